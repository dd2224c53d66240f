/*
 * Terms screen that shows a DutyLayout loaded with a value from GalaxySetting. When the agree
 * button is clicked, it asks DutyPresenter to continue, and the presenter comes back through
 * goRegister, which opens ActivityRegister and closes this screen. The activity's resume and pause
 * are passed on to the layout.
 */
package com.talrevex.base.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.object.duty.DutyContract;
import com.talrevex.base.view.object.duty.DutyLayout;
import com.talrevex.base.view.object.duty.DutyPresenter;
import com.talrevex.base.view.setting.GalaxySetting;

public class ActivityDuty extends BaseActivity implements DutyContract.DutyView {
    private DutyLayout mDutyLayout;
    private DutyPresenter mDutyPresenter;

    public static void onInitListenerClick(ActivityDuty activity, View view) {
        activity.onAgreeClicked(view);
    }

    private void initListener() {
        // The agree click goes through a ViewClickDispatcher built with code 4, not straight to
        // onAgreeClicked.
        this.mDutyLayout.agreeButton.setOnClickListener(new ViewClickDispatcher(this, 4));
    }

    private void onAgreeClicked(View view) {
        this.mDutyPresenter.goRegister();
    }

    @Override
    public void goRegister() {
        Intent i = new Intent(this.mContext, ActivityRegister.class);
        this.mContext.startActivity(i);
        ((Activity) this.mContext).finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the layout and listener, so an agree click always finds
        // it set.
        this.mDutyPresenter = new DutyPresenter(this);
        this.mDutyLayout = new DutyLayout(this);
        this.mDutyLayout.setView(GalaxySetting.Factory.getString("小網連結_s"));
        setContentView(this.mDutyLayout);
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the layout's resume and pause in step with the activity's lifecycle.
        this.mDutyLayout.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mDutyLayout.onPause();
    }
}
