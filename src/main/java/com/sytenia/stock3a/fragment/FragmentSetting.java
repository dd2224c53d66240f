package com.sytenia.stock3a.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrevex.base.view.activity.ActivityVideo;
import com.talrevex.base.view.fragment.BaseSettingFragment;
import com.talrevex.base.view.object.setting.SettingPresenter;
import com.talrevex.base.view.setting.GalaxySetting;
import com.talrevex.base.view.setting.ResourceTag;
import com.talrevex.base.view.setting.enums.SettingPageKey;

/**
 * The settings (設定) tab. The rows come from BaseSettingFragment, with the app's fan-page row
 * (code 9) and 教學影片 (the teaching videos, code 10) at the end; logging out asks first and the
 * notification switch is sent to the server through SettingPresenter.
 */
public class FragmentSetting extends BaseSettingFragment {
    public SettingPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SettingPresenter(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        addItem("粉絲團", 9, SettingPageKey.設定_粉絲團_圖片);
        addItem("教學影片", 10);
        return view;
    }

    @Override
    protected void logout(View view) {
        presenter.logout();
    }

    @Override
    protected void onNotifyToggle(boolean on) {
        mPrefs.edit().putBoolean(KEY_NOTIFY, on).apply();
        presenter.switchNotify(on);
    }

    /**
     * The fan-page row opens the fan page link outside the app; 教學影片 opens the teaching videos.
     */
    @Override
    protected void onItemClick(int action, View view) {
        if (action == 9) {
            GalaxySetting.Factory.initResource(ResourceTag.設定);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GalaxySetting.Factory.getString("臉書連結_s"))));
        } else if (action == 10) {
            startActivity(new Intent(mContext, ActivityVideo.class));
        }
    }
}
