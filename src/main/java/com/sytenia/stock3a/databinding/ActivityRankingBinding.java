/*
 * Holds typed references to the views of the activity_ranking layout, so callers can reach them
 * without looking each one up. Either inflate overload builds the view tree and hands its root to
 * bind. bind finds every required child by id and stops at the first one that is absent. When all
 * are present, it passes them and the root to the private constructor. The object never changes
 * after that: each field is final and assigned once, and getRoot returns the same LinearLayout
 * that bind received.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sytenia.stock3a.R;

public final class ActivityRankingBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; bind casts the inflated root to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView diffTv;

  @NonNull
  public final ImageView downImg;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout priceContainer;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView rankDown;

  @NonNull
  public final TextView rankUp;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView totalAmount;

  @NonNull
  public final ImageView upImg;

  @NonNull
  public final RelativeLayout updownItem;

  @NonNull
  public final TextView updownTitle;

  /**
   * Private so that instances come only from bind, which has already checked that none of these
   * thirteen views is null.
   */
  private ActivityRankingBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView diffTv, @NonNull ImageView downImg, @NonNull LinearLayout mainLayout,
      @NonNull RelativeLayout priceContainer, @NonNull TextView priceTv,
      @NonNull TextView rankDown, @NonNull TextView rankUp, @NonNull RecyclerView recyclerview,
      @NonNull TextView totalAmount, @NonNull ImageView upImg, @NonNull RelativeLayout updownItem,
      @NonNull TextView updownTitle) {
    this.rootView = rootView;
    this.amount = amount;
    this.diffTv = diffTv;
    this.downImg = downImg;
    this.mainLayout = mainLayout;
    this.priceContainer = priceContainer;
    this.priceTv = priceTv;
    this.rankDown = rankDown;
    this.rankUp = rankUp;
    this.recyclerview = recyclerview;
    this.totalAmount = totalAmount;
    this.upImg = upImg;
    this.updownItem = updownItem;
    this.updownTitle = updownTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached, and the layout root's XML layout parameters are not
    // applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view below lets the parent supply layout parameters while
    // inflate still returns the layout's own root rather than the parent; attachToParent true
    // therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRankingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labelled block to the shared error path, and id always
    // holds the identifier tried last. For example, if down_img is absent, amount and diff_tv
    // resolve, then the third lookup breaks out, and the error names down_img.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.diff_tv;
      TextView diffTv = ViewBindings.findChildViewById(rootView, id);
      if (diffTv == null) {
        break missingId;
      }

      id = R.id.down_img;
      ImageView downImg = ViewBindings.findChildViewById(rootView, id);
      if (downImg == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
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

      id = R.id.rank_down;
      TextView rankDown = ViewBindings.findChildViewById(rootView, id);
      if (rankDown == null) {
        break missingId;
      }

      id = R.id.rank_up;
      TextView rankUp = ViewBindings.findChildViewById(rootView, id);
      if (rankUp == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
      if (recyclerview == null) {
        break missingId;
      }

      id = R.id.total_amount;
      TextView totalAmount = ViewBindings.findChildViewById(rootView, id);
      if (totalAmount == null) {
        break missingId;
      }

      id = R.id.up_img;
      ImageView upImg = ViewBindings.findChildViewById(rootView, id);
      if (upImg == null) {
        break missingId;
      }

      id = R.id.updown_item;
      RelativeLayout updownItem = ViewBindings.findChildViewById(rootView, id);
      if (updownItem == null) {
        break missingId;
      }

      id = R.id.updown_title;
      TextView updownTitle = ViewBindings.findChildViewById(rootView, id);
      if (updownTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new ActivityRankingBinding((LinearLayout) rootView, amount, diffTv, downImg,
          mainLayout, priceContainer, priceTv, rankDown, rankUp, recyclerview, totalAmount, upImg,
          updownItem, updownTitle);
    }
    // Turns the numeric id into its resource name, of the form package:id/name, so the exception
    // message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
