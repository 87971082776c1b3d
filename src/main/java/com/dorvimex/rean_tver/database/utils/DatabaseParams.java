package com.dorvimex.rean_tver.database.utils;

import android.content.ContentValues;

/**
 * The parts of a query on one table; a null part is left out of the query.
 */
public class DatabaseParams {

    /**
     * orderBy is an ORDER BY clause without the keywords.
     */
    public static class Select {
        public String table;
        public String selection;
        public String[] selectionArgs;
        public String orderBy;
    }

    public static class Insert {
        public String table;
        public ContentValues values;
    }

    /**
     * whereArgs fill the '?' placeholders of whereClause, in order; the same holds for Delete.
     */
    public static class Update {
        public String table;
        public ContentValues values;
        public String whereClause;
        public String[] whereArgs;
    }

    public static class Delete {
        public String table;
        public String whereClause;
        public String[] whereArgs;
    }
}
