/*
 * Non-instantiable holder for the SQLite database file name, schema version and a version key
 * name.
 */
package com.dorvimex.rean_tver.Constants;

public final class DBConstants {

	private DBConstants() {
	}

	public static final String DB_NAME = "kila_khmer.db";
	public static final int DATABASE_VERSION = 1;

	public static final String DATABASE_VERSION_KEY = "database_version";


}
