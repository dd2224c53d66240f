package com.talrevex.base.view.fragment;

import android.view.View;

import com.talrevex.base.view.domain.Category;
import com.talrevex.base.view.domain.Media;

/**
 * Base of the information (media) tab. Its listeners (InformationClickListener,
 * InformationListenerAdapter) reach it through the static bridges below, which hand each event to
 * an instance hook the tab's fragment overrides. A push can ask for a media category before the
 * tab exists; setCategoryId keeps it until the tab takes it with takeCategoryId.
 */
public class BaseInformationFragment extends BaseFragment {
    private static String pendingCategoryId;

    public static void setCategoryId(String categoryId) {
        pendingCategoryId = categoryId;
    }

    /**
     * Returns the category requested by a push, once; null when there is none.
     */
    protected static String takeCategoryId() {
        String categoryId = pendingCategoryId;
        pendingCategoryId = null;
        return categoryId;
    }

    // ---- bridges used by the listeners ----

    /** InformationClickListener, code 0. */
    public static void c(BaseInformationFragment fragment, View view) {
        fragment.onSearchClick(view);
    }

    /** InformationClickListener, any other code. */
    public static void a(BaseInformationFragment fragment, View view) {
        fragment.onBuyCoinClick(view);
    }

    /** InformationLayout.CategoryListener. */
    public static void d(BaseInformationFragment fragment, Category category) {
        fragment.onCategoryClick(category);
    }

    /** InformationLayout.UsePointListener. */
    public static void f(BaseInformationFragment fragment, Media media) {
        fragment.onUnlock(media);
    }

    /** InformationListenerAdapter.invoke, code 0. */
    public static Object g(BaseInformationFragment fragment, String value) {
        return fragment.onKeyword(value);
    }

    /** InformationListenerAdapter.invoke, any other code. */
    public static Object b(BaseInformationFragment fragment, String value) {
        return fragment.onMediaResult(value);
    }

    // ---- hooks ----

    protected void onSearchClick(View view) {
    }

    protected void onBuyCoinClick(View view) {
    }

    protected void onCategoryClick(Category category) {
    }

    protected void onUnlock(Media media) {
    }

    protected Object onKeyword(String keyword) {
        return null;
    }

    protected Object onMediaResult(String response) {
        return null;
    }
}
