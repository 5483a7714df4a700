package com.syneza.nlp;

import org.apache.commons.lang.StringUtils;

public class StringDistance {
	/**
	 * Levenshtein edit distance: the fewest insertions, deletions and substitutions.
	 */
	public static int getDistance(CharSequence a, CharSequence b) {
		return StringUtils.getLevenshteinDistance(a.toString(), b.toString());
	}
}
