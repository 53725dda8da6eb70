/*
 * Opens wnetw.db through MySQLiteHelper's protected constructor, at schema version 1.
 */
package com.solmeria.plugin.English;

import android.content.Context;

public class MySQLiteHelperww extends MySQLiteHelper {

	public MySQLiteHelperww(Context context) {
		super(context, "wnetw.db");
	}
}
