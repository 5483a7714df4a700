/*
 * Picks the NLP backend for each of the four parsing components by language: Japanese goes to
 * MecabWrapper and every other value goes to OpenNLPWrapper along with the language. A new
 * language-specific backend therefore needs a branch in all four methods.
 */
package com.syneza.parser;

import com.syneza.mecab.MecabWrapper;
import com.syneza.nlp.Language;
import com.syneza.opennlp.OpenNLPWrapper;

/**
 * Text parser factory, creates different parser implementations based on specified language.
 */

public abstract class ParserFactory {

	//---------- Tokenizer
	public static Tokenizer createTokenizer(Language lang) {
		// A null language fails the equality test and so is handed to OpenNLPWrapper.
		if (lang == Language.JAPANESE) return MecabWrapper.getTokenizer();
		return OpenNLPWrapper.getTokenizer(lang);
	}

	//---------- SentenceDetector
	public static SentenceDetector createSentenceDetector(Language lang) {
		if (lang == Language.JAPANESE) return MecabWrapper.getSentenceDetector();
		return OpenNLPWrapper.getSentenceDetector(lang);
	}

	//---------- POSTagger
	public static POSTagger createPOSTagger(Language lang) {
		if (lang == Language.JAPANESE) return MecabWrapper.getPOSTagger();
		return OpenNLPWrapper.getPOSTagger(lang);
	}

	//---------- Chunker
	public static Chunker createChunker(Language lang) {
		if (lang == Language.JAPANESE) return MecabWrapper.getChunker();
		return OpenNLPWrapper.getChunker(lang);
	}

}
