/*
 * One click listener whose kind decides what owner and payload are and what a click does. Kind 0
 * removes a symbol string from the edit list's adapter. Kind 1 opens the stock page from the
 * up/down list. Any other kind adds the symbol held in a StrongReference to the edit screen's
 * list. Owner and payload are cast per kind, so the objects given to the constructor must match
 * the kind.
 */
package com.sytenia.stock3a.activity;

import android.view.View;
import android.widget.Toast;

import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.starwave_meta.common.StrongReference;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.params.RFSymbolName;

import java.util.ArrayList;

final public class FavouriteClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public FavouriteClickHandler(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ActivityEditFavourite.MyAdapter self = (ActivityEditFavourite.MyAdapter) owner;
                final String body = (String) payload;
                final int position = self.items.indexOf(body);
                if (position >= 0) {
                    self.items.remove(body);
                }
                self.notifyItemRemoved(position);
            }
            break;
            case 1: {
                ActivityUpDown.ViewHolderHelper self = (ActivityUpDown.ViewHolderHelper) owner;
                final ProductSymbol body = (ProductSymbol) payload;

                final ArrayList<BaseStockData> baseStockDataList = new ArrayList<>();
                ActivityUpDown activity = self.getActivity();
                // The whole current adapter list is passed, so the stock page gets every symbol on
                // this screen, with the clicked one as the starting entry.
                for (RFSymbolName rfSymbolName : ActivityUpDown.getUpDownView(activity)
                        .upDownAdapter.getCurrentList()) {
                    baseStockDataList.add(new BaseStockData(rfSymbolName.symbol));
                }
                final BaseStockData data = new BaseStockData(body.no);

                activity.startActivity(ActivityStock.createIntent(activity.self, baseStockDataList, data));
            }
            break;
            default: {
                ActivityEditFavourite self = (ActivityEditFavourite) owner;
                StrongReference<ProductSymbol> body = (StrongReference<ProductSymbol>) payload;

                ProductSymbol productSymbol = body.get();
                boolean maxSymbols = self.symbols.size() >= 40;
                EditFavouriteErrorDialog dialog = self.validator;

                // The checks run in order and stop at the first that returns true. At 40 symbols,
                // the limit dialog shows and the null check is skipped. productSymbol is used
                // below only after both checks return false, so it is not null there.
                if (!((Boolean) dialog.invoke(maxSymbols, "個股上限40支"))
                        && !((Boolean) dialog.invoke(productSymbol == null, "請輸入個股"))) {

                    final int index = self.symbols.indexOf(productSymbol.no);

                    // A symbol already in the list is not added a second time; the list scrolls to
                    // the existing entry instead.
                    if (index > -1) {
                        Toast.makeText(self, "此個股已在清單內", Toast.LENGTH_SHORT).show();
                        self.recyclerView.smoothScrollToPosition(index);
                    } else {
                        self.symbols.add(productSymbol.no);
                        // Rebinds the adapter to the grown symbols list before scrolling to the
                        // end.
                        self.refreshTask.run();
                        self.recyclerView.smoothScrollToPosition(self.symbols.size());
                    }
                }
            }
            break;
        }
    }
}
