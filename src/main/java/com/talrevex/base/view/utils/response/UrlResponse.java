package com.talrevex.base.view.utils.response;

/**
 * Reply of the calls that hand back a web page to open (buy url, point url, class url).
 */
public class UrlResponse extends BaseResponse {
    public String url;
}
