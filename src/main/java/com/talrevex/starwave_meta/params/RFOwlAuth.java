package com.talrevex.starwave_meta.params;

/**
 * Answer of the auth endpoints: {"token":"<JWT>"}.
 */
public class RFOwlAuth {
    public String token;
}
