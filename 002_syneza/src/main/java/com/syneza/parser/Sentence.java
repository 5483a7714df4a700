package com.syneza.parser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Single sentence in text chunking, contains a sequence of phrases.
 * Sequence of phrases describes verbal sentence, i.e. a unit of speech consisting of one word or (more commonly) several words.
 * In English, a verbal sentence element in writing must correspond with part of mind action which usually contains a verb.
 */

public class Sentence {

	/**
	 * Phrases are kept in order.
	 */
	private ArrayList<Phrase> phrases;

	public Sentence() {
		this.phrases = new ArrayList<Phrase>();
	}

	public Sentence(Phrase[] phrases) {
		// The array is copied into the sentence's own list.
		this.phrases = new ArrayList<Phrase>(Arrays.asList(phrases));
	}

	public Sentence(List<Phrase> phrases) {
		// The caller's list is copied, not kept.
		this.phrases = new ArrayList<Phrase>(phrases);
	}

	public void addPhrase(Phrase phrase) {
		phrases.add(phrase);
	}

	public Phrase[] getPhrases() {
		// Returns a fresh array.
		return phrases.toArray(new Phrase[phrases.size()]);
	}

	public List<Phrase> getPhraseList() {
		// Returns the live internal list; changes made through it alter this sentence.
		return phrases;
	}

	public int size() {
		return phrases.size();
	}

	//---------- REPRESENTATION
	@Override
	public String toString() {
		// Prints each phrase with a leading space inside brackets. An empty sentence prints "[]".
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		for (Phrase phrase : phrases) {
			builder.append(" ").append(phrase);
		}
		builder.append("]");
		return builder.toString();
	}

}
