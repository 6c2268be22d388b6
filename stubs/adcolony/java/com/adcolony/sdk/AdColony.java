package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AdColony SDK (not served by any registry): no ad network is reached. A
 * requested zone fills on the main thread with an ad that shows nothing.
 */
public class AdColony {
    /**
     * Stand-in only, set by tests: a zone mapped to false gets no fill, one mapped to null never
     * answers; every other zone fills.
     */
    public static final Map<String, Boolean> ANSWERS = new HashMap<>();

    static final Handler HANDLER = new Handler(Looper.getMainLooper());
    static AdColonyRewardListener rewardListener;
    private static String appId;

    public static boolean configure(Activity activity, String id) {
        appId = id;
        return id != null;
    }

    public static boolean isConfigured() {
        return appId != null;
    }

    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    /**
     * Returns false, and answers nothing, before configure.
     */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        if (!isConfigured()) {
            return false;
        }
        if (ANSWERS.containsKey(zoneId) && ANSWERS.get(zoneId) == null) {
            return true;
        }
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (Boolean.FALSE.equals(ANSWERS.get(zoneId))) {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                } else {
                    listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener));
                }
            }
        });
        return true;
    }
}
