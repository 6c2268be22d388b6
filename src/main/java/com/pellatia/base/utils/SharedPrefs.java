/*
 * Reads and writes strings and longs in a private SharedPreferences file named after the current
 * process, so each process of the app keeps its own default file. Every exception is logged or
 * swallowed and becomes the caller's default or a no-op.
 */
package com.pellatia.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {

    /**
     * Computed once when the class loads, so ContextHolder must already hold the app context by
     * then.
     */
    public static final String processName = Utils.getProcessName(ContextHolder.getGlobalAppContext(), android.os.Process.myPid());
    public static final String defaultPrefsName = processName + "_ct_default";

    public static void setSlotId(String slotId) {
        putString("SLOTID", slotId);
    }

    public static String getSlotId() {
        // "247" is returned whenever no slot id has been stored.
        return getStringWithDefault("SLOTID", "247");
    }

    /**
     * Writes to defaultPrefsName; putStringInPrefs can target any named file.
     */
    public static void putString(String key, String value) {
        putStringInPrefs(ContextHolder.getGlobalAppContext(), defaultPrefsName, key, value);
    }

    public static void putStringInPrefs(Context context, String prefsName, String key, String value) {
        try {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString(key, value);
            // apply updates the in-memory values at once and writes to disk in the background, so
            // no result is returned.
            ed.apply();
        } catch (Exception e) {
            ZCLog.w(e);
        }
    }

    public static String getString(String key) {
        // Absent keys read as the empty string.
        return getStringWithDefault(key, "");
    }

    private static String getStringWithDefault(String key, String defaultVal) {
        return readStringFrom(ContextHolder.getGlobalAppContext(), defaultPrefsName, key, defaultVal);
    }

    public static String readStringFrom(Context context, String prefsName, String key, String defaultVal) {
        try {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.getString(key, defaultVal);
        } catch (Exception e) {
            ZCLog.w(e);
        }
        return defaultVal;
    }

    public static void putLong(String key, long value) {
        Context context = ContextHolder.getGlobalAppContext();
        try {
            SharedPreferences sp = context.getSharedPreferences(defaultPrefsName, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putLong(key, value);
            ed.apply();
        } catch (Exception e) {
            ZCLog.w(e);
        }
    }

    public static long getLong(String key) {
        return readLongFrom(ContextHolder.getGlobalAppContext(), defaultPrefsName, key);
    }

    private static long readLongFrom(Context context, String prefsName, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // A missing key reads as 0, the same as a stored 0; hasKey tells them apart.
            return sp.getLong(key, 0);
        } catch (Exception e) {
            ZCLog.w(e);
        }
        return 0;
    }

    /**
     * Returns false both when the key is absent and when reading fails.
     */
    public static boolean hasKey(Context context, String prefsName, String key) {
        try {
            SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            return sp.contains(key);
        } catch (Exception ignored) {
        }
        return false;
    }

}
