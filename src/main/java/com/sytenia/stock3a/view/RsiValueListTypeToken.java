/*
 * Keeps the generic type List<RSIValue> available at runtime, so Gson can deserialize JSON into a
 * typed list.
 */
package com.sytenia.stock3a.view;

import com.sytenia.stock3a.object.favorite.view.RSIValue;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class RsiValueListTypeToken
extends TypeToken<List<RSIValue>> {
    public RsiValueListTypeToken() {
    }
}
