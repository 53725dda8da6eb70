/*
 * Robolectric tests that bind a fresh DctService before each test and check what CandidateList
 * returns: ranked completions, corrected slips, split words, unknown input, layout-aware matching,
 * next-word predictions, and the effect of learning and deleting words. The type helper replays
 * keystrokes so that only the list after the last key is checked.
 */
package com.solmeria.plugin.English;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solmeria.plugin.IDctService;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CandidateListTest {

	private IDctService dct;

	@Before
	public void setUp() {
		dct = DctServiceTest.bind();
	}

	/** Types word after text as a keyboard does: the predictions where the word starts, then a call each key. */
	private List<String> type(String text, String word) throws Exception {
		// For type("it ", "ys") the calls are ("it ", "", ""), ("it y", "", "y") and ("it ys", "",
		// "ys"); each call overwrites list, so only the answer to the full prefix is returned.
		List<String> list = dct.CandidateList(text, "", "", 10, 5);
		for (int i = 1; i <= word.length(); i++)
			list = dct.CandidateList(text + word.substring(0, i), "", word.substring(0, i), 10, 5);
		return list;
	}

	@Test
	public void typingGivesTheWordsOfThePrefixMostFrequentFirst() throws Exception {
		// In every typed assertion here, index 2 holds the word exactly as typed, and ranked
		// suggestions follow from index 3.
		assertEquals(Arrays.asList("", "love", "lov", "love", "loved", "lovely", "loves", "lover", "loving", "lovers", "lovebirds", "lovable"),
				type("", "lov"));
		// A capitalized prefix gives capitalized suggestions, and only the first six entries are
		// compared.
		assertEquals(Arrays.asList("", "Love", "Lov", "Love", "Loved", "Lovely"), type("", "Lov").subList(0, 6));
	}

	@Test
	public void commonSlipsAreCorrected() throws Exception {
		List<String> list = type("", "tee");
		assertEquals(Arrays.asList("a", "the", "tee", "the"), list.subList(0, 4));
		assertEquals(Arrays.asList("i", "I", "i", "I", "it"), type("", "i").subList(0, 5));
		// The preceding text "it " is passed as well, and the slip "ys" must become "is".
		assertEquals(Arrays.asList("a", "is", "ys", "is"), type("it ", "ys"));
	}

	@Test
	public void wordsRunTogetherAreSplit() throws Exception {
		List<String> list = type("", "thehouse");
		assertEquals(Arrays.asList("b", "the house", "thehouse", "the house"), list.subList(0, 4));
		list = type("", "helloworld");
		assertEquals(Arrays.asList("b", "hello world", "helloworld", "hello world"), list.subList(0, 4));
	}

	@Test
	public void aWordThatMatchesNothingGivesTheFallbackList() throws Exception {
		List<String> list = type("", "xqzvj");
		// Only the shape of the first entry is fixed here: it must be all digits.
		assertTrue(list.toString(), list.get(0).matches("\\d+"));
		assertEquals("xqzvj", list.get(2));
	}

	@Test
	public void aKeysSecondLetterStandsForItsFirstDoubled() throws Exception {
		assertFalse(type("", "bk").contains("book"));
		// LAYOUT puts 'k' on one key with 'o', and only after it is sent does "bk" reach "book".
		dct.sendKeys(KeyboardExample.LAYOUT);
		List<String> list = type("", "bk");
		assertEquals("a", list.get(0));
		assertTrue(list.toString(), list.contains("book"));
	}

	@Test
	public void predictionsAreTheWordsLearnedAfterThePreviousOne() throws Exception {
		dct.addUsDb("I", "I", 1, 0);
		dct.addUsDb("love", "I love", 1, 0);
		assertEquals(Arrays.asList("0", "0", "love"), dct.CandidateList("I love you. I ", "", "", 10, 5));
		dct.addUsDb("you", "you", 1, 0);
		dct.addUsDb("know", "you know", 1, 0);
		// The text ends after a full stop, and the expected prediction after "you" is capitalized.
		assertEquals(Arrays.asList("0", "0", "Know"), dct.CandidateList("I love you. ", "", "", 10, 5));
	}

	@Test
	public void learnedWordsComeFirstTheMoreOftenTheEarlier() throws Exception {
		dct.addUsDb("lovable", "lovable", 1, 0);
		dct.addUsDb("lover", "lover", 1, 0);
		dct.addUsDb("lover", "lover", 1, 0);
		dct.addUsDb("lovingly", "lovingly", 0, 0);
		List<String> list = type("", "lov");
		// "lover", learned twice, ranks above "lovable", learned once, and both come before the
		// dictionary's "love".
		assertEquals(Arrays.asList("lover", "lovable", "love"), list.subList(3, 6));
		// A word added with 0 as the third argument is not offered.
		assertFalse(list.contains("lovingly"));
	}

	@Test
	public void deletingForgetsTheWordAndWhereItFollowed() throws Exception {
		dct.addUsDb("I", "I", 1, 0);
		dct.addUsDb("zyxt", "I zyxt", 1, 0);
		assertTrue(type("", "zyx").contains("zyxt"));
		assertEquals(1, dct.delUsDb("", "zyxt"));
		assertFalse(type("", "zyx").contains("zyxt"));
		// Deleting the word also removes it as a prediction after "I ", leaving only the two
		// leading entries.
		assertEquals(Arrays.asList("0", "0"), dct.CandidateList("I ", "", "", 10, 5));
		assertEquals(0, dct.delUsDb("", "zyxt"));
	}
}
