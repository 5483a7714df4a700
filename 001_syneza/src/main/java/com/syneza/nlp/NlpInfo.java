package com.syneza.nlp;

/**
 * Stores the response from subparts of the NLP engine.
 */
public class NlpInfo {
	/**
	 * Parallel arrays with one entry per token; chunks stays null when filled by tag.
	 */
	public String[] tokens;
	public String[] tags;
	public String[] chunks;
}
