/*
 * Loads the member's balance and purchase records for a MemberView and fetches the points buy url.
 * getMemberInfo asks for the coin list through CallbackDispatcher kind 5, and onMemberFinish hands
 * the parsed reply to the view and then requests the purchase records. getPurchaseList requests
 * the same records directly. readMemberPoint is shared by both paths: it reports a non-"0" result
 * to the view and returns null, and it also returns null without telling the view when parsing
 * throws.
 */
package com.talrevex.base.view.object.member;

import android.content.Context;

import app.network.StarwaveNetworkHelper;
import app.transport.upload.CallbackDispatcher;
import com.talrevex.base.view.domain.MemberPoint;
import com.talrevex.base.view.object.purchasing.PurchasingPresenter;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.response.UrlResponse;

import org.json.JSONObject;

public class MemberPresenter implements MemberContract.MemberPresenter {
    private MemberContract.MemberView view;
    /**
     * Built from the view in the constructor; every server call made here goes through it.
     */
    private GalaxyApiUtil galaxyApiUtil;

    public MemberPresenter(MemberContract.MemberView view) {
        this.view = view;
        // The view must also be a Context, or this cast throws.
        this.galaxyApiUtil = new GalaxyApiUtil((Context) view);
    }

    // Invoked by CallbackDispatcher kind 5 with the coin list response and the view to tell.
    public static void onMemberFinish(MemberPresenter presenter, MemberContract.MemberView view, String response, ApiHttpClient client) {
        MemberPoint memberPoint = presenter.readMemberPoint(response);
        if (memberPoint == null) {
            // A failed reply ends the chain, so the purchase records are not requested either.
            return;
        }
        view.onReceivedMemberInfo(memberPoint);
        // The plan name and expiry shown at the top come from the purchase records.
        presenter.loadPurchaseList(false);
    }

    /**
     * Reply: {"result":"0","message":"","balance":"120","purchaseRecordList":[{"id","itemName",
     * "expireTime"}]}. Any other result is reported to the view and gives null.
     */
    private MemberPoint readMemberPoint(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optString gives an empty string for a missing result, so a reply without one also
            // counts as a failure.
            if (!"0".equals(json.optString("result"))) {
                this.view.onError(json.optString("message", ""));
                return null;
            }
            // The whole body is parsed again into MemberPoint; whatever fromJson2 returns, null
            // included, goes back to the caller, which skips the view on null.
            return StarwaveNetworkHelper.fromJson2(response, MemberPoint.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void loadPurchaseList(boolean clickTab) {
        // Uses getMemberPoint rather than the coin call; clickTab is passed through unchanged,
        // true from getPurchaseList and false from onMemberFinish.
        this.galaxyApiUtil.getMemberPoint((response, client) -> {
            MemberPoint memberPoint = readMemberPoint(response);
            if (memberPoint != null) {
                this.view.onReceivedPurchaseList(clickTab, memberPoint);
            }
        });
    }

    @Override
    public void getMemberInfo() {
        this.galaxyApiUtil.getMemberCoin(new CallbackDispatcher(5, this, this.view));
    }

    @Override
    public void getPointUrl() {
        this.galaxyApiUtil.getBuyUrl(PurchasingPresenter.SALE_POINT, "", (response, client) -> {
            UrlResponse urlResponse = StarwaveNetworkHelper.fromJson2(response, UrlResponse.class);
            // A body that does not parse reaches onError with an empty message; any result other
            // than "0" passes on the server message.
            if (urlResponse != null && "0".equals(urlResponse.result)) {
                this.view.onGoUrl(urlResponse.url);
            } else {
                this.view.onError(urlResponse != null ? urlResponse.message : "");
            }
        });
    }

    @Override
    public void getPurchaseList() {
        loadPurchaseList(true);
    }
}
