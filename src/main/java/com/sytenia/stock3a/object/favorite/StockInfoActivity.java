package com.sytenia.stock3a.object.favorite;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.sytenia.stock3a.activity.ActivityStockIndustry;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;

/**
 * Industry group of one favourite stock, opened from the industry label of its row with the
 * symbol under "ProductSymbol". It is the industry screen, given the extras that the three-cycle
 * chart's industry button passes: the stock's own industry (isMain false), its number and its
 * industry name.
 */
public class StockInfoActivity extends ActivityStockIndustry {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        ProductSymbol symbol = (ProductSymbol) intent.getSerializableExtra("ProductSymbol");
        intent.putExtra("isMain", false);
        intent.putExtra("stockNo", symbol.no);
        intent.putExtra("industryName", symbol.industryName);
        super.onCreate(savedInstanceState);
    }
}
