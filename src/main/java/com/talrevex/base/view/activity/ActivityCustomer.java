/*
 * Feedback form that validates the email address and message body, then passes email, topic and
 * body to a CustomerPresenter. The presenter reports back through onSuccess or onError. Validation
 * and presenter errors appear as alerts with no click handler. A successful send shows an alert
 * whose click goes to a ViewClickDispatcher.
 */
package com.talrevex.base.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.object.customer.CustomerContract;
import com.talrevex.base.view.object.customer.CustomerLayout;
import com.talrevex.base.view.object.customer.CustomerPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.DelayClickListener;
import com.talrevex.basechart.base.ResourceProvider;

public class ActivityCustomer extends BaseActivity implements CustomerContract.CustomerView {
    private CustomerLayout layout;
    private CustomerContract.CustomerPresenter presenter;

    /**
     * Static entry point to closeScreen, which finishes the activity.
     */
    public static void onInitListenerClick(ActivityCustomer activity, View view) {
        activity.closeScreen(view);
    }

    private void initListener() {
        this.layout.submit.setOnClickListener(new DelayClickListener(1500) {
            @Override
            public void onNClick(View view) {
                String email = ActivityCustomer.this.layout.emailEdit.getText().toString();
                String content = ActivityCustomer.this.layout.contentEdit.getText().toString();
                if (AppUtil.isEmpty(email)) {
                    Context context = ActivityCustomer.this.mContext;
                    AlertDialogUtil.showMessageAlert(context, ResourceProvider.getString("alert_email_empty", context), false, null);
                } else if (!email.contains("@")) {
                    Context context2 = ActivityCustomer.this.mContext;
                    AlertDialogUtil.showMessageAlert(context2, ResourceProvider.getString("alert_email_format_error", context2), false, null);
                } else if (AppUtil.isEmpty(content)) {
                    Context context3 = ActivityCustomer.this.mContext;
                    AlertDialogUtil.showMessageAlert(context3, ResourceProvider.getString("alert_content_empty", context3), false, null);
                } else {
                    String title = ActivityCustomer.this.layout.topicEdit.getText().toString();
                    ActivityCustomer.this.presenter.send(email, title, content);
                }
            }
        });
    }

    private void closeScreen(View view) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the launching intent has no "inApp" extra; the flag is passed to
        // CustomerLayout.
        boolean isInApp = getIntent().getBooleanExtra("inApp", false);
        this.layout = new CustomerLayout(this.mContext, isInApp);
        this.presenter = new CustomerPresenter(this);
        setContentView(this.layout);
        initListener();
    }

    @Override
    public void onSuccess() {
        AlertDialogUtil.showMessageAlert(this, ResourceProvider.getString("alert_email_send", this.mContext), false, new ViewClickDispatcher(this, 1));
    }

    @Override
    public void onError(String message) {
        AlertDialogUtil.showMessageAlert(this, message, false, null);
    }
}
