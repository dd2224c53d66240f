package com.talrevex.base.view.utils.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value parameters of one request. They keep the order in which they were put; putting a key
 * again replaces its value.
 */
public class RequestParams {
    public final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        this.params.put(key, value);
    }

    public Map<String, String> getParams() {
        return this.params;
    }
}
