/*
 * Routes clicks on FragmentStrategy's views to one action chosen by the action code.
 */
package com.sytenia.stock3a.fragment;

import android.view.View;

public final class StrategyClickListener implements View.OnClickListener {
  /**
   * 0 to 2 open the info dialog and the Dow and wave tabs. 3 to 5 select strategy tabs 0 to 2. 6
   * selects the short tab, and 7 or any other value the long tab.
   */
  public final int action;

  public final FragmentStrategy strategy;

  public StrategyClickListener(FragmentStrategy strategy, int action) {
    this.action = action;
    this.strategy = strategy;
  }

  @Override
  public final void onClick(View v) {
    FragmentStrategy strategy = this.strategy;
    switch (this.action) {
      case 0:
        strategy.showInfoDialog();
        break;

      case 1:
        strategy.showDowTab();
        break;

      case 2:
        strategy.showWaveTab();
        break;

      case 3:
        // tabIndex is set before updateStrategyTabs and refreshList so both see the new tab. The
        // list restarts at position 0.
        strategy.tabIndex = 0;
        strategy.updateStrategyTabs();
        boolean isLong = strategy.isLongStrategy;
        strategy.refreshList(strategy.tabIndex, 0, isLong);
        break;

      case 4:
        strategy.tabIndex = 1;
        strategy.updateStrategyTabs();
        isLong = strategy.isLongStrategy;
        strategy.refreshList(strategy.tabIndex, 0, isLong);
        break;

      case 5:
        strategy.tabIndex = 2;
        strategy.updateStrategyTabs();
        isLong = strategy.isLongStrategy;
        strategy.refreshList(strategy.tabIndex, 0, isLong);
        break;

      case 6:
        strategy.selectShortTab();
        break;

      case 7:
      default:
        strategy.selectLongTab();
    }
  }
}
