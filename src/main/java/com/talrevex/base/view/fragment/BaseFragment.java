package com.talrevex.base.view.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talrevex.base.view.object.title.TitleView;
import com.talrevex.basechart.base.SetResolution;

/**
 * Base of the home tabs. Its view is a vertical LinearLayout holding mTitleView on top; a
 * subclass adds its content below it. mContext and mPrefs are set on attach, mTitleView on create,
 * so a subclass can style or hide the title from its own onCreate.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected SharedPreferences mPrefs;
    protected TitleView mTitleView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mPrefs = context.getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleView = new TitleView(mContext, "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout rootView = new LinearLayout(mContext);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The title view outlives the fragment's view, so a recreated view takes it from the old
        // one.
        if (mTitleView.getParent() != null) {
            ((ViewGroup) mTitleView.getParent()).removeView(mTitleView);
        }
        rootView.addView(mTitleView);
        return rootView;
    }
}
