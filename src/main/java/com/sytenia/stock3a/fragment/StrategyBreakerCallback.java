/*
 * Serves FragmentStrategy in two roles. As Method0 it supplies the up icon, using the "on" variant
 * only when the first filter mode equals "小報價模式". As BreakerListener it reloads the list at the
 * clicked position, keeping the current tab and long/short flag.
 */
package com.sytenia.stock3a.fragment;

import com.sytenia.stock3a.R;
import com.talrevex.basechart.breaker.BreakerAppBarAdapter;
import com.talrevex.starwave_meta.tools.methods.Method0;

public final class StrategyBreakerCallback implements Method0, BreakerAppBarAdapter.BreakerListener {
  public final FragmentStrategy strategy;

  public StrategyBreakerCallback(FragmentStrategy strategy) {
    this.strategy = strategy;
  }

  @Override
  public final Object invoke() {
    String first = this.strategy.filterModes.getFirst();
    // equals is called on the first mode, so a null first entry throws NullPointerException.
    if (!first.equals("小報價模式")) {
      return Integer.valueOf(R.mipmap.page_btn_up);
    } else {
      return Integer.valueOf(R.mipmap.page_btn_up_on);
    }
  }

  @Override
  public final void onClick(int position) {
    FragmentStrategy strategy = this.strategy;
    boolean isLong = strategy.isLongStrategy;
    strategy.refreshList(strategy.tabIndex, position, isLong);
  }
}
