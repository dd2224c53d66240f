package com.talrevex.starwave_meta.params;

import java.util.List;

/**
 * Industries, concepts or groups with their market value share: {"datas":[RFConceptField, ...]}.
 */
public class RFConcept {
    public List<RFConceptField> datas;
}
