package com.pelderix.ads;

import android.app.Activity;

import com.adcolony.sdk.AdColony;

class AdColonyInitializer {
    static void initialize(Activity activity, String appId) {
        // A failed configure is only logged. Nothing is thrown to the caller.
        if (!AdColony.configure(activity, appId)) {
            AdtLogger.logDebug("adcolony configure failed");
        }
    }

    static boolean isInitialized() {
        return AdColony.isConfigured();
    }
}
