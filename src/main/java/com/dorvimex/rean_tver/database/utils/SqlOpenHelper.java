/*
 * SQLiteOpenHelper calls onCreate once, when the database file is first made, and creates both
 * tables there. The version comes from DBConstants.DATABASE_VERSION. onUpgrade does nothing, so a
 * higher version leaves existing tables as they are.
 */
package com.dorvimex.rean_tver.database.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorvimex.rean_tver.Constants.DBConstants;
import com.dorvimex.rean_tver.Constants.VideoConstant;
import com.dorvimex.rean_tver.model.Story;

/**
 * Creates the played-videos table and the stories table.
 */
public class SqlOpenHelper extends SQLiteOpenHelper {

    public SqlOpenHelper(Context context, String name) {
        // Null cursor factory means the default cursors.
        super(context, name, null, DBConstants.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Rows may share an id or a url, so the video table has no unique key.
        db.execSQL("CREATE TABLE " + VideoConstant.TABLE_VIDEO + " ("
                + VideoConstant.COLUMN_ID + " TEXT, "
                + VideoConstant.COLUMN_VIDEOS + " TEXT, "
                + VideoConstant.COLUMN_IS_FAVORITE + " INTEGER, "
                + VideoConstant.COLUMN_URL + " TEXT, "
                + VideoConstant.COLUMN_PUB_DATE + " TEXT, "
                + VideoConstant.COLUMN_DESCRIPTION + " TEXT)");
        // Column names match the keys Story reads and writes; with id as INTEGER PRIMARY KEY,
        // inserting an existing id fails and insert returns -1.
        db.execSQL("CREATE TABLE " + Story.TABLE_NAME
                + " (id INTEGER PRIMARY KEY, title TEXT, is_favorite INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
