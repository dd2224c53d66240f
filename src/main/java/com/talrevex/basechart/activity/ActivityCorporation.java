package com.talrevex.basechart.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talrevex.basechart.R;
import com.talrevex.basechart.client.RxGatewayStarwave;
import com.talrevex.basechart.view.corporation.AllCorporationView;

/**
 * The full institutional holdings ranking (法人佈局). Each resume opens a new quote connection for
 * the rows and reloads the rankings; each pause stops the view and releases the connection.
 */
public class ActivityCorporation extends ModelBaseActivity {
    private AllCorporationView corporationView;
    private RxGatewayStarwave rxStarWave;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        corporationView = new AllCorporationView(mContext);
        setContentView(corporationView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rxStarWave = new RxGatewayStarwave(mContext, null, getString(R.string.owl_api_future_socket_domain));
        corporationView.connect(rxStarWave);
    }

    @Override
    protected void onPause() {
        super.onPause();
        corporationView.disConnect();
        if (rxStarWave != null) {
            rxStarWave.release();
            rxStarWave = null;
        }
    }
}
