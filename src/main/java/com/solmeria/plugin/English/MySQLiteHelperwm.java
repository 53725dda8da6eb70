/*
 * Opens wnetm.db through MySQLiteHelper's protected constructor, at schema version 1.
 */
package com.solmeria.plugin.English;

import android.content.Context;

public class MySQLiteHelperwm extends MySQLiteHelper {

	public MySQLiteHelperwm(Context context) {
		super(context, "wnetm.db");
	}
}
