package com.talrevex.basechart.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talrevex.basechart.R;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.view.twserank.TwseRankView;

/**
 * The index ranking screen. Each resume opens a new quote connection for the view; each pause
 * stops the view and releases the connection.
 */
public class ActivityTwseRank extends ModelBaseActivity {
    private TwseRankView rankView;
    private RxGatewayStarwave rxStarWave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rankView = new TwseRankView(mContext);
        setContentView(rankView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rxStarWave = new RxGatewayStarwave(mContext, null, getString(R.string.owl_api_future_socket_domain));
        rankView.connect(rxStarWave);
    }

    @Override
    protected void onPause() {
        super.onPause();
        rankView.disconnect();
        if (rxStarWave != null) {
            rxStarWave.release();
            rxStarWave = null;
        }
    }
}
