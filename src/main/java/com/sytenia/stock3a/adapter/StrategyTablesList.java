/*
 * Holds three RFOwlData results, both as the list elements in order and as the fields first,
 * second and third, together with the owning adapter.
 */
package com.sytenia.stock3a.adapter;

import com.talrevex.starwave_meta.params.RFOwlData;

import java.util.ArrayList;

class StrategyTablesList extends ArrayList<RFOwlData> {
    final StrategyAdapter owner;


    public StrategyTablesList(StrategyAdapter strategyAdapter, RFOwlData rFOwlData, RFOwlData rFOwlData2, RFOwlData rFOwlData3) {
        this.first = rFOwlData;
        this.second = rFOwlData2;
        this.third = rFOwlData3;
        owner = strategyAdapter;
        // Adding them in this order makes get(0), get(1) and get(2) equal first, second and third.
        add(rFOwlData);
        add(rFOwlData2);
        add(rFOwlData3);
    }

    final RFOwlData first;
    final RFOwlData second;
    final RFOwlData third;
}
