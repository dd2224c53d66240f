/*
 * Binds the item_stock_analysis layout to typed references. inflate creates the view tree and
 * hands its root to bind. bind looks up each required child by id and, only when all are present,
 * passes them to the private constructor, which stores them in public final fields. The lookup
 * stops at the first missing child, and bind then throws a NullPointerException carrying that id's
 * resource name. contentLayout is never looked up: it is the root itself cast to ConstraintLayout,
 * so getRoot() and contentLayout return the same object.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytenia.stock3a.R;
import com.sytenia.stock3a.object.analysis.PEPBView;
import com.sytenia.stock3a.object.favorite.view.MediumView;
import com.sytenia.stock3a.object.favorite.view.RadarView;

/**
 * Each instance holds only the references captured when bind ran, so it stays tied to that one
 * inflated tree for as long as it lives.
 */
public final class ItemStockAnalysisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btn3a;

  @NonNull
  public final ImageView btnTimeMachine;

  /**
   * This is the same object as rootView, not a separate child; bind fills it by casting the root
   * rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RelativeLayout downListRl;

  @NonNull
  public final TextView downNo;

  @NonNull
  public final TextView eps;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final MediumView medium;

  @NonNull
  public final TextView pb;

  @NonNull
  public final LinearLayout pbTab;

  @NonNull
  public final TextView pe;

  @NonNull
  public final LinearLayout peTab;

  @NonNull
  public final LinearLayout pepbBg;

  @NonNull
  public final PEPBView pepbview;

  @NonNull
  public final RadarView radarView;

  @NonNull
  public final TextView rate;

  @NonNull
  public final TextView roa;

  @NonNull
  public final TextView roe;

  @NonNull
  public final LinearLayout sub2;

  @NonNull
  public final View subDivider;

  @NonNull
  public final LinearLayout subview;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already checked each argument for null.
   */
  private ItemStockAnalysisBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btn3a,
      @NonNull ImageView btnTimeMachine, @NonNull ConstraintLayout contentLayout,
      @NonNull RelativeLayout downListRl, @NonNull TextView downNo, @NonNull TextView eps,
      @NonNull ImageView lockIcon, @NonNull MediumView medium, @NonNull TextView pb,
      @NonNull LinearLayout pbTab, @NonNull TextView pe, @NonNull LinearLayout peTab,
      @NonNull LinearLayout pepbBg, @NonNull PEPBView pepbview, @NonNull RadarView radarView,
      @NonNull TextView rate, @NonNull TextView roa, @NonNull TextView roe, @NonNull LinearLayout sub2,
      @NonNull View subDivider, @NonNull LinearLayout subview) {
    this.rootView = rootView;
    this.btn3a = btn3a;
    this.btnTimeMachine = btnTimeMachine;
    this.contentLayout = contentLayout;
    this.downListRl = downListRl;
    this.downNo = downNo;
    this.eps = eps;
    this.lockIcon = lockIcon;
    this.medium = medium;
    this.pb = pb;
    this.pbTab = pbTab;
    this.pe = pe;
    this.peTab = peTab;
    this.pepbBg = pepbBg;
    this.pepbview = pepbview;
    this.radarView = radarView;
    this.rate = rate;
    this.roa = roa;
    this.roe = roe;
    this.sub2 = sub2;
    this.subDivider = subDivider;
    this.subview = subview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree with no parent, so the root gets no layout params from a container
   * until it is added somewhere.
   */
  @NonNull
  public static ItemStockAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStockAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the inflater derive layout params from
    // parent, while the attach itself is left to the check below.
    View root = inflater.inflate(R.layout.item_stock_analysis, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent because addView is
      // called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree that is already inflated, such as a recycled item view; rootView has to be a
   * ConstraintLayout or the casts below throw ClassCastException.
   */
  @NonNull
  public static ItemStockAnalysisBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that could not be found.
    int id;
    missingId: {
      id = R.id.btn_3a;
      // findChildViewById searches the views beneath rootView, and its result is cast to the
      // declared type on assignment. A view of the wrong class under this id therefore throws
      // ClassCastException instead of taking the missing-view path.
      ImageView btn3a = ViewBindings.findChildViewById(rootView, id);
      if (btn3a == null) {
        break missingId;
      }

      id = R.id.btn_time_machine;
      ImageView btnTimeMachine = ViewBindings.findChildViewById(rootView, id);
      if (btnTimeMachine == null) {
        break missingId;
      }

      // Needs no null check because it is the root itself; a root of any other type fails this
      // cast.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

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

      id = R.id.pb_tab;
      LinearLayout pbTab = ViewBindings.findChildViewById(rootView, id);
      if (pbTab == null) {
        break missingId;
      }

      id = R.id.pe;
      TextView pe = ViewBindings.findChildViewById(rootView, id);
      if (pe == null) {
        break missingId;
      }

      id = R.id.pe_tab;
      LinearLayout peTab = ViewBindings.findChildViewById(rootView, id);
      if (peTab == null) {
        break missingId;
      }

      id = R.id.pepb_bg;
      LinearLayout pepbBg = ViewBindings.findChildViewById(rootView, id);
      if (pepbBg == null) {
        break missingId;
      }

      id = R.id.pepbview;
      PEPBView pepbview = ViewBindings.findChildViewById(rootView, id);
      if (pepbview == null) {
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

      id = R.id.sub2;
      LinearLayout sub2 = ViewBindings.findChildViewById(rootView, id);
      if (sub2 == null) {
        break missingId;
      }

      id = R.id.sub_divider;
      View subDivider = ViewBindings.findChildViewById(rootView, id);
      if (subDivider == null) {
        break missingId;
      }

      id = R.id.subview;
      LinearLayout subview = ViewBindings.findChildViewById(rootView, id);
      if (subview == null) {
        break missingId;
      }

      // Reached only after all twenty lookups returned non-null, which is what upholds the
      // @NonNull contract on every field.
      return new ItemStockAnalysisBinding((ConstraintLayout) rootView, btn3a, btnTimeMachine,
          contentLayout, downListRl, downNo, eps, lockIcon, medium, pb, pbTab, pe, peTab, pepbBg,
          pepbview, radarView, rate, roa, roe, sub2, subDivider, subview);
    }
    // Example: if every view up to eps is found but lock_icon is not, id still holds
    // R.id.lock_icon, so the message names that resource in package:type/entry form. When several
    // views are missing, only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
