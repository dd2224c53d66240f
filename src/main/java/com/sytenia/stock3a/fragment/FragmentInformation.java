/*
 * Lists media for the information tab and handles its buttons. Once the view is built, the
 * category list is fetched and one category is chosen: a pushed id if present, else the first. Its
 * media are then fetched for the current keyword. Category clicks, a new search keyword and a push
 * that arrives on resume all update categoryId or keyword before calling loadMedia. Every server
 * reply is JSON where result "0" means success; any other result shows the server's message.
 */
package com.sytenia.stock3a.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytenia.stock3a.R;
import com.talrevex.base.view.activity.ActivityWeb;
import com.talrevex.base.view.domain.Category;
import com.talrevex.base.view.domain.Media;
import com.talrevex.base.view.fragment.BaseInformationFragment;
import com.talrevex.base.view.fragment.InformationClickListener;
import com.talrevex.base.view.fragment.InformationListenerAdapter;
import com.talrevex.base.view.object.dialog.EditTextDialog;
import com.talrevex.base.view.object.information.InformationLayout;
import com.talrevex.base.view.object.purchasing.PurchasingPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.GalaxyApiUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The information (情報) tab: the media categories, the chosen category's media (narrowed by a
 * keyword from the search button), unlocking a media item with points, and buying points.
 */
