package com.norlanex.mdt.sdk.util;

import android.util.Log;

import com.norlanex.mdt.core.bean.Instance;

/**
 * The SDK's log, under tag adt.
 */
public class AdLogger {
    private static final String TAG = "adt";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg, Throwable e) {
        Log.d(TAG, msg, e);
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    public static void printW(String msg) {
        Log.w(TAG, msg);
    }

    /**
     * Logs through Instance.toString: id, mId and mPlacementId.
     */
    public static void printAdLoadFailedMsg(Instance instance, String msg) {
        print("ad load failed, instance:" + instance + " msg:" + msg);
    }

    public static void printAdShowMsg(Instance instance) {
        print("ad show, instance:" + instance);
    }

    public static void printAdLoadFilledMsg(Instance instance) {
        print("ad filled, instance:" + instance);
    }
}
