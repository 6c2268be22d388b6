package com.lorvotia.SkyBeat.util;

import android.content.Context;

import com.lorvotia.SkyBeat.base.App;

/**
 * Resources read through the application context, for code that holds no context of its own.
 */
public class UiUtils {
    /**
     * The application context, so nothing here keeps an activity alive. Lookups that need an
     * activity's theme don't belong here.
     */
    public static Context getContext() {
        return App.getInstance();
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * args fill the resource's format placeholders in order, as with String.format.
     */
    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public static int getInteger(int resId) {
        return getContext().getResources().getInteger(resId);
    }

    public static String[] getStringArr(int resId) {
        return getContext().getResources().getStringArray(resId);
    }
}
