/*
 * Full-page industry distribution screen, stacked as a title, a five-tab bar, a sort header and a
 * RecyclerView of concept fields with their percentage change. Choosing a tab sets currentType and
 * calls callApi, which replaces the active subscription with a polled request keyed by that type's
 * cid. Each emission refills industryList, is sorted according to the sort header's state, and
 * goes to the adapter. connect must run before any tab is chosen, because callApi uses disposable,
 * and disConnect ends polling. Tapping a row notifies the DistributionListener if one is set;
 * otherwise it starts an activity with the type in its extras.
 */
package com.talrevex.basechart.view.industrydistribution;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.talrevex.basechart.R;
import com.talrevex.basechart.base.BaseLinearLayout;
import com.talrevex.basechart.base.ModelTabBar;
import com.talrevex.basechart.base.SortItemView;
import com.talrevex.basechart.base.SortListView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.TabBarSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.utils.AppUtil;
import com.talrevex.basechart.view.TabBar;
import com.talrevex.basechart.view.immediate.SortComparator;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.PredicateHolder;
import com.talrevex.starwave_meta.params.RFConcept;
import com.talrevex.starwave_meta.params.RFConceptField;
import com.talrevex.starwave_meta.params.enums.CEMarketIndex;
import com.talrevex.starwave_meta.tools.mmap.PollingHelper;
import com.uber.autodispose.ObservableSubscribeProxy;

