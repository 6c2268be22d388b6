package com.lorvotia.SkyBeat.util;

import android.util.Log;

/**
 * Debug log under the app's tag.
 */
public class LogUtils {
    private static final String TAG = "SkyBeat";

    public static void d(String msg) {
        // Every message goes under the one tag, and a null message is logged as "null".
        Log.d(TAG, String.valueOf(msg));
    }
}
