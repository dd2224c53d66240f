package com.talrevex.base.view.utils.request;

/**
 * Request of the subscription cancel call.
 * The product and device fields and the checksum come from BaseRequest.
 */
public class CancelSubscribeRequest extends BaseRequest {
    public String memberToken = "";
    public String purchaseId = "";
    public String content = "";
    public String model = "";
    public String currentVersion = "";
    public String os = "";
}
