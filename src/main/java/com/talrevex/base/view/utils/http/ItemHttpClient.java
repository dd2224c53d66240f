package com.talrevex.base.view.utils.http;

/**
 * One request as HttpClientManager keeps it for a retry: null params mean GET, otherwise POST.
 */
public class ItemHttpClient {
    public String url;
    public RequestParams params;
    public HttpClientUtil.ResponseListener listener;
}
