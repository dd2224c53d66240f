package com.talrevex.basechart.view.corporation;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.sytenia.stock3a.fragment.SortComparator;
import com.talrevex.basechart.base.SortItemView;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.network.rxhttp.method.TransformerHolder;
import com.talrevex.starwave_meta.params.RFOwlData;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The full 法人佈局 ranking page: the four rankings of AllCorporationLayout's tabs, each the stocks
 * of the investment trust (投本比) or foreign (外本比) table on the buy or sell side, at most 30
 * rows. The header sorts a ranking by one of the four data columns.
 */
public class AllCorporationView extends AllCorporationLayout {

    private CompositeDisposable disposable;
    /**
     * One list per tab, in titleList order; null until loaded.
     */
    private List<List<Corporation>> rankLists;
    private int currentTab = 0;

    public AllCorporationView(Context context) {
        super(context);
        tabBar.setDataSource(titleList, new CorporationClickHandler(this, 0), 0);
        sortListView.setSortItemClickEvent(this::onSortItemClick);
    }

    // Buy rankings: 近日投本比 (the ratio) high to low.
    public static int compareFirstColumnDesc(Corporation left, Corporation right) {
        return -Float.compare(left.getPercent(), right.getPercent());
    }

    // Sell rankings: the ratio low to high.
    public static int compareFirstColumnAsc(Corporation left, Corporation right) {
        return Float.compare(left.getPercent(), right.getPercent());
    }

    public static int compareSecondColumnDesc(Corporation left, Corporation right) {
        return -Float.compare(left.get持股比(), right.get持股比());
    }

    public static int compareSecondColumnAsc(Corporation left, Corporation right) {
        return Float.compare(left.get持股比(), right.get持股比());
    }

    public static int compareThirdColumnDesc(Corporation left, Corporation right) {
        return -Float.compare(left.get資增減(), right.get資增減());
    }

    public static int compareThirdColumnAsc(Corporation left, Corporation right) {
        return Float.compare(left.get資增減(), right.get資增減());
    }

    public static int compareFourthColumnDesc(Corporation left, Corporation right) {
        return -Float.compare(left.get券增減(), right.get券增減());
    }

    public static int compareFourthColumnAsc(Corporation left, Corporation right) {
        return Float.compare(left.get券增減(), right.get券增減());
    }

    public static void onTabTouch(AllCorporationView view, TextView textView, int position, MotionEvent event, int previousIndex) {
        view.currentTab = position;
        view.refreshList();
    }

    /**
     * The investment trust table and the foreign table become the four tab rankings: a ratio of 0
     * or more is on the buy side, a negative one on the sell side.
     */
    public static List combineOwlData(AllCorporationView view, RFOwlData trustData, RFOwlData foreignData) {
        List<Corporation> trustBuy = new ArrayList<>();
        List<Corporation> trustSell = new ArrayList<>();
        List<Corporation> foreignBuy = new ArrayList<>();
        List<Corporation> foreignSell = new ArrayList<>();
        split(trustData, "投信", "投本比", trustBuy, trustSell);
        split(foreignData, "外資", "外本比", foreignBuy, foreignSell);
        Collections.sort(trustBuy, new SortComparator(18));
        Collections.sort(foreignBuy, new SortComparator(18));
        Collections.sort(trustSell, new SortComparator(19));
        Collections.sort(foreignSell, new SortComparator(19));
        List<List<Corporation>> list = new ArrayList<>();
        list.add(trustBuy);
        list.add(foreignBuy);
        list.add(trustSell);
        list.add(foreignSell);
        return list;
    }

    private static void split(RFOwlData data, String investor, String ratioName, List<Corporation> buy, List<Corporation> sell) {
        if (data == null || data.getData() == null) return;
        for (List<String> row : data.getData()) {
            Corporation corporation = new Corporation();
            corporation.date = data.get("日期", row);
            corporation.stockNo = data.get("股票代號", row);
            corporation.stockName = data.get("股票名稱", row);
            corporation.value = data.get(investor + "買賣超張數", row);
            corporation.percent = data.get(ratioName, row);
            corporation.持股比 = data.get(investor + "持股比", row);
            corporation.資增減 = data.get("資增減", row);
            corporation.券增減 = data.get("券增減", row);
            if (corporation.getPercent() >= 0f) {
                buy.add(corporation);
            } else {
                sell.add(corporation);
            }
        }
    }

    public static void onCorporationList(AllCorporationView view, List list) {
        view.rankLists = (List<List<Corporation>>) list;
        view.refreshList();
    }

    /**
     * Loads both tables together, so nothing shows until both have arrived.
     */
    public void connect(RxGatewayStarwave rxGatewayStarwave) {
        ModelSetting.Factory.initResource(ResourceTag.法人佈局排行內頁);
        adapter.connect(rxGatewayStarwave);
        disposable = new CompositeDisposable();
        disposable.add(
                Single.zip(RxOwlHttpClient.getInstance().metaApi.getStrategy("OWLS-10025b"),
                        RxOwlHttpClient.getInstance().metaApi.getStrategy("OWLS-10024b"),
                        new CorporationClickHandler(this, 0))
                        .compose(TransformerHolder.singleTransformer())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) mContext, Lifecycle.Event.ON_PAUSE)))
                        .subscribe(new CorporationListConsumer(this, 0), Functions.ERROR_CONSUMER)
        );
    }

    public void disConnect() {
        if (disposable != null) disposable.dispose();
        disposable = null;
    }

    /**
     * Shows the current tab's ranking, in the order of the header column that is sorted, if any.
     */
    private void refreshList() {
        if (rankLists == null || currentTab < 0 || currentTab >= rankLists.size()) return;
        List<Corporation> list = new ArrayList<>(rankLists.get(currentTab));
        for (int i = 1; i < sortListView.sortItemViews.size(); i++) {
            SortItemView item = sortListView.sortItemViews.get(i);
            if (item.getStatus() != SortItemView.Status.None) {
                // Kinds 18 to 25 of SortComparator: the four columns, descending then ascending.
                int kind = 18 + (i - 1) * 2 + (item.isASC() ? 1 : 0);
                Collections.sort(list, new SortComparator(kind));
                break;
            }
        }
        // Tabs 0 and 2 are the investment trust rankings.
        adapter.setList(currentTab == 0 || currentTab == 2, list);
    }

    private void onSortItemClick(View view) {
        refreshList();
    }
}
