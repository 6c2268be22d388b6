package com.pellatia.base.utils;

import android.app.ActivityManager;
import android.content.Context;

public final class Utils {

    /**
     * The name of the process with this pid, or the package name when the system does not list it.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null. That case, like a pid missing from the list,
        // falls back to the package name, which is also the default name of the main process.
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }
}
