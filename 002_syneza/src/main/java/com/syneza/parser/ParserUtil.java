/*
 * Static shortcuts that fetch a component from ParserFactory on each call and run it once.
 * Overloads that take a plain String default to English, and those that take a Text use its
 * original text and its language.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;
import com.syneza.text.Text;

/**
 * Utility methods for text parsing.
 */

public class ParserUtil {

	//---------- Tokenize
	public static String[] tokenize(Text text) {
		return tokenize(text.getOriginalText(), text.getLanguage());
	}

	public static String[] tokenize(String text) {
		return tokenize(text, Language.ENGLISH);
	}

	public static String[] tokenize(String text, Language lang) {
		return ParserFactory.createTokenizer(lang).tokenize(text);
	}

	//---------- Detect sentences
	public static String[] detectSentences(Text text) {
		return detectSentences(text.getOriginalText(), text.getLanguage());
	}

	public static String[] detectSentences(String text) {
		return detectSentences(text, Language.ENGLISH);
	}

	public static String[] detectSentences(String text, Language lang) {
		return ParserFactory.createSentenceDetector(lang).detectSentences(text);
	}

	//---------- POS tag
	public static String[] tagPOS(Text text) {
		return tagPOS(text.getOriginalText(), text.getLanguage());
	}

	public static String[] tagPOS(String text) {
		return tagPOS(text, Language.ENGLISH);
	}

	public static String[] tagPOS(String text, Language lang) {
		// Tokenizes with the same language, so the tagger gets tokens split by the matching
		// backend.
		String[] tokens = tokenize(text, lang);
		return tagPOS(tokens, lang);
	}

	public static String[] tagPOS(String[] tokens, Language lang) {
		return ParserFactory.createPOSTagger(lang).tag(tokens);
	}

}
