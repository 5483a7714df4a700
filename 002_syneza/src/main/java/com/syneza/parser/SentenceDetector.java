package com.syneza.parser;

/**
 * Text sentence detector, splits sequence of words into sentences.
 */

public interface SentenceDetector {
	/**
	 * Splits text into separate sentence strings.
	 */
	public String[] detectSentences(String text);
}
