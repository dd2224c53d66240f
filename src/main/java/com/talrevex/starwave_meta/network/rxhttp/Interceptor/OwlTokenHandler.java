/*
 * Supplies the Owl API bearer token by filling in TokenGetter's hooks. The token and its refresh
 * time are written through to MMKV and reloaded in the constructor, so they survive restarts. A
 * new token comes from a blocking refreshToken call.
 */
package com.talrevex.starwave_meta.network.rxhttp.Interceptor;

import com.talrevex.starwave_meta.network.rxhttp.RxOwlHttpClient;
import com.talrevex.starwave_meta.params.RFOwlAuth;
import com.tencent.mmkv.MMKV;

import app.network.StarwaveNetworkHelper;

import java.io.IOException;

import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Response;

public class OwlTokenHandler extends BearerTokenInterceptor {

    public OwlTokenHandler() {
        this.userAgent = StarwaveNetworkHelper.userAgent();
        setToken(MMKV.defaultMMKV().decodeString("MetaApi_getCacheToken"));
        setExpireTime(MMKV.defaultMMKV().decodeLong("MetaApi_getCacheTokenExTime"));
    }

    @Override
    public final void setToken(String token) {
        // Write-through also persists the null/0 reset that authenticate applies when a rejected
        // token matches the cached one.
        this.token = token;
        MMKV.defaultMMKV().encode("MetaApi_getCacheToken", token);
    }

    @Override
    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        MMKV.defaultMMKV().encode("MetaApi_getCacheTokenExTime", expireTime);
    }

    @Override
    public final BasicTokenInfo fetchTokenInfo() throws IOException {
        // Runs synchronously. When reached through getToken it holds that method's lock, so other
        // requests wait for this fetch.
        Call<RFOwlAuth> call = RxOwlHttpClient.getInstance().metaApi.refreshToken();

        Response<RFOwlAuth> res = call.execute();
        RFOwlAuth auth = res.body();
        String token = null;

        // A null body leaves token null, so getToken stores null and fetches again on its next
        // call.
        if (auth != null) {
            token = auth.token;
        }

        return new BasicTokenInfo(token, res);
    }

    @Override
    public final boolean requiresToken(Request request) {
        String apiPath = request.url().encodedPath();
        // Exact match, so only the auth request itself is sent without an Authorization header.
        return !apiPath.equals("/owl2-api/auth");
    }
}
