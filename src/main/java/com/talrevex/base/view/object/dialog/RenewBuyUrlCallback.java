package com.talrevex.base.view.object.dialog;

import android.content.Intent;

import app.network.StarwaveNetworkHelper;
import com.talrevex.base.view.activity.ActivityWeb;
import com.talrevex.base.view.utils.AlertDialogUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.response.UrlResponse;

/**
 * Buy-url answer of a renewal plan, for DialogCallbackListener indexes other than 0: result "0"
 * closes the popup and opens the page in ActivityWeb; any other result shows the server message
 * and keeps the popup open.
 */
final class RenewBuyUrlCallback {
    final RenewPurchaseDialog dialog;

    RenewBuyUrlCallback(RenewPurchaseDialog dialog) {
        this.dialog = dialog;
    }

    static void onBuyUrlResponse(RenewBuyUrlCallback callback, String response, ApiHttpClient client) {
        UrlResponse result = StarwaveNetworkHelper.fromJson2(response, UrlResponse.class);
        if (!"0".equals(result.result)) {
            AlertDialogUtil.showMessageAlert(callback.dialog.getContext(), result.message, true, null);
            return;
        }
        callback.dialog.dismiss();
        Intent intent = new Intent(callback.dialog.getContext(), ActivityWeb.class);
        intent.putExtra("title_string", "方案續訂");
        intent.putExtra("url_string", result.url);
        callback.dialog.getContext().startActivity(intent);
    }
}
