package com.talrevex.base.view.fragment;

import android.content.OperationApplicationException;

import androidx.fragment.app.Fragment;

/**
 * Creates the fragment of a home tab from the tab's name.
 */
public interface FragmentFactory {
    /**
     * Returns a new instance each call; an unknown name throws.
     */
    Fragment createFragment(String name) throws OperationApplicationException;
}
