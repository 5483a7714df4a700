package com.syneza.shared.lang;

import org.tartarus.snowball.ext.porterStemmer;

/**
 * Porter stemming of one lowercase word, handed on to the Snowball Porter stemmer.
 */
public class PorterStemmer {
    private final porterStemmer stemmer = new porterStemmer();

    public String stem(String word) {
        stemmer.setCurrent(word);
        stemmer.stem();
        return stemmer.getCurrent();
    }
}
