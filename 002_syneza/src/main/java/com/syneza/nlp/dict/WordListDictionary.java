/*
 * Loads English words from a classpath word list into a hash set and answers exact, case-sensitive
 * lookups.
 */
package com.syneza.nlp.dict;

import com.syneza.nlp.Dictionary;
import com.syneza.nlp.Language;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A dictionary read from a word list, one word a line. English uses the shared word list of the
 * deal filters (the classpath resource /5desk.txt).
 */
public class WordListDictionary implements Dictionary {
	private Language language;
	private Set<String> words = new HashSet<String>();

	private WordListDictionary(Language language) {
		this.language = language;
	}

	public static WordListDictionary create(Language language) throws IOException {
		// Only English has a list. Other languages fail with an unchecked exception rather than
		// IOException, so NLPFactory.getDictionary does not wrap it.
		if (language != Language.ENGLISH)
			throw new IllegalArgumentException("No word list for " + language + " language");
		InputStream in = WordListDictionary.class.getResourceAsStream("/5desk.txt");
		if (in == null)
			throw new IOException("Word list /5desk.txt not found on the classpath");
		WordListDictionary dict = new WordListDictionary(language);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			// Lines are trimmed and blank lines skipped; duplicate lines collapse into one entry
			// in the set.
			line = line.trim();
			if (line.length() > 0)
				dict.words.add(line);
		}
		reader.close();
		return dict;
	}

	public Language getLanguage() {
		return language;
	}

	public boolean contains(CharSequence word) {
		// toString is needed because a CharSequence such as a StringBuilder never equals a String
		// key.
		return words.contains(word.toString());
	}

	/**
	 * Iteration follows the HashSet's order, not the file's order.
	 */
	public Iterator<String> words() {
		return words.iterator();
	}
}
