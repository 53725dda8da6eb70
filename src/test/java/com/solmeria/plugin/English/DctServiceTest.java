/*
 * Robolectric tests of the bound service as a whole: binding must unpack all six database files
 * and keep learned words across binds, and GetData and GetMeaning must give the values below. The
 * static bind helper is shared with CandidateListTest, so each test there also starts from a
 * freshly created service.
 */
package com.solmeria.plugin.English;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.solmeria.plugin.IDctService;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DctServiceTest {

	private IDctService dct;

	/** Binds a new DctService as the keyboard does. */
	static IDctService bind() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DctService.class);
		// create() runs the service's onCreate before onBind, and asInterface wraps the returned
		// binder the way the keyboard receives it.
		DctService service = Robolectric.buildService(DctService.class, intent).create().get();
		return IDctService.Stub.asInterface(service.onBind(intent));
	}

	@Before
	public void setUp() {
		dct = bind();
	}

	@Test
	public void bindUnpacksTheDictionariesAndKeepsWhatWasLearned() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		for (String name : new String[] {"dcte.db", "dcte1.db", "dcte2.db", "wnetm.db", "wnetw.db", "usdb.db"})
			assertTrue(name, context.getDatabasePath(name).exists());
		SQLiteDatabase usdb = SQLiteDatabase.openDatabase(context.getDatabasePath("usdb.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// Each of the 27 tables, usTB0 to usTB26, must have these columns, because rawQuery throws
		// if a table or column is missing.
		for (int n = 0; n < 27; n++) usdb.rawQuery("select cr, c, af1, af2, af3, af4, af5 from usTB" + n, null).close();
		usdb.close();

		dct.addUsDb("zyxt", "zyxt", 1, 0);
		// A second, newly bound service must still offer the word learned through the first.
		List<String> list = bind().CandidateList("zyx", "", "zyx", 10, 5);
		assertTrue(list.toString(), list.contains("zyxt"));
	}

	@Test
	public void dataGivesTheDisplayList() throws Exception {
		assertEquals(Arrays.asList("", "", "#395069", "#FFFFFF", "17", "3", "", "", "", ""), dct.GetData());
	}

	@Test
	public void meaningGivesTheNumberedGlossesOrNull() throws Exception {
		// The lookup ignores case, and the glosses are numbered and separated by blank lines.
		String love = dct.GetMeaning("LoVe");
		assertTrue(love, love.startsWith("1. a strong positive emotion of regard and affection; "));
		assertTrue(love, love.contains("\n\n2. any object of warm affection or devotion; ") && love.contains("\n\n10. "));
		// A word with no entry gives null rather than an empty string.
		assertNull(dct.GetMeaning("qwzx"));
	}
}
