/*
 * Key and value of one STOMP header, fixed at construction. toString gives the wire form, and the
 * constants hold standard STOMP header names.
 */
package com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto;

/**
 * One STOMP frame header, written as "key:value" on its own line.
 */
public class StompHeader {
    public static final String VERSION = "accept-version";
    public static final String HEART_BEAT = "heart-beat";
    public static final String DESTINATION = "destination";
    public static final String ID = "id";
    public static final String ACK = "ack";

    public final String key;
    public final String value;

    public StompHeader(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Because key is a String, ':' is joined as text, not added as a number. A null key prints
        // as "null:value".
        return key + ':' + value;
    }
}
