package com.norlanex.mdt.sdk.ad.interactivead;

/**
 * Like InterstitialAdListener without the click callback.
 */
public interface InteractiveAdListener {
    void onAdReady(String placementId);

    void onAdFailed(String placementId, int errorCode);

    void onAdClosed(String placementId);
}
