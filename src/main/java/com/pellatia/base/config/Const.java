package com.pellatia.base.config;

import android.os.Handler;
import android.os.Looper;

public final class Const {

    /**
     * Request results are handed back on the main thread.
     */
    public static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The password of bodies that come with a CT-Encrypt header: a setting of the app, empty until
     * it is given one, so such a body fails to decrypt.
     */
    public static String commonPwd = "";
}
