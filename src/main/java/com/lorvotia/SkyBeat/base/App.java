package com.lorvotia.SkyBeat.base;

import android.app.Application;

import com.lorvotia.SkyBeat.util.ACache;

/**
 * The application: a process-wide instance and the key-value cache the screens read their gates
 * from ("ALREADYIN", "IS_LOGIN", "LAST_NOTICE_TIME"...).
 */
public class App extends Application {
    private static App instance;
    public static ACache mACache;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mACache = ACache.get(this);
    }
}
