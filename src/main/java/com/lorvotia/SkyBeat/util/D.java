package com.lorvotia.SkyBeat.util;

import android.util.Log;

/**
 * Short debug log used while tracing playback and navigation.
 */
public class D {
    public static void log(String msg) {
        // valueOf turns a null message into "null", so logging it does not throw.
        Log.d("D", String.valueOf(msg));
    }
}
