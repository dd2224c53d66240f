/*
 * Extracts a symbol number from the stock objects that the sorting code handles. It checks four
 * types in order and returns null for any other object, including null.
 */
package com.sytenia.stock3a.object.favorite;

import com.talrevex.base.view.domain.BaseStockData;
import com.talrevex.starwave_meta.params.GlobalSymbolNo;
import com.talrevex.starwave_meta.params.RFStock0Data;
import com.talrevex.starwave_meta.params.galaxy.GFStockItem;
import com.talrevex.starwave_meta.tools.methods.Method1;

public class SymbolNoConverter implements Method1 {
    @Override
    public final Object invoke(Object t) {
        // The first matching instanceof wins, so order decides the result for an object of more
        // than one listed type.
        if (t instanceof RFStock0Data) {
            return ((RFStock0Data) t).stockNo;

        } else if (t instanceof GFStockItem) {
            return ((GFStockItem) t).symbolNo;

        } else if (t instanceof GlobalSymbolNo) {
            return ((GlobalSymbolNo) t).symbolNo;

        } else if (t instanceof BaseStockData) {
            return ((BaseStockData) t).stock_no;
        }
        // MyDataSourceRequired casts this to String, so a null here becomes a null symbol in its
        // request array.
        return null;
    }
}
