package com.talrevex.base.view.utils.request;

/**
 * Request of the member point/coin list call; type "1" is points, "2" coins.
 * The product and device fields and the checksum come from BaseRequest.
 */
public class MemberCoinRequest extends BaseRequest {
    public String memberToken = "";
    public String type = "";
}
