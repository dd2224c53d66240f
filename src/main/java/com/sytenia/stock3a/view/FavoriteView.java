/*
 * Lays out three OverviewItemView cells in a horizontal row, which is LinearLayout's default
 * orientation. The cells are separated by 1dp vertical dividers inset 10dp at top and bottom. One
 * setter per cell updates that cell only for non-null, valid data and logs any exception from the
 * update. The three cells are final and are created once in the constructor.
 */
package com.sytenia.stock3a.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.base.OverviewItemView;
import com.talrevex.basechart.base.Utils;
import com.talrevex.starwave_meta.params.RFStock0Data;

public class FavoriteView extends LinearLayout {

  public final OverviewItemView openPriceView;
  public final OverviewItemView otcPriceView;
  public final OverviewItemView txfPriceView;

  public FavoriteView(Context context) {
    super(context);

    openPriceView = new OverviewItemView(context, "加權");
    addView(openPriceView);

    View divider1 = new View(context);
    // The divider is 1dp wide, converted to pixels, and matches the parent's height.
    LayoutParams dividerParams = new LayoutParams(Utils.convertDpToPixel(1, context), ViewGroup.LayoutParams.MATCH_PARENT);
    divider1.setBackgroundColor(context.getResources().getColor(R.color.favorite_overview_divider));
    dividerParams.setMargins(0, Utils.convertDpToPixel(10, context), 0, Utils.convertDpToPixel(10, context));
    addView(divider1, dividerParams);

    otcPriceView = new OverviewItemView(context, "櫃買");
    addView(otcPriceView);

    View divider2 = new View(context);
    divider2.setBackgroundColor(context.getResources().getColor(R.color.favorite_overview_divider));
    // dividerParams is reused, so the second divider gets the same width and margins as the first.
    addView(divider2, dividerParams);

    txfPriceView = new OverviewItemView(context, "台指近");
    addView(txfPriceView);
  }

  @SuppressLint("DefaultLocale")
  public void setOpenPrice(RFStock0Data data) {
    // Null or invalid data leaves the cell showing its previous value.
    if(data!=null&&data.isValid()){
      try {
        openPriceView.setValue(data);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @SuppressLint("DefaultLocale")
  public void setOtcPrice(RFStock0Data data) {
    // Same guard as setOpenPrice, applied to the second cell.
    if(data!=null&&data.isValid()){
      try {
        otcPriceView.setValue(data);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @SuppressLint("DefaultLocale")
  public void setTxfPrice(RFStock0Data data) {
    // Same guard as setOpenPrice, applied to the third cell.
    if(data!=null&&data.isValid()){
      try {
        txfPriceView.setValue(data);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
