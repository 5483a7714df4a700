/*
 * Wraps a piece of text with the language it is in; the one-argument constructor records
 * Language.UNKNOWN. Both fields are set only by the constructors.
 */
package com.syneza.text;

import com.syneza.nlp.Language;

public class Text {

    private String originalText;
    private Language language;

    public Text(String text) {
        this(text, Language.UNKNOWN);
    }

    public Text(String text, Language language) {
        this.originalText = text;
        this.language = language;
    }

    public String getOriginalText() {
        return this.originalText;
    }

    public Language getLanguage() {
        return this.language;
    }

}
