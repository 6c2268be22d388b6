package com.norlanex.mdt.sdk.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * The running application and its main thread.
 */
public class ApplicationUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        // Posts even when already on the main thread, so the runnable always runs later, never
        // inline.
        HANDLER.post(runnable);
    }

    /**
     * Asked of the process's ActivityThread; null when there is none.
     */
    public static Application getApplication() {
        try {
            // Hidden ActivityThread method reached by reflection; any failure gives null.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            AdLogger.d("getApplication error", e);
            return null;
        }
    }
}
