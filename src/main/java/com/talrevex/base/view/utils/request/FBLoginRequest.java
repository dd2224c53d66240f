package com.talrevex.base.view.utils.request;

/**
 * Request of the Facebook login call (api_login_fb).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class FBLoginRequest extends BaseRequest {
    public String facebookId = "";
    public String name = "";
    public String email = "";
}
