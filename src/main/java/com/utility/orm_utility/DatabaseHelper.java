/*
 * An SQLite open helper that opens the app database by the name and version held in
 * DatabaseManager and loads table configs from a raw resource. It creates no tables itself:
 * onCreate, onUpgrade and close are forwarded to DatabaseManager.iDatabaseHelper when that is set,
 * so that object must be set before the database is first opened.
 */
package com.utility.orm_utility;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.calnovel.R;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public ConnectionSource connectionSource;

	public DatabaseHelper(Context context) {
		// R.raw.ormlite_config supplies the prebuilt table configurations, so classes are not
		// scanned for annotations when DAOs are built.
		super(context, DatabaseManager.DATABASE_NAME, null,
				DatabaseManager.DATABASE_VERSION, R.raw.ormlite_config);
		System.out.println(" DatabaseManager.DATABASE_NAME "
				+ DatabaseManager.DATABASE_NAME);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		System.out.println("DatabaseManager.iDatabaseHelper onCreate "
				+ DatabaseManager.iDatabaseHelper);
		// Kept so code holding this helper can reach the source passed to the latest create or
		// upgrade.
		this.connectionSource = connectionSource;
		if (DatabaseManager.iDatabaseHelper != null)
			DatabaseManager.iDatabaseHelper.onCreate(sqLiteDatabase,
					connectionSource);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVersion, int newVersion) {
		System.out.println("DatabaseManager.iDatabaseHelper onUpgrade "
				+ DatabaseManager.iDatabaseHelper);
		this.connectionSource = connectionSource;
		// With no delegate set, an upgrade silently changes nothing.
		if (DatabaseManager.iDatabaseHelper != null)
			DatabaseManager.iDatabaseHelper.onUpgrade(sqLiteDatabase,
					connectionSource, oldVersion, newVersion);
	}

	@Override
	public void close() {
		// The helper closes first, then the delegate is told.
		super.close();
		if (DatabaseManager.iDatabaseHelper != null)
			DatabaseManager.iDatabaseHelper.close();
	}
}
