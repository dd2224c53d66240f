/*
 * Presenter for the teaching video page: it asks GalaxyApiUtil for the video list, the point
 * unlock and the coin purchase address, and turns each reply into one VideoView call. A "result"
 * of "0" means success; otherwise the reply's "message" goes to onError. The unlock reply takes a
 * detour: the request carries a CallbackDispatcher holding this presenter and the media, and the
 * reply returns through the static onVideoFinish, so handleUnlock knows which video to report.
 */
package com.talrevex.base.view.object.video;

import android.content.Context;

import app.network.StarwaveNetworkHelper;
import app.transport.upload.CallbackDispatcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevex.base.view.domain.Media;
import com.talrevex.base.view.object.purchasing.PurchasingPresenter;
import com.talrevex.base.view.utils.GalaxyApiUtil;
import com.talrevex.base.view.utils.http.ApiHttpClient;
import com.talrevex.base.view.utils.response.UrlResponse;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class VideoPresenter implements VideoContract.VideoPresenter {
    /**
     * Item type of the unlock-with-points call for a teaching video.
     */
    public static final String USE_POINT_VIDEO = "2";

    private VideoContract.VideoView view;
    private GalaxyApiUtil galaxyApiUtil;

    public VideoPresenter(VideoContract.VideoView view) {
        this.view = view;
        // The view must also be a Context, or this cast throws.
        this.galaxyApiUtil = new GalaxyApiUtil((Context) view);
    }

    // Invoked by CallbackDispatcher (the video kind) with the unlock response and its media.
    public static void onVideoFinish(VideoPresenter presenter, Media media, String response, ApiHttpClient client) {
        presenter.handleUnlock(media, response);
    }

    private void handleUnlock(Media media, String response) {
        try {
            JSONObject json = new JSONObject(response);
            // onUnlockSuccess gets the same Media the request was made for, so the view can mark
            // that row as unlocked.
            if ("0".equals(json.optString("result"))) {
                this.view.onUnlockSuccess(media);
            } else {
                this.view.onError(json.optString("message", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unLockMedia(Media media) {
        // The media's id names the video to unlock; the reply is routed by the dispatcher to
        // onVideoFinish rather than to a lambda.
        this.galaxyApiUtil.usePoint(USE_POINT_VIDEO, media.id, new CallbackDispatcher(6, this, media));
    }

    @Override
    public void getBuyCoinUrl() {
        // SALE_POINT selects the purchase kind; a null parse result reaches onError with an empty
        // message, the same as a failure that has no text.
        this.galaxyApiUtil.getBuyUrl(PurchasingPresenter.SALE_POINT, "", (response, client) -> {
            UrlResponse urlResponse = StarwaveNetworkHelper.fromJson2(response, UrlResponse.class);
            if (urlResponse != null && "0".equals(urlResponse.result)) {
                this.view.onGoBuyCoin(urlResponse.url);
            } else {
                this.view.onError(urlResponse != null ? urlResponse.message : "");
            }
        });
    }

    /**
     * Reply: {"result":"0","message":"","videoList":[{"id","title","startTime","originalLink",
     * "point"}]}; a video whose point is "0" is free or already unlocked.
     */
    @Override
    public void getVideoList() {
        this.galaxyApiUtil.getVideoList((response, client) -> {
            try {
                JSONObject json = new JSONObject(response);
                if (!"0".equals(json.optString("result"))) {
                    this.view.onError(json.optString("message", ""));
                    return;
                }
                // A reply without "videoList" yields an empty list, so the view still gets
                // onReceivedVideoList and can show an empty page.
                List<Media> videoList = json.has("videoList")
                        ? new Gson().fromJson(json.getString("videoList"), new TypeToken<List<Media>>() {
                        }.getType())
                        : new ArrayList<>();
                this.view.onReceivedVideoList(videoList);
            } catch (Exception e) {
                // Any parse failure, for example a malformed videoList, ends in onError with an
                // empty message instead of a list.
                e.printStackTrace();
                this.view.onError("");
            }
        });
    }
}
