package com.talrevex.basechart.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talrevex.basechart.view.industry.IndustryView;
import com.talrevex.basechart.view.industrydistribution.AllDistributionView;

/**
 * The industry screens: the long/short industry ranking (IndustryView), or, when started with the
 * boolean extra "isDistribution", the list of industries, groups and concepts
 * (AllDistributionView). The shown view loads on every resume and stops on every pause.
 */
public class ActivityIndustry extends ModelBaseActivity {
    private IndustryView industryView;
    private AllDistributionView distributionView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("isDistribution", false)) {
            distributionView = new AllDistributionView(mContext);
            setContentView(distributionView);
        } else {
            industryView = new IndustryView(mContext);
            setContentView(industryView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (industryView != null) {
            industryView.connect();
        } else {
            distributionView.connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (industryView != null) {
            industryView.disconnect();
        } else {
            distributionView.disConnect();
        }
    }
}
