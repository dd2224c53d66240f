package com.talrevex.base.view.object.homepage;

import android.content.Context;
import android.content.OperationApplicationException;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.fragment.FragmentFactory;
import com.talrevex.base.view.fragment.TagBar;
import com.talrevex.base.view.fragment.TagItem;
import com.talrevex.base.view.object.base.BaseLinearLayout;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.base.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home page frame: the page of the selected tab above the tab bar. Subscribed and unsubscribed
 * members get their own tab lists; the app's subclass names the fragment of each tab. The context
 * must be a FragmentActivity.
 */
public abstract class BaseHomePage extends BaseLinearLayout {

    /**
     * Told the position of the tab the user picked.
     */
    public interface TabChangedListener {
        void onTabChanged(int position);
    }

    private final List<TagItem> tagList = new ArrayList<>();
    private final Map<Integer, Fragment> fragments = new HashMap<>();
    private final FragmentFactory fragmentFactory;
    private TabChangedListener tabChangedListener;
    private TagBar tagBar;
    private FrameLayout container;
    private int currentPage = -1;

    public BaseHomePage(Context context) {
        super(context, ResourceTag.首頁);
        this.fragmentFactory = createFragmentFactory();
        setView();
    }

    public abstract FragmentFactory createFragmentFactory();

    // Invoked by ViewClickDispatcher kind 11 when a usable tab is tapped; the view carries its
    // TagItem as tag.
    public static void onPageClick(BaseHomePage homePage, View view) {
        homePage.onTagClick(view);
    }

    private void onTagClick(View view) {
        TagItem tag = (TagItem) view.getTag();
        int position = tag.getPosition();
        if (position == this.currentPage) {
            return;
        }
        try {
            setCurrentPage(position);
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            return;
        }
        if (this.tabChangedListener != null) {
            this.tabChangedListener.onTabChanged(position);
        }
    }

    public void setTabChangedListener(TabChangedListener listener) {
        this.tabChangedListener = listener;
    }

    /**
     * Shows the page of the tab at position; a position past the last tab shows the first one.
     * A locked tab meets the purchase dialog, as a tap on it does (TagBar), and the page stays,
     * or the first one shows when none is yet.
     * Throws when the app's factory knows no fragment for the tab's name.
     */
    public void setCurrentPage(int position) throws OperationApplicationException {
        if (this.tagList.isEmpty()) {
            return;
        }
        if (position < 0 || position >= this.tagList.size()) {
            position = 0;
        }
        if (!BaseUtil.isSubscribe(this.mContext) && this.tagList.get(position).getLockIcon() != 0) {
            BaseUtil.popUpPurchasingDialog(this.mContext);
            if (this.currentPage >= 0) {
                return;
            }
            position = 0;
        }
        TagItem tag = this.tagList.get(position);
        Fragment fragment = this.fragments.get(position);
        if (fragment == null) {
            // A name wrapped in asterisks only marks a special icon in the tab bar.
            String name = tag.getName().replace("*", "");
            fragment = this.fragmentFactory.createFragment(name);
            this.fragments.put(position, fragment);
        }
        ((FragmentActivity) this.mContext).getSupportFragmentManager()
                .beginTransaction()
                .replace(this.container.getId(), fragment)
                .commitAllowingStateLoss();
        this.tagBar.changePage(tag);
        this.currentPage = position;
    }

    @SuppressWarnings("unchecked")
    private void setView() {
        this.baseView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.baseView.setOrientation(LinearLayout.VERTICAL);

        Object tags = GalaxySetting.Factory.getObject(BaseUtil.isSubscribe(this.mContext) ? "功能列已訂閱物件列表_o" : "功能列未訂閱物件列表_o");
        int maxCount = GalaxySetting.Factory.getInteger(BaseUtil.isSubscribe(this.mContext) ? "功能列已訂閱最大個數_i" : "功能列未訂閱最大個數_i");
        if (tags instanceof List) {
            for (Object item : (List<Object>) tags) {
                // The tab bar shows no more than the configured count, so later tabs are dropped
                // here as well; each tab's position is its index in the bar.
                if (item instanceof TagItem && (maxCount <= 0 || this.tagList.size() < maxCount)) {
                    TagItem tag = (TagItem) item;
                    tag.setPosition(this.tagList.size());
                    this.tagList.add(tag);
                }
            }
        }

        this.container = new FrameLayout(this.mContext);
        this.container.setId(View.generateViewId());
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        containerParams.weight = 1.0f;
        this.baseView.addView(this.container, containerParams);

        this.tagBar = new TagBar(this.mContext, this.tagList);
        this.tagBar.setListener(new ViewClickDispatcher(this, 11));
        this.baseView.addView(this.tagBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(60.0f, this.mContext)));
    }
}
