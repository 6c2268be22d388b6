package com.norlanex.mdt.sdk.ad.videoad;

/**
 * Hands the rewarded-video workflow's results to the app's listener.
 */
public class VideoAdManager {
    /**
     * Callbacks run on the caller's thread; nothing here moves them to the main thread.
     */
    private static final VideoAdManager instance = new VideoAdManager();
    /**
     * One listener for all video placements; with none set, every callback is dropped.
     */
    private VideoAdListener listener;

    public static VideoAdManager getInstance() {
        return instance;
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    public void errorCallback(String placementId, int code) {
        if (listener != null) {
            listener.onAdFailed(placementId, code);
        }
    }

    public void readyCallback(String placementId) {
        if (listener != null) {
            listener.onAdReady(placementId);
        }
    }

    public void clickedCallback(String placementId) {
        if (listener != null) {
            listener.onAdClicked(placementId);
        }
    }

    public void closedCallback(String placementId) {
        if (listener != null) {
            listener.onAdClosed(placementId);
        }
    }

    public void rewardedCallback(String placementId) {
        if (listener != null) {
            listener.onAdRewarded(placementId);
        }
    }
}
