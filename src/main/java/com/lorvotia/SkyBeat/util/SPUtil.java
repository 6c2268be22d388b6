package com.lorvotia.SkyBeat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences keyed by name whose type follows the value: saveData stores by the value's type and
 * getData reads by the default's type, so callers cast the result to that type.
 */
public class SPUtil {
    private static final String FILE_NAME = "share_data";

    public static void saveData(Context context, String key, Object data) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        } else {
            // Every other type, including null, is stored as its String.valueOf text. Null becomes
            // "null", and a Float or Double becomes a decimal string.
            editor.putString(key, String.valueOf(data));
        }
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        }
        // defValue must be an Integer, Boolean, Long, String or null; any other type fails this
        // cast. A key must be read with the same type it was saved with, or SharedPreferences
        // throws ClassCastException.
        return sp.getString(key, (String) defValue);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
