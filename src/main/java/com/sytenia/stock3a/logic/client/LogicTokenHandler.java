/*
 * Bearer-token handler for the logic client that keeps its token and expiry in the default MMKV
 * store, so both survive restarts and are reloaded in the constructor. To get a new token it posts
 * the app id and secret from string resources to the auth endpoint through the shared LogicApi. It
 * blocks the calling thread until that reply arrives. Requests to the auth endpoint itself are
 * marked as not needing a token.
 */
package com.sytenia.stock3a.logic.client;

import com.sytenia.stock3a.R;
import com.google.gson.JsonObject;
import com.talrevex.starwave_meta.MetaPlugin;
import com.talrevex.starwave_meta.network.rxhttp.Interceptor.BasicTokenInfo;
import com.talrevex.starwave_meta.network.rxhttp.Interceptor.BearerTokenInterceptor;
import com.talrevex.starwave_meta.params.RFOwlAuth;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

import app.network.StarwaveNetworkHelper;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Response;

public class LogicTokenHandler extends BearerTokenInterceptor {

    public LogicTokenHandler() {
        super();
        this.userAgent = StarwaveNetworkHelper.userAgent();
        // Going through the setters writes the values just read back to MMKV; a missing key yields
        // MMKV's default value.
        this.setToken(MMKV.defaultMMKV().decodeString("/stock3a/logic-client/token"));
        this.setExpireTime(MMKV.defaultMMKV().decodeLong("/stock3a/logic-client/token-expire"));
    }

    /**
     * Requests a new token from the auth endpoint using the app id and app secret
     */
    @Override
    public final BasicTokenInfo fetchTokenInfo() throws IOException {
        final LogicApi api = RxLogicHttpClient.getApi();
        final JsonObject auth = new JsonObject();

        auth.addProperty("appId", MetaPlugin.context.getString(R.string.logic_app_id));
        auth.addProperty("appSecret", MetaPlugin.context.getString(R.string.logic_app_secret));

        final RequestBody body = RequestBody.create(MediaType.parse("application/json"), auth.toString());
        // blockingGet waits on the asynchronous call and throws if the call fails, so network
        // errors surface as exceptions here rather than as a null token.
        final Response<RFOwlAuth> response = api.service.login(body).blockingGet();

        final RFOwlAuth payload = response.body();
        // A reply without a parsed body, such as a failed login, gives a null token; the response
        // itself is passed along so the caller can inspect it.
        final String tokenData = payload != null ? payload.token : null;
        return new BasicTokenInfo(tokenData, response);
    }

    @Override
    public final void setExpireTime(final long value) {
        this.expireTime = value;
        MMKV.defaultMMKV().encode("/stock3a/logic-client/token-expire", value);
    }

    @Override
    public final void setToken(final String value) {
        this.token = value;
        MMKV.defaultMMKV().encode("/stock3a/logic-client/token", value);
    }

    @Override
    public final boolean requiresToken(final Request request) {
        // Do not add the token to auth request to prevent from looping
        return !request.url().encodedPath().equals("/dow-api/auth");
    }
}
