package com.norlanex.mdt.sdk.ad.interactivead;

import android.content.Context;

import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdListener;
import com.norlanex.mdt.sdk.workflow.InterstitialWorkflow;

/**
 * Interactive ads (placement type 5): full-screen ads that load and show as interstitials do.
 */
public class InteractiveAd {
    /**
     * One shared object and one listener for all interactive placements.
     */
    private static final InteractiveAd instance = new InteractiveAd();
    private InteractiveAdListener listener;
    /**
     * Adapts the interstitial workflow's callbacks; clicks are dropped, since
     * InteractiveAdListener has none.
     */
    private final InterstitialAdListener relay = new InterstitialAdListener() {
        @Override
        public void onAdReady(String placementId) {
            if (listener != null) {
                listener.onAdReady(placementId);
            }
        }

        @Override
        public void onAdFailed(String placementId, int errorCode) {
            if (listener != null) {
                listener.onAdFailed(placementId, errorCode);
            }
        }

        @Override
        public void onAdClosed(String placementId) {
            if (listener != null) {
                listener.onAdClosed(placementId);
            }
        }

        @Override
        public void onAdClicked(String placementId) {
        }
    };

    public static InteractiveAd getInstance() {
        return instance;
    }

    public void setListener(InteractiveAdListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public void loadAd(Context context, String placementId) {
        // The relay, not the listener, is handed over, so a listener set after the load still
        // hears its callbacks.
        InterstitialWorkflow.getInstance().setListener(placementId, relay);
        // 5 is the interactive placement type.
        InterstitialWorkflow.getInstance().loadAd(context, placementId, 5);
    }

    public boolean isReady(String placementId) {
        return InterstitialWorkflow.getInstance().isReady(placementId);
    }

    public void showAd(Context context, String placementId) {
        InterstitialWorkflow.getInstance().showAd(context, placementId);
    }
}
