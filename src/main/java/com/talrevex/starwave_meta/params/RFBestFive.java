package com.talrevex.starwave_meta.params;

import java.util.List;

/**
 * The five best bid and ask levels, as text, best first:
 * {"pricesBuy":[..],"amountsBuy":[..],"pricesSell":[..],"amountsSell":[..]}.
 */
public class RFBestFive {
    public List<String> pricesBuy;
    public List<String> amountsBuy;
    public List<String> pricesSell;
    public List<String> amountsSell;
}
