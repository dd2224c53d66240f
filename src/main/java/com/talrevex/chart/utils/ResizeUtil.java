/*
 * Construction only fetches the private "MdbsUserData" preferences and discards the returned
 * object.
 */
package com.talrevex.chart.utils;

import android.content.Context;

public class ResizeUtil {

    public ResizeUtil(Context context) {
        context.getSharedPreferences("MdbsUserData", Context.MODE_PRIVATE);
    }

}
