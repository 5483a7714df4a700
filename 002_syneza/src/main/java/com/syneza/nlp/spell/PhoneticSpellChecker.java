/*
 * Groups every dictionary word by its phonetic code when created, using the supplied Apache
 * Commons Codec encoder. getSuggestions encodes the input, adds each word in the matching group
 * with its string distance from the input, then sorts the list. Both factory methods end in the
 * Dictionary variant, which builds wordGroups in one pass over the dictionary.
 */
package com.syneza.nlp.spell;

import com.syneza.nlp.Dictionary;
import com.syneza.nlp.Language;
import com.syneza.nlp.NLPFactory;
import com.syneza.nlp.SpellChecker;
import com.syneza.nlp.StringDistance;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javolution.util.FastList;
import javolution.util.FastMap;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.StringEncoder;
import org.apache.commons.codec.language.DoubleMetaphone;
import org.apache.commons.codec.language.RefinedSoundex;

public class PhoneticSpellChecker extends AbstractSpellChecker {

	/**
	 * Shared encoder instances that callers pass to create.
	 */
	public static final StringEncoder METAPHONE_ENCODER = new DoubleMetaphone();
	public static final StringEncoder SOUNDEX_ENCODER = new RefinedSoundex();
	
	private StringEncoder encoder;
	//maps phonetic code to list of words with that phonetic code
	private Map<String,List<String>> wordGroups;
	
	private PhoneticSpellChecker(Dictionary dictionary, StringEncoder encoder) {
		super(dictionary);
		this.wordGroups = new FastMap<String,List<String>>();
		this.encoder = encoder;
	}

	public StringEncoder getEncoder() { 
		return encoder;
	}
	
	public List<Suggestion> getSuggestions(CharSequence word,
			List<Suggestion> suggestions) {
		String strword = word.toString();
		String groupKey = null;
		try {
			groupKey = encoder.encode(strword);
		} catch (EncoderException e) {
			// Encoding failures become unchecked so getSuggestions keeps the interface's
			// signature.
			throw new RuntimeException("Unexpected exception EncoderException", e);
		}
		List<String> groupValues = wordGroups.get(groupKey);
		// With no matching group nothing is added, but the list is still sorted.
		if (groupValues != null) {
			for (String suggestion : groupValues) {
				// Distance is measured from the raw input, not from its phonetic code.
				int distance = StringDistance.getDistance(word, suggestion);
				suggestions.add(new Suggestion(suggestion, distance));
			}
		}
		/*Phonetically generated spelling suggestions generally not very good so sort them
		 *before returning.
		 */
		Collections.sort(suggestions);
		return suggestions;
	}

	public static PhoneticSpellChecker create(Language language, StringEncoder encoder) {
		Dictionary dictionary = NLPFactory.getDictionary(language);
		return create(dictionary, encoder);
	}
	
	/**
	 * Each dictionary word is encoded once here; group members keep the dictionary's iteration
	 * order.
	 */
	public static PhoneticSpellChecker create(Dictionary dictionary, StringEncoder encoder) {
		PhoneticSpellChecker spellchecker = new PhoneticSpellChecker(dictionary, encoder);
		Iterator<String> words = dictionary.words();
		while (words.hasNext()) {
			String word = words.next();
			String groupKey = null;
			try {
				groupKey = spellchecker.encoder.encode(word);
			} catch (EncoderException e) {
				throw new RuntimeException("Unexpected exception EncoderException", e);
			}
			List<String> group = spellchecker.wordGroups.get(groupKey);
			// The first word with a given code creates its group.
			if (group == null) {
				group = new FastList<String>();
				spellchecker.wordGroups.put(groupKey, group);
			} 
			group.add(word);
		}
		return spellchecker;
	}

}
