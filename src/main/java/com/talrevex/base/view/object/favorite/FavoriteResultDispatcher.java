/*
 * Routes a list result from FavoriteUtil to one of the presenter's static result handlers, chosen
 * by the kind fixed at construction. One instance can be registered as either a stock listener or
 * a group listener, and the same onResult handles what either delivers. Kinds 0 to 3 each reach
 * their own handler, and every other value, negatives included, goes to the fallback handler.
 */
package com.talrevex.base.view.object.favorite;

import com.talrevex.base.view.utils.FavoriteUtil;

import java.util.List;

// Forwards a stock or group list result to the presenter callback chosen by kind.
public final class FavoriteResultDispatcher
        implements FavoriteUtil.GetStockListener, FavoriteUtil.GetGroupListener {

        public final int kind;
        public final BaseFavoritePresenter presenter;

        public FavoriteResultDispatcher(BaseFavoritePresenter baseFavoritePresenter, int i) {
                this.kind = i;
                this.presenter = baseFavoritePresenter;
        }

        @Override
        public final void onResult(List list) {
                switch(this.kind) {
                        case 0:
                                BaseFavoritePresenter.onFirstListResult(this.presenter, list);
                                return;
                        case 1:
                                BaseFavoritePresenter.onSecondListResult(this.presenter, list);
                                return;
                        case 2:
                                BaseFavoritePresenter.onThirdListResult(this.presenter, list);
                                return;
                        case 3:
                                BaseFavoritePresenter.onFourthListResult(this.presenter, list);
                                return;
                        default:
                                BaseFavoritePresenter.onFallbackListResult(this.presenter, list);
                                return;
                }
        }
}