import app.ui.ViewStreams;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AllDistributionView extends BaseLinearLayout {

    /**
     * Holds the one active polling subscription; it is null before connect and after disConnect.
     */
    private CompositeDisposable disposable;
    /**
     * Starts as All, matching the tab focused at index 2.
     */
    private Type currentType = Type.All;
    /**
     * Refilled from each emission's data in loadConcepts.
     */
    private List<RFConceptField> industryList = new ArrayList<>();
    private DistributionAdapter adapter;
    private DistributionListener distributionListener;
    /**
     * First item of the sort header; its status chooses the order used in sorting.
     */
    private SortItemView currentSortItem;

    public AllDistributionView(Context context) {
        super(context, ResourceTag.產業分布內頁);
        initView();
    }

    /**
     * The call order is the vertical stacking order. The sort header reads adapter only when
     * clicked, so creating the adapter last still works.
     */
    private void initView() {
        baseView.setOrientation(LinearLayout.VERTICAL);
        baseView.setBackgroundColor(ModelSetting.Factory.getImageOrColor("內容背景色_c"));
        ViewStreams.setLayoutSize(-1, -1, baseView);
        setTitleView();
        setTabBar();
        setSortLayout();
        setRecycleView();
    }

    private void setTitleView() {
        TitleView mTitleView = new TitleView(mContext, "產業列表");
        mTitleView.showBackButton(null);
        baseView.addView(mTitleView);
    }

    private void setSortLayout() {
        // Each tap re-sorts the adapter's current list in place, using whatever status the first
        // sort item reports at that moment.
        SortListView sortListView = new SortListView(mContext, "漲跌", (view) -> {
            sorting(adapter.getList());
        });
        currentSortItem = sortListView.sortItemViews.get(0);
        baseView.addView(sortListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(32, mContext)));
    }

    private void setTabBar() {
        // The labels double as keys: both the listener below and onTabBarItemClick match on these
        // strings.
        ArrayList<String> datas = new ArrayList(Arrays.asList("上市", "上櫃", "全部", "集團", "概念"));
        TabBarSetting xmlResourceData = (TabBarSetting) ModelSetting.Factory.getObject("產業分布_功能切換TabBar設定_o");
        ModelTabBar aTabBar = new ModelTabBar(mContext, xmlResourceData) {
            @Override
            public void takeFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.distribution_tabbar_focus));
                textView.setBackgroundResource(R.drawable.distribution_tabbar_focus);
            }

            @Override
            public void nonFocusStyleWithOutTabBarSetting(TextView textView) {
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.distribution_tabbar_nonFocus));
                textView.setBackgroundResource(R.drawable.distribution_tabbar_nonfocus);
            }

            @Override
            public void onBindViewHolder(TabBar.AdapterTab.ViewHolder holderTemp, int index, Object object) {
                super.onBindViewHolder(holderTemp, index, object);
                TextView txtTemp = holderTemp.txt;
                ModelSetting.Style.setMiddleBoldText(txtTemp);
            }
        };
        // Each tab touch maps its label to a Type and immediately reissues the request; a label
        // missing from the switch keeps the previous type.
        aTabBar.setDataSource(datas, (textView, i, motionEvent, viewWidth) -> {
            switch (datas.get(i)) {
                case "上市":
                    currentType = Type.上市;
                    break;
                case "上櫃":
                    currentType = Type.上櫃;
                    break;
                case "全部":
                    currentType = Type.All;
                    break;
                case "概念":
                    currentType = Type.概念;
                    break;
                case "集團":
                    currentType = Type.集團;
                    break;
            }
            callApi(currentType);
        }, 0);
        // Index 2 is the 全部 tab, consistent with currentType starting as All.
        aTabBar.setFocusIndex(2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(38, mContext));
        aTabBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.distribution_tabbar_bg));
        aTabBar.setShowType(2);
        aTabBar.showDivider();
        aTabBar.setAutoResize(false);
        baseView.addView(aTabBar, layoutParams);
    }

    /**
     * Can be called again: an existing subscription is disposed first, a fresh CompositeDisposable
     * is created and the current type is requested, so two calls still leave one stream.
     */
    public void connect() {
        ModelSetting.Factory.initResource(ResourceTag.產業分布內頁);
        if (disposable != null) {
            disConnect();
        }
        disposable = new CompositeDisposable();
        callApi(currentType);
    }

    private void callApi(Type type) {
        // apiSource stays null only for a type the switch does not list; in that case nothing is
        // cleared and the old stream keeps running.
        Single apiSource = null;
        //依據類別取得API來源
        switch (type) {
            case All:
                apiSource = RxOwlHttpClient.getInstance().metaApi.getIndustry(null, 0);
                break;
            case 上市:
                apiSource = RxOwlHttpClient.getInstance().metaApi.getIndustry(CEMarketIndex.TWSE, 0);
                break;
            case 上櫃:
                apiSource = RxOwlHttpClient.getInstance().metaApi.getIndustry(CEMarketIndex.OTC, 0);
                break;
            case 集團:
                apiSource = RxOwlHttpClient.getInstance().metaApi.getGroupShares(0);
                break;
            case 概念:
                apiSource = RxOwlHttpClient.getInstance().metaApi.getConcept(0);
                break;
        }
        if (apiSource == null)
            return;
        // Clearing first drops the previous tab's polling before the new one is added.
        disposable.clear();
        Single finalApiSource = apiSource;
        // The chain retries under the shared predicate, polls through PollingHelper.OntheMinute
        // keyed by type.cid and decodes as RFConcept. It is observed on the main thread and bound
        // to the host's lifecycle, so mContext must be a LifecycleOwner or the cast throws.
        disposable.add(((ObservableSubscribeProxy) ViewStreams.bindToLifecycle((LifecycleOwner) mContext, ViewStreams.onMainThread((Flowable) finalApiSource.retry(PredicateHolder.retryPredicate()).as(PollingHelper.OntheMinute(type.cid, new TypeToken<RFConcept>() {
        }.getType()))))).subscribe(concept -> loadConcepts((RFConcept) concept)));
    }

    /**
     * sorting receives rfConcept.datas itself, not industryList. The adapter therefore holds and
     * later re-sorts the emission's own list, while industryList is a separate copy.
     */
    private void loadConcepts(RFConcept rfConcept) throws Exception {
        industryList.clear();
        industryList.addAll(rfConcept.datas);
        sorting(rfConcept.datas);
    }

    private void setRecycleView() {
        adapter = new DistributionAdapter();
        RecyclerView recyclerView = new RecyclerView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        baseView.addView(recyclerView, layoutParams);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // The cast requires line_divider to inflate as a GradientDrawable; its colour is then
        // replaced with the themed divider colour.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(mContext, R.drawable.line_divider);
        drawable.setColor(ModelSetting.Factory.getImageOrColor("產業分布_分隔線_c"));
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
    }

    // Entry points used by the extracted listeners (AllDistributionTouchListener,
    // RFConceptConsumer). A tab is matched by its label, as in setTabBar.
    public static void onTabBarItemClick(AllDistributionView view, List items, TextView textView, int position, MotionEvent event, int clickCount) {
        // The label is matched against enum constant names, so four tab labels resolve directly.
        // 全部 has no constant of that name and is mapped to All explicitly. Any other label keeps
        // the previous type, and a position out of range throws.
        String label = (String) items.get(position);
        for (Type type : Type.values()) {
            if (type.name().equals(label)) view.currentType = type;
        }
        if ("全部".equals(label)) view.currentType = Type.All;
        view.callApi(view.currentType);
    }

    public static void applyConcepts(AllDistributionView view, RFConcept concept) throws Exception {
        view.loadConcepts(concept);
    }

    // Default order used by SortComparator: descending by mvPercentage.
    public static int compareByMvPercentageDesc(RFConceptField field, RFConceptField field1) {
        // Negating the comparison gives descending order: 3.5 sorts before 1.2. A non-numeric
        // mvPercentage throws NumberFormatException.
        return -Float.compare(Float.parseFloat(field.mvPercentage), Float.parseFloat(field1.mvPercentage));
    }

    private void sorting(List<RFConceptField> fieldList) {
        // Status None falls back to SortComparator(1). Otherwise the values are ordered by
        // mvPercentage: 2, -1 and 0.5 become -1, 0.5, 2 when ascending and 2, 0.5, -1 when
        // descending.
        if (currentSortItem.getStatus() == SortItemView.Status.None) {
            Collections.sort(fieldList, new SortComparator(1));
        } else {
            Collections.sort(fieldList, (v, v1) -> {
                if (currentSortItem.getStatus() == SortItemView.Status.Ascending) {
                    return Float.compare(Float.parseFloat(v.mvPercentage), Float.parseFloat(v1.mvPercentage));
                } else {
                    return -Float.compare(Float.parseFloat(v.mvPercentage), Float.parseFloat(v1.mvPercentage));
                }
            });
        }
        // The adapter keeps this exact list object, so later re-sorts from the sort header act on
        // it in place.
        adapter.setList(fieldList);
    }


    /**
     * Requires a prior connect, since disposable is null otherwise; afterwards, callApi from a tab
     * touch hits a null disposable until connect runs again.
     */
    public void disConnect() {
        disposable.clear();
        disposable.dispose();
        disposable = null;
    }

    public void setItemClickListener(DistributionListener distributionListener) {
        this.distributionListener = distributionListener;
    }

    public interface DistributionListener {
        void onItemClick(String typeName, RFConceptField rfConceptField);
    }

    public enum Type {
        /**
         * Each constant builds its polling cid as cid/<name>/<owlId>, and every constant passes
         * the TWSE owlId, so only the middle part differs. For example, 上市 yields
         * cid/TWSEIndustryFlow/ followed by that owlId.
         */
        上市("TWSEIndustryFlow", CEMarketIndex.TWSE.owlId),
        上櫃("OTCIndustryFlow", CEMarketIndex.TWSE.owlId),
        All("IndustryFlow", CEMarketIndex.TWSE.owlId),
        集團("GroupIndustryFlow", CEMarketIndex.TWSE.owlId),
        概念("ConceptIndustryFlow", CEMarketIndex.TWSE.owlId);

        public String cid;

        Type(String cid, String owlId) {
            this.cid = String.format("cid/%s/%s", cid, owlId);
        }
    }

    /**
     * Inner adapter, so rows can read mContext, currentType and distributionListener from the
     * enclosing view.
     */
    public class DistributionAdapter extends RecyclerView.Adapter<DistributionAdapter.DistributionViewHolder> {
        private List<RFConceptField> conceptFieldList;

        private DistributionAdapter() {
            conceptFieldList = new ArrayList<>();
        }

        @NonNull
        @Override
        public DistributionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // The row is a bare LinearLayout; the view holder builds its children.
            LinearLayout linearLayout = new LinearLayout(mContext);
            DistributionAdapter.DistributionViewHolder viewHolder = new DistributionAdapter.DistributionViewHolder(linearLayout);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull DistributionViewHolder distributionViewHolder, int i) {
            RFConceptField conceptField = conceptFieldList.get(i);
            // mvPercentage is parsed on every bind, and a non-numeric value throws here.
            float diff = Float.parseFloat(conceptField.mvPercentage);
            if (diff > 0) {
                distributionViewHolder.diffText.setText(String.format("+%.2f%%▲", diff));
            } else if (diff < 0) {
                distributionViewHolder.diffText.setText(String.format("%.2f%%▼", diff));
            } else {
                distributionViewHolder.diffText.setText(String.format("%.2f%%-", diff));
            }
            // The shown text comes from AppUtil with NaN as the first argument, and the colour is
            // the price colour for the same diff.
            distributionViewHolder.diffText.setText(AppUtil.getDiffStringByDiff(Float.NaN, diff));
            distributionViewHolder.diffText.setTextColor(AppUtil.getPriceColor(resource, diff));
            distributionViewHolder.industryName.setText(conceptField.name);
            // The listener is reset on each bind, so it captures this row's field; currentType is
            // read at click time, so the extras reflect the tab active then.
            distributionViewHolder.itemView.setOnClickListener((v) -> {
                if (distributionListener != null) {
                    distributionListener.onItemClick(currentType.name(), conceptField);
                } else {
                    // The intent action is the application package name plus .stock_industry, and
                    // mContext must be an Activity for the cast.
                    Intent intent = new Intent(String.format("%s.stock_industry", ((Activity) mContext).getApplication().getPackageName()));
                    // Two independent flags are set: isTwse or isOtc for the first two types, then
                    // isGroup, isConcept, or isMain for every other type. For example, 上市 sets
                    // both isTwse and isMain.
                    if (currentType == Type.上市) {
                        intent.putExtra("isTwse", true);
                    } else if (currentType == Type.上櫃) {
                        intent.putExtra("isOtc", true);
                    }
                    if (currentType == Type.集團) {
                        intent.putExtra("isGroup", true);
                    } else if (currentType == Type.概念) {
                        intent.putExtra("isConcept", true);
                    } else {
                        intent.putExtra("isMain", true);
                    }
                    intent.putExtra("industryName", conceptField.name);
                    // Together these flags bring an existing instance of the target forward
                    // instead of stacking a new one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return conceptFieldList.size();
        }

        public List<RFConceptField> getList() {
            return conceptFieldList;
        }

        /**
         * Stores the caller's reference rather than a copy, so getList returns the same object
         * that sorting works on.
         */
        public void setList(List<RFConceptField> fieldList) {
            conceptFieldList = fieldList;
            notifyDataSetChanged();
        }

        public class DistributionViewHolder extends RecyclerView.ViewHolder {
            public TextView industryName;
            public TextView diffText;

            /**
             * The item view must be a LinearLayout, as onCreateViewHolder supplies.
             */
            public DistributionViewHolder(@NonNull View view) {
                super(view);
                initView((LinearLayout) view);
            }

            private void initView(LinearLayout linearLayout) {
                // Rows are fixed at 40 dp high with 10 dp side padding.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.convertDpToPixel(40, mContext));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.setPadding(Utils.convertDpToPixel(10, mContext), 0, Utils.convertDpToPixel(10, mContext), 0);

                LinearLayout.LayoutParams linearParamsIndustryName = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                linearParamsIndustryName.gravity = Gravity.CENTER_VERTICAL;
                // Weight 1 lets the name take all width left after diffText, pushing the
                // percentage to the right edge.
                linearParamsIndustryName.weight = 1;
                industryName = new TextView(mContext);
                industryName.getPaint().setFakeBoldText(true);//set Text Bold
                industryName.setGravity(Gravity.CENTER_VERTICAL);
                industryName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                industryName.setTextColor(ModelSetting.Factory.getImageOrColor("產業分布_內容文字_c"));
                linearLayout.addView(industryName, linearParamsIndustryName);
                ModelSetting.Style.setMiddleBoldText(industryName);

                LinearLayout.LayoutParams linearParamsDeffText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                linearParamsDeffText.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                diffText = new TextView(mContext);
                diffText.setGravity(Gravity.CENTER_VERTICAL);
                diffText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                diffText.getPaint().setFakeBoldText(true);
                diffText.setTextColor(ModelSetting.Factory.getImageOrColor("產業分布_內容文字_c"));
                diffText.setTypeface(Typeface.DEFAULT_BOLD);
                linearLayout.addView(diffText, linearParamsDeffText);
            }
        }
    }
}
