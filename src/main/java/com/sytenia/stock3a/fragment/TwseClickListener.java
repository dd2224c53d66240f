/*
 * Lets one listener class serve four FragmentTwse views: action 0, 1 and 2 open the TWSE, OTC and
 * TX overviews, and any other value handles a calendar click. The clicked view is passed on.
 */
package com.sytenia.stock3a.fragment;

import android.view.View;

public final class TwseClickListener implements View.OnClickListener {
  public final int action;

  public final FragmentTwse twse;

  public TwseClickListener(FragmentTwse twse, int action) {
    this.action = action;
    this.twse = twse;
  }

  @Override
  public final void onClick(View v) {
    FragmentTwse twse = this.twse;
    switch (this.action) {
      case 0:
        twse.openTwseOverview(v);
        break;

      case 1:
        twse.openOtcOverview(v);
        break;

      case 2:
        twse.openTxOverview(v);
        break;

      default:
        twse.onCalendarClick(v);
    }
  }
}
