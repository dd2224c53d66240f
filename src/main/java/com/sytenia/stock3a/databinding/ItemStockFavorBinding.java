/*
 * Gives typed access to the views of the item_stock_favor layout. inflate creates the tree and
 * passes its root to bind, which looks up thirty-seven required descendants by id in a fixed
 * order. bind stops at the first one that is absent and throws a NullPointerException carrying
 * that id's resource name. When all are found, the private constructor stores them, along with the
 * root, in public final fields, so callers read views directly instead of searching the tree
 * again. Every field except rootView, contentLayout included, comes from an id lookup.
 */
package com.sytenia.stock3a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.object.favorite.view.MediumView;
import com.sytenia.stock3a.object.favorite.view.RadarView;
import com.talrevex.basechart.base.DotView;
import com.talrevex.basechart.view.PercentView;
import com.talrevex.basechart.view.realtime.ModelRealTimeLine2;

/**
 * Each instance wraps one inflated item_stock_favor tree, and its fields never change after
 * construction. A binding kept with a recycled view therefore always points at that same tree.
 */
public final class ItemStockFavorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountTitle;

  @NonNull
  public final TextView amountTv;

  /**
   * Declared as plain View, so any view class under bottom_line satisfies the assignment in bind;
   * only its absence makes bind fail.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView changeIcon;

  /**
   * Unlike rootView, this is a child found by R.id.content_layout, so it is a separate
   * ConstraintLayout nested under the root and not the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Its id is R.id.dotView, in camel case unlike the snake-case ids around it, so the layout and
   * bind must keep that exact spelling.
   */
  @NonNull
  public final DotView dotView;

  @NonNull
  public final RelativeLayout downListRl;

  @NonNull
  public final TextView downNo;

  @NonNull
  public final TextView eps;

  /**
   * The four guidelines are required like every other field, so removing any of them from the
   * layout makes bind throw, even if no caller touches the field.
   */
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
  public final ImageView lockIcon;

  @NonNull
  public final MediumView medium;

  @NonNull
  public final TextView pb;

  @NonNull
  public final TextView pe;

  /**
   * Declared as AppCompatTextView, so the view under percent_tv must be that class or a subclass.
   * A plain TextView there fails the assignment in bind with ClassCastException rather than the
   * missing-view exception.
   */
  @NonNull
  public final AppCompatTextView percentTv;

  @NonNull
  public final PercentView percentView;

  @NonNull
  public final RelativeLayout priceContainer;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final RadarView radarView;

  @NonNull
  public final TextView rate;

  @NonNull
  public final TextView roa;

  @NonNull
  public final TextView roe;

  @NonNull
  public final TextView stockHistoryDateText;

  @NonNull
  public final TextView stockHistoryTypeText;

  @NonNull
  public final TextView stockIdTv;

  @NonNull
  public final TextView stockNameTv;

  /**
   * Declared as ImageView despite the Tv suffix; bind assigns whatever view stock_type_tv holds to
   * this type, so the layout must keep an ImageView there.
   */
  @NonNull
  public final ImageView stockTypeTv;

  @NonNull
  public final ImageView stockTypeTv2;

  @NonNull
  public final View subDivider;

  @NonNull
  public final LinearLayout subLl;

  @NonNull
  public final LinearLayout subview;

  @NonNull
  public final FrameLayout toggleContainer;

  @NonNull
  public final ModelRealTimeLine2 trendView;

  /**
   * The constructor is private; bind calls it only after all thirty-seven lookups succeed, passing
   * the root cast to ConstraintLayout as the first argument.
   */
  private ItemStockFavorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amountTitle,
      @NonNull TextView amountTv, @NonNull View bottomLine, @NonNull ImageView changeIcon,
      @NonNull ConstraintLayout contentLayout, @NonNull DotView dotView,
      @NonNull RelativeLayout downListRl, @NonNull TextView downNo, @NonNull TextView eps,
      @NonNull Guideline guideline, @NonNull Guideline guideline2, @NonNull Guideline guideline3,
      @NonNull Guideline guideline4, @NonNull TextView industryTypeTv, @NonNull ImageView lockIcon,
      @NonNull MediumView medium, @NonNull TextView pb, @NonNull TextView pe,
      @NonNull AppCompatTextView percentTv, @NonNull PercentView percentView,
      @NonNull RelativeLayout priceContainer, @NonNull TextView priceTv,
      @NonNull RadarView radarView, @NonNull TextView rate, @NonNull TextView roa,
      @NonNull TextView roe, @NonNull TextView stockHistoryDateText,
      @NonNull TextView stockHistoryTypeText, @NonNull TextView stockIdTv,
      @NonNull TextView stockNameTv, @NonNull ImageView stockTypeTv,
      @NonNull ImageView stockTypeTv2, @NonNull View subDivider, @NonNull LinearLayout subLl,
      @NonNull LinearLayout subview, @NonNull FrameLayout toggleContainer,
      @NonNull ModelRealTimeLine2 trendView) {
    this.rootView = rootView;
    this.amountTitle = amountTitle;
    this.amountTv = amountTv;
    this.bottomLine = bottomLine;
    this.changeIcon = changeIcon;
    this.contentLayout = contentLayout;
    this.dotView = dotView;
    this.downListRl = downListRl;
    this.downNo = downNo;
    this.eps = eps;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline3 = guideline3;
    this.guideline4 = guideline4;
    this.industryTypeTv = industryTypeTv;
    this.lockIcon = lockIcon;
    this.medium = medium;
    this.pb = pb;
    this.pe = pe;
    this.percentTv = percentTv;
    this.percentView = percentView;
    this.priceContainer = priceContainer;
    this.priceTv = priceTv;
    this.radarView = radarView;
    this.rate = rate;
    this.roa = roa;
    this.roe = roe;
    this.stockHistoryDateText = stockHistoryDateText;
    this.stockHistoryTypeText = stockHistoryTypeText;
    this.stockIdTv = stockIdTv;
    this.stockNameTv = stockNameTv;
    this.stockTypeTv = stockTypeTv;
    this.stockTypeTv2 = stockTypeTv2;
    this.subDivider = subDivider;
    this.subLl = subLl;
    this.subview = subview;
    this.toggleContainer = toggleContainer;
    this.trendView = trendView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached tree with no parent, so no container layout params are applied until the
   * caller adds the root somewhere.
   */
  @NonNull
  public static ItemStockFavorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStockFavorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only to build layout params,
    // and the returned view is the layout's own root rather than parent.
    View root = inflater.inflate(R.layout.item_stock_favor, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent because addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated, for example an item view handed back by a
   * recycler, as long as its root is a ConstraintLayout.
   */
  @NonNull
  public static ItemStockFavorBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.amount_title;
      // findChildViewById searches beneath rootView and casts the result to the declared type on
      // assignment. A wrong view class under an id therefore throws ClassCastException here
      // instead of breaking out of the block.
      TextView amountTitle = ViewBindings.findChildViewById(rootView, id);
      if (amountTitle == null) {
        break missingId;
      }

      id = R.id.amount_tv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.change_icon;
      ImageView changeIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeIcon == null) {
        break missingId;
      }

      // Found by id like the others, so a layout without content_layout fails at this step even
      // though the root is itself a ConstraintLayout.
      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.dotView;
      DotView dotView = ViewBindings.findChildViewById(rootView, id);
      if (dotView == null) {
        break missingId;
      }

      id = R.id.down_list_rl;
      RelativeLayout downListRl = ViewBindings.findChildViewById(rootView, id);
      if (downListRl == null) {
        break missingId;
      }

      id = R.id.down_no;
      TextView downNo = ViewBindings.findChildViewById(rootView, id);
      if (downNo == null) {
        break missingId;
      }

      id = R.id.eps;
      TextView eps = ViewBindings.findChildViewById(rootView, id);
      if (eps == null) {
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

      id = R.id.lock_icon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.medium;
      MediumView medium = ViewBindings.findChildViewById(rootView, id);
      if (medium == null) {
        break missingId;
      }

      id = R.id.pb;
      TextView pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.pe;
      TextView pe = ViewBindings.findChildViewById(rootView, id);
      if (pe == null) {
        break missingId;
      }

      id = R.id.percent_tv;
      AppCompatTextView percentTv = ViewBindings.findChildViewById(rootView, id);
      if (percentTv == null) {
        break missingId;
      }

      id = R.id.percent_view;
      PercentView percentView = ViewBindings.findChildViewById(rootView, id);
      if (percentView == null) {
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

      id = R.id.radar_view;
      RadarView radarView = ViewBindings.findChildViewById(rootView, id);
      if (radarView == null) {
        break missingId;
      }

      id = R.id.rate;
      TextView rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.roa;
      TextView roa = ViewBindings.findChildViewById(rootView, id);
      if (roa == null) {
        break missingId;
      }

      id = R.id.roe;
      TextView roe = ViewBindings.findChildViewById(rootView, id);
      if (roe == null) {
        break missingId;
      }

      id = R.id.stock_history_date_text;
      TextView stockHistoryDateText = ViewBindings.findChildViewById(rootView, id);
      if (stockHistoryDateText == null) {
        break missingId;
      }

      id = R.id.stock_history_type_text;
      TextView stockHistoryTypeText = ViewBindings.findChildViewById(rootView, id);
      if (stockHistoryTypeText == null) {
        break missingId;
      }

      id = R.id.stock_id_tv;
      TextView stockIdTv = ViewBindings.findChildViewById(rootView, id);
      if (stockIdTv == null) {
        break missingId;
      }

      id = R.id.stock_name_tv;
      TextView stockNameTv = ViewBindings.findChildViewById(rootView, id);
      if (stockNameTv == null) {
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

      id = R.id.sub_divider;
      View subDivider = ViewBindings.findChildViewById(rootView, id);
      if (subDivider == null) {
        break missingId;
      }

      id = R.id.sub_ll;
      LinearLayout subLl = ViewBindings.findChildViewById(rootView, id);
      if (subLl == null) {
        break missingId;
      }

      id = R.id.subview;
      LinearLayout subview = ViewBindings.findChildViewById(rootView, id);
      if (subview == null) {
        break missingId;
      }

      id = R.id.toggle_container;
      FrameLayout toggleContainer = ViewBindings.findChildViewById(rootView, id);
      if (toggleContainer == null) {
        break missingId;
      }

      // Last in the lookup order, so if this view and any earlier one are both missing, the
      // earlier one is reported.
      id = R.id.trend_view;
      ModelRealTimeLine2 trendView = ViewBindings.findChildViewById(rootView, id);
      if (trendView == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root that is not a ConstraintLayout
      // fails with ClassCastException only once all children have been found.
      return new ItemStockFavorBinding((ConstraintLayout) rootView, amountTitle, amountTv,
          bottomLine, changeIcon, contentLayout, dotView, downListRl, downNo, eps, guideline,
          guideline2, guideline3, guideline4, industryTypeTv, lockIcon, medium, pb, pe, percentTv,
          percentView, priceContainer, priceTv, radarView, rate, roa, roe, stockHistoryDateText,
          stockHistoryTypeText, stockIdTv, stockNameTv, stockTypeTv, stockTypeTv2, subDivider,
          subLl, subview, toggleContainer, trendView);
    }
    // Example: if amount_title and amount_tv are found but bottom_line is not, id still holds
    // R.id.bottom_line. The message then ends with that resource's name in package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, not as an exception type of its own, so
    // code that wants to handle a layout mismatch has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
