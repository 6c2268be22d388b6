/*
 * Sends debug and error logs under the "adt_at" tag, controlled by one static flag that starts out
 * enabled. setEnabled may override what the caller asks for.
 */
package com.pelderix.ads;

import android.util.Log;

import com.norlanex.mdt.core.bean.Config;
import com.norlanex.mdt.core.util.AdConfigHelper;

public class AdtLogger {
    private static boolean enabled = true;

    public static void setEnabled(boolean bEnabled) {
        // The message shows the requested state, which can differ from the final one after the
        // config override.
        Log.d("adt_at", (!bEnabled ? "disable" : "enable") + " logger");
        Config config = AdConfigHelper.getConfig();
        // logging is forced on when the config's d flag is 0
        if (null != config) {
            if (0 == config.getD()) {
                bEnabled = true;
            }
        }
        enabled = bEnabled;
    }

    public static void logDebug(String msg) {
        if (enabled) {
            Log.d("adt_at", msg);
        }
    }

    public static void logError(String msg, Throwable throwable) {
        if (enabled) {
            Log.d("adt_at", msg, throwable);
        }
    }
}
