package com.pelderix.ads;

import android.util.Log;

class LogUtil {
    static void error(String msg, Throwable e) {
        // Errors logged here share the tag adt_at and carry their stack trace.
        Log.e("adt_at", msg, e);
    }
}
