/*
 * Connects AdColony interstitials to the mediation video workflow through one shared adapter that
 * is also AdColony's interstitial listener. loadAd asks AdColony for an interstitial for the
 * instance's placement id. onRequestFilled caches the result by zone id and tells VideoWorkflow,
 * and isReady and showAd then look in that same map by placement id, so the two ids must match.
 * showAd plays a cached ad once and then drops it. The other callbacks map the zone id back to an
 * Instance through AdConfigHelper and do nothing when none matches.
 */
package com.pelderix.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.admuing.danmaku.Danmaku;
import com.norlanex.mdt.core.bean.Instance;
import com.norlanex.mdt.core.util.AdConfigHelper;
import com.norlanex.mdt.sdk.ad.videoad.VideoAdAdapter;
import com.norlanex.mdt.sdk.util.AdLogger;
import com.norlanex.mdt.sdk.workflow.VideoWorkflow;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdColonyAdapter extends AdColonyInterstitialListener implements VideoAdAdapter {
    /**
     * A single instance is passed as the listener for every request, so all fill and playback
     * callbacks come back to this one object and its map.
     */
    private static final AdColonyAdapter instance = new AdColonyAdapter();
    /**
     * Filled ads are keyed by zone id; a second fill for the same zone replaces the earlier entry,
     * and only showAd removes entries.
     */
    private Map<String, AdColonyInterstitial> interstitials = new ConcurrentHashMap<>();

    private AdColonyAdapter() {
    }

    public static AdColonyAdapter getInstance() {
        return instance;
    }

    @Override
    public void loadAd(Context context, Instance instance) {
        // AdColony keeps one reward listener, so each load replaces it and rewards are tied to the
        // most recently loaded instance.
        AdColony.setRewardListener(new AdColonyRewardListener(instance));
        AdColony.requestInterstitial(instance.getmPlacementId(), this);
    }

    @Override
    public void showAd(Context context, Instance instance) {
        // Only a null context is rejected; a non-Activity context still shows the ad, unlike
        // initialize.
        if (context == null) {
            Log.d("adt_ads", "empty activity");
            return;
        }
        String mPlacementId = instance.getmPlacementId();
        AdColonyInterstitial interstitial = interstitials.get(mPlacementId);
        if (interstitial != null) {
            interstitial.show();
            // Removing after show makes isReady false until the next fill; with nothing cached the
            // call does nothing.
            interstitials.remove(instance.getmPlacementId());
        }
    }

    @Override
    public boolean isReady(Instance instance) {
        String mPlacementId =  instance.getmPlacementId();
        AdColonyInterstitial interstitial = interstitials.get(mPlacementId);
        // An expired ad counts as not ready but stays in the map until a show or a new fill
        // replaces it.
        if (interstitial != null && !interstitial.isExpired())
            return true;

        return false;
    }

    @Override
    public void initialize(Context context, String appId) {
        // AdColony is only initialized from an Activity; any other context just logs a warning and
        // leaves isInitialized unchanged.
        if (context instanceof Activity) {
            AdColonyInitializer.initialize((Activity)context, appId);
        } else {
            AdLogger.printW("for adcolony, the context should instanceof activity");
        }
    }

    @Override
    public boolean isInitialized() {
        return AdColonyInitializer.isInitialized();
    }

    @Override
    public int getMId() {
        // onOpened passes the same value to Danmaku.
        return 6;
    }

    @Override
    public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
        AdLogger.d("AdColony-onRequestFilled");

        // 存储
        String zoneID = adColonyInterstitial.getZoneID();
        // The ad is cached before the instance lookup, so it is stored even when no configured
        // instance matches the zone.
        interstitials.put(zoneID, adColonyInterstitial);

        Instance instance = AdConfigHelper.getInstanceByMPlacementId(zoneID);
        if (instance != null) {
            VideoWorkflow.getInstance().onInstanceReady(instance);
        }
    }

    @Override
    public void onRequestNotFilled(AdColonyZone adColonyZone) {
        Instance instance = AdConfigHelper.getInstanceByMPlacementId(adColonyZone.getZoneID());
        if (instance != null) {
            AdLogger.printAdLoadFailedMsg(instance, "AdColony-onRequestNotFilled");
            VideoWorkflow.getInstance().onInstanceFailed(instance);
        }
    }

    @Override
    public void onOpened(AdColonyInterstitial adColonyInterstitial) {
        AdLogger.d("AdColony-onOpened");

        Instance instance = AdConfigHelper.getInstanceByMPlacementId(adColonyInterstitial.getZoneID());
        if (instance == null)
            return;

        // One request id links the impression report with the Danmaku display, and the value "5"
        // here matches the one given to the click callback.
        String requestId = RequestIdProvider.getRequestId();
        JSONObject data = new JSONObject();
        AdReporter.reportAdEvent(data, "/at/impr", requestId, Integer.toString(5),
                instance.getPlacementId(), instance.getId());
        Danmaku.getInstance().show(instance, 6, requestId);
    }

    @Override
    public void onClosed(AdColonyInterstitial adColonyInterstitial) {
        AdLogger.d("AdColony-onClosed");
        Instance instance = AdConfigHelper.getInstanceByMPlacementId(adColonyInterstitial.getZoneID());

        if (instance == null)
            return;

        // Closing hands the placement id to the workflow and hides the Danmaku overlay that
        // onOpened showed.
        VideoWorkflow.getInstance().closedCallbackOnUIThread(instance.getPlacementId());
        Danmaku.getInstance().hide(instance);
    }

    @Override
    public void onClicked(AdColonyInterstitial adColonyInterstitial) {
        AdLogger.d("AdColony-onClicked");
        Instance instance = AdConfigHelper.getInstanceByMPlacementId(adColonyInterstitial.getZoneID());
        if (instance != null) {
            VideoWorkflow.getInstance().clickedCallbackOnUIThread(instance.getPlacementId(), instance.getId(), 5);
        }
    }
}
