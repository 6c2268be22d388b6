package com.norlanex.mdt.sdk.ad.interstitialad;

/**
 * Interactive and native ads also use it to relay the workflows' callbacks.
 */
public interface InterstitialAdListener {
    void onAdReady(String placementId);

    void onAdFailed(String placementId, int errorCode);

    void onAdClosed(String placementId);

    void onAdClicked(String placementId);
}
