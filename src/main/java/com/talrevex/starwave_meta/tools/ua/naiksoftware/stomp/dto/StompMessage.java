package com.talrevex.starwave_meta.tools.ua.naiksoftware.stomp.dto;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * One STOMP 1.2 frame: a = command, b = headers, c = body. compile() writes it as
 * "COMMAND\nkey:value\n...\n\nbody\0"; incoming frames are parsed by ApiResultMapper with the
 * header pattern d.
 */
public class StompMessage {
    /** One header line: group 1 the key (no colon, no white space), group 2 the value. */
    public static final Pattern d = Pattern.compile("([^:\\s]+):(.*)");

    public static final String TERMINATE_MESSAGE_SYMBOL = "\u0000";

    public final String a;
    public final List<StompHeader> b;
    public final String c;

    public StompMessage(String command, String payload, List<StompHeader> headers) {
        this.a = command;
        this.c = payload;
        this.b = headers;
    }

    /** Value of the first header with this key, or null. */
    public String findHeader(String key) {
        if (b == null) {
            return null;
        }
        for (StompHeader header : b) {
            if (header.key.equals(key)) {
                return header.value;
            }
        }
        return null;
    }

    /** Same as findHeader. */
    public String b(String key) {
        return findHeader(key);
    }

    /** The frame as sent on the WebSocket. */
    public String compile() {
        StringBuilder builder = new StringBuilder();
        builder.append(a).append('\n');
        if (b != null) {
            for (StompHeader header : b) {
                builder.append(header.key).append(':').append(header.value).append('\n');
            }
        }
        builder.append('\n');
        if (c != null) {
            builder.append(c);
        }
        builder.append(TERMINATE_MESSAGE_SYMBOL);
        return builder.toString();
    }

    public static List<StompHeader> headers(StompHeader... headers) {
        List<StompHeader> list = new ArrayList<>();
        for (StompHeader header : headers) {
            list.add(header);
        }
        return list;
    }

    @Override
    public String toString() {
        return "StompMessage{command='" + a + "', headers=" + b + ", payload='" + c + "'}";
    }
}
