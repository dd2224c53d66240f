package com.talrevex.base.view.utils;

import com.talrevex.base.view.domain.SearchResult;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stock lookups for the add-stock and edit screens, over the symbol list StockInfoLoader has
 * loaded (empty until its first download).
 */
public class SearchUtil {

    private Map<String, ProductSymbol> symbols() {
        return StockInfoLoader.getInstance().get();
    }

    /**
     * The stock's name, or "" for a number not in the list.
     */
    public String getStockName(String stockNo) {
        ProductSymbol symbol = stockNo == null ? null : symbols().get(stockNo);
        return symbol == null || symbol.name == null ? "" : symbol.name;
    }

    /**
     * True when the number is a listed stock.
     */
    public boolean validate(String stockNo) {
        return stockNo != null && symbols().containsKey(stockNo);
    }

    /**
     * Stocks whose number starts with the input or whose name contains it, ordered by
     * compareSearchResults. Surrounding spaces of the input are ignored.
     */
    public List<SearchResult> filterStockList(String input) {
        List<SearchResult> results = new ArrayList<>();
        String key = input == null ? "" : input.trim();
        if (key.isEmpty()) {
            return results;
        }
        for (ProductSymbol symbol : symbols().values()) {
            String no = symbol.no == null ? "" : symbol.no;
            String name = symbol.name == null ? "" : symbol.name;
            if (no.startsWith(key) || name.contains(key)) {
                SearchResult result = new SearchResult();
                result.no = no;
                result.name = name;
                results.add(result);
            }
        }
        Collections.sort(results, SearchUtil::compareSearchResults);
        return results;
    }

    /**
     * Shorter stock numbers first, so "2330" comes before "23301"; equal lengths in text order.
     */
    public static int compareSearchResults(SearchResult left, SearchResult right) {
        if (left.no.length() != right.no.length()) {
            return left.no.length() - right.no.length();
        }
        return left.no.compareTo(right.no);
    }
}
