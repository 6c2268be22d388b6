package com.lorvotia.SkyBeat.data.db;

import com.litesuits.orm.LiteOrm;
import com.lorvotia.SkyBeat.base.App;

/** The app's one local database. */
public class LiteOrmHelper {
    private static final String DB_NAME = "skybeat.db";
    private static LiteOrm liteOrm;

    /**
     * Synchronized so two threads cannot both see null and open the database twice.
     */
    public static synchronized LiteOrm getInstance() {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(App.getInstance(), DB_NAME);
        }
        return liteOrm;
    }
}
