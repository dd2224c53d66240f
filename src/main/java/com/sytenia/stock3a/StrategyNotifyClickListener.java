/*
 * Handles a tap in StrategyNotifyDialog much as MessageDialogClickListener does, but closes the
 * dialog passed in instead of a field on the service. A push type other than 0 that differs from
 * ActivityHomePageBase.currentTabPosition relaunches ActivityHomePage in a cleared new task. The
 * launch carries push_type and any media_category_id or strategy_id extras.
 */
package com.sytenia.stock3a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sytenia.stock3a.activity.ActivityHomePage;
import com.sytenia.stock3a.dialog.StrategyNotifyDialog;
import com.talrevex.base.view.activity.ActivityHomePageBase;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.DelayClickListener;

class StrategyNotifyClickListener extends DelayClickListener {
    private final StrategyNotifyDialog dialog;
    private final int pushType;
    private final Context activity;
    private final String mediaCategoryId;
    private final String strategyId;

    public StrategyNotifyClickListener(int pushType, Activity activity, String mediaCategoryId, String strategyId, StrategyNotifyDialog dialog) {
        super(1000);
        this.pushType = pushType;
        this.activity = activity;
        this.mediaCategoryId = mediaCategoryId;
        this.strategyId = strategyId;
        this.dialog = dialog;
    }

    @Override
    public void onNClick(View v) {
        if (pushType != 0 && ActivityHomePageBase.currentTabPosition != pushType) {
            Intent intent = new Intent(activity, ActivityHomePage.class);
            intent.putExtra("push_type", pushType);
            if (!AppUtil.isEmpty(mediaCategoryId))
                intent.putExtra("media_category_id", mediaCategoryId);
            if (!AppUtil.isEmpty(strategyId))
                intent.putExtra("strategy_id", strategyId);
            // Although the listener holds an Activity, NEW_TASK with CLEAR_TASK replaces the whole
            // task, so the home page becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // Dismissal runs whether or not navigation happened; for example pushType 0 only closes
        // the dialog.
        dialog.dismiss();
    }
}
