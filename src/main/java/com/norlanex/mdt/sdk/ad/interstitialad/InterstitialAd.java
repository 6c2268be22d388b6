package com.norlanex.mdt.sdk.ad.interstitialad;

import android.content.Context;

import com.norlanex.mdt.sdk.workflow.InterstitialWorkflow;

/**
 * Interstitial ads (placement type 4).
 */
public class InterstitialAd {
    private static final InterstitialAd instance = new InterstitialAd();
    /**
     * One listener for every interstitial placement of the app.
     */
    private InterstitialAdListener listener;

    public static InterstitialAd getInstance() {
        return instance;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * The listener set now hears this load and the show that follows.
     */
    public void loadAd(Context context, String placementId) {
        // Handed over at load time; a listener set afterwards does not reach a load already under
        // way.
        InterstitialWorkflow.getInstance().setListener(placementId, listener);
        // 4 is the interstitial placement type.
        InterstitialWorkflow.getInstance().loadAd(context, placementId, 4);
    }

    public boolean isReady(String placementId) {
        return InterstitialWorkflow.getInstance().isReady(placementId);
    }

    public void showAd(Context context, String placementId) {
        InterstitialWorkflow.getInstance().showAd(context, placementId);
    }
}
