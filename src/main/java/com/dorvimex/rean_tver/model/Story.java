package com.dorvimex.rean_tver.model;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * A row of the stories table, or an ads placeholder in a list of them.
 */
public class Story {
    public static final String TABLE_NAME = "tb_stories";
    private int id;
    private String title;
    private int is_favorite;
    /**
     * Not a column: neither the cursor constructor nor getContentValues touches it, so rows read
     * back are never ads placeholders.
     */
    private boolean isAds = false;

    public Story() {
    }

    public Story(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column.
        id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        is_favorite = cursor.getInt(cursor.getColumnIndexOrThrow("is_favorite"));
    }

    public void setIsAds(boolean isAds) {
        this.isAds = isAds;
    }

    /**
     * The story's columns, as they are saved.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("is_favorite", is_favorite);
        return values;
    }
}
