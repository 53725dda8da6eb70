/*
 * Opens usdb.db through MySQLiteHelper's protected constructor, at schema version 1.
 */
package com.solmeria.plugin.English;

import android.content.Context;

public class MySQLiteHelperu extends MySQLiteHelper {

	public MySQLiteHelperu(Context context) {
		super(context, "usdb.db");
	}
}
