/*
 * Holds typed references to the views of the adapter_down50 layout: a ConstraintLayout root with a
 * guideline, two divider views, three TextViews and an AutoResizeTextView. inflate builds the tree
 * and delegates to bind. bind resolves all seven children by id, in the order the fields are
 * declared. It builds the holder only when none is missing, and every reference stays fixed for
 * the object's lifetime.
 */
package com.sytenia.stock3a.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.base.AutoResizeTextView;

public final class AdapterDown50Binding implements ViewBinding {
  /**
   * Reachable only through getRoot; bind casts the root it is given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline only positions other views and draws nothing, yet bind still requires it, so
   * removing it from the layout makes binding fail.
   */
  @NonNull
  public final Guideline guideline9;

  /**
   * Typed as plain View because the code here needs nothing beyond the view itself; bind still
   * requires both dividers to exist.
   */
  @NonNull
  public final View rankDivider1;

  @NonNull
  public final View rankDivider2;

  @NonNull
  public final TextView rankNumber;

  @NonNull
  public final TextView rankPoint;

  @NonNull
  public final AutoResizeTextView rankStockName;

  @NonNull
  public final TextView rankStockNo;

  private AdapterDown50Binding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline9,
      @NonNull View rankDivider1, @NonNull View rankDivider2, @NonNull TextView rankNumber,
      @NonNull TextView rankPoint, @NonNull AutoResizeTextView rankStockName,
      @NonNull TextView rankStockNo) {
    this.rootView = rootView;
    this.guideline9 = guideline9;
    this.rankDivider1 = rankDivider1;
    this.rankDivider2 = rankDivider2;
    this.rankNumber = rankNumber;
    this.rankPoint = rankPoint;
    this.rankStockName = rankStockName;
    this.rankStockNo = rankStockNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterDown50Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDown50Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against the parent but never attached by inflate itself, so the layout
    // root is returned; it is added afterwards only on request, which then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.adapter_down50, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDown50Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any null lookup leaves this block with id still set to the identifier that failed. If
    // rank_point is missing, for instance, the first four views resolve and the fifth lookup
    // exits.
    missingId: {
      id = R.id.guideline9;
      Guideline guideline9 = ViewBindings.findChildViewById(rootView, id);
      if (guideline9 == null) {
        break missingId;
      }

      id = R.id.rank_divider1;
      View rankDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (rankDivider1 == null) {
        break missingId;
      }

      id = R.id.rank_divider2;
      View rankDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (rankDivider2 == null) {
        break missingId;
      }

      id = R.id.rank_number;
      TextView rankNumber = ViewBindings.findChildViewById(rootView, id);
      if (rankNumber == null) {
        break missingId;
      }

      id = R.id.rank_point;
      TextView rankPoint = ViewBindings.findChildViewById(rootView, id);
      if (rankPoint == null) {
        break missingId;
      }

      id = R.id.rank_stock_name;
      AutoResizeTextView rankStockName = ViewBindings.findChildViewById(rootView, id);
      if (rankStockName == null) {
        break missingId;
      }

      id = R.id.rank_stock_no;
      TextView rankStockNo = ViewBindings.findChildViewById(rootView, id);
      if (rankStockNo == null) {
        break missingId;
      }

      // Only reached after all seven views were found; a root that is not a ConstraintLayout makes
      // the cast throw.
      return new AdapterDown50Binding((ConstraintLayout) rootView, guideline9, rankDivider1,
          rankDivider2, rankNumber, rankPoint, rankStockName, rankStockNo);
    }
    // Resolves the failed id to its resource name, so the NullPointerException names the missing
    // view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
