package com.syneza.mecab;

import com.syneza.parser.Chunker;
import com.syneza.parser.POSTagger;
import com.syneza.parser.SentenceDetector;
import com.syneza.parser.Tokenizer;

/**
 * Each getter returns a new instance. The first MeCab class touched loads the native library, or
 * ends the JVM if it can't.
 */
public class MecabWrapper {
	// Test: DI have to be added here
	public static Tokenizer getTokenizer() {
		return new MecabTokenizer();
	}

	public static SentenceDetector getSentenceDetector() {
		return new MecabSentenceDetector();
	}

	public static POSTagger getPOSTagger() {
		return new MecabPOSTagger();
	}

	// TODO: Move this to other package?
	public static Chunker getChunker() {
		return new MecabChunker();
	}
}
