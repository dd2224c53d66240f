/*
 * Holds direct references to the views of the fragment_3a_landscape layout, so callers can reach
 * them without repeated lookups. Either inflate overload inflates that layout and hands its root
 * to bind. bind finds each required child by id in a fixed order and passes all of them, with the
 * root cast to LinearLayout, to the private constructor. The first id that cannot be found stops
 * the lookup and becomes a NullPointerException naming that id, so a binding object exists only
 * when every listed view was found. All references are final and set once, so the binding never
 * follows views that are later added or replaced.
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

public final class Fragment3aLandscapeBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts the view it
   * receives to LinearLayout before it is stored here.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field below is final and non-null: bind constructs the object only after
   * every lookup succeeded, so callers need no null checks.
   */
  @NonNull
  public final TextView amountTv;

  @NonNull
  public final ImageView back;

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
   * The lookup result is assigned to the RoundBar type, so a view with this id of an unrelated
   * class fails with ClassCastException in bind rather than coming back as null.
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

  @NonNull
  public final BaseTextView result2Text;

  @NonNull
  public final BaseTextView result3Text;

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
   * Private, so instances come only from bind, which has already checked every argument for null;
   * it only stores the references and does no lookup of its own.
   */
  private Fragment3aLandscapeBinding(@NonNull LinearLayout rootView, @NonNull TextView amountTv,
      @NonNull ImageView back, @NonNull RelativeLayout chartContent,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView day1, @NonNull TextView day3,
      @NonNull TextView day9, @NonNull LinearLayout days, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull Guideline guideline3, @NonNull Guideline guideline4,
      @NonNull TextView industryTypeTv, @NonNull ImageView infoImageView, @NonNull ImageView lock2,
      @NonNull ImageView lock3, @NonNull ImageView lock4, @NonNull RoundBar multipleTabBar,
      @NonNull TextView oneday, @NonNull TextView percentTv, @NonNull RelativeLayout priceContainer,
      @NonNull TextView priceTv, @NonNull BaseTextView result2Text,
      @NonNull BaseTextView result3Text, @NonNull BaseTextView resultText,
      @NonNull ImageView rotation, @NonNull ImageView search, @NonNull ImageView stockTypeTv,
      @NonNull ImageView stockTypeTv2, @NonNull RelativeLayout subContent,
      @NonNull LinearLayout subLl, @NonNull LinearLayout symbolLayout, @NonNull TextView symbolText,
      @NonNull RelativeLayout titleLayout, @NonNull ImageView upgrade) {
    this.rootView = rootView;
    this.amountTv = amountTv;
    this.back = back;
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
    this.result2Text = result2Text;
    this.result3Text = result3Text;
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

  /**
   * Returns the same root view that bind received, which is the view inflate created when the
   * binding came from inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates with no parent and no attachment; with no parent, LayoutInflater
   * ignores the root's layout_ attributes because there is no container to build layout parameters
   * for.
   */
  @NonNull
  public static Fragment3aLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only lets the inflater create layout parameters for the root;
   * attaching is done separately below. When attachToParent is true the parent must be non-null,
   * because parent.addView is then called on it.
   */
  @NonNull
  public static Fragment3aLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed whatever attachToParent says, so the inflater returns the layout's own root
    // and not the parent; bind needs that root to search its children and to cast it to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_3a_landscape, parent, false);
    // Adding the view by hand after inflation attaches it just as the inflater would, while root
    // still points at the inflated layout.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds every required child of rootView by id and builds the binding, or throws
   * NullPointerException naming the first absent id. rootView must be a LinearLayout, or the cast
   * at the end throws ClassCastException after all lookups have passed. Example: if day1 and day9
   * are both missing, the search stops at day1 and the message names only day1, since day9 is
   * never reached.
   */
  @NonNull
  public static Fragment3aLandscapeBinding bind(@NonNull View rootView) {
    // Breaking out of the block means the view with the current id was not found.
    int id;
    // id is declared outside the labelled block, so after a break it still holds the id that
    // failed, and the code after the block can turn it into a resource name.
    missingId: {
      // Each step assigns id before searching, so id always matches the view being checked when a
      // break happens.
      id = R.id.amount_tv;
      TextView amountTv = ViewBindings.findChildViewById(rootView, id);
      if (amountTv == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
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

      id = R.id.result2_text;
      BaseTextView result2Text = ViewBindings.findChildViewById(rootView, id);
      if (result2Text == null) {
        break missingId;
      }

      id = R.id.result3_text;
      BaseTextView result3Text = ViewBindings.findChildViewById(rootView, id);
      if (result3Text == null) {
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

      // Reached only when every lookup found a view. The arguments must stay in the constructor's
      // parameter order, because many neighbours share a type, such as day1, day3 and day9, and a
      // swap would still compile.
      return new Fragment3aLandscapeBinding((LinearLayout) rootView, amountTv, back, chartContent,
          contentLayout, day1, day3, day9, days, guideline, guideline2, guideline3, guideline4,
          industryTypeTv, infoImageView, lock2, lock3, lock4, multipleTabBar, oneday, percentTv,
          priceContainer, priceTv, result2Text, result3Text, resultText, rotation, search,
          stockTypeTv, stockTypeTv2, subContent, subLl, symbolLayout, symbolText, titleLayout,
          upgrade);
    }
    // Turns the numeric id left by the break into its full resource name for the message; an id
    // the resources cannot resolve would make getResourceName throw Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers of bind and inflate never receive a partly
    // built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
