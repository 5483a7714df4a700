/*
 * Builds NLP resources for each language. Dictionaries and named entity recognizers are cached in
 * static maps, so each is loaded once per language, while spell checkers are made anew on each
 * call. Data paths are relative to the working directory.
 */
package com.syneza.nlp;

import com.syneza.nlp.dict.WordListDictionary;
import com.syneza.nlp.ner.SimpleNamedEntityRecognizer;
import com.syneza.nlp.spell.HybridSpellChecker;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes the NLP resources of each language. Data files lie under src/main/resources/nlp of the
 * module, the folder the program runs in (apart from the entity extractor's own
 * src/main/resources/entities). Dictionaries and named entity recognizers are shared,
 * one per language.
 */
public class NLPFactory {
	/**
	 * The path is relative, so files resolve against the working directory, not the classpath.
	 */
	private static final String DATA_ROOT = "src/main/resources/nlp";
	private static Map<Language, Dictionary> dictionaries = new HashMap<Language, Dictionary>();
	private static Map<Language, NamedEntityRecognizer> recognizers = new HashMap<Language, NamedEntityRecognizer>();

	/**
	 * Example: getDataFile("dict", "en.txt") gives src/main/resources/nlp/dict/en.txt, with the
	 * platform's separator.
	 */
	public static String getDataDirectory(String name) {
		return new File(DATA_ROOT, name).getPath();
	}

	public static String getDataFile(String directory, String filename) {
		return new File(getDataDirectory(directory), filename).getPath();
	}

	public static Dictionary createDictionary(Language language) throws IOException {
		return WordListDictionary.create(language);
	}

	/**
	 * Synchronized, so two threads cannot both load the same language. A failed load throws an
	 * unchecked exception and caches nothing, so the next call tries again.
	 */
	public static synchronized Dictionary getDictionary(Language language) {
		Dictionary dictionary = dictionaries.get(language);
		if (dictionary == null) {
			try {
				dictionary = createDictionary(language);
			} catch (IOException e) {
				throw new RuntimeException("Can't load dictionary for " + language + " language", e);
			}
			dictionaries.put(language, dictionary);
		}
		return dictionary;
	}

	/**
	 * Not cached: each call builds a new checker.
	 */
	public static SpellChecker createSpellChecker(Language language) throws IOException {
		return HybridSpellChecker.create(language);
	}

	public static synchronized NamedEntityRecognizer getNamedEntityRecognizer(Language language) {
		NamedEntityRecognizer ner = recognizers.get(language);
		if (ner == null) {
			try {
				ner = SimpleNamedEntityRecognizer.create(language);
			} catch (IOException e) {
				throw new RuntimeException("Can't load named entities for " + language + " language", e);
			}
			recognizers.put(language, ner);
		}
		return ner;
	}
}
