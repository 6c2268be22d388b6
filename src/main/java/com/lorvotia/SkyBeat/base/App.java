package com.lorvotia.SkyBeat.base;

import android.app.Application;

import com.lorvotia.SkyBeat.newplayer.player.BasePlayer;
import com.lorvotia.SkyBeat.util.ACache;

/**
 * The application: a process-wide instance and the key-value cache the screens read their gates
 * from ("ALREADYIN", "IS_LOGIN", "LAST_NOTICE_TIME"...).
 */
public class App extends Application {
    private static App instance;
    public static ACache mACache;
    private BasePlayer basePlayer;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set only here, so getInstance() and mACache are null until the
        // application's onCreate has run.
        instance = this;
        mACache = ACache.get(this);
    }

    /** The background player while its service runs, else null. */
    public BasePlayer getBasePlayer() {
        return basePlayer;
    }

    public void setBasePlayer(BasePlayer basePlayer) {
        this.basePlayer = basePlayer;
    }
}
