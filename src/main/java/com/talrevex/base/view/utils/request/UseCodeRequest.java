package com.talrevex.base.view.utils.request;

/**
 * Request of the redemption code call (api_get_free_code).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class UseCodeRequest extends BaseRequest {
    public String memberToken = "";
    public String serialNumber = "";
}
