/*
 * Lists the chunk types used by phrases, each with the short code that Phrase writes and reads in
 * its encoded form; a static map turns a code back into its constant.
 */
package com.syneza.parser;

import java.util.HashMap;
import java.util.Map;

/**
 * Text chunk or phrase type.
 */

public enum PhraseType {

	NOUN("NP"),
	VERB("VP"),
	ADVERB("ADVP"),
	ADJECTIVE("ADJP"),
	PREPOSITIONAL("PP"),
	PARTICLE("PRT"),
	LIST_MARKER("LST"),
	INTERJECTION("INTJ"),
	CONJUNCTION("CONJP"),
	UNLIKE_COORDINATED("UCP"),
	SUBORD_CONJUCTION("SBAR"),
	PUNCTUATION("O"),
	END_OF_SENTENCE("EOS"),
	UNKNOWN("");

	private String code;
	
	private PhraseType(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
	
	//---------- ENCODER/DECODER SUPPORT
	private static Map<String,PhraseType> codeMap = new HashMap<String,PhraseType>();
	static {
		for (PhraseType value : PhraseType.values()) {
			codeMap.put(value.getCode(), value);
		}
	}
	/**
	 * Returns null for any code not listed; codes must stay distinct, or a later constant would
	 * replace an earlier one in the map.
	 */
	public static PhraseType lookupByCode(String code) {
		return codeMap.get(code);
	}

}
