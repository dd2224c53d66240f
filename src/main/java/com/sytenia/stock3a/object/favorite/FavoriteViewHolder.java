/*
 * Shows one stock as a list row. bindSymbol fills the fixed labels from a ProductSymbol, looks up
 * that stock's ranking entry in one of two maps on AppApplication, passes six rank scores to the
 * radar chart and resets every live figure to a blank or placeholder. setValue then fills price,
 * change text and volume from a quote and sets the lock state for non-subscribers.
 * updateVisibility chooses between the radar and trend views by isLimitMode and applies the rank
 * limit of 50 to the ranking badge again. down50Item is state shared between bindSymbol and
 * updateVisibility, so bindSymbol must run first for the badge to match the current symbol.
 */
package com.sytenia.stock3a.object.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.R;
import com.sytenia.stock3a.databinding.ItemStockFavorBinding;
import com.sytenia.stock3a.model.HistoryItem;
import com.sytenia.stock3a.object.down.Down50ListItem;
import com.sytenia.stock3a.object.kf.PriceStyler;
import com.sytenia.stock3a.util.ValueParser;
import com.talrevex.base.view.object.favorite.BaseRecycleLayout;
import com.talrevex.base.view.utils.AppUtil;
import com.talrevex.base.view.utils.BaseUtil;
import com.talrevex.starwave_meta.common.stock.ProductSymbol;
import com.talrevex.starwave_meta.params.RFMatchField;
import com.talrevex.starwave_meta.params.RFStock0Data;

