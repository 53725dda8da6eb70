/*
 * Opens dcte2.db through MySQLiteHelper's protected constructor, at schema version 1.
 */
package com.solmeria.plugin.English;

import android.content.Context;

public class MySQLiteHelper2 extends MySQLiteHelper {

	public MySQLiteHelper2(Context context) {
		super(context, "dcte2.db");
	}
}
