package com.sytenia.stock3a.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrevex.base.view.activity.ActivityVideo;
import com.talrevex.base.view.fragment.BaseSettingFragment;
import com.talrevex.base.view.object.setting.SettingPresenter;

/**
 * The settings (設定) tab. The rows come from BaseSettingFragment, and the app adds 教學影片 (the
 * teaching videos, code 9); logging out asks first and the notification switch is sent to the
 * server through SettingPresenter.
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
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        addItem("教學影片", 9);
        return rootView;
    }

    @Override
    protected void onItemClick(int action, View view) {
        if (action == 9) {
            startActivity(new Intent(mContext, ActivityVideo.class));
        }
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
}
