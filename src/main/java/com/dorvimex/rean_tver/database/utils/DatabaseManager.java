package com.dorvimex.rean_tver.database.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One shared database for the whole app. Calls come from the main thread and from background
 * tasks and may nest, so the opens are counted and the database is closed by the last one.
 */
public class DatabaseManager {

    /**
     * Each initialize replaces the instance, with a counter of 0 and no open database.
     */
    private static DatabaseManager instance;
    private final SQLiteOpenHelper mDatabaseHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter = 0;

    private DatabaseManager(SQLiteOpenHelper helper) {
        mDatabaseHelper = helper;
    }

    public static synchronized void initialize(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    /**
     * Throws IllegalStateException until initialize has run.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initialize(..) first.");
        }
        return instance;
    }

    private synchronized SQLiteDatabase openDatabase() {
        // Only the first open opens the database, and nested opens share it. With two users open,
        // the count is 2; after one close it is 1 and the database stays open.
        mOpenCounter++;
        if (mOpenCounter == 1) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    private synchronized void closeDatabase() {
        mOpenCounter--;
        if (mOpenCounter == 0) {
            // Closed only when the last user is done.
            mDatabase.close();
        }
    }

    /**
     * Opens the database, runs the executor on it and closes it again, even when it throws.
     */
    public void executeQuery(QueryExecutor executor) {
        // Opens and closes are paired only here, which keeps the counter balanced. The executor
        // runs outside the lock, so several may use the database at once.
        SQLiteDatabase database = openDatabase();
        try {
            executor.run(database);
        } finally {
            closeDatabase();
        }
    }
}
