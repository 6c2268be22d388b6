// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: written from its callers.
package com.litesuits.orm.db.model;

import android.database.sqlite.SQLiteDatabase;

/** How an update treats a row that clashes with a key: Replace overwrites it. */
public enum ConflictAlgorithm {
    Replace(SQLiteDatabase.CONFLICT_REPLACE);

    final int sqlite;

    ConflictAlgorithm(int sqlite) {
        this.sqlite = sqlite;
    }

    public int getAlgorithm() {
        return sqlite;
    }
}
