/*
 * Callbacks that DatabaseHelper forwards its create, upgrade and close events to, through
 * DatabaseManager.iDatabaseHelper.
 */
package com.utility.orm_utility;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public interface IDatabaseHelper {

	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource);

	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion);

	public void close();

}
