package com.lorvotia.SkyBeat.util;

import android.content.Context;

/**
 * Display sizes in pixels, as the context's resources report them.
 */
public class DevicesUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
