package com.talrevex.basechart.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.basechart.OtcTwseChart;
import com.talrevex.basechart.R;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;

/**
 * The market overview of the TAIEX, the OTC index or the TAIEX futures. The "title" extra is one
 * of the strings twse_title, otc_title and tx_title, and it picks the product as well as naming
 * the screen. The chart is started on every resume and stopped on every pause.
 */
public class ActivityTwse extends ModelBaseActivity {
    private OtcTwseChart chart;
    private ProductSymbol symbol;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (getString(R.string.otc_title).equals(title)) {
            symbol = StockInfoLoader.SYMBOL_OTC;
        } else if (getString(R.string.tx_title).equals(title)) {
            symbol = StockInfoLoader.SYMBOL_TXF;
        } else {
            symbol = StockInfoLoader.SYMBOL_TWSE;
        }

        TitleView titleView = new TitleView(mContext, title);
        titleView.showBackButton(null);
        chart = new OtcTwseChart(mContext, null);
        // The K-line data goes to the chart as it comes.
        chart.loadMarboView = data -> data;

        LinearLayout contentView = new LinearLayout(mContext);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(titleView);
        contentView.addView(chart, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(contentView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        chart.start(new RxGatewayStarwave(mContext, null, getString(R.string.owl_api_future_socket_domain)), symbol);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also releases the quote connection.
        chart.stop();
    }
}
