/*
 * Supplies the home page with the app's own fragments: the base home page is built from the
 * context, and createFragmentFactory returns a new AppFragmentFactory on each call.
 */
package com.sytenia.stock3a.object.homepage;

import android.content.Context;

import com.sytenia.stock3a.fragment.AppFragmentFactory;
import com.talrevex.base.view.fragment.FragmentFactory;
import com.talrevex.base.view.object.homepage.BaseHomePage;

/**
 * 首頁內容
 */
public class HomePage extends BaseHomePage {

    public HomePage(Context context) {
        super(context);
    }

    @Override
    public final FragmentFactory createFragmentFactory() {
        return new AppFragmentFactory();
    }
}
