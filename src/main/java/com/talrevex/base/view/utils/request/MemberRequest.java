package com.talrevex.base.view.utils.request;

/**
 * Request of the calls that only name the member (token check, member info, group list, subscribe status, ...).
 * The product and device fields and the checksum come from BaseRequest.
 */
public class MemberRequest extends BaseRequest {
    public String memberToken = "";
    public String memberId = "";
}
