package com.norlanex.mdt.sdk.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.lorvotia.SkyBeat.R;
import com.lorvotia.SkyBeat.util.ADUtils;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.AdtAds;
import com.norlanex.mdt.sdk.SdkTest;
import com.norlanex.mdt.sdk.ad.interactivead.InteractiveAd;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAd;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdListener;
import com.norlanex.mdt.sdk.ad.nativead.NativeAdView;
import com.norlanex.mdt.sdk.bean.AdInfo;

import org.junit.Before;
import org.junit.Test;

public class InterstitialWorkflowTest extends SdkTest {
    private final InterstitialAd ad = InterstitialAd.getInstance();

    @Before
    public void listen() throws Exception {
        ad.setListener(new Events());
        // An ad that the app's screens loaded in an earlier test, for their own listener, is
        // shown away first.
        if (ad.isReady("5097")) {
            InterstitialWorkflow.getInstance().setListener("5097", new Events());
            ad.showAd(activity, "5097");
            awaitEvent("closed:5097");
            events.clear();
        }
    }

    @Test
    public void interstitialLoadsShowsAndCloses() throws Exception {
        ad.loadAd(activity, "5097");
        awaitEvent("ready:5097");
        assertTrue(ad.isReady("5097"));
        ad.showAd(activity, "5097");
        awaitEvent("closed:5097");
        assertFalse(ad.isReady("5097"));
    }

    @Test
    public void silentInstanceTimesOutAndTheNextOneLoads() throws Exception {
        Ad.ANSWERS.put("fb-5097-a", null);
        ad.loadAd(activity, "5097");
        awaitEvent("ready:5097");
        assertEquals("502", InterstitialWorkflow.getInstance().getCurrentInstance("5097").getId());
    }

    @Test
    public void noFillFailsAndShowingNothingFails() throws Exception {
        Ad.ANSWERS.put("fb-5097-a", false);
        Ad.ANSWERS.put("fb-5097-b", false);
        ad.loadAd(activity, "5097");
        awaitEvent("failed:5097:2001");
        ad.showAd(activity, "5097");
        awaitEvent("failed:5097:2003");
    }

    @Test
    public void loadWithoutConfigWaitsForInit() throws Exception {
        AdConfigHelper.setConfig(null);
        ad.loadAd(activity, "5097");
        awaitEvent("ready:5097");
    }

    @Test
    public void loadWithoutConfigFailsWhenInitFails() throws Exception {
        AdConfigHelper.setConfig(null);
        AdtAds.init(activity, "no-such-app");
        ad.loadAd(activity, "5097");
        awaitEvent("failed:5097:2002");
    }

    @Test
    public void interactiveAdLoadsShowsAndCloses() throws Exception {
        InteractiveAd interactiveAd = InteractiveAd.getInstance();
        interactiveAd.setListener(new Events());
        interactiveAd.loadAd(activity, "YOUR_ADSPOT_ID");
        awaitEvent("ready:YOUR_ADSPOT_ID");
        assertTrue(interactiveAd.isReady("YOUR_ADSPOT_ID"));
        interactiveAd.showAd(activity, "YOUR_ADSPOT_ID");
        awaitEvent("closed:YOUR_ADSPOT_ID");
    }

    @Test
    public void nativeAdGivesItsTextsAndHearsClicksOnItsViews() throws Exception {
        final NativeAd nativeAd = new NativeAd("5098");
        nativeAd.setListener(new NativeAdListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                events.add("ready:" + adInfo.getTitle() + "/" + adInfo.getCallToActionText());
            }

            @Override
            public void onAdFailed(int errorCode) {
                events.add("failed:" + errorCode);
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }
        });
        nativeAd.loadAd(activity);
        awaitEvent("ready:Sponsored/Learn more");
        NativeAdView view = new NativeAdView(activity);
        TextView callToAction = new TextView(activity);
        view.setCallToActionView(callToAction);
        view.setNativeAd(nativeAd);
        callToAction.performClick();
        awaitEvent("clicked");
    }

    @Test
    public void twoNativeAdsAskedAtOnceByTheAppEachShowTheirOwnAd() throws Exception {
        LinearLayout first = new LinearLayout(activity);
        LinearLayout second = new LinearLayout(activity);
        ADUtils.showNativeAd(activity, first, "5098");
        ADUtils.showNativeAd(activity, second, "5101");
        await(() -> first.getChildCount() == 1 && second.getChildCount() == 1);
        NativeWorkflow.getInstance().setListener("5098", new Events());
        NativeWorkflow.getInstance().setListener("5101", new Events());
        first.findViewById(R.id.native_ad_title).performClick();
        assertEquals("[clicked:5098]", events.toString());
    }
}
