/*
 * Reads and writes Story rows in SQLite. List reads go through getCursorStories, which builds a
 * filtered, title-sorted query and returns a cursor already on its first row, or null. getStories
 * then turns the rows into Story objects and, on phones, inserts a placeholder ad entry after
 * every fifth story. Writes use replace, either on a database the caller supplies or inside a
 * QueryExecutor callback given to DatabaseManager.
 */
package com.dorvimex.rean_tver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvimex.rean_tver.database.utils.DatabaseManager;
import com.dorvimex.rean_tver.database.utils.QueryExecutor;
import com.dorvimex.rean_tver.model.Story;
import com.dorvimex.rean_tver.utils.DebugUtil;
import com.dorvimex.rean_tver.utils.UIUtils;

import java.util.ArrayList;

public class StoryDAO  {
    private Context context;
    /**
     * The ad interval: one placeholder follows each 5 real stories.
     */
    private final int index_ads = 5;

    public StoryDAO(Context context) {
        this.context = context;
    }
    /**
     * Returns null, not an empty list, when no row matches or the query fails. On a phone, 12
     * stories yield 14 entries, with ads after the 5th and 10th; 10 stories end with an ad.
     * Tablets get no ads.
     */
    public ArrayList<Story> getStories(SQLiteDatabase database, String search, boolean only_favorite){
        ArrayList<Story> stories = new ArrayList<Story>();
        Cursor cursor = getCursorStories(database, search,only_favorite);
        if(cursor != null && cursor.moveToFirst()){
            int i = 0;
            do{
                stories.add(new Story(cursor));
                i++;
                if(!UIUtils.isTablet(context)&&i%index_ads==0){
                    Story ads = new Story();
                    ads.setIsAds(true);
                    stories.add(ads);
                }
            }while (cursor.moveToNext());
            cursor.close();
        }else{
            return null;
        }
        return stories;
    }
    /**
     * The search text is bound as a LIKE argument wrapped in %, so it matches titles that contain
     * it anywhere; a null or blank search adds no title filter. String.format splices the WHERE
     * text into the %s placeholder. An empty result closes the cursor and returns null, and any
     * exception is swallowed and also returns null.
     */
    public Cursor getCursorStories(SQLiteDatabase database, String search, boolean only_favorite){
        try{
            String query = "SELECT * FROM "+ Story.TABLE_NAME
                    +"  %s  ORDER BY  title ASC";
            String findCondition = " WHERE id IS NOT NULL ";
            String[] args = null;
            if (search != null && search.trim().length() > 0) {
                findCondition = " WHERE id IS NOT NULL  AND title LIKE ?";
                args = new String[]{"%" + search + "%"};
            }
            if (only_favorite) {
                findCondition += " AND is_favorite=1 ";
            }
            DebugUtil.logInfo(new Exception(), "test  query="+ String.format(query,findCondition));
            Cursor cursor = database.rawQuery(String.format(query,findCondition), args);
            if(cursor!=null) {
                if (cursor.moveToFirst()) {
                    return cursor;
                } else {
                    cursor.close();
                    return null;
                }
            }
        } catch (Exception e){
        }
        return null;
    }

    public Story getStory(SQLiteDatabase database, int id){
        Cursor cursor = getCursorStory(database,id);
        if(cursor != null && cursor.moveToFirst()){
            Story story = new Story(cursor);
            cursor.close();
            return story;
        }else{
            return null;
        }
    }

    /**
     * The int id is concatenated into the SQL. Empty results and exceptions both return null, as
     * in getCursorStories.
     */
    public Cursor getCursorStory(SQLiteDatabase database, int id){
        try{
            String query = "SELECT * FROM "
                    +Story.TABLE_NAME
                    +"  WHERE id="+id;
            DebugUtil.logInfo(new Exception(), "test  query="+ query);
            Cursor cursor = database.rawQuery(query, null);
            if(cursor!=null) {
                if (cursor.moveToFirst()) {
                    return cursor;
                } else {
                    cursor.close();
                    return null;
                }
            }
        } catch (Exception e){
        }
        return null;
    }

    /**
     * replace inserts the row, or deletes a row with a conflicting key and inserts this one; it
     * returns the new row id, or -1 on error.
     */
    public long saveOrUpdate(SQLiteDatabase database, Story story){
        ContentValues contentValues = story.getContentValues();
        return database.replace(Story.TABLE_NAME, null,contentValues);
    }

    /**
     * Saves or replaces the given story.
     */
    public void saveStory(final Story story){
        // The write runs inside the QueryExecutor callback on the database passed to it, so the
        // row id is only logged and never returned.
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                long id = saveOrUpdate(db, story);
                DebugUtil.logInfo(new Exception(), "test id="+id);
            }
        });
    }

    /**
     * Deletes the story row with the given id.
     */
    public void deletedStory(final int id){
        DatabaseManager.getInstance().executeQuery(new QueryExecutor() {
            @Override
            public void run(SQLiteDatabase db) {
                // The id is bound as a string argument; an id with no row deletes nothing.
                db.delete(Story.TABLE_NAME, "id=?", new String[]{""+id});
            }
        });
    }
}
