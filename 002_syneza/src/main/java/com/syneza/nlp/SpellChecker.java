package com.syneza.nlp;

import java.util.List;

/**
 * Tells whether a word is spelled right and suggests corrections for one that is not.
 */
public interface SpellChecker {
	Language getLanguage();
	boolean isCorrect(CharSequence word);
	boolean isCorrect(CharSequence word, List<Suggestion> suggestions);
	List<Suggestion> getSuggestions(CharSequence word);
	List<Suggestion> getSuggestions(CharSequence word, List<Suggestion> suggestions);

	/**
	 * A suggested word with its edit distance from the checked word; ordered by ascending
	 * distance.
	 */
	public static class Suggestion implements Comparable<Suggestion> {
		private String word;
		private int distance;

		public Suggestion(String word, int distance) {
			this.word = word;
			this.distance = distance;
		}

		public String getWord() {
			return word;
		}

		public int getDistance() {
			return distance;
		}

		public int compareTo(Suggestion that) {
			return distance - that.distance;
		}

		public String toString() {
			return word + "(" + distance + ")";
		}
	}
}
