/*
 * Wraps the views of the fragment_3a layout so callers reach each child through a typed final
 * field instead of repeated findViewById calls. Callers get an instance only through the static
 * inflate or bind methods. inflate builds the view tree from the layout resource and hands its
 * root to bind. bind resolves every required child id in a fixed order and passes the results to
 * the private constructor. If any child is absent, bind throws instead of returning a partial
 * binding, so every field of a constructed instance holds a view.
 */
package com.sytenia.stock3a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.object.kf.RoundBar;
import com.sytenia.stock3a.object.kf.base.BaseTextView;

public final class Fragment3aBinding implements ViewBinding {
    /**
     * Root of the tree, kept private and exposed only through getRoot, which is the view the
     * ViewBinding contract hands out for display.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView amountTv;

    @NonNull
    public final RelativeLayout chartContent;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView day1;

    @NonNull
    public final TextView day3;

    @NonNull
    public final TextView day9;

    @NonNull
    public final LinearLayout days;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final Guideline guideline2;

    @NonNull
    public final Guideline guideline3;

    @NonNull
    public final Guideline guideline4;

    @NonNull
    public final TextView industryTypeTv;

    @NonNull
    public final ImageView infoImageView;

    @NonNull
    public final ImageView lock2;

    @NonNull
    public final ImageView lock3;

    @NonNull
    public final ImageView lock4;

    /**
     * The only field typed as the project class RoundBar. If the view under multiple_tab_bar is of
     * another class, the assignment in bind throws ClassCastException rather than the missing-view
     * exception.
     */
    @NonNull
    public final RoundBar multipleTabBar;

    @NonNull
    public final TextView oneday;

    @NonNull
    public final TextView percentTv;

    @NonNull
    public final RelativeLayout priceContainer;

    @NonNull
    public final TextView priceTv;

    /**
     * Typed as BaseTextView rather than TextView, so the layout must declare result_text with that
     * class or a subclass for the assignment in bind to succeed.
     */
    @NonNull
    public final BaseTextView resultText;

    @NonNull
    public final ImageView rotation;

    @NonNull
    public final ImageView search;

    @NonNull
    public final ImageView stockTypeTv;

    @NonNull
    public final ImageView stockTypeTv2;

    @NonNull
    public final RelativeLayout subContent;

    @NonNull
    public final LinearLayout subLl;

    @NonNull
    public final LinearLayout symbolLayout;

    @NonNull
    public final TextView symbolText;

    @NonNull
    public final RelativeLayout titleLayout;

    @NonNull
    public final ImageView upgrade;

