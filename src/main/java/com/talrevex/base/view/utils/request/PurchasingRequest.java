package com.talrevex.base.view.utils.request;

/**
 * Request of the buy url call (api_get_buy_url).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class PurchasingRequest extends BaseRequest {
    public String memberToken = "";
    public String saleType = "";
    public String saleId = "";
}
