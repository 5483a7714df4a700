/*
 * Read-only word lookup for one language, with iteration over its words.
 */
package com.syneza.nlp;

import java.util.Iterator;

public interface Dictionary {
	Language getLanguage();
	boolean contains(CharSequence word);
	Iterator<String> words();
}
