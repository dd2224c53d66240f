package com.talrevex.starwave_meta.params;

/**
 * {"name":"半導體","mvPercentage":"1.25"}: mvPercentage is the change of market value in percent.
 */
public class RFConceptField {
    public String name;
    public String mvPercentage;
}
