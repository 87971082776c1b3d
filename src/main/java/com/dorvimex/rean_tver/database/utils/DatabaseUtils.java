package com.dorvimex.rean_tver.database.utils;

import android.database.sqlite.SQLiteDatabase;

/**
 * Runs DatabaseParams on an open database.
 */
public class DatabaseUtils {

    /**
     * Returns the new row id, or -1 on error.
     */
    public static long insert(SQLiteDatabase db, DatabaseParams.Insert insert) {
        // With no null-column hack, empty values cannot be inserted and the result is -1.
        return db.insert(insert.table, null, insert.values);
    }

    /**
     * Returns the number of rows changed.
     */
    public static int update(SQLiteDatabase db, DatabaseParams.Update update) {
        // A null where clause updates every row.
        return db.update(update.table, update.values, update.whereClause, update.whereArgs);
    }

    /**
     * Returns the number of rows deleted; a null where clause deletes them all.
     */
    public static int delete(SQLiteDatabase db, DatabaseParams.Delete delete) {
        return db.delete(delete.table, delete.whereClause, delete.whereArgs);
    }
}
