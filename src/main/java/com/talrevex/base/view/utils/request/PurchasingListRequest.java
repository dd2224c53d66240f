package com.talrevex.base.view.utils.request;

/**
 * Request of the purchasing list call (api_get_purchasing_list).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class PurchasingListRequest extends BaseRequest {
    public String memberToken = "";
}
