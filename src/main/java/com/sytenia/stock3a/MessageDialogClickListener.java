/*
 * Handles a tap on the in-app push message dialog. When the push points at a home tab other than
 * the one showing, it relaunches ActivityHomePage in a fresh task with the push type and any
 * category or strategy id. In every case it then dismisses the dialog held in the service's public
 * messageDialog field and sets that field to null.
 */
package com.sytenia.stock3a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sytenia.stock3a.activity.ActivityHomePage;
import com.talrevex.base.view.activity.ActivityHomePageBase;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.DelayClickListener;

class MessageDialogClickListener extends DelayClickListener {
    private final MyFirebaseMessagingService service;
    private final int pushType;
    private final Context context;
    private final String mediaCategoryId;
    private final String strategyId;

    public MessageDialogClickListener(MyFirebaseMessagingService service, int pushType, Activity activity, String mediaCategoryId, String strategyId) {
        super(1000);
        this.service = service;
        this.pushType = pushType;
        this.context = activity;
        this.mediaCategoryId = mediaCategoryId;
        this.strategyId = strategyId;
    }

    @Override
    public void onNClick(View v) {
        // A pushType of 0 (pushTypeNone), or one equal to ActivityHomePageBase.currentTabPosition,
        // skips navigation; for example pushType 2 while tab 2 is already showing only closes the
        // dialog.
        if (pushType != 0 && ActivityHomePageBase.currentTabPosition != pushType) {
            Intent intent = new Intent(context, ActivityHomePage.class);
            intent.putExtra("push_type", pushType);
            if (!AppUtil.isEmpty(mediaCategoryId))
                intent.putExtra("media_category_id", mediaCategoryId);
            if (!AppUtil.isEmpty(strategyId))
                intent.putExtra("strategy_id", strategyId);
            // NEW_TASK with CLEAR_TASK discards the current task, so the relaunched home page
            // becomes its root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        service.messageDialog.dismiss();
        service.messageDialog = null;
    }
}