import io.reactivex.disposables.CompositeDisposable;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FavoriteViewHolder extends BaseRecycleLayout {
    public static final int ZERO = 0;
    public final Context context;
    public final ItemStockFavorBinding binding;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Ranking entry for the bound symbol, set by bindSymbol and null when the chosen map is null
     * or has no key for symbol.no.
     */
    public Down50ListItem down50Item;

    public FavoriteViewHolder(Context context) {
        super(context);
        this.context = context;
        // The row fills the list width and wraps its height.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // The binding is inflated without a parent and then added to itemView by hand.
        binding = ItemStockFavorBinding.inflate(LayoutInflater.from(context));
        itemView.addView(binding.getRoot());
        binding.radarView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The change text shrinks from 14sp down to 10sp in 1sp steps to fit its box; the next
        // three labels shrink from 12sp down to 8sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.percentTv, 10, 14, 1, TypedValue.COMPLEX_UNIT_SP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.amountTv, 8, 12, 1, TypedValue.COMPLEX_UNIT_SP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.stockHistoryDateText, 8, 12, 1, TypedValue.COMPLEX_UNIT_SP);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(binding.stockHistoryTypeText, 8, 12, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    public final void bindSymbol(final ProductSymbol symbol) {
        binding.stockIdTv.setText(symbol.no);
        binding.stockNameTv.setText(symbol.name);
        // An empty industry name becomes two spaces. A name longer than four characters is cut to
        // four and given an ellipsis, so "Semiconductor" becomes "Semi...".
        String industryText = AppUtil.isEmpty(symbol.industryName) ? "  " : symbol.industryName;
        if (industryText.length() > 4) {
            industryText = industryText.substring(0, 4) + "...";
        }
        binding.industryTypeTv.setText(industryText);

        // The futures badge shows only when futuresNo is non-null.
        binding.stockTypeTv.setVisibility(symbol.futuresNo != null ? View.VISIBLE : View.GONE);
        binding.stockTypeTv2.setVisibility(AppApplication.isExchangeTwo(symbol) ? View.VISIBLE : View.GONE);
        binding.lockIcon.setVisibility(!BaseUtil.isSubscribe(context) ? View.VISIBLE : View.GONE);
        // Tapping the industry label opens StockInfoActivity, passing the symbol as the
        // serializable extra "ProductSymbol".
        binding.industryTypeTv.setOnClickListener(_view -> {
            Context ctx = context;
            Bundle args = new Bundle();
            args.putSerializable("ProductSymbol", symbol);
            Intent intent = new Intent(ctx, StockInfoActivity.class).putExtras(args);
            ctx.startActivity(intent);
        });

        // Symbols for which isExchangeTwo is true are looked up in listeners and all others in
        // sharedCache; a null map or a missing key gives null.
        if (AppApplication.isExchangeTwo(symbol))
            down50Item = AppApplication.listeners != null && AppApplication.listeners.containsKey(symbol.no) ? AppApplication.listeners.get(symbol.no) : null;
        else
            down50Item = AppApplication.sharedCache != null && AppApplication.sharedCache.containsKey(symbol.no) ? AppApplication.sharedCache.get(symbol.no) : null;

        // 999 stands for a missing rank
        float y殖 = 999.f, sR = 999.f, ev = 999.f, sE = 999.f, gM = 999.f, rK = 999.f;
        if (down50Item != null) {
            String rank = down50Item.rank;
            int rankValue = 0;
            // An empty rank, the literal "null" or text that does not parse leaves rankValue at 0,
            // which counts as 50 or below, so the badge stays visible. For example, "12" shows the
            // badge and "73" hides it.
            if (!(TextUtils.isEmpty(rank) || "null".equals(rank))) {
                try {
                    rankValue = Integer.parseInt(rank);
                } catch (Exception ignore) {
                }
            }
            if (rankValue > 50)
                binding.downListRl.setVisibility(View.INVISIBLE);
            else {
                binding.downListRl.setVisibility(View.VISIBLE);
                // The rank number is written only for subscribers, but the badge itself shows
                // either way.
                if (BaseUtil.isSubscribe(context))
                    binding.downNo.setText(down50Item.rank);
            }
            // An empty rank string keeps the 999 placeholder for that radar axis.
            y殖 = TextUtils.isEmpty(down50Item.rank殖利率) ? 999.f : ValueParser.parseFloatOrZero(down50Item.rank殖利率);
            sR = TextUtils.isEmpty(down50Item.rank股價營收比) ? 999.f : ValueParser.parseFloatOrZero(down50Item.rank股價營收比);
            ev = TextUtils.isEmpty(down50Item.rank企業價值倍數) ? 999.f : ValueParser.parseFloatOrZero(down50Item.rank企業價值倍數);
            sE = TextUtils.isEmpty(down50Item.rank股東權益) ? 999.f : ValueParser.parseFloatOrZero(down50Item.rank股東權益);
            gM = TextUtils.isEmpty(down50Item.rank毛利率) ? 999.f : ValueParser.parseFloatOrZero(down50Item.rank毛利率);
            rK = TextUtils.isEmpty(down50Item.rank資本回報) ? 999.f : ValueParser.parseFloatOrZero(down50Item.rank資本回報);
        } else
            binding.downListRl.setVisibility(View.INVISIBLE);
        binding.radarView.setScores(y殖, sR, ev, sE, gM, rK);
        // Blanks history, trend, price, volume and ratio fields so a reused row shows no values
        // from an earlier stock until setValue runs.
        bindHistory(null);
        binding.trendView.setPrices(ZERO, ZERO, ZERO, ZERO);
        binding.trendView.setItemOwlData(null);
        PriceStyler.stylePrice(binding.priceContainer, binding.priceTv, null, null, true);
        binding.amountTv.setText("--");
        for (TextView figure : new TextView[]{binding.percentTv, binding.eps, binding.pe, binding.pb, binding.roe, binding.roa, binding.rate})
            figure.setText(null);
        binding.percentView.setVisibility(View.INVISIBLE);
        binding.medium.setData(null);
    }

    public boolean isLimitMode() {
        return false;
    }

    /**
     * A weak type is coloured with fall_color and any other type with rise_color; a null item or
     * an empty type clears both texts.
     */
    public final void bindHistory(HistoryItem historyItem) {
        if (historyItem != null && !TextUtils.isEmpty(historyItem.getType())) {
            binding.stockHistoryDateText.setText(historyItem.printTime());
            binding.stockHistoryTypeText.setText(historyItem.getType());
            binding.stockHistoryTypeText.setTextColor(historyItem.isWeakType() ? ContextCompat.getColor(context, R.color.fall_color) : ContextCompat.getColor(context, R.color.rise_color));
        } else {
            binding.stockHistoryDateText.setText("");
            binding.stockHistoryTypeText.setText("");
        }
    }

    public final void updateVisibility() {
        // The radar and trend views swap visibility, so exactly one of them shows.
        binding.radarView.setVisibility(isLimitMode() ? View.INVISIBLE : View.VISIBLE);
        binding.trendView.setVisibility(isLimitMode() ? View.VISIBLE : View.INVISIBLE);
        if (down50Item != null) {
            String rank = down50Item.rank;
            int rankValue = 0;
            if (!(TextUtils.isEmpty(rank) || "null".equals(rank))) {
                try {
                    rankValue = Integer.parseInt(rank);
                } catch (Exception ignore) {
                }
            }
            // This repeats the rank parse in bindSymbol; in limit mode the badge is also hidden
            // for ranks of 50 or below.
            if (rankValue > 50)
                binding.downListRl.setVisibility(View.INVISIBLE);
            else
                binding.downListRl.setVisibility(isLimitMode() ? View.INVISIBLE : View.VISIBLE);
        } else
            binding.downListRl.setVisibility(View.INVISIBLE);
    }

    public final void setValue(RFStock0Data value) {
        // stylePrice sets the price text and colour first, and the change text below copies that
        // colour, so this call must come first.
        PriceStyler.stylePrice(binding.priceContainer, binding.priceTv, value, RFMatchField.MatchField.PRICE, true);
        String info = binding.priceTv.getText().toString();
        info = info.replace("+0.00 (+0.00%)", "0.00 (0.00%)");
        binding.percentTv.setTextColor(binding.priceTv.getCurrentTextColor());
        // When 清盤 is set the change text is cleared; otherwise the DF_INFO text "+0.00 (+0.00%)"
        // is shown as "0.00 (0.00%)".
        binding.percentTv.setText(value.清盤 ? null : value.get(RFStock0Data.Stock0Field.DF_INFO).replace("+0.00 (+0.00%)", "0.00 (0.00%)"));
        binding.amountTv.setText(String.valueOf(value.total));
        long total = value.total;
        String totalValue = String.valueOf(total);
        // Totals above 10000 are shown in thousands with at most one decimal, rounded half up.
        // 12345 gives 12.345, rounded to "12.3K"; 15000 gives "15.0K"; exactly 10000 stays
        // "10000".
        if (total > 10000) {
            BigDecimal bigDecimal = BigDecimal.valueOf(Double.valueOf(total / 1000d));
            if (bigDecimal.scale() > 1) bigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP);
            totalValue = bigDecimal + "K";
        }
        // When 清盤 is set the volume shows "--" instead of the value.
        binding.amountTv.setText(value.清盤 ? "--" : totalValue);

        binding.radarView.setLock(!BaseUtil.isSubscribe(context));
        binding.medium.setLock(!BaseUtil.isSubscribe(context));
        // The empty listener makes subview clickable, so it takes taps on it and does nothing with
        // them.
        binding.subview.setOnClickListener(v -> {
        });
        // Non-subscribers get handlers on the radar, medium and badge that call
        // ValidationUtil.isVerified with the context, true and 1.
        if (!BaseUtil.isSubscribe(context)) {
            binding.radarView.setOnClickListener(v -> ValidationUtil.isVerified(context, true, 1));
            binding.medium.setOnClickListener(v -> ValidationUtil.isVerified(context, true, 1));
            binding.downListRl.setOnClickListener(v -> ValidationUtil.isVerified(context, true, 1));
        }
    }
}
