package com.norlanex.mdt.sdk.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.SdkTest;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdManager;
import com.pelderix.ads.AdColonyAdapter;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.Scanner;

public class VideoWorkflowTest extends SdkTest {

    @Before
    public void listen() {
        VideoAdManager.getInstance().setListener(new Events());
    }

    private String reports() throws Exception {
        try (InputStream in = new URL(base + "/adt/report").openStream()) {
            // "\\A" matches only at the start of input, so next() returns the whole body as one
            // token; an empty body would make next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void rewardedVideoLoadsShowsRewardsClosesAndReports() throws Exception {
        // Zone b is mapped to null and never answers, and zone a is not listed and fills, so the
        // ready event can only come from instance a.
        AdColony.ANSWERS.put("colony-5100-b", null);
        VideoWorkflow.getInstance().loadAd(activity, "5100", 2);
        awaitEvent("ready:5100");
        assertTrue(VideoWorkflow.getInstance().isReady("5100"));

        VideoWorkflow.getInstance().showAd(activity, "5100", 2);
        awaitEvent("closed:5100");
        assertEquals(Arrays.asList("ready:5100", "rewarded:5100", "closed:5100"), events);
        // The click goes straight to the adapter, after the close, with a new ad for zone a, the
        // instance that filled.
        AdColonyAdapter.getInstance().onClicked(new AdColonyInterstitial("colony-5100-a", null));
        awaitEvent("clicked:5100");
        await(() -> reports().contains("\"pid\":\"5100\",\"m\":0,\"iid\":\"0\",\"code\":4"));
    }

    @Test
    public void noFillFromEveryInstanceFails() throws Exception {
        // Both zones are mapped to false, so neither instance fills.
        AdColony.ANSWERS.put("colony-5100-a", false);
        AdColony.ANSWERS.put("colony-5100-b", false);
        VideoWorkflow.getInstance().loadAd(activity, "5100", 2);
        awaitEvent("failed:5100:2001");
        // A show after the failed load is expected to fail too, with a code of its own.
        VideoWorkflow.getInstance().showAd(activity, "5100", 2);
        awaitEvent("failed:5100:2003");
    }

    @Test
    public void loadWithEveryInstanceRestingAfterItsShowFailsOnce() throws Exception {
        for (Instance ins : AdConfigHelper.getConfig().getInstances().get("5100")) {
            ins.saveShowTs();
        }
        VideoWorkflow.getInstance().loadAd(activity, "5100", 2);
        awaitEvent("failed:5100:2001");
        // Running the main looper's pending tasks checks that no second event follows the single
        // failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed:5100:2001"), events);
    }

    @Test
    public void laterInstanceIsTakenOnlyAfterTheTimeOut() throws Exception {
        // Instance a never answers, so only b can fill.
        AdColony.ANSWERS.put("colony-5100-a", null);
        VideoWorkflow.getInstance().loadAd(activity, "5100", 2);
        await(() -> AdColonyAdapter.getInstance().isReady(AdConfigHelper.getInstanceByMPlacementId("colony-5100-b")));
        // Even with b loaded in the adapter, no event may arrive before the timeout.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());

        // Advancing the clock by the video timeout is what lets the workflow take b.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdConfigHelper.getVideoTimeOut()));
        awaitEvent("ready:5100");
        VideoWorkflow.getInstance().showAd(activity, "5100", 2);
        awaitEvent("closed:5100");
    }

    @Test
    public void placementOfAnotherTypeIsRefused() throws Exception {
        VideoWorkflow.getInstance().loadAd(activity, "5097", 2);
        awaitEvent("failed:5097:2005");
    }
}
