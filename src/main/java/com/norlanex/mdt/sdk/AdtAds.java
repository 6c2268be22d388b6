package com.norlanex.mdt.sdk;

import android.content.Context;

/**
 * The SDK's entry.
 */
public class AdtAds {

    /**
     * Starts the SDK for the app key; the config is fetched in the background.
     */
    public static void init(Context context, String appKey) {
        // Returns at once; an empty key only logs a warning.
        AdtAdsWorker.getInstance().init(context, appKey);
    }

    /**
     * True once a non-empty app key was given, even before the config arrives.
     */
    public static boolean isInitialized() {
        return AdtAdsWorker.getInstance().isInitialized();
    }
}
