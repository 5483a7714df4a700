/*
 * Exercises the English spell checker NLPFactory builds: a correct word gets no suggestions, and
 * misspellings get suggestions ranked by distance. BasicSpellChecker.create must fail when a
 * dictionary's language has no misspelling list.
 */
package com.syneza.nlp.spell;

import com.syneza.nlp.Dictionary;
import com.syneza.nlp.Language;
import com.syneza.nlp.NLPFactory;
import com.syneza.nlp.SpellChecker;
import com.syneza.nlp.SpellChecker.Suggestion;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * The spell checker NLPFactory makes, as SpellCheckDiffTest uses it: the misspelling lists
 * first, then the "-in" heuristic, then the Soundex groups of the dictionary.
 */
public class HybridSpellCheckerTest {
	@Test
	public void suggestsCorrections() throws Exception {
		SpellChecker spell = NLPFactory.createSpellChecker(Language.ENGLISH);
		List<Suggestion> suggestions = new ArrayList<Suggestion>();
		Assert.assertTrue(spell.isCorrect("house", suggestions));
		// The same list is reused for the next call, so it must still be empty after a correct
		// word.
		Assert.assertTrue(suggestions.isEmpty());

		Assert.assertFalse(spell.isCorrect("recieve", suggestions));
		Assert.assertEquals("[receive(2)]", suggestions.toString());
		Assert.assertEquals("thanks", spell.getSuggestions("thx").get(0).getWord());
		suggestions = spell.getSuggestions("goin");
		// Copied into an ArrayList so toString gives the bracketed form whatever list type
		// getSuggestions returns.
		Assert.assertEquals("[going(1)]", new ArrayList<Suggestion>(suggestions).toString());

		suggestions = spell.getSuggestions("hous");
		Assert.assertEquals(1, suggestions.get(0).getDistance());
		// Distances never decrease along the list, so the closest suggestions come first.
		for (int i = 1; i < suggestions.size(); i++)
			Assert.assertTrue(suggestions.get(i - 1).getDistance() <= suggestions.get(i).getDistance());
	}

	@Test(expected = FileNotFoundException.class)
	public void missingMisspellingListFails() throws Exception {
		// A minimal GERMAN Dictionary with no words; the expected FileNotFoundException comes from
		// that language having no misspelling list.
		BasicSpellChecker.create(new Dictionary() {
			public Language getLanguage() { return Language.GERMAN; }
			public boolean contains(CharSequence word) { return false; }
			public Iterator<String> words() { return null; }
		});
	}
}