public class FragmentInformation extends BaseInformationFragment {
    public InformationLayout informationLayout;
    public GalaxyApiUtil galaxyApiUtil;
    /**
     * An empty string means no category chosen yet; a push or a click fills it, and it is read
     * whenever media are fetched.
     */
    public String categoryId = "";
    public String keyword = "";
    /**
     * Set only after a successful category reply, so onResume knows whether informationLayout
     * already has categories to select from.
     */
    public boolean categoriesLoaded = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView.setTitle("情報");
        // Created here because onCreateView calls loadCategories, which uses galaxyApiUtil.
        galaxyApiUtil = new GalaxyApiUtil(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast assumes the base fragment's view is a LinearLayout, so the information layout
        // can be appended below the title.
        LinearLayout rootView = (LinearLayout) super.onCreateView(inflater, container, savedInstanceState);
        mTitleView.setLeftImageButton(R.mipmap.favorite_search_btn, false, new InformationClickListener(this, 0));
        mTitleView.setRightTextButton("購買點數", false, new InformationClickListener(this, 1));
        informationLayout = new InformationLayout(mContext);
        InformationListenerAdapter listener = new InformationListenerAdapter(this, 0);
        informationLayout.setCategoryListener(listener);
        informationLayout.setUsePointListener(listener);
        rootView.addView(informationLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Called only after informationLayout exists, because the reply callback writes the
        // categories into it.
        loadCategories();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A push may have asked for a category while the tab was already built.
        // Until the categories arrive, loadCategories shows the one kept here.
        String pushed = takeCategoryId();
        if (pushed != null) {
            categoryId = pushed;
            // If categories have not arrived yet, only the id is kept; loadCategories then selects
            // it when its reply comes.
            if (categoriesLoaded) {
                informationLayout.selectCategory(pushed);
                loadMedia();
            }
        }
    }

    /**
     * Reply: {"result":"0","categoryList":[{"id","name"}]}. The category asked for by a push is
     * shown, else the first category.
     */
    public final void loadCategories() {
        galaxyApiUtil.getCategoryList((response, client) -> {
            try {
                JSONObject json = new JSONObject(response);
                // On failure categoriesLoaded stays false and no media are requested.
                if (!"0".equals(json.optString("result"))) {
                    AlertDialogUtil.showErrorAlert(mContext, json.optString("message", ""), false, null);
                    return;
                }
                // A reply without categoryList gives an empty list, so categoryId may stay empty
                // and media are still requested with it.
                List<Category> categories = json.has("categoryList")
                        ? new Gson().fromJson(json.getString("categoryList"), new TypeToken<List<Category>>() {
                        }.getType())
                        : new ArrayList<>();
                informationLayout.setCategoryList(categories);
                categoriesLoaded = true;
                // With a pushed id such as "12", that category is selected; with none and
                // categories [{"id":"3"}, ...], categoryId becomes "3" without calling
                // selectCategory.
                if (!categoryId.isEmpty()) {
                    informationLayout.selectCategory(categoryId);
                } else if (!categories.isEmpty()) {
                    categoryId = categories.get(0).id;
                }
                loadMedia();
            } catch (Exception e) {
                // Parse errors are only printed, so the user sees no dialog.
                e.printStackTrace();
            }
        });
    }

    public final void loadMedia() {
        InformationListenerAdapter resultListener = new InformationListenerAdapter(this, 1);
        // The request reads categoryId and keyword at call time, so callers set those fields
        // first; the reply goes to the listener built with mode 1.
        galaxyApiUtil.getMediaList(categoryId, keyword, "1", "50", (response, client) -> resultListener.invoke(response));
    }

    @Override
    protected void onSearchClick(View view) {
        EditTextDialog dialog = new EditTextDialog(mContext);
        dialog.setTitle("搜尋");
        dialog.setHint("請輸入關鍵字");
        // The dialog opens with the current keyword so it can be edited or cleared.
        dialog.setText(keyword);
        InformationListenerAdapter keywordListener = new InformationListenerAdapter(this, 0);
        // The typed text goes through the listener before the dialog closes.
        dialog.setOnClickListener(input -> {
            keywordListener.invoke(input);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    protected void onBuyCoinClick(View view) {
        // On success the returned url opens in ActivityWeb under the title 購買項目.
        galaxyApiUtil.getBuyUrl(PurchasingPresenter.SALE_POINT, "", (response, client) -> {
            try {
                JSONObject json = new JSONObject(response);
                if (!"0".equals(json.optString("result"))) {
                    AlertDialogUtil.showErrorAlert(mContext, json.optString("message", ""), false, null);
                    return;
                }
                Intent fullPage = new Intent(mContext, ActivityWeb.class);
                fullPage.putExtra("title_string", "購買項目");
                fullPage.putExtra("url_string", json.optString("url"));
                startActivity(fullPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    protected void onCategoryClick(Category category) {
        // The keyword is kept, so the new category is still filtered by the last search.
        categoryId = category.id;
        loadMedia();
    }

    /**
     * Pays the media's points for the item of its type ("1" an article, "2" a video); the row
     * opens once the server accepts.
     */
    @Override
    protected void onUnlock(Media media) {
        galaxyApiUtil.usePoint(media.type, media.id, (response, client) -> {
            try {
                JSONObject json = new JSONObject(response);
                if ("0".equals(json.optString("result"))) {
                    // The row is unlocked only after the server accepts; on any other result it
                    // stays locked.
                    informationLayout.unLockMedia(media);
                } else {
                    AlertDialogUtil.showErrorAlert(mContext, json.optString("message", ""), false, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * An empty keyword lists the whole category again.
     */
    @Override
    protected Object onKeyword(String keyword) {
        // Surrounding spaces are dropped, so "  abc " becomes "abc" and null becomes "".
        this.keyword = keyword == null ? "" : keyword.trim();
        loadMedia();
        return null;
    }

    /**
     * Reply: {"result":"0","mediaList":[{"id","type","title","startTime","originalLink","point"}]}.
     */
    @Override
    protected Object onMediaResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!"0".equals(json.optString("result"))) {
                AlertDialogUtil.showErrorAlert(mContext, json.optString("message", ""), false, null);
                return null;
            }
            // A reply without mediaList gives an empty list, which still replaces the rows shown.
            List<Media> mediaList = json.has("mediaList")
                    ? new Gson().fromJson(json.getString("mediaList"), new TypeToken<List<Media>>() {
                    }.getType())
                    : new ArrayList<>();
            informationLayout.setMediaList(mediaList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
