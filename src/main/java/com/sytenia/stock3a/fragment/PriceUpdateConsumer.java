/*
 * Pushes each incoming RFStock0Data price snapshot into a fragment's views, with the target chosen
 * by kind. Kinds 0, 1 and 2 hand the snapshot to one of FragmentTwse's twseView setters. Any other
 * kind fills Fragment3ADK's quote header from the snapshot and its currentSymbol.
 */
package com.sytenia.stock3a.fragment;

import android.view.View;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.object.kf.PriceStyler;
import com.talrevex.base.view.fragment.BaseFragment;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.functions.Consumer;

public final class PriceUpdateConsumer implements Consumer {
  /**
   * Fixes both the branch and the type the fragment must have: FragmentTwse for 0 to 2,
   * Fragment3ADK for any other value. A mismatch throws ClassCastException in accept.
   */
  public final int kind;

  public final BaseFragment fragment;

  public PriceUpdateConsumer(BaseFragment fragment, int kind) {
    this.kind = kind;
    this.fragment = fragment;
  }

  @Override
  public final void accept(Object t) {
    BaseFragment fragment = this.fragment;
    switch (this.kind) {
      case 0: {
        FragmentTwse twse = (FragmentTwse) fragment;
        twse.twseView.setOpenPrice((RFStock0Data) t);
        break;
      }

      case 1: {
        FragmentTwse twse = (FragmentTwse) fragment;
        twse.twseView.setOtcPrice((RFStock0Data) t);
        break;
      }

      case 2: {
        FragmentTwse twse = (FragmentTwse) fragment;
        twse.twseView.setTxfPrice((RFStock0Data) t);
        break;
      }

      default:
        Fragment3ADK f = (Fragment3ADK) fragment;
        RFStock0Data data = (RFStock0Data) t;

        PriceStyler.stylePrice(f.priceContainer, f.priceText, data, RFMatchField.MatchField.PRICE, true);
        // Name and number are joined with no separator, so name "AB" and no "12" show "AB12".
        f.symbolText.setText(f.currentSymbol.name + f.currentSymbol.no);
        // Copies whatever colour priceText has after stylePrice, so the percent line matches the
        // price. It must stay after that call.
        f.percentText.setTextColor(f.priceText.getCurrentTextColor());
        // When 清盤 is set, the percent text is set to null instead of the DF_INFO value. A flat
        // change is shown unsigned, as "0.00 (0.00%)".
        f.percentText.setText(data.清盤 ? null : data.get(RFStock0Data.Stock0Field.DF_INFO).replace("+0.00 (+0.00%)", "0.00 (0.00%)"));
        // The total is shown as a plain decimal string, with no grouping.
        f.amountText.setText(String.valueOf(data.total));
        // When AppUtil.isEmpty reports the industry name empty, "--" is shown instead.
        f.industryTypeText.setText(AppUtil.isEmpty(f.currentSymbol.industryName) ? "--" : f.currentSymbol.industryName);
        // New listeners are made on every update and replace the earlier ones, with modes 5 and 6
        // on the two views.
        f.industryTypeText.setOnClickListener(new AdkModeClickListener(f, 5));
        f.infoIcon.setOnClickListener(new AdkModeClickListener(f, 6));
        // The first icon shows only when the symbol has a futuresNo. The second shows only when
        // AppApplication.isExchangeTwo accepts the symbol.
        f.stockTypeIcon.setVisibility(f.currentSymbol.futuresNo != null ? View.VISIBLE : View.GONE);
        f.stockTypeIcon2.setVisibility(AppApplication.isExchangeTwo(f.currentSymbol) ? View.VISIBLE : View.GONE);
    }
  }
}
