package com.sytenia.stock3a.object.favorite;

import android.content.Context;

import com.talrevex.base.view.utils.BaseUtil;

/**
 * Gate for the locked parts of a favourite row (radar, medium view, rank panel).
 */
public class ValidationUtil {

    /**
     * True only for a subscribed member. Otherwise, with popUp set, the purchase prompt is shown.
     * level is the access the action needs; 1, a subscription, is the only one the rows ask for.
     */
    public static boolean isVerified(Context context, boolean popUp, int level) {
        if (BaseUtil.isSubscribe(context)) {
            return true;
        }
        if (popUp) {
            BaseUtil.popUpPurchasingDialog(context);
        }
        return false;
    }
}
