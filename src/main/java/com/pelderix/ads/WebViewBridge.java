package com.pelderix.ads;

import com.norlanex.mdt.sdk.util.ApplicationUtil;

import org.json.JSONArray;

class WebViewBridge {
    /**
     * The latest sensor readings.
     */
    static JSONArray loadDeviceInfo() {
        // Read anew on each call, from the tracker of the application.
        return new JSONArray(SensorTracker.getInstance(ApplicationUtil.getApplication()).getReadings());
    }
}
