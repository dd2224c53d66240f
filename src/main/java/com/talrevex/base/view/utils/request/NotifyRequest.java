package com.talrevex.base.view.utils.request;

/**
 * Request of the push switch call (api_notify); pushStatus "1" on, "0" off.
 * The product and device fields and the checksum come from BaseRequest.
 */
public class NotifyRequest extends BaseRequest {
    public String memberToken = "";
    public String pushStatus = "";
}
