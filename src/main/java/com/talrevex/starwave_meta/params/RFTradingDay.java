package com.talrevex.starwave_meta.params;

/**
 * Response of the matching Owl2 endpoint; the app reads none of its fields.
 */
public class RFTradingDay {
}
