/*
 * Base spell checker that judges a word correct by dictionary membership and leaves suggestion
 * generation to subclasses, which append to a list the caller supplies.
 */
package com.syneza.nlp.spell;

import com.syneza.nlp.Dictionary;
import com.syneza.nlp.Language;
import com.syneza.nlp.SpellChecker;

import java.util.List;

import javolution.util.FastTable;

public abstract class AbstractSpellChecker implements SpellChecker {
	private Dictionary dictionary;
	
	protected AbstractSpellChecker(Dictionary dictionary) {
		this.dictionary = dictionary;
	}
	
	public Language getLanguage() {
		return dictionary.getLanguage();
	}
	
	public Dictionary getDictionary() {
		return dictionary;
	}

	public boolean isCorrect(CharSequence word) {
		return (dictionary.contains(word));
	}

	/**
	 * Suggestions are only gathered for a word absent from the dictionary; for a correct word the
	 * list is left untouched.
	 */
	public boolean isCorrect(CharSequence word,
			List<com.syneza.nlp.SpellChecker.Suggestion> suggestions) {
		if (isCorrect(word)) {
			return true;
		}
		getSuggestions(word, suggestions);
		return false;
	}

	/**
	 * Allocates a fresh list, so the result holds only this word's suggestions.
	 */
	public List<Suggestion> getSuggestions(CharSequence word) {
		return getSuggestions(word, new FastTable<Suggestion>());
	}
	
	public abstract List<Suggestion> getSuggestions(CharSequence word,
			List<Suggestion> suggestions);

}
