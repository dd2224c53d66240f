package com.talrevex.base.view.utils.response;

/**
 * Reply of the redemption code call. type "A" grants an experience period ending at expireTime,
 * type "B" returns a discount page in url.
 */
public class UseCodeResponse extends BaseResponse {
    public String type;
    public String expireTime;
    public String url;
}
