/*
 * Interactive check that reads words from standard input as UTF-8. For each word it prints whether
 * two dictionaries contain it: the default one from NLPFactory and a word-list one, both for
 * English. The loop ends when input ends.
 */
package com.syneza.nlp;

import com.syneza.nlp.dict.WordListDictionary;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public class DictionaryManualTest {
	public static void main(String[] args) throws Exception {
		Language lang = Language.ENGLISH;
		// LinkedHashMap keeps insertion order, so each word's results print "default" first, then
		// "wordlist".
		Map<String,Dictionary> dicts = new LinkedHashMap<String,Dictionary>();
		dicts.put("default", NLPFactory.getDictionary(lang));
		dicts.put("wordlist", WordListDictionary.create(lang));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line = null;
		while (true) {
			System.out.println("Enter the word:");
			line = in.readLine();
			if (line == null)
				break;
			test(dicts, line);
		}
	}
	
	private static void test(Map<String,Dictionary> dicts, String word) {
		System.out.println("Checking word - "+word);
		for (Map.Entry<String,Dictionary> dictentry : dicts.entrySet()) {
			String dictname = dictentry.getKey();
			Dictionary dict = dictentry.getValue();
			System.out.println("Dictionary '"+dictname+"': " + dict.contains(word));
		}
	}
}
