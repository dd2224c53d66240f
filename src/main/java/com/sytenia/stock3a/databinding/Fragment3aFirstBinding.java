/*
 * Gives typed access to the five required children of the fragment_3a_first layout, whose root is
 * a LinearLayout. inflate builds the tree and hands its root to bind. bind looks up each child id
 * in order and either returns a binding with every field set or throws, naming the first id it
 * could not find.
 */
package com.sytenia.stock3a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytenia.stock3a.R;

public final class Fragment3aFirstBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Button enter;

    @NonNull
    public final TextView headerTitle;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final RelativeLayout topRl;

    /**
     * Private; only bind calls it, after every lookup has succeeded, and it stores the references
     * without checks.
     */
    private Fragment3aFirstBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout contentLayout, @NonNull Button enter,
            @NonNull TextView headerTitle, @NonNull RelativeLayout titleLayout,
            @NonNull RelativeLayout topRl) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.enter = enter;
        this.headerTitle = headerTitle;
        this.titleLayout = titleLayout;
        this.topRl = topRl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Fragment3aFirstBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Fragment3aFirstBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that bind receives this layout's root and not the
        // parent. When attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_3a_first, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Fragment3aFirstBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block to the throw, leaving id on the view that was
        // missing; the lookups after it are skipped.
        missingId: {
            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.enter;
            // Assigning the found view to Button throws ClassCastException if the view under this
            // id is of another class.
            Button enter = ViewBindings.findChildViewById(rootView, id);
            if (enter == null) {
                break missingId;
            }

            id = R.id.header_title;
            TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            id = R.id.title_layout;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.top_rl;
            RelativeLayout topRl = ViewBindings.findChildViewById(rootView, id);
            if (topRl == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new Fragment3aFirstBinding((LinearLayout) rootView, contentLayout, enter,
                    headerTitle, titleLayout, topRl);
        }
        // The message carries the resource name of the missing id in package:type/entry form, such
        // as com.sytenia.stock3a:id/enter.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
