/*
 * Generic DAO over one table; a subclass supplies only the two mappings, cursorToObject and
 * getContentValues. Each newInstance method builds a DatabaseParams object already bound to table,
 * and insert and update also fill its values. The DAO methods then set the where clause and run
 * the params through db.query or DatabaseUtils. Callers hand in an open database, such as the one
 * DatabaseManager.executeQuery passes to its executor.
 */
package com.dorvimex.rean_tver.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorvimex.rean_tver.database.utils.DatabaseParams;
import com.dorvimex.rean_tver.database.utils.DatabaseUtils;

import java.util.ArrayList;

/**
 * DAO on one table. Subclasses map a row to an object and back; the query strings of the DAO
 * methods are where clauses on that table.
 */
public abstract class BaseDAO<E> implements DAO<E> {
    /**
     * Table that every params object built here targets.
     */
    protected final String table;

    /**
     * clazz names the row type E.
     */
    public BaseDAO(String table, Class<E> clazz) {
        this.table = table;
    }

    protected abstract E cursorToObject(Cursor cursor);

    protected abstract ContentValues getContentValues(E obj);

    public DatabaseParams.Select newInstanceSelectParams() {
        DatabaseParams.Select select = new DatabaseParams.Select();
        select.table = table;
        return select;
    }

    public DatabaseParams.Insert newInstanceInsertParams(E obj) {
        DatabaseParams.Insert insert = new DatabaseParams.Insert();
        insert.table = table;
        insert.values = getContentValues(obj);
        return insert;
    }

    public DatabaseParams.Update newInstanceUpdateParams(E obj) {
        DatabaseParams.Update update = new DatabaseParams.Update();
        update.table = table;
        update.values = getContentValues(obj);
        return update;
    }

    public DatabaseParams.Delete newInstanceDeleteParams() {
        DatabaseParams.Delete delete = new DatabaseParams.Delete();
        delete.table = table;
        return delete;
    }

    /**
     * Every matching row, in the select's order; an empty list when none matches.
     */
    public ArrayList<E> select(SQLiteDatabase db, DatabaseParams.Select select) {
        ArrayList<E> list = new ArrayList<E>();
        // Null columns selects every column, so cursorToObject can read any column by name;
        // selectionArgs fill the ? marks in selection.
        Cursor cursor = db.query(select.table, null, select.selection, select.selectionArgs,
                null, null, select.orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(cursorToObject(cursor));
            }
        } finally {
            // Closed in finally so the cursor is released even when cursorToObject throws.
            cursor.close();
        }
        return list;
    }

    @Override
    public long insert(SQLiteDatabase db, E obj) {
        return DatabaseUtils.insert(db, newInstanceInsertParams(obj));
    }

    @Override
    public int update(SQLiteDatabase db, String query, E obj) {
        DatabaseParams.Update update = newInstanceUpdateParams(obj);
        // The query is used as a raw where clause; whereArgs stays null, so it must carry no ?
        // marks.
        update.whereClause = query;
        return DatabaseUtils.update(db, update);
    }

    @Override
    public int delete(SQLiteDatabase db, String query) {
        DatabaseParams.Delete delete = newInstanceDeleteParams();
        // A null query leaves the where clause null, which deletes every row of the table.
        delete.whereClause = query;
        return DatabaseUtils.delete(db, delete);
    }

    /**
     * The first row that matches, or null.
     */
    @Override
    public E select(SQLiteDatabase db, String query) {
        DatabaseParams.Select select = newInstanceSelectParams();
        select.selection = query;
        ArrayList<E> list = select(db, select);
        // No orderBy is set, so "first" is whatever order SQLite returns the rows in.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public void deleteAll(SQLiteDatabase db) {
        // No where clause, so all rows go; the deleted count is discarded.
        DatabaseUtils.delete(db, newInstanceDeleteParams());
    }
}
