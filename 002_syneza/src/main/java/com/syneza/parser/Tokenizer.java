package com.syneza.parser;

/**
 * Interface <code>Tokenizer</code> represents a text tokenizer, which splits the raw
 * text into tokens. A token usually corresponds to word.
 * 
 *
 */
public interface Tokenizer {
	/**
	 * Tokenize the input text.
	 * 
	 * @param text Input text string
	 * 
	 * @return String array containing results of tokenization
	 */
	public String[] tokenize(String text);
}
