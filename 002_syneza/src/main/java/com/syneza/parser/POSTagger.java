package com.syneza.parser;

/**
 * Text POS (part-of-speech) tagger, assigns a part-of-speech code to each text in a sequence of texts.
 */

public interface POSTagger {
	/**
	 * Two overloads take plain strings or Token objects. Both return the POS codes for the given
	 * words.
	 */
	public String[] tag(String[] words);

	public String[] tag(Token[] words);
}
