/*
 * Maps a tab name to a newly created fragment: every call builds a new instance for a known name,
 * and any other name ends in a checked exception, so no call returns null.
 */
package com.sytenia.stock3a.fragment;

import android.content.OperationApplicationException;

import androidx.fragment.app.Fragment;

import com.talrevex.base.view.fragment.FragmentFactory;
import com.talrevex.basechart.view.chip.DefaultChipFragment;

public class AppFragmentFactory implements FragmentFactory {
    @Override
    public final Fragment createFragment(String name) throws OperationApplicationException {
        // The escaped strings are matched exactly, so spacing or a different form of the same text
        // falls through to the default case; a null name throws NullPointerException from the
        // string switch.
        switch (name) {
            case "\u5927\u76e4":
                return new FragmentTwse();
            case "\u4e09\u9031\u671f":
                // This tab's fragment is always created with false as its only argument.
                return new Fragment3ADK(false);
            case "\u7b56\u7565":
                return new FragmentStrategy();
            case "\u60c5\u5831":
                return new FragmentInformation();
            case "\u81ea\u9078":
                return new FragmentFavorite();
            case "\u8a2d\u5b9a":
                return new FragmentSetting();
            case "\u5206\u9ede":
                return new DefaultChipFragment();
            default:
                // Callers must handle this checked exception, since an unknown name never falls
                // back to a default fragment.
                throw new OperationApplicationException("undefined fragment");
        }
    }
}
