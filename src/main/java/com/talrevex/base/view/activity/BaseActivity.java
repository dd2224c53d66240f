package com.talrevex.base.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talrevex.basechart.base.SetResolution;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the account screens. mContext is this activity and is set at construction, so field
 * initialisers of subclasses may use it. sharedPreference is the app's user-data preferences and is
 * available from onCreate on.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Reference screen that ResizeUtil scales from: 360 x 640 at 160 dpi.
     */
    private static final int DEF_X = 360;
    private static final int DEF_Y = 640;
    private static final int DEF_DPI = 160;

    /**
     * Activities of one flow (e.g. registration) that finishAllActivity closes together.
     */
    private static final List<Activity> activityList = new ArrayList<>();

    protected Context mContext = this;
    protected SharedPreferences sharedPreference;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the screen size and its ratio to the reference screen under SetResolution's keys,
        // which ResizeUtil and the layouts read.
        SetResolution resolution = new SetResolution();
        resolution.setDefXY(DEF_X, DEF_Y);
        resolution.setDefDpi(DEF_DPI);
        resolution.getResolution(this, false);
        sharedPreference = getSharedPreferences(SetResolution.UserData, Context.MODE_PRIVATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityList.remove(this);
    }

    /**
     * Registers an activity to be closed by finishAllActivity. Adding it twice has no effect.
     */
    public void addActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Finishes every registered activity that is still running and clears the list.
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
