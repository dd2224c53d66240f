package com.talrevex.base.view.utils.request;

/**
 * Request of the member login call (api_login_member).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class LoginRequest extends BaseRequest {
    public String account = "";
    public String pwd = "";
}
