package com.talrevex.base.view.utils.request;

/**
 * Request of the phone registered check (api_validate_phone).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class PhoneValidateRequest extends BaseRequest {
    public String mobile = "";
}
