package com.talrevex.basechart.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talrevex.basechart.view.investors.InvestorsView;

/**
 * The institutional investors screen. The view loads on every resume and stops on every pause.
 */
public class ActivityInvestors extends ModelBaseActivity {
    private InvestorsView investorsView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        investorsView = new InvestorsView(mContext);
        setContentView(investorsView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        investorsView.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        investorsView.disconnect();
    }
}
