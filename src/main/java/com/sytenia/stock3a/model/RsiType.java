/*
 * Pairs each display label with the value code that HistoryItem.getType maps back to that same
 * label; 全部 carries an empty code.
 */
package com.sytenia.stock3a.model;

public enum RsiType {
    全部("全部", ""),
    低估("低估", "1"),
    過熱("過熱", "3"),
    再低估("再低估", "0"),
    超過熱("超過熱", "4");

    public String name;
    public String value;

    RsiType(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
