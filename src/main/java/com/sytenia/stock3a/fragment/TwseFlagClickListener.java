/*
 * Forwards a click, together with the stored enabled flag and the view, to a handler chosen by
 * action. Actions 0 and 1 call FragmentTwse's search or news handler, and other actions call
 * AlertDialogUtil.onOptionClick.
 */
package com.sytenia.stock3a.fragment;

import android.content.Context;
import android.view.View;

import com.talrevex.base.view.utils.AlertDialogUtil;

public final class TwseFlagClickListener implements View.OnClickListener {
  public final int action;

  /**
   * Must be a FragmentTwse for actions 0 and 1 and a Context otherwise, or onClick throws
   * ClassCastException.
   */
  public final Object twse;

  public final boolean enabled;

  public TwseFlagClickListener(int action, Object twse, boolean enabled) {
    this.action = action;
    this.twse = twse;
    this.enabled = enabled;
  }

  @Override
  public final void onClick(View v) {
    int action = this.action;
    boolean enabled = this.enabled;
    Object target = this.twse;
    switch (action) {
      case 0:
        ((FragmentTwse) target).onSearchClick(enabled, v);
        break;
      case 1:
        ((FragmentTwse) target).onNewsClick(enabled, v);
        break;
      default:
        Context ctx = (Context) target;
        AlertDialogUtil.onOptionClick(ctx, enabled, v);
    }
  }
}
