package com.lorvotia.SkyBeat.util;

import android.content.Context;
import android.os.Handler;

/**
 * One handler on the main thread, shared by the screens that tick their clocks and progress.
 */
public class HandlerUtil {
    private static Handler handler;

    /**
     * The handler is created on the first call only. Later calls get the same handler whatever
     * context they pass. Synchronized so two threads can't each create one.
     */
    public static synchronized Handler getInstance(Context context) {
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
        return handler;
    }
}
