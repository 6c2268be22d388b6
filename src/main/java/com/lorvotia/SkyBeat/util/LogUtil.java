package com.lorvotia.SkyBeat.util;

import android.util.Log;

/**
 * Debug log with the caller's own tag.
 */
public class LogUtil {
    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(tag, String.valueOf(msg));
    }
}
