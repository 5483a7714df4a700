/*
 * Computes the edit distance between two strings with a full table of (a.length()+1) by
 * (b.length()+1) cells.
 */
package com.syneza.nlp;

/**
 * Damerau-Levenshtein distance (optimal string alignment): like Levenshtein, but swapping two
 * adjacent characters costs one edit.
 */
public class DamerauLevenshtein {
	private final String a;
	private final String b;

	public DamerauLevenshtein(String a, String b) {
		this.a = a;
		this.b = b;
	}

	public int getDistance() {
		int[][] d = new int[a.length() + 1][b.length() + 1];
		// First column and first row: turning a prefix into the empty string costs its length.
		for (int i = 0; i <= a.length(); i++) d[i][0] = i;
		for (int j = 0; j <= b.length(); j++) d[0][j] = j;
		for (int i = 1; i <= a.length(); i++) {
			for (int j = 1; j <= b.length(); j++) {
				int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
				d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
				// Example: a="ab" and b="ba" give d[2][2]=2 by plain edits, but the swap case
				// takes d[0][0]+cost=0+1=1.
				if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
					d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + cost);
				}
			}
		}
		return d[a.length()][b.length()];
	}
}
