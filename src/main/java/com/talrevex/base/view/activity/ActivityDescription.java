/*
 * Screen shown before entering the app. It displays a DescriptionLayout, records in shared
 * preferences that the current member account has seen it, and moves on when its button is
 * clicked. Subscribed or trial users go to the homepage action and everyone else to
 * ActivityPurchasing. A layout with zero pages skips ahead without showing or recording anything.
 */
package com.talrevex.base.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.sytenia.stock3a.object.down.ViewClickDispatcher;
import com.talrevex.base.view.R;
import com.talrevex.base.view.object.description.DescriptionLayout;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.basechart.base.SetResolution;

public class ActivityDescription extends BaseActivity {
    private View layout;

    public static void onInitListenerClick(ActivityDescription description, View view) {
        description.onNextClicked(view);
    }

    private void onNextClicked(View view) {
        goNextPage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.layout = createView();
        if (this.layout instanceof DescriptionLayout) {
            try {
                // With no pages, goNextPage runs and the early return skips setContentView and
                // updateStatus. An exception while reading pageCount is printed, and the screen is
                // shown normally.
                if (((DescriptionLayout) this.layout).pageCount == 0) {
                    goNextPage();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setContentView(this.layout);
        updateStatus();
    }

    private void updateStatus() {
        SharedPreferences settings = getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
        // The key is the stored member_account followed by "_duty_ok", so account "a1" gives
        // "a1_duty_ok"; with no stored account the key is just "_duty_ok". commit() writes
        // synchronously.
        settings.edit().putBoolean(String.format("%s_duty_ok", settings.getString("member_account", "")), true).commit();
    }

    /**
     * Returns the content view. If an override returns something other than a DescriptionLayout,
     * onCreate shows it without the page-count check.
     */
    public View createView() {
        DescriptionLayout descriptionLayout = new DescriptionLayout(this.mContext);
        descriptionLayout.setClickListener(new ViewClickDispatcher(this, 2));
        return descriptionLayout;
    }

    public void goNextPage() {
        // Either flag leads to the homepage path, which starts the homepage action, applies the
        // given enter and exit animations, and finishes this activity.
        if (BaseUtil.isSubscribe(this.mContext) || BaseUtil.isExperienceMode(this.mContext)) {
            Intent intent = new Intent(String.format("%s.homepage", getApplication().getPackageName()));
            intent.setFlags(268468224);
            this.mContext.startActivity(intent);
            ((Activity) this.mContext).overridePendingTransition(R.anim.anim_alpha_show, R.anim.anim_activity_out);
            ((Activity) this.mContext).finish();
            return;
        }
        startActivity(new Intent(this, ActivityPurchasing.class));
        finish();
    }
}
