/*
 * Gson type token that carries List<RSIValue>, so fromJson can build typed RSI value records.
 */
package com.sytenia.stock3a.adapter;

import com.sytenia.stock3a.object.favorite.view.RSIValue;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class RsiValueListTypeToken extends TypeToken<List<RSIValue>> {

    public RsiValueListTypeToken() {
    }

}
