package com.talrevex.base.view.utils;

import android.content.Context;
import android.util.Log;

import com.talrevex.base.view.utils.http.ApiHttpClient;

import org.json.JSONObject;

/**
 * Reads Galaxy replies. A reply body is the Base64 cipher text of a JSON object, encrypted with
 * the txid of its request (see SecurityUtil). The JSON carries "result" ("0" = success) and
 * "message" besides the fields of each call.
 */
public class AnalyzeJson {
    private final Context mContext;
    private final ApiHttpClient client;

    public AnalyzeJson(Context context, ApiHttpClient client) {
        this.mContext = context;
        this.client = client;
    }

    /**
     * The decrypted JSON text, or "" when the body does not decrypt under txid.
     */
    public String getDecryptResponse(String response, String txid) {
        String json = SecurityUtil.Decrypt(response == null ? "" : response, txid);
        Log.d("AnalyzeJson", txid + " <<< " + json);
        return json;
    }

    /**
     * True when the reply decrypts to a result of "0". Otherwise the reply's message, if it has
     * one, is shown in an error alert through the client, and false is returned.
     */
    public boolean analyzeJsonSend(String response, String txid) {
        String message = "";
        try {
            JSONObject json = new JSONObject(getDecryptResponse(response, txid));
            if ("0".equals(json.optString("result"))) {
                return true;
            }
            message = json.optString("message", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (client != null && !AppUtil.isEmpty(message)) {
            client.showErrorAlert(ApiHttpClient.CHECK, message);
        }
        return false;
    }
}
