/*
 * Holds direct references to the views of the fragment_strategy layout, whose root is a
 * RelativeLayout. inflate builds the layout and passes its root to bind. bind looks up each
 * required child by id in a fixed order and passes them all to the private constructor, or throws
 * a NullPointerException naming the first id it could not find. The references are final and set
 * once.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytenia.stock3a.R;

public final class FragmentStrategyBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed through getRoot; bind casts its argument to
   * RelativeLayout before storing it.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field is final and non-null, since the constructor runs only after all
   * lookups in bind succeeded.
   */
  @NonNull
  public final LinearLayout bottomTabLayout;

  @NonNull
  public final LinearLayout dowContent;

  @NonNull
  public final ImageView empty;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final ImageView infoImageView;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final TextView strategyTab1;

  @NonNull
  public final TextView strategyTab2;

  @NonNull
  public final TextView strategyTab3;

  @NonNull
  public final RelativeLayout subContent;

  @NonNull
  public final TextView tabDow50;

  /**
   * Held as plain View, so any view class with this id passes the lookup and the assignment cannot
   * fail with ClassCastException; tabShortWaveLine works the same way.
   */
  @NonNull
  public final View tabDow50Line;

  @NonNull
  public final TextView tabOtc;

  @NonNull
  public final TextView tabShortWave;

  @NonNull
  public final View tabShortWaveLine;

  @NonNull
  public final TextView tabStrategyLong;

  @NonNull
  public final TextView tabStrategyShort;

  @NonNull
  public final TextView tabTse;

  @NonNull
  public final TextView taiex;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final RelativeLayout waveContent;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * argument for null.
   */
  private FragmentStrategyBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomTabLayout, @NonNull LinearLayout dowContent,
      @NonNull ImageView empty, @NonNull LinearLayout filterLayout,
      @NonNull ImageView infoImageView, @NonNull LinearLayout mainContent,
      @NonNull TextView strategyTab1, @NonNull TextView strategyTab2, @NonNull TextView strategyTab3,
      @NonNull RelativeLayout subContent, @NonNull TextView tabDow50, @NonNull View tabDow50Line,
      @NonNull TextView tabOtc, @NonNull TextView tabShortWave, @NonNull View tabShortWaveLine,
      @NonNull TextView tabStrategyLong, @NonNull TextView tabStrategyShort,
      @NonNull TextView tabTse, @NonNull TextView taiex, @NonNull RelativeLayout titleLayout,
      @NonNull RelativeLayout waveContent) {
    this.rootView = rootView;
    this.bottomTabLayout = bottomTabLayout;
    this.dowContent = dowContent;
    this.empty = empty;
    this.filterLayout = filterLayout;
    this.infoImageView = infoImageView;
    this.mainContent = mainContent;
    this.strategyTab1 = strategyTab1;
    this.strategyTab2 = strategyTab2;
    this.strategyTab3 = strategyTab3;
    this.subContent = subContent;
    this.tabDow50 = tabDow50;
    this.tabDow50Line = tabDow50Line;
    this.tabOtc = tabOtc;
    this.tabShortWave = tabShortWave;
    this.tabShortWaveLine = tabShortWaveLine;
    this.tabStrategyLong = tabStrategyLong;
    this.tabStrategyShort = tabStrategyShort;
    this.tabTse = tabTse;
    this.taiex = taiex;
    this.titleLayout = titleLayout;
    this.waveContent = waveContent;
  }

  /**
   * Returns the root that bind received, which is the inflated layout when the binding came from
   * inflate.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are ignored by LayoutInflater, and
   * nothing is attached.
   */
  @NonNull
  public static FragmentStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the parent must be non-null, since parent.addView is called on it.
   */
  @NonNull
  public static FragmentStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater returning the layout's own root rather than the parent, which bind
    // needs for its child search and its RelativeLayout cast; attaching, if asked for, happens on
    // the next step.
    View root = inflater.inflate(R.layout.fragment_strategy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required child of rootView by id and builds the binding, or throws
   * NullPointerException naming the first absent id. rootView must be a RelativeLayout, or the
   * final cast throws ClassCastException. Example: if both empty and taiex are missing, the search
   * stops at empty, so only that id is reported.
   */
  @NonNull
  public static FragmentStrategyBinding bind(@NonNull View rootView) {
    // Breaking out of the block means the view with the current id was not found.
    int id;
    missingId: {
      // Each step sets id before searching, so after a break id names the view that was not found.
      id = R.id.bottom_tab_layout;
      LinearLayout bottomTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabLayout == null) {
        break missingId;
      }

      id = R.id.dow_content;
      LinearLayout dowContent = ViewBindings.findChildViewById(rootView, id);
      if (dowContent == null) {
        break missingId;
      }

      id = R.id.empty;
      ImageView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.info_imageView;
      ImageView infoImageView = ViewBindings.findChildViewById(rootView, id);
      if (infoImageView == null) {
        break missingId;
      }

      id = R.id.main_content;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.strategy_tab1;
      TextView strategyTab1 = ViewBindings.findChildViewById(rootView, id);
      if (strategyTab1 == null) {
        break missingId;
      }

      id = R.id.strategy_tab2;
      TextView strategyTab2 = ViewBindings.findChildViewById(rootView, id);
      if (strategyTab2 == null) {
        break missingId;
      }

      id = R.id.strategy_tab3;
      TextView strategyTab3 = ViewBindings.findChildViewById(rootView, id);
      if (strategyTab3 == null) {
        break missingId;
      }

      id = R.id.sub_content;
      RelativeLayout subContent = ViewBindings.findChildViewById(rootView, id);
      if (subContent == null) {
        break missingId;
      }

      id = R.id.tab_dow50;
      TextView tabDow50 = ViewBindings.findChildViewById(rootView, id);
      if (tabDow50 == null) {
        break missingId;
      }

      id = R.id.tab_dow50_line;
      View tabDow50Line = ViewBindings.findChildViewById(rootView, id);
      if (tabDow50Line == null) {
        break missingId;
      }

      id = R.id.tab_otc;
      TextView tabOtc = ViewBindings.findChildViewById(rootView, id);
      if (tabOtc == null) {
        break missingId;
      }

      id = R.id.tab_short_wave;
      TextView tabShortWave = ViewBindings.findChildViewById(rootView, id);
      if (tabShortWave == null) {
        break missingId;
      }

      id = R.id.tab_short_wave_line;
      View tabShortWaveLine = ViewBindings.findChildViewById(rootView, id);
      if (tabShortWaveLine == null) {
        break missingId;
      }

      id = R.id.tab_strategy_long;
      TextView tabStrategyLong = ViewBindings.findChildViewById(rootView, id);
      if (tabStrategyLong == null) {
        break missingId;
      }

      id = R.id.tab_strategy_short;
      TextView tabStrategyShort = ViewBindings.findChildViewById(rootView, id);
      if (tabStrategyShort == null) {
        break missingId;
      }

      id = R.id.tab_tse;
      TextView tabTse = ViewBindings.findChildViewById(rootView, id);
      if (tabTse == null) {
        break missingId;
      }

      id = R.id.taiex;
      TextView taiex = ViewBindings.findChildViewById(rootView, id);
      if (taiex == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.wave_content;
      RelativeLayout waveContent = ViewBindings.findChildViewById(rootView, id);
      if (waveContent == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor,
      // because many neighbours share TextView or LinearLayout and a swap would still compile.
      return new FragmentStrategyBinding((RelativeLayout) rootView, bottomTabLayout, dowContent,
          empty, filterLayout, infoImageView, mainContent, strategyTab1, strategyTab2, strategyTab3,
          subContent, tabDow50, tabDow50Line, tabOtc, tabShortWave, tabShortWaveLine, tabStrategyLong,
          tabStrategyShort, tabTse, taiex, titleLayout, waveContent);
    }
    // Converts the id left by the break into its full resource name for the message; an id unknown
    // to the resources would make getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind and inflate never hand out a partly built binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
