package com.talrevex.base.view.utils.request;

/**
 * Request of the register, change password and reset password calls.
 * The product and device fields and the checksum come from BaseRequest.
 */
public class RegisterRequest extends BaseRequest {
    public String memberToken = "";
    public String account = "";
    public String pwd1 = "";
    public String pwd2 = "";
    public String mobile = "";
    public String code = "";
}
