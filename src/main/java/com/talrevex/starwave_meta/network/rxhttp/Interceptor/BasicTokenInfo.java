/*
 * Pairs a bearer token with the device-clock time at which it should be refreshed. That time comes
 * from the JWT expiry minus the response's server Date, so device clock skew does not shift it.
 */
package com.talrevex.starwave_meta.network.rxhttp.Interceptor;

import com.auth0.android.jwt.JWT;

import java.util.Calendar;
import java.util.Date;

import okhttp3.internal.http.HttpDate;

import retrofit2.Response;

public class BasicTokenInfo {

    public final String token;
    public final long expireTime;

    /**
     * Example: an expiry 10 h after the server Date leaves 36,000,000 ms, and 4/5 of that puts
     * expireTime 8 h from now. A missing Date header, or any other exception, takes the 20-hour
     * fallback instead.
     */
    public BasicTokenInfo(String token, Response response) {
        this.token = token;
        long expire;

        try {
            JWT jwt = new JWT(token);
            Calendar cal = Calendar.getInstance();
            cal.setTime(jwt.getExpiresAt());

            String responseDate = response.headers().get("date");
            Date svrDate = responseDate != null ? HttpDate.parse(responseDate) : null;

            //expire time based on server time, refreshed after 4/5 of the remaining lifetime
            expire = System.currentTimeMillis() + ((cal.getTimeInMillis() - svrDate.getTime()) * 4 / 5);
        } catch (Exception e) {
            //base device time plus 20 hours
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.HOUR_OF_DAY, 20);
            expire = cal.getTimeInMillis();
        }
        this.expireTime = expire;

    }
}
