package com.lorvotia.SkyBeat.data.db;

import android.content.Context;

import com.litesuits.orm.LiteOrm;

/** The app's one local database. */
public class LiteOrmHelper {
    private static final String DB_NAME = "skybeat.db";
    private static LiteOrm liteOrm;

    public static synchronized LiteOrm getInstance() {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(appContext(), DB_NAME);
        }
        return liteOrm;
    }

    // TODO(phase 2): App.getInstance() once the base classes are in.
    public static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
