package com.pellatia.base.utils;

import android.util.Log;

public final class ZCLog {

    private static final String TAG = "ZCLog";

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(Throwable e) {
        // All warnings go under the tag ZCLog with their stack trace, whatever class logs them.
        Log.w(TAG, e);
    }
}
