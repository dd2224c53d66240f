package com.talrevex.basechart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.basechart.R;
import com.talrevex.basechart.StockContainer;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.view.StockSubView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.tools.methods.Method1;

import java.util.List;

/**
 * The stock screen: a StockContainer (title, quote, function tabs and pages) for one product. The
 * subclass says which product and stock list the launching intent carries, which tab to focus, and
 * may add its own tab pages. Each resume opens a new quote connection and restarts the shown page;
 * each pause releases them.
 */
public abstract class ModelStockActivity extends ModelBaseActivity {
    /**
     * The "page_category" extra: the JSON of the group the stock was opened from.
     */
    public String PAGE_CATEGORY;
    public StockContainer contentView;
    public ProductSymbol productSymbol;
    /**
     * The stock numbers the screen was opened with.
     */
    public List<String> stockNoList;
    /**
     * Filters the function tabs before they are shown or saved in a new order; may be null.
     */
    public Method1<List<String>, List<String>> setShowTabBarList;
    private RxGatewayStarwave rxStarWave;
    private boolean tabsShown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PAGE_CATEGORY = getIntent().getStringExtra("page_category");
        // The chart views open a stock with "model_symbol" and "model_category" (StockItemClickEvent);
        // the app's own screens with the extras its subclass parses.
        String modelSymbol = getIntent().getStringExtra("model_symbol");
        stockNoList = modelSymbol != null ? new Gson().fromJson(getIntent().getStringExtra("model_category"),
                new TypeToken<List<String>>() {}.getType()) : parseGroupWithBaseStockData(getIntent());
        productSymbol = StockInfoLoader.getInstance().safeGet(modelSymbol != null ? modelSymbol : parseStockWithBaseStockData(getIntent()));

        contentView = new StockContainer(mContext);
        contentView.setProductSymbol(productSymbol);
        contentView.setSubViewFactory(this::createCustomStockSubView);
        // Builds the container's views, so initTitleView can style them.
        contentView.initRFChart(getFocusTagName(), getFocusSubTagName());
        setContentView(contentView);
        // The header's industry opens that stock's industry list; the title's add button adds the
        // stock to the member's groups.
        contentView.setIndustryListener(this::openIndustry);
        contentView.titleView.showAddButton(new ViewClickDispatcher(this, 18));
        initTitleView();
        initContentView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!tabsShown) {
            // Done here rather than in onCreate, because the subclass sets setShowTabBarList after
            // super.onCreate.
            List<String> tabs = contentView.getTabBarItemsFromXml();
            if (setShowTabBarList != null) {
                tabs = setShowTabBarList.invoke(tabs);
            }
            contentView.saveSortedEvent = setShowTabBarList;
            contentView.initCustomTabBarSetting(null, tabs);
            contentView.setShowTabBarItems(tabs);
            tabsShown = true;
        }
        rxStarWave = new RxGatewayStarwave(mContext, null, getString(R.string.owl_api_future_socket_domain));
        contentView.changePageTask(rxStarWave);
    }

    @Override
    public void onPause() {
        super.onPause();
        contentView.release();
        if (rxStarWave != null) {
            rxStarWave.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        contentView.receivedPermission(requestCode, permissions, grantResults);
    }

    /**
     * Adds the shown product to the member's favourites.
     */
    public static void onInstanceClick(ModelStockActivity activity, View view) {
        activity.goStockAdd(activity.productSymbol);
    }

    /**
     * Opens the stock's fine industry with a tab for its coarse one ("<package>.stock_industry").
     */
    private void openIndustry(ProductSymbol product) {
        Intent intent = new Intent(String.format("%s.stock_industry", getApplication().getPackageName()));
        intent.putExtra("isMain", false);
        intent.putExtra("stockNo", product.no);
        intent.putExtra("industryName", product.industryName);
        startActivity(intent);
    }

    /**
     * A page for an app-specific tab, or null to let the container build its own.
     */
    @Nullable
    public StockSubView createCustomStockSubView(String tabTitle) {
        return null;
    }

    /**
     * The tab to focus first; null or empty focuses the first tab.
     */
    public abstract String getFocusTagName();

    public abstract String getFocusSubTagName();

    public abstract void goStockAdd(ProductSymbol stockInfo);

    public abstract List<String> parseGroupWithBaseStockData(Intent intent);

    public abstract String parseStockWithBaseStockData(Intent intent);

    public abstract void initTitleView();

    public abstract void initContentView();
}
