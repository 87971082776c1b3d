package com.dorvimex.rean_tver.database.utils;

import android.database.sqlite.SQLiteDatabase;

/**
 * Work to run on the database while DatabaseManager holds it open.
 */
public interface QueryExecutor {
    /**
     * The database may be closed once run returns, so it must not be kept.
     */
    public void run(SQLiteDatabase database);
}
