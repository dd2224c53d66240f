package com.talrevex.basechart.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.talrevex.basechart.view.updown.UpDownActivityView;

/**
 * The up/down ranking screen (action "<package>.updown"). It shows an UpDownActivityView whose
 * rows the subclass creates and binds through createHelper(). The optional "groupName" extra is
 * the tapped up/down group (e.g. "+8%"), which selects the direction and tab to open on. The
 * subclass connects the view on resume and disconnects it on pause.
 */
public abstract class ActivityUpDown extends ModelBaseActivity {
    public UpDownActivityView view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = new UpDownActivityView(mContext, createHelper()) {
            @Override
            public void unSubscribe() {
                // Nothing is held per list here: each row drops its own streams when it is bound
                // again to the next list.
            }
        };
        setContentView(view);
        view.setGroup(getIntent().getStringExtra("groupName"));
    }

    /**
     * Creates and binds the list rows. Called once, from onCreate.
     */
    public abstract UpDownActivityView.UpDownViewHolderHelper createHelper();
}
