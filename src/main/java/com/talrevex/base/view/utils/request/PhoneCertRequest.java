package com.talrevex.base.view.utils.request;

/**
 * Request of the OTP call (api_send_otp).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class PhoneCertRequest extends BaseRequest {
    public String mobile = "";
    public String type = "";
}
