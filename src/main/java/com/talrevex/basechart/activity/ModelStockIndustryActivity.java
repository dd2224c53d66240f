package com.talrevex.basechart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.basechart.base.StockItemClickEvent;
import com.talrevex.basechart.setting.ModelSetting;
import com.talrevex.basechart.setting.factory.ResourceTag;
import com.talrevex.basechart.view.stockIndustry.StockIndustryView;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.params.RFConceptSymbol;
import com.talrevex.starwave_meta.params.RFMainSectorStock;

import java.util.ArrayList;
import java.util.List;

/**
 * The member list of one industry, concept or group (action "<package>.stock_industry"). Extras:
 * "industryName" names the list; "isGroup", "isConcept", "isTwse" and "isOtc" pick the kind of
 * list, and "isMain" the main-sector list. A stock screen sends "isMain" false with its "stockNo",
 * and then the list opens on that stock's fine industry with a tab for its coarse one. A row opens
 * the stock; its add button and the title's add-all button add to the favourites, through the
 * subclass.
 */
public abstract class ModelStockIndustryActivity extends ModelBaseActivity {
    public StockIndustryView industryView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ModelSetting.Factory.initResource(ResourceTag.產業群內頁);
        Intent intent = getIntent();
        String industryName = intent.getStringExtra("industryName");
        String stockNo = intent.getStringExtra("stockNo");

        StockIndustryView.Type type;
        if (intent.getBooleanExtra("isGroup", false)) {
            type = StockIndustryView.Type.集團;
        } else if (intent.getBooleanExtra("isConcept", false)) {
            type = StockIndustryView.Type.概念;
        } else if (intent.getBooleanExtra("isTwse", false)) {
            type = StockIndustryView.Type.上市;
        } else if (intent.getBooleanExtra("isOtc", false)) {
            type = StockIndustryView.Type.上櫃;
        } else {
            type = StockIndustryView.Type.粗產業;
        }

        if (!intent.getBooleanExtra("isMain", true) && stockNo != null) {
            industryView = new IndustryListView(StockInfoLoader.getInstance().safeGet(stockNo));
        } else {
            industryView = new IndustryListView(type, industryName);
        }

        TitleView titleView = new TitleView(mContext, industryName);
        titleView.showBackButton(null);
        titleView.setRightImageButton(ModelSetting.Factory.getImageOrColor("產業群_全部加入_m"),
                new ViewClickDispatcher(this, 19));

        LinearLayout contentView = new LinearLayout(mContext);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(titleView);
        contentView.addView(industryView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        industryView.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        industryView.disconnect();
    }

    /**
     * The title's add-all button: offers every stock now listed, in the order shown.
     */
    public static void onRemindClick(ModelStockIndustryActivity activity, View view) {
        activity.showAddStockListDialog(new ArrayList<>(activity.industryView.adapter.getList()));
    }

    /**
     * Adds one stock to the member's favourites.
     */
    public abstract void goStockAdd(String stockNo);

    /**
     * Offers the listed stocks (RFMainSectorStock or RFConceptSymbol items) for adding to the
     * member's favourites.
     */
    public abstract void showAddStockListDialog(List<Object> list);

    private final class IndustryListView extends StockIndustryView {
        IndustryListView(Type type, String industryName) {
            super(ModelStockIndustryActivity.this, type, industryName);
        }

        IndustryListView(ProductSymbol productSymbol) {
            super(ModelStockIndustryActivity.this, productSymbol);
        }

        @Override
        public void onAddImageViewClick(String symbol) {
            goStockAdd(symbol);
        }

        /**
         * Opens the stock, with the listed stocks as the list to page through.
         */
        @Override
        public void onViewClick(String symbol) {
            List<String> symbols = new ArrayList<>();
            for (Object item : adapter.getList()) {
                if (item instanceof RFMainSectorStock) {
                    symbols.add(((RFMainSectorStock) item).symbol);
                } else if (item instanceof RFConceptSymbol) {
                    symbols.add(((RFConceptSymbol) item).symbol);
                }
            }
            StockItemClickEvent.getInstance().onStockItemClick(mContext, symbol, symbols);
        }
    }
}
