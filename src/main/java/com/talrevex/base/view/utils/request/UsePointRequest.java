package com.talrevex.base.view.utils.request;

/**
 * Request of the unlock-with-points call (api_buy_article).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class UsePointRequest extends BaseRequest {
    public String memberToken = "";
    public String type = "";
    public String id = "";
}
