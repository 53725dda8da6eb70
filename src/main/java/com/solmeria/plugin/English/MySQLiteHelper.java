/*
 * Opens an SQLite database file, dcte.db by default, at schema version 1 with the default cursor
 * factory; the protected constructor lets each subclass open another file the same way.
 */
package com.solmeria.plugin.English;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public MySQLiteHelper(Context context) {
		this(context, "dcte.db");
	}

	protected MySQLiteHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	// DctService fills the database itself on its first bind
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
