package com.norlanex.mdt.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.facebook.ads.Ad;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.ad.interactivead.InteractiveAdListener;
import com.norlanex.mdt.sdk.ad.interstitialad.InterstitialAdListener;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.StubServer;

/**
 * Starts the stubs server on a free port, points the SDK's host setting at it and starts the SDK
 * with the app key of the server's data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {
    protected StubServer server;
    protected String base;
    protected Activity activity;
    protected final List<String> events = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = StubServer.start(0);
        base = "http://127.0.0.1:" + server.getPort();
        AdConfigHelper.setHost(base);
        AdColony.ANSWERS.clear();
        Ad.ANSWERS.clear();
        AdConfigHelper.setConfig(null);
        AdtAds.init(activity, "skybeat-adt");
        await(() -> AdConfigHelper.getConfig() != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, while the SDK's executor works.
     */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    protected void awaitEvent(String event) throws Exception {
        await(() -> events.contains(event));
    }

    /** Puts what the SDK's placement listeners hear in events, as "ready:placement" and the like. */
    public class Events implements InterstitialAdListener, InteractiveAdListener, VideoAdListener {
        @Override
        public void onAdReady(String placementId) {
            events.add("ready:" + placementId);
        }

        @Override
        public void onAdFailed(String placementId, int errorCode) {
            events.add("failed:" + placementId + ":" + errorCode);
        }

        @Override
        public void onAdClosed(String placementId) {
            events.add("closed:" + placementId);
        }

        @Override
        public void onAdClicked(String placementId) {
            events.add("clicked:" + placementId);
        }

        @Override
        public void onAdRewarded(String placementId) {
            events.add("rewarded:" + placementId);
        }
    }
}
