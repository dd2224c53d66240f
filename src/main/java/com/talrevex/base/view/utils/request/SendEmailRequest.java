package com.talrevex.base.view.utils.request;

/**
 * Request of the customer service mail call (api_send_email).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class SendEmailRequest extends BaseRequest {
    public String memberToken = "";
    public String type = "";
    public String content = "";
    public String model = "";
    public String os = "";
    public String currentVersion = "";
    public String subject = "";
    public String receiver = "";
}
