/*
 * Lists videos and lets a member spend points to unlock locked ones. The list is fetched through
 * the presenter on every onResume and shown when onReceivedVideoList returns it. The point balance
 * is stored as a string under "member_point" in sharedPreference; showUnlockAlert compares it with
 * the video's price and leads to either the unlock request or the buy-points page, and
 * onUnlockSuccess lowers the stored balance.
 */
package com.talrevex.base.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrevex.base.view.domain.Media;
import com.talrevex.base.view.object.video.VideoContract;
import com.talrevex.base.view.object.video.VideoLayout;
import com.talrevex.base.view.object.video.VideoPresenter;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.basechart.base.ResourceProvider;

import java.util.List;

public class ActivityVideo extends BaseActivity implements VideoContract.VideoView {

    private VideoLayout videoView;
    private VideoContract.VideoPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VideoPresenter(this);
        videoView = new VideoLayout(this);
        setContentView(videoView);
        init();
        initListener();
    }

    private void init() {
        // The screen starts in view mode with the add button hidden.
        viewMode();
    }

    private void initListener() {
        // Both this listener and the static onUnlock end in showUnlockAlert.
        videoView.setUsePointListener(media -> showUnlockAlert(media));
    }

    // Invoked by CallbackRouter when a locked video's unlock button is tapped.
    public static void onUnlock(ActivityVideo activity, Media media) {
        activity.showUnlockAlert(media);
    }

    // Ask to unlock when the member has enough points, otherwise offer to buy more
    private void showUnlockAlert(Media media){
        // Balance and price are parsed from strings, e.g. a balance of "30" against a price of
        // "50" offers buying points, while a balance of "50" asks to confirm the unlock with the
        // price filled in.
        int memberPoint = Integer.parseInt(sharedPreference.getString("member_point", "0"));
        int neededPoint = Integer.parseInt(media.point);
        if(memberPoint < neededPoint)
            AlertDialogUtil.showMessageAlert(mContext, ResourceProvider.getString("alert_information_coin_not_enough", mContext), true, view -> buyCoinUrl(view));
        else
            AlertDialogUtil.showMessageAlert(mContext, String.format(ResourceProvider.getString("alert_information_unlock", mContext), media.point), true, view -> unlockMedia(media, view));
    }

    private void unlockMedia(Media media, View view) {
        presenter.unLockMedia(media);
    }

    private void buyCoinUrl(View view) {
        presenter.getBuyCoinUrl();
    }

    private void finishActivity(View view) {
        finish();
    }

    /**
     * Switches the adapter and the title and add button together so the list and controls stay in
     * the same mode.
     */
    private void setEditMode(boolean enable) {
        videoView.videoAdapter.setEditMode(enable);
        if (enable) {
            editMode();
        } else {
            viewMode();
        }
    }

    private void viewMode() {
        videoView.titleView.atViewMode();
        videoView.addButton.setVisibility(View.GONE);
    }

    private void editMode() {
        videoView.titleView.atEditMode();
        videoView.addButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String message) {
        // Confirming the error dialog closes the screen.
        AlertDialogUtil.showMessageAlert(mContext, message, false, view -> finishActivity(view));
    }

    @Override
    public void onReceivedVideoList(List<Media> videoList) {
        videoView.setValue(videoList);
    }

    @Override
    public void onUnlockSuccess(Media unlockMedia) {
        // The view is updated first, then the price is deducted locally, e.g. 80 - 30 stores
        // "30"...
        videoView.unLockMedia(unlockMedia);
        try{
            // A balance that would go below zero leaves the stored value unchanged, and parse
            // errors are ignored.
            int point = Integer.parseInt(sharedPreference.getString("member_point", "0"));
            point = point - Integer.parseInt(unlockMedia.point);
            if(point >= 0)
                sharedPreference.edit().putString("member_point", String.valueOf(point)).commit();
        }
        catch (Exception e){

        }
    }

    @Override
    public void onGoBuyCoin(String url) {
        Intent fullPage = new Intent(mContext, ActivityWeb.class);
        fullPage.putExtra("title_string", "購買項目");
        fullPage.putExtra("url_string", url);
        mContext.startActivity(fullPage);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the list after returning from the web page, such as
        // after buying points.
        presenter.getVideoList();
    }
}
