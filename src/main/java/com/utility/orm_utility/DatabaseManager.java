package com.utility.orm_utility;

import android.content.Context;

/**
 * Holds the app's database name, version and schema delegate, and the one DatabaseHelper that the
 * Orm_SQLManager helpers work through.
 */
public class DatabaseManager {

	public static String DATABASE_NAME;
	public static int DATABASE_VERSION;
	public static IDatabaseHelper iDatabaseHelper;

	private DatabaseHelper databaseHelper;

	private DatabaseManager() {
	}

	/**
	 * Records the name, version and delegate that DatabaseHelper opens the database with. The
	 * database itself is opened on the first getHelper call.
	 */
	public static DatabaseManager getDatabaseManager(Context context,
			IDatabaseHelper databaseHelper, String databaseName,
			int databaseVersion) {
		DATABASE_NAME = databaseName;
		DATABASE_VERSION = databaseVersion;
		iDatabaseHelper = databaseHelper;
		return new DatabaseManager();
	}

	public synchronized DatabaseHelper getHelper(Context context) {
		if (databaseHelper == null) {
			databaseHelper = new DatabaseHelper(context.getApplicationContext());
		}
		return databaseHelper;
	}
}
