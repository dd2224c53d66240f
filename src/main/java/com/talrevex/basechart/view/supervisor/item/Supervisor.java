package com.talrevex.basechart.view.supervisor.item;

/**
 * One holder group of a stock's shareholding: name, lots held and share of the total in percent,
 * at the table's date.
 */
public class Supervisor {
    public String dateTime;
    public String name;
    public int stockPiece;
    public float percent;
}
