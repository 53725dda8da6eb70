/*
 * Opens dcte1.db through MySQLiteHelper's protected constructor, at schema version 1.
 */
package com.solmeria.plugin.English;

import android.content.Context;

public class MySQLiteHelper1 extends MySQLiteHelper {

	public MySQLiteHelper1(Context context) {
		super(context, "dcte1.db");
	}
}
