/*
 * Chains three suggestion sources and stops at the first that adds anything: the known-misspelling
 * table, a rule that appends a missing final "g", then a soundex-style phonetic lookup.
 */
package com.syneza.nlp.spell;

import com.syneza.nlp.Dictionary;
import com.syneza.nlp.Language;
import com.syneza.nlp.NLPFactory;
import com.syneza.nlp.SpellChecker;

import java.io.IOException;
import java.util.List;

/**
 * Uses a combination of spell checking techniques: 
 * 1. Hash map of known misspellings
 * 2. Known differences heuristics
 * 3. Phonetic algorithm (soundex)
 *
 */
public class HybridSpellChecker extends AbstractSpellChecker {
	private BasicSpellChecker basicSpellChecker;
	private PhoneticSpellChecker soundexSpellChecker;
	
	private HybridSpellChecker(Dictionary dictionary, BasicSpellChecker basicSpellChecker, PhoneticSpellChecker soundexSpellChecker) {
		super(dictionary);
		this.basicSpellChecker = basicSpellChecker;
		this.soundexSpellChecker = soundexSpellChecker;
	}
	
	public List<Suggestion> getSuggestions(CharSequence word,
			List<Suggestion> suggestions) {
		// The size before the lookup is saved so entries already in the caller's list do not count
		// as a hit.
		int initialSuggestionCount = suggestions.size();
		basicSpellChecker.getSuggestions(word, suggestions);
		
		//if basic spell checker finds suggestion then stop
		if (suggestions.size() > initialSuggestionCount) {
			return suggestions;
		} 
		
		Dictionary dict = getDictionary();
		String strword = word.toString();
		
		//using known differences heuristics
		if (strword.endsWith("in")) {
			String suggestion = strword + "g";
			if (dict.contains(suggestion)) {
				suggestions.add(new Suggestion(suggestion, 1));
				return suggestions;
			}
		}
		
		//using soundex spell checker
		return soundexSpellChecker.getSuggestions(word, suggestions);
	}

	public static HybridSpellChecker create(Language language) throws IOException {
		Dictionary dictionary = NLPFactory.getDictionary(language);
		return create(dictionary);
	}
	
	/**
	 * All three parts are built from one dictionary, so they share its word list.
	 */
	public static HybridSpellChecker create(Dictionary dictionary) throws IOException {
		BasicSpellChecker basicSpellChecker = BasicSpellChecker.create(dictionary);
		PhoneticSpellChecker soundexSpellChecker = PhoneticSpellChecker.create(dictionary, PhoneticSpellChecker.SOUNDEX_ENCODER);
		HybridSpellChecker spellchecker = new HybridSpellChecker(dictionary, basicSpellChecker, soundexSpellChecker);
		return spellchecker;
	}
	
}
