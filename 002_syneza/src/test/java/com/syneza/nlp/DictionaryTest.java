/*
 * Checks the English word list from NLPFactory: lookups are exact, and a language with no list
 * throws IllegalArgumentException.
 */
package com.syneza.nlp;

import org.junit.Assert;
import org.junit.Test;

/**
 * The dictionary DictionaryManualTest checks words against: 001's English word list.
 */
public class DictionaryTest {
	@Test
	public void looksUpEnglishWords() {
		Dictionary dict = NLPFactory.getDictionary(Language.ENGLISH);
		Assert.assertEquals(Language.ENGLISH, dict.getLanguage());
		Assert.assertTrue(dict.contains("house"));
		Assert.assertFalse(dict.contains("recieve"));
		// "House" is rejected while "house" is accepted, so contains does no case folding.
		Assert.assertFalse(dict.contains("House"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void noWordListForOtherLanguages() {
		NLPFactory.getDictionary(Language.JAPANESE);
	}
}
