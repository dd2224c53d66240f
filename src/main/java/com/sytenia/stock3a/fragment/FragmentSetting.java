package com.sytenia.stock3a.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrevex.base.view.fragment.BaseSettingFragment;
import com.talrevex.base.view.object.setting.SettingPresenter;

/**
 * The settings (設定) tab. The rows come from BaseSettingFragment; logging out asks first and the
 * notification switch is sent to the server through SettingPresenter.
 */
public class FragmentSetting extends BaseSettingFragment {
    public SettingPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SettingPresenter(mContext);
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
