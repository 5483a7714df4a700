/*
 * Enum of supported languages, each holding a lowercase code, plus a reverse lookup from code to
 * constant that is filled once when the class loads.
 */
package com.syneza.nlp;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of languages supported in NLP.
 * This is a subset of ISO 639 language codes.
 */
public enum Language {
	UNKNOWN(null), DANISH("da"), DUTCH("nl"), ENGLISH("en"), GERMAN("de"), JAPANESE("ja"), PORTUGUESE("pt"), SPANISH("es"), SWEDISH("sv")
	;
	private String shortCode;
	
	private static Map<String,Language> shortcodes = new HashMap<String,Language>();
	
	static {
		for (Language value : Language.values()) {
			// UNKNOWN is skipped because its code is null and toUpperCase would throw; each other
			// language goes in under both forms, e.g. "en" and "EN".
			if (value != UNKNOWN) {
				shortcodes.put(value.getShortCode(), value);
				shortcodes.put(value.getShortCode().toUpperCase(), value);
			}
		}
	}

	private Language(String shortCode) {
		this.shortCode = shortCode;
	}

	public String getShortCode() {
		return shortCode;
	}

	/**
	 * Returns null for a code not in the map, including mixed case such as "En".
	 */
	public static Language lookupByShortCode(String shortcode) {
		return shortcodes.get(shortcode);
	}
}
