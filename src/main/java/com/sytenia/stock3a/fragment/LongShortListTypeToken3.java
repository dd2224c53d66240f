package com.sytenia.stock3a.fragment;

import com.sytenia.stock3a.object.strategy.LongShortItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Lets Gson keep the List<LongShortItem> element type despite erasure.
 */
class LongShortListTypeToken3 extends TypeToken<List<LongShortItem>> {
    public LongShortListTypeToken3() {}
}
