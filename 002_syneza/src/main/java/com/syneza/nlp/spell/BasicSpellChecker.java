/*
 * Suggests corrections by exact lookup in a table of known misspellings. create loads two
 * language-specific data files, the common list then the manual list, into that table through
 * loadDataFile, and getSuggestions copies the stored corrections for a matching word into the
 * caller's list.
 */
package com.syneza.nlp.spell;

import com.syneza.nlp.Dictionary;
import com.syneza.nlp.Language;
import com.syneza.nlp.NLPFactory;
import com.syneza.nlp.SpellChecker;
import com.syneza.nlp.StringDistance;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javolution.util.FastList;
import javolution.util.FastMap;

public class BasicSpellChecker extends AbstractSpellChecker {
	
	//maps misspelled words to suggested corrections
	private Map<String,List<Suggestion>> misspellings = new FastMap<String,List<Suggestion>>();
	
	private BasicSpellChecker(Dictionary dictionary) {
		super(dictionary);
	}

	public List<Suggestion> getSuggestions(CharSequence word,
			List<Suggestion> suggestions) {
		// The lookup is exact and case-sensitive, so "Teh" and "teh" are separate keys.
		String key = word.toString();
		List<Suggestion> values = misspellings.get(key);
		if (values!= null) {
			suggestions.addAll(values);
		}
		return suggestions;
	}

	public static BasicSpellChecker create(Language language) throws IOException {
		Dictionary dictionary = NLPFactory.getDictionary(language);
		return create(dictionary);
	}
	
	public static BasicSpellChecker create(Dictionary dictionary) throws IOException {
		Language language = dictionary.getLanguage();
		BasicSpellChecker spellchecker = new BasicSpellChecker(dictionary);
		String fileCommon = NLPFactory.getDataFile("spell", 
				"common-misspellings-" + language.getShortCode() + ".txt");
		String fileManual = NLPFactory.getDataFile("spell", 
				"manual-misspellings-" + language.getShortCode() + ".txt");
		// The common file loads first, so for a word listed in both files its common suggestions
		// come before its manual ones.
		loadDataFile(spellchecker, fileCommon);
		loadDataFile(spellchecker, fileManual);
		return spellchecker;
	}

	/**
	 * Load spell checker from data file. Format:
	 * misspelled->suggestion1 suggestion2,suggestion3 ...
	 * @param spellchecker
	 * @param file
	 * @throws IOException
	 */
	private static void loadDataFile(BasicSpellChecker spellchecker, String file) throws IOException {
		// A missing file throws IOException from FileInputStream.
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"), 32 * 1024);
		String line = null;
		while ((line = in.readLine()) != null) {
			if (line.length()>0) {
				int separatorIdx = line.indexOf("->");
				// Lines without the separator are skipped.
				if (separatorIdx != -1) { //should be present on every line
					String word = line.substring(0,separatorIdx);
					String suggestions = line.substring(separatorIdx+2); //skip delimiter
					// Space and comma both separate suggestions, so "recieve->receive" gives one
					// suggestion and "a->b c,d" gives three.
					StringTokenizer st = new StringTokenizer(suggestions, " ,");
					FastList<Suggestion> suggestionList = new FastList<Suggestion>();
					while (st.hasMoreTokens()) {
						String suggestion = st.nextToken();
						// Each suggestion is scored by its distance from the misspelling itself.
						int distance = StringDistance.getDistance(word, suggestion);
						suggestionList.add(new Suggestion(suggestion, distance));
					}
					// An existing entry is extended, keeping earlier suggestions first, rather
					// than replaced.
					List<Suggestion> existingSuggestionList = spellchecker.misspellings.get(word);
					if (existingSuggestionList != null) {
						existingSuggestionList.addAll(suggestionList);
					} else {
						spellchecker.misspellings.put(word, suggestionList);
					}
				}
			}
		}
		in.close();
	}
	
}
