package com.talrevex.starwave_meta.params.enums;

/**
 * The two weighted market indexes. no is the symbol number the app shows and subscribes with,
 * owlId the symbol the Owl2 tables use for the index.
 */
public enum CEMarketIndex {
    TWSE("TWSE", "加權指數", "TWSE"),
    OTC("OTC", "櫃買指數", "OTC");

    public final String no;
    public final String name;
    public final String owlId;

    CEMarketIndex(String no, String name, String owlId) {
        this.no = no;
        this.name = name;
        this.owlId = owlId;
    }

    /**
     * The index whose number is no, or null when no is not an index number.
     */
    public static CEMarketIndex getMarketIndexCate(String no) {
        for (CEMarketIndex index : values()) {
            if (index.no.equals(no)) {
                return index;
            }
        }
        return null;
    }
}
