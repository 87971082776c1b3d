/*
 * Exercises StoryDAO on the database the application sets up under Robolectric: saving, replacing
 * by id, deleting, searching, filtering favorites, closing cursors, and the placeholder rows that
 * listings add on phone-sized screens. Stories are built from one-row MatrixCursors, so they pass
 * through the Story(Cursor) constructor. Reads go through DatabaseManager.executeQuery, and their
 * results are copied out of the lambda into local holders.
 */
package com.dorvimex.rean_tver.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvimex.rean_tver.database.utils.DatabaseManager;
import com.dorvimex.rean_tver.database.utils.SqlOpenHelper;
import com.dorvimex.rean_tver.model.Story;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The stories store, on the database MyApplication sets up.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryDAOTest {
    private final StoryDAO dao = new StoryDAO(RuntimeEnvironment.getApplication());

    /**
     * The cursor must be positioned on its single row before the constructor reads it; favorite is
     * passed as 0 or 1.
     */
    private static Story story(int id, String title, int favorite) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"id", "title", "is_favorite"});
        cursor.addRow(new Object[]{id, title, favorite});
        cursor.moveToFirst();
        return new Story(cursor);
    }

    /**
     * The titles of the stories listed, "ads" for a placeholder; null when getStories is.
     */
    private List<String> titles(String search, boolean onlyFavorite) {
        // A list of lists lets the lambda record whether getStories returned null (nothing is
        // added, and titles returns null) or a list, which may be empty.
        List<List<String>> result = new ArrayList<>();
        DatabaseManager.getInstance().executeQuery((SQLiteDatabase db) -> {
            ArrayList<Story> stories = dao.getStories(db, search, onlyFavorite);
            if (stories != null) {
                List<String> titles = new ArrayList<>();
                for (Story story : stories) {
                    String title = story.getContentValues().getAsString("title");
                    // Placeholder stories carry no title in their content values, so a null title
                    // marks a placeholder row.
                    titles.add(title == null ? "ads" : title);
                }
                result.add(titles);
            }
        });
        return result.isEmpty() ? null : result.get(0);
    }

    private String title(int id) {
        // A one-element array serves as a holder the lambda can write, since the lambda cannot
        // assign a local variable.
        String[] title = new String[1];
        DatabaseManager.getInstance().executeQuery((SQLiteDatabase db) -> {
            Story story = dao.getStory(db, id);
            title[0] = story == null ? null : story.getContentValues().getAsString("title");
        });
        return title[0];
    }

    @Test
    public void savesListsReplacesAndDeletesStories() {
        dao.saveStory(story(1, "Rice", 0));
        dao.saveStory(story(2, "Bamboo", 1));
        // Listings are ordered by title: Bamboo comes first even though it was saved second.
        assertEquals(List.of("Bamboo", "Rice"), titles(null, false));
        assertEquals("Rice", title(1));

        // Saving id 1 again replaces that row instead of adding a third one, and the new title,
        // Cassava, sorts after Bamboo.
        dao.saveStory(story(1, "Cassava", 1));
        // A search of only spaces behaves like no search and lists every story.
        assertEquals(List.of("Bamboo", "Cassava"), titles("  ", false));

        dao.deletedStory(2);
        assertNull(title(2));
        assertEquals(List.of("Cassava"), titles(null, false));
    }

    @Test
    public void searchAndFavoritesFilterTogetherAndNoMatchGivesNull() {
        dao.saveStory(story(1, "Rice field", 1));
        dao.saveStory(story(2, "Rice cake", 0));
        dao.saveStory(story(3, "Bamboo", 1));
        // Search matches a substring anywhere in the title: "ice" finds both Rice titles, and the
        // favorites flag narrows that result further.
        assertEquals(List.of("Rice cake", "Rice field"), titles("ice", false));
        assertEquals(List.of("Rice field"), titles("ice", true));
        assertEquals(List.of("Bamboo", "Rice field"), titles(null, true));
        // When nothing matches, getStories returns null, not an empty list.
        assertNull(titles("mango", false));
    }

    @Test
    public void listingAndReadingCloseTheirCursors() {
        List<Cursor> cursors = new ArrayList<>();
        // A cursor factory records every cursor this database creates, so the test can check
        // afterwards that each one was closed.
        SQLiteDatabase db = SQLiteDatabase.create((database, driver, table, query) -> {
            Cursor cursor = new SQLiteCursor(driver, table, query);
            cursors.add(cursor);
            return cursor;
        });
        // Builds the schema on a fresh in-memory database through the app's helper, bypassing
        // DatabaseManager.
        new SqlOpenHelper(RuntimeEnvironment.getApplication(), null).onCreate(db);
        dao.saveOrUpdate(db, story(1, "Rice", 0));
        assertEquals(1, dao.getStories(db, null, false).size());
        assertEquals("Rice", dao.getStory(db, 1).getContentValues().getAsString("title"));
        // One cursor for the listing and one for the single read; the save created none through
        // the factory.
        assertEquals(2, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
        db.close();
    }

    private void saveTwelve() {
        // Twelve stories with ids 10 to 21, none of them favorites; their titles sort in the same
        // order as their ids.
        for (int i = 10; i < 22; i++) {
            dao.saveStory(story(i, "Story " + i, 0));
        }
    }

    @Test
    public void phonesGetAnAdsPlaceholderAfterEveryFifthStory() {
        saveTwelve();
        List<String> titles = titles(null, false);
        // Twelve stories with a placeholder after every fifth: stories fill 0–4, a placeholder
        // sits at 5, stories fill 6–10, another placeholder sits at 11, and stories fill 12–13,
        // giving 14 rows with Story 21 last.
        assertEquals(14, titles.size());
        assertEquals("ads", titles.get(5));
        assertEquals("ads", titles.get(11));
        assertEquals("Story 21", titles.get(13));
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletsGetNoAdsPlaceholder() {
        saveTwelve();
        assertEquals(12, titles(null, false).size());
        assertEquals(false, titles(null, false).contains("ads"));
    }
}
