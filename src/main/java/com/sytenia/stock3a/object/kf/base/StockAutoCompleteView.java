/*
 * A stock search field that suggests listed symbols as "number name" and reports the chosen stock
 * through its listener. The constructor loads the symbols from StockInfoLoader into the drop-down,
 * leaving out ETFs and those with exchangeNo "3". It also keeps a wider match list that adds the
 * TWSE and OTC indices. Typing that matches exactly one entry fills the field, hides the keyboard
 * and runs onStockSelected, which parses the number from the text and stores the matching symbol
 * in the listener's StrongReference. Typing with no unique match clears that reference, and
 * focusing the field empties it.
 */
package com.sytenia.stock3a.object.kf.base;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.sytenia.stock3a.activity.StockListCallback;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.basechart.utils.ResizeUtil;
import com.talrevex.starwave_meta.common.StrongReference;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.common.stock.StockInfoLoader;
import com.talrevex.starwave_meta.params.enums.CEMarketIndex;

import java.util.ArrayList;
import java.util.Map;

public class StockAutoCompleteView extends AppCompatAutoCompleteTextView {

    public Context context;
    public OnFocusStockListener focusStockListener;
    public boolean autoCompleteEnabled;
    public ResizeUtil resizeUtil;

    public StockAutoCompleteView(Context context) {
        super(context);

        this.context = context;

        resizeUtil = new ResizeUtil(context);
        resizeUtil.getSharedPreferences();

        setBackgroundResource(0);
        setPadding(resizeUtil.dp(10), resizeUtil.dp(8), resizeUtil.dp(10), resizeUtil.dp(8));
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setMaxLines(1);
        setInputType(InputType.TYPE_CLASS_TEXT);

        // A threshold of 1 shows suggestions from the first typed character.
        setAutoCompleteEnable(true);
        ArrayList<String> symbolItems = new ArrayList<>();
        // The indices are added only to this list, so typing can fill them in but they never
        // appear in the drop-down.
        ArrayList<ProductSymbol> symbolList = new ArrayList<>();
        symbolList.add(new ProductSymbol(CEMarketIndex.TWSE));
        symbolList.add(new ProductSymbol(CEMarketIndex.OTC));

        for (ProductSymbol symbol : StockInfoLoader.getInstance().get().values()) {
            // Skipped symbols are left out of both the drop-down and the typed-match list.
            if (symbol.isETF || "3".equals(symbol.exchangeNo)) {
                continue;
            }
            symbolList.add(symbol);
            symbolItems.add(formatSymbol(symbol));
        }

        ArrayAdapter<String> stockListAdapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, symbolItems);
        setAdapter(stockListAdapter);

        setFocusable(false);
        setFocusableInTouchMode(true);

        setOnFocusChangeListener(
                new OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Gaining focus empties the field. Empty text matches every entry, and the
                        // list always holds at least the two indices, so no unique match exists
                        // and the watcher clears the listener's reference.
                        if (hasFocus) {
                            ((StockAutoCompleteView) v).setText("");

                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                            }

                        }
                    }
                }
        );

        setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // setFocusable(false) ends editing by dropping focus, and touch focus is
                        // turned back on so the next tap starts a new search.
                        setFocusable(false);
                        setFocusableInTouchMode(true);

                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(getWindowToken(), 0);
                        }

                        onStockSelected(StockAutoCompleteView.this);
                    }
                }
        );

        addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (!autoCompleteEnabled) {
                            return;
                        }

                        // 只有唯一一檔符合時才自動帶入
                        String displayShow;
                        ProductSymbol match = null;
                        // A second match ends the scan with no match. With entries 1234 and 1256,
                        // typing "12" fills nothing, while "123" fills 1234; names are matched by
                        // prefix in the same way.
                        for (ProductSymbol symbol : symbolList) {
                            if (symbol.no.startsWith(s.toString()) || symbol.name.startsWith(s.toString())) {
                                if (match != null) {
                                    match = null;
                                    break;
                                }
                                match = symbol;
                            }
                        }
                        displayShow = match != null ? formatSymbol(match) : null;

                        // The equality check keeps the fill from repeating when setText below runs
                        // this watcher again with the full text.
                        if (!AppUtil.isEmpty(displayShow) && !getText().toString().equals(displayShow)) {
                            // setText re-enters this watcher, and that nested call may clear the
                            // listener's reference, so onStockSelected must run afterwards to set
                            // it.
                            setText(displayShow);

                            setFocusable(false);
                            setFocusableInTouchMode(true);

                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                            }

                            onStockSelected(StockAutoCompleteView.this);
                        }

                        // With no unique match, displayShow is null and counts as empty, so the
                        // selection held by the listener is reset to null.
                        if (AppUtil.isEmpty(displayShow)) {
                            if (focusStockListener != null) {
                                // The listener must be a StockListCallback whose target is a
                                // StrongReference; otherwise these casts throw.
                                StockListCallback stockListCallback = (StockListCallback) focusStockListener;
                                ((StrongReference) stockListCallback.target).set(null);
                            }
                        }
                    }

                    public void afterTextChanged(Editable s) {
                    }
                }
        );
    }

    public static void onStockSelected(StockAutoCompleteView self) {
        String displayShow = self.getText().toString();
        // Text without a space is not a formatted entry, so nothing is selected.
        if (AppUtil.isEmpty(displayShow) || !displayShow.contains(" ")) {
            return;
        }

        // formatSymbol puts the number first, so "1234 Name" yields "1234".
        String marketId = displayShow.split(" ")[0];

        CEMarketIndex cate = CEMarketIndex.getMarketIndexCate(marketId);
        Map<String, ProductSymbol> symbols = StockInfoLoader.getInstance().get();
        if (self.focusStockListener != null) {
            StockListCallback stockListCallback = (StockListCallback) self.focusStockListener;
            StrongReference strongReference = (StrongReference) stockListCallback.target;
            // A market index code becomes an index symbol. Any other number is looked up in the
            // loaded map, and an unknown number stores null.
            ProductSymbol symbol = cate != null ? new ProductSymbol(cate) : symbols.get(
                displayShow.split(" ")[0]);
            strongReference.set(symbol);
        }
    }

    public static String formatSymbol(@NonNull ProductSymbol symbol) {
        return String.format("%s %s", symbol.no, symbol.name);
    }

    public void setAutoCompleteEnable(boolean enable) {
        this.autoCompleteEnabled = enable;
        // No typed text reaches a threshold of Integer.MAX_VALUE, so the drop-down stays closed,
        // and the watcher also returns early.
        setThreshold(enable ? 1 : Integer.MAX_VALUE);
    }

    public void setOnFocusStockListener(
            OnFocusStockListener l) {
        this.focusStockListener = l;
    }

    public void setStockNo(String stockNo) {
        if (stockNo == null) {
            return;
        }

        CEMarketIndex cate = CEMarketIndex.getMarketIndexCate(stockNo);
        Map<String, ProductSymbol> symbols = StockInfoLoader.getInstance().get();
        // This uses the same lookup as onStockSelected; an unknown number returns and leaves the
        // text unchanged.
        ProductSymbol symbol = cate != null ? new ProductSymbol(cate) : symbols.get(stockNo);
        if (symbol == null) {
            return;
        }

        setText(formatSymbol(symbol));
    }

    /**
     * Declares no methods; the field holding it is cast to StockListCallback wherever it is used.
     */
    public interface OnFocusStockListener {
    }
}
