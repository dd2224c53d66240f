package com.talrevex.base.view.object.video;

import com.talrevex.base.view.domain.Media;

import java.util.List;

/**
 * Teaching videos: the list, unlocking a video with points, and the page to buy more coins.
 */
public interface VideoContract {
    interface VideoView {
        void onError(String message);

        void onReceivedVideoList(List<Media> videoList);

        void onUnlockSuccess(Media unlockMedia);

        void onGoBuyCoin(String url);
    }

    interface VideoPresenter {
        void unLockMedia(Media media);

        void getBuyCoinUrl();

        void getVideoList();
    }
}