    /**
     * Private so that bind is the only caller, and bind reaches it only after every lookup has
     * returned a view. The constructor stores the references without further checks. Argument
     * order must match the call in bind exactly: many parameters share a type, such as TextView or
     * ImageView, so a swap would still compile and wire the wrong view to a field.
     */
    private Fragment3aBinding(@NonNull LinearLayout rootView, @NonNull TextView amountTv,
            @NonNull RelativeLayout chartContent, @NonNull ConstraintLayout contentLayout,
            @NonNull TextView day1, @NonNull TextView day3, @NonNull TextView day9,
            @NonNull LinearLayout days, @NonNull Guideline guideline, @NonNull Guideline guideline2,
            @NonNull Guideline guideline3, @NonNull Guideline guideline4,
            @NonNull TextView industryTypeTv, @NonNull ImageView infoImageView,
            @NonNull ImageView lock2, @NonNull ImageView lock3, @NonNull ImageView lock4,
            @NonNull RoundBar multipleTabBar, @NonNull TextView oneday, @NonNull TextView percentTv,
            @NonNull RelativeLayout priceContainer, @NonNull TextView priceTv,
            @NonNull BaseTextView resultText, @NonNull ImageView rotation, @NonNull ImageView search,
            @NonNull ImageView stockTypeTv, @NonNull ImageView stockTypeTv2,
            @NonNull RelativeLayout subContent, @NonNull LinearLayout subLl,
            @NonNull LinearLayout symbolLayout, @NonNull TextView symbolText,
            @NonNull RelativeLayout titleLayout, @NonNull ImageView upgrade) {
        this.rootView = rootView;
        this.amountTv = amountTv;
        this.chartContent = chartContent;
        this.contentLayout = contentLayout;
        this.day1 = day1;
        this.day3 = day3;
        this.day9 = day9;
        this.days = days;
        this.guideline = guideline;
        this.guideline2 = guideline2;
        this.guideline3 = guideline3;
        this.guideline4 = guideline4;
        this.industryTypeTv = industryTypeTv;
        this.infoImageView = infoImageView;
        this.lock2 = lock2;
        this.lock3 = lock3;
        this.lock4 = lock4;
        this.multipleTabBar = multipleTabBar;
        this.oneday = oneday;
        this.percentTv = percentTv;
        this.priceContainer = priceContainer;
        this.priceTv = priceTv;
        this.resultText = resultText;
        this.rotation = rotation;
        this.search = search;
        this.stockTypeTv = stockTypeTv;
        this.stockTypeTv2 = stockTypeTv2;
        this.subContent = subContent;
        this.subLl = subLl;
        this.symbolLayout = symbolLayout;
        this.symbolText = symbolText;
        this.titleLayout = titleLayout;
        this.upgrade = upgrade;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout params are not resolved against any
     * container, and the caller must add getRoot() to a parent itself.
     */
    @NonNull
    public static Fragment3aBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated with attachToRoot false, even when attaching is requested, so
     * the inflater uses parent only to build layout params for the root. Attaching is then done
     * separately by addView. Keeping the two steps apart means bind always receives this layout's
     * own root; LayoutInflater.inflate would return the parent instead when attachToRoot is true.
     * When attachToParent is true, parent must not be null, since addView is called on it.
     */
    @NonNull
    public static Fragment3aBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_3a, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required child under rootView by id and builds the binding. rootView must be
     * the LinearLayout root of this layout, whether it came from inflate or from elsewhere.
     */
    @NonNull
    public static Fragment3aBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so that after a break it still names the view
        // that was not found.
        int id;
        // Each lookup jumps out of this labeled block on null, skipping the constructor call and
        // landing on the throw below. The first missing id stops the search, so later ids are not
        // checked. For example, if amount_tv, chart_content, content_layout and day1 are found but
        // day3 is not, id is left at R.id.day3 and the error names that view.
        missingId: {
            id = R.id.amount_tv;
            // findChildViewById returns null when no view under rootView has this id. A view that
            // has the id but is of another class fails at this assignment with ClassCastException,
            // not at the null check.
            TextView amountTv = ViewBindings.findChildViewById(rootView, id);
            if (amountTv == null) {
                break missingId;
            }

            id = R.id.chart_content;
            RelativeLayout chartContent = ViewBindings.findChildViewById(rootView, id);
            if (chartContent == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.day1;
            TextView day1 = ViewBindings.findChildViewById(rootView, id);
            if (day1 == null) {
                break missingId;
            }

            id = R.id.day3;
            TextView day3 = ViewBindings.findChildViewById(rootView, id);
            if (day3 == null) {
                break missingId;
            }

            id = R.id.day9;
            TextView day9 = ViewBindings.findChildViewById(rootView, id);
            if (day9 == null) {
                break missingId;
            }

            id = R.id.days;
            LinearLayout days = ViewBindings.findChildViewById(rootView, id);
            if (days == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.guideline2;
            Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
            if (guideline2 == null) {
                break missingId;
            }

            id = R.id.guideline3;
            Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
            if (guideline3 == null) {
                break missingId;
            }

            id = R.id.guideline4;
            Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
            if (guideline4 == null) {
                break missingId;
            }

            id = R.id.industry_type_tv;
            TextView industryTypeTv = ViewBindings.findChildViewById(rootView, id);
            if (industryTypeTv == null) {
                break missingId;
            }

            id = R.id.info_imageView;
            ImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
            if (infoImageView == null) {
                break missingId;
            }

            id = R.id.lock2;
            ImageView lock2 = ViewBindings.findChildViewById(rootView, id);
            if (lock2 == null) {
                break missingId;
            }

            id = R.id.lock3;
            ImageView lock3 = ViewBindings.findChildViewById(rootView, id);
            if (lock3 == null) {
                break missingId;
            }

            id = R.id.lock4;
            ImageView lock4 = ViewBindings.findChildViewById(rootView, id);
            if (lock4 == null) {
                break missingId;
            }

            id = R.id.multiple_tab_bar;
            RoundBar multipleTabBar = ViewBindings.findChildViewById(rootView, id);
            if (multipleTabBar == null) {
                break missingId;
            }

            id = R.id.oneday;
            TextView oneday = ViewBindings.findChildViewById(rootView, id);
            if (oneday == null) {
                break missingId;
            }

            id = R.id.percent_tv;
            TextView percentTv = ViewBindings.findChildViewById(rootView, id);
            if (percentTv == null) {
                break missingId;
            }

            id = R.id.price_container;
            RelativeLayout priceContainer = ViewBindings.findChildViewById(rootView, id);
            if (priceContainer == null) {
                break missingId;
            }

            id = R.id.price_tv;
            TextView priceTv = ViewBindings.findChildViewById(rootView, id);
            if (priceTv == null) {
                break missingId;
            }

            id = R.id.result_text;
            BaseTextView resultText = ViewBindings.findChildViewById(rootView, id);
            if (resultText == null) {
                break missingId;
            }

            id = R.id.rotation;
            ImageView rotation = ViewBindings.findChildViewById(rootView, id);
            if (rotation == null) {
                break missingId;
            }

            id = R.id.search;
            ImageView search = ViewBindings.findChildViewById(rootView, id);
            if (search == null) {
                break missingId;
            }

            id = R.id.stock_type_tv;
            ImageView stockTypeTv = ViewBindings.findChildViewById(rootView, id);
            if (stockTypeTv == null) {
                break missingId;
            }

            id = R.id.stock_type_tv2;
            ImageView stockTypeTv2 = ViewBindings.findChildViewById(rootView, id);
            if (stockTypeTv2 == null) {
                break missingId;
            }

            id = R.id.sub_content;
            RelativeLayout subContent = ViewBindings.findChildViewById(rootView, id);
            if (subContent == null) {
                break missingId;
            }

            id = R.id.sub_ll;
            LinearLayout subLl = ViewBindings.findChildViewById(rootView, id);
            if (subLl == null) {
                break missingId;
            }

            id = R.id.symbol_layout;
            LinearLayout symbolLayout = ViewBindings.findChildViewById(rootView, id);
            if (symbolLayout == null) {
                break missingId;
            }

            id = R.id.symbol_text;
            TextView symbolText = ViewBindings.findChildViewById(rootView, id);
            if (symbolText == null) {
                break missingId;
            }

            id = R.id.title_layout;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.upgrade;
            ImageView upgrade = ViewBindings.findChildViewById(rootView, id);
            if (upgrade == null) {
                break missingId;
            }

            // Reached only when all lookups succeed. The cast throws ClassCastException if bind
            // was given a root that is not a LinearLayout.
            return new Fragment3aBinding((LinearLayout) rootView, amountTv, chartContent,
                    contentLayout, day1, day3, day9, days, guideline, guideline2, guideline3,
                    guideline4, industryTypeTv, infoImageView, lock2, lock3, lock4, multipleTabBar,
                    oneday, percentTv, priceContainer, priceTv, resultText, rotation, search,
                    stockTypeTv, stockTypeTv2, subContent, subLl, symbolLayout, symbolText,
                    titleLayout, upgrade);
        }
        // getResourceName turns the numeric id into its package:type/entry form, such as
        // com.sytenia.stock3a:id/day3, so the message shows which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure surfaces as an exception rather than a null return, so callers never receive a
        // binding with unset fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
