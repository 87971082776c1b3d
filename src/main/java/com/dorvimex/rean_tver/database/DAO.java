/*
 * A generic contract for per-entity SQLite access: insert, update, delete, select one and clear,
 * each on a caller-supplied database.
 */
package com.dorvimex.rean_tver.database;

import android.database.sqlite.SQLiteDatabase;

interface DAO<E> {
    public long insert(SQLiteDatabase db, E obj);
    public int update(SQLiteDatabase db, String query, E obj);
    public int delete(SQLiteDatabase db, String query);
    public E select(SQLiteDatabase db, String query);
    public void deleteAll(SQLiteDatabase db);
}
