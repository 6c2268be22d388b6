package com.appsee;

import android.util.Log;

/**
 * Stand-in for the Appsee session analytics SDK (not served by any registry): no analytics
 * service is reached; a started session is one log line.
 */
public final class Appsee {
    private Appsee() {
    }

    public static void start() {
        Log.i("Appsee", "session started");
    }
}
