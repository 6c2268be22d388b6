package com.pellatia.base.utils;

import android.content.Context;

public final class ContextHolder {

    /**
     * The running application, asked of the process's ActivityThread, so that no caller has to
     * hand it in.
     */
    public static Context getGlobalAppContext() {
        try {
            // Reflection, as ActivityThread is not public API. A failure is logged and gives null,
            // so callers must check for null.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            ZCLog.w(e);
            return null;
        }
    }
}
