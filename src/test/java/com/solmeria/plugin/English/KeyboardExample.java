package com.solmeria.plugin.English;

import com.solmeria.plugin.IDctService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Stands in for the keyboard app, the host that binds the plug-in: it binds DctService, sends its key layout,
 * types -Dtext one key at a time and prints what the plug-in answers. Run with
 * mvn -B test -Dtest=KeyboardExample -Dtext="I love you. I love" -Dmeaning=love -Ddelete=love
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardExample {

	/** 16 keys of two letters (a key's second letter may stand for its first one doubled), then '0'. */
	static final String LAYOUT = "okejlqtzsxnvrwmfdycg'-abhipu.,?!0";

	@Test
	public void type() throws Exception {
		IDctService dct = DctServiceTest.bind();
		System.out.println("GetData() = " + dct.GetData());
		dct.sendKeys(LAYOUT);

		String text = "", word = "";
		for (char key : System.getProperty("text", "").toCharArray()) {
			if (Character.isLetterOrDigit(key) || key == '\'') {
				text += key;
				word += key;
				System.out.println("CandidateList(\"" + text + "\", \"\", \"" + word + "\", 10, 5) = " + dct.CandidateList(text, "", word, 10, 5));
				continue;
			}
			if (!word.equals("")) {
				dct.addUsDb(word, text, 1, 0);
				System.out.println("addUsDb(\"" + word + "\", \"" + text + "\", 1, 0)");
				word = "";
			}
			text += key;
			if (key == ' ') predict(dct, text);
		}
		String meaning = System.getProperty("meaning");
		if (meaning != null) System.out.println("GetMeaning(\"" + meaning + "\") =\n" + dct.GetMeaning(meaning));
		String delete = System.getProperty("delete");
		if (delete != null) {
			System.out.println("delUsDb(\"\", \"" + delete + "\") = " + dct.delUsDb("", delete));
			predict(dct, text);
		}
	}

	private static void predict(IDctService dct, String text) throws Exception {
		System.out.println("CandidateList(\"" + text + "\", \"\", \"\", 10, 5) = " + dct.CandidateList(text, "", "", 10, 5));
	}
}
