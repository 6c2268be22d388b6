package com.norlanex.mdt.sdk.ad.nativead;

import android.content.Context;

import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdListener;
import com.norlanex.mdt.sdk.workflow.NativeWorkflow;

/**
 * A native ad of one placement (placement type 1); the app lays out its texts in a NativeAdView.
 */
public class NativeAd {
    /**
     * Package-private so NativeAdView can tie its clicks to this placement.
     */
    final String placementId;
    private NativeAdListener listener;
    private final InterstitialAdListener relay = new InterstitialAdListener() {
        @Override
        public void onAdReady(String placementId) {
            if (listener != null) {
                // Relies on the workflow holding a current instance for the placement when ready
                // fires.
                listener.onAdReady(NativeWorkflow.getInstance().getCurrentInstance(placementId).getAdInfo());
            }
        }

        @Override
        public void onAdFailed(String placementId, int errorCode) {
            if (listener != null) {
                listener.onAdFailed(errorCode);
            }
        }

        // Native ads have no close callback.
        @Override
        public void onAdClosed(String placementId) {
        }

        @Override
        public void onAdClicked(String placementId) {
            if (listener != null) {
                listener.onAdClicked();
            }
        }
    };

    public NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(Context context) {
        // The workflow keeps one relay per placement, so of several NativeAds for one placement
        // the last to load gets the callbacks.
        NativeWorkflow.getInstance().setListener(placementId, relay);
        NativeWorkflow.getInstance().loadAd(context, placementId, 1);
    }

    /**
     * Stops this ad's callbacks.
     */
    public void destroy() {
        // Only silences callbacks; the workflow keeps the relay.
        listener = null;
    }
}
