/*
 * Caches a bearer token and its refresh time. Subclasses supply storage and fetching, and getToken
 * decides when to refetch.
 */
package com.talrevex.starwave_meta.network.rxhttp.Interceptor;

import java.io.IOException;
import java.util.Calendar;

public abstract class TokenGetter {

    public String token = null;
    public long expireTime = 0;

    public abstract void setToken(String token);

    public abstract void setExpireTime(long expireTime);

    public abstract BasicTokenInfo fetchTokenInfo() throws IOException;

    public final synchronized String getToken() throws IOException {
        // Refetches when no token is cached or device time has reached expireTime. The lock keeps
        // concurrent callers from fetching twice.
        if ((this.token == null) || Calendar.getInstance().getTimeInMillis() >= expireTime) {
            BasicTokenInfo tokenInfo = fetchTokenInfo();

            setToken(tokenInfo.token);
            setExpireTime(tokenInfo.expireTime);
        }

        return this.token;
    }
}
