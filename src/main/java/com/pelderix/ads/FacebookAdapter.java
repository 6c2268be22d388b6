package com.pelderix.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.sdk.bean.AdInfo;
import com.norlanex.mdt.sdk.pub.MediationAdapter;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.workflow.InterstitialWorkflow;
import com.norlanex.mdt.sdk.workflow.NativeWorkflow;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Facebook Audience Network adapter (mId 2): native ads for native placements, interstitials for
 * the interstitial and interactive ones.
 */
public class FacebookAdapter implements MediationAdapter {
    private static final FacebookAdapter instance = new FacebookAdapter();
    private final Map<String, InterstitialAd> interstitials = new ConcurrentHashMap<>();
    private final Map<String, NativeAd> natives = new ConcurrentHashMap<>();
    private boolean initialized;

    public static FacebookAdapter getInstance() {
        return instance;
    }

    @Override
    public int getMId() {
        return 2;
    }

    @Override
    public void initialize(Context context, String appKey) {
        // Only the flag is set. From the first call on, isInitialized answers true.
        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void loadAd(Context context, final Instance instance) {
        // The answers must reach the workflow that started the load, because its isLoading checks
        // its own state.
        final InterstitialWorkflow workflow = instance.getPlacementType() == 1
                ? NativeWorkflow.getInstance() : InterstitialWorkflow.getInstance();
        if (instance.getPlacementType() == 1) {
            final NativeAd ad = new NativeAd(context, instance.getmPlacementId());
            // Keyed by the network placement id. A new load for the same id replaces the earlier
            // ad.
            natives.put(instance.getmPlacementId(), ad);
            ad.setAdListener(new Listener(workflow, instance) {
                @Override
                public void onAdLoaded(Ad loaded) {
                    // The texts are set before the workflow hears of the ad, so the instance
                    // carries them once it is reported ready.
                    instance.setAdInfo(new AdInfo(ad.getAdHeadline(), ad.getAdBodyText(), ad.getAdCallToAction()));
                    super.onAdLoaded(loaded);
                }
            });
            ad.loadAd();
        } else {
            InterstitialAd ad = new InterstitialAd(context, instance.getmPlacementId());
            interstitials.put(instance.getmPlacementId(), ad);
            ad.setAdListener(new Listener(workflow, instance));
            ad.loadAd();
        }
    }

    @Override
    public boolean isReady(Instance instance) {
        NativeAd nativeAd = natives.get(instance.getmPlacementId());
        InterstitialAd interstitial = interstitials.get(instance.getmPlacementId());
        // Only the map of the instance's own type is checked.
        return instance.getPlacementType() == 1 ? nativeAd != null && nativeAd.isAdLoaded()
                : interstitial != null && interstitial.isAdLoaded();
    }

    @Override
    public void showAd(Context context, Instance instance) {
        // Removed before it shows, so each interstitial shows once and isReady stays false until
        // the next load. Native ads are not shown here.
        InterstitialAd interstitial = interstitials.remove(instance.getmPlacementId());
        if (interstitial != null) {
            interstitial.show();
        }
    }

    /**
     * Hands the network's answers for one instance to its workflow.
     */
    private static class Listener implements InterstitialAdListener {
        private final InterstitialWorkflow workflow;
        private final Instance instance;

        Listener(InterstitialWorkflow workflow, Instance instance) {
            this.workflow = workflow;
            this.instance = instance;
        }

        @Override
        public void onAdLoaded(Ad ad) {
            workflow.onInstanceReady(instance);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            AdLogger.printAdLoadFailedMsg(instance, "Facebook-onError " + adError.getErrorMessage());
            workflow.onInstanceFailed(instance);
        }

        @Override
        public void onAdClicked(Ad ad) {
            workflow.onInstanceClicked(instance);
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            AdLogger.d("Facebook-onInterstitialDisplayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            workflow.onInstanceClosed(instance);
        }
    }
}
