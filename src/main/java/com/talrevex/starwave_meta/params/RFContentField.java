package com.talrevex.starwave_meta.params;

/**
 * Envelope of a STOMP message body: {"content":"<inner JSON as a string>"}.
 */
public class RFContentField {
    public String content;

    public RFContentField(String content) {
        this.content = content;
    }
}
