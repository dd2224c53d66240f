package com.talrevex.base.view.object.dialog;

import android.content.Context;
import android.content.Intent;

import app.network.StarwaveNetworkHelper;
import com.talrevex.base.view.activity.ActivityWeb;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.response.UrlResponse;

/**
 * Buy-url answer of an ad banner (action "3"), for DialogCallbackListener index 0: result "0"
 * opens the page in ActivityWeb, any other result shows the server message.
 */
final class AdBuyUrlCallback {
    final Context context;

    AdBuyUrlCallback(Context context) {
        this.context = context;
    }

    static void handleUrlResponse(AdBuyUrlCallback callback, String response, ApiHttpClient client) {
        UrlResponse urlResponse = StarwaveNetworkHelper.fromJson2(response, UrlResponse.class);
        if ("0".equals(urlResponse.result)) {
            Intent intent = new Intent(callback.context, ActivityWeb.class);
            intent.putExtra("title_string", "購買項目");
            intent.putExtra("url_string", urlResponse.url);
            callback.context.startActivity(intent);
        } else {
            AlertDialogUtil.showErrorAlert(callback.context, urlResponse.message, false, null);
        }
    }
}
