package com.sytenia.stock3a.activity;

import com.sytenia.stock3a.AppApplication;
import com.sytenia.stock3a.util.ValueParser;
import com.talrevex.starwave_meta.params.RFOwlData;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

/**
 * Subscribers of the home page's Owl table requests.
 */
public final class OwlSubscribers {
    private OwlSubscribers() {
    }

    /**
     * Keeps values of an Owl table in AppApplication. Kind 1 takes the EPS / P/E / yield table and
     * puts each stock's dividend yield (殖利率) into configMap under its stock number (column 0),
     * where the favourites read it and sort by it. Text that does not parse gives 0.
     */
    public static final class OwlTableConsumer implements Consumer<RFOwlData> {
        public final int kind;

        public OwlTableConsumer(int kind) {
            this.kind = kind;
        }

        @Override
        public void accept(RFOwlData data) {
            switch (kind) {
                case 1:
                    for (ArrayList<String> row : data.getData()) {
                        AppApplication.configMap.put(row.get(0),
                                ValueParser.parseFloatOrZero(data.getValue(row, "殖利率")));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
