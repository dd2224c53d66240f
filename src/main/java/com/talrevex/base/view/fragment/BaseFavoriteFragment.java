package com.talrevex.base.view.fragment;

import android.view.View;

import com.talrevex.base.view.object.base.FilterItemView;

import java.util.List;

/**
 * Base of the favourites (自選) tab. Its listeners (FavoriteClickListener with action codes 0 to 7,
 * FavoriteListenerAdapter) reach it through the static bridges below; each hands the event to an
 * instance hook that the tab's fragment overrides. The action code a view was registered with is
 * passed on, so the fragment that chose the code handles it.
 */
public class BaseFavoriteFragment extends BaseFragment {

    // ---- FavoriteClickListener ----

    /** Code 0. */
    public static void j(BaseFavoriteFragment fragment, View view) {
        fragment.onActionClick(0, view);
    }

    /** Code 1. */
    public static void f(BaseFavoriteFragment fragment, View view) {
        fragment.onActionClick(1, view);
    }

    /** Code 2. */
    public static void b(BaseFavoriteFragment fragment, View view) {
        fragment.onActionClick(2, view);
    }

    /** Code 3. */
    public static void c(BaseFavoriteFragment fragment, View view) {
        fragment.onActionClick(3, view);
    }

    /** Code 4. */
    public static void a(BaseFavoriteFragment fragment, View view) {
        fragment.onActionClick(4, view);
    }

    /** Code 5. */
    public static void d(BaseFavoriteFragment fragment, View view) {
        fragment.onActionClick(5, view);
    }

    /** Code 6. */
    public static void g(BaseFavoriteFragment fragment, View view) {
        fragment.onActionClick(6, view);
    }

    /** Code 7. */
    public static void h(BaseFavoriteFragment fragment, View view) {
        fragment.onActionClick(7, view);
    }

    /** Any other code; passed on as -1. */
    public static void i(BaseFavoriteFragment fragment, View view) {
        fragment.onActionClick(-1, view);
    }

    // ---- FavoriteListenerAdapter ----

    /** A function tag of the favourites page was tapped. */
    public static void e(BaseFavoriteFragment fragment, String title, int position) {
        fragment.onFunctionClick(title, position);
    }

    /** A sort label was tapped (or a sort is re-applied). */
    public static void l(BaseFavoriteFragment fragment, int index, String name, List list, FilterItemView.Status status) {
        fragment.onFilterClick(index, name, list, status);
    }

    // ---- hooks ----

    protected void onActionClick(int action, View view) {
    }

    protected void onFunctionClick(String title, int position) {
    }

    protected void onFilterClick(int index, String name, List list, FilterItemView.Status status) {
    }
}
