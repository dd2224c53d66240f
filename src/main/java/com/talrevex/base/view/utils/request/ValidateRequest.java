package com.talrevex.base.view.utils.request;

/**
 * Request of the account exists check (api_register_validate).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class ValidateRequest extends BaseRequest {
    public String account = "";
}
