package com.talrevex.basechart.item;

/**
 * Chip concentration of a stock for one day, as text from the chip table: chipPieceN is the
 * number of holders' lots, sellBuyCountsN the net buy/sell lots and chipPercentN the
 * concentration in percent over the last N days (no suffix: one day).
 */
public class ChipData {
    public String chipPiece;
    public String sellBuyCounts;
    public String chipPercent;
    public String chipPiece2;
    public String sellBuyCounts2;
    public String chipPercent2;
    public String chipPiece3;
    public String sellBuyCounts3;
    public String chipPercent3;
    public String chipPiece4;
    public String sellBuyCounts4;
    public String chipPercent4;
    public String chipPiece5;
    public String sellBuyCounts5;
    public String chipPercent5;
    public String chipPiece10;
    public String sellBuyCounts10;
    public String chipPercent10;
    public String chipPiece20;
    public String sellBuyCounts20;
    public String chipPercent20;
    public String chipPiece60;
    public String sellBuyCounts60;
    public String chipPercent60;
    public String chipPiece100;
    public String sellBuyCounts100;
    public String chipPercent100;
}
