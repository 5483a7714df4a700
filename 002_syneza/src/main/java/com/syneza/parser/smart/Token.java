/*
 * Represents one token with its raw text, a normalized text and a list of values for each tag.
 * Tags are kept in an EnumMap keyed by TokenTag, so getTags iterates in enum declaration order.
 * setTag replaces a tag's values, while addTag appends to them.
 */
package com.syneza.parser.smart;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Token {

    private String sourceText;
    private String text;

    private Map<TokenTag, List<Object>> tags = new EnumMap<TokenTag, List<Object>>(TokenTag.class);

    protected Token(String sourceText, String text) {
        this.sourceText = sourceText;
        this.text = text;
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Any earlier values of the tag are dropped for a new one-element list.
     */
    public void setTag(TokenTag tag, Object value) {
        List<Object> tagValue = new ArrayList<Object>();
        tagValue.add(value);
        this.tags.put(tag, tagValue);
    }

    public void addTag(TokenTag tag, Object value) {
        List<Object> tagValue = this.tags.get(tag);
        // The first addTag for a tag creates its list; later calls append, so values keep the
        // order they were added in.
        if (tagValue == null) tagValue = new ArrayList<Object>();
        tagValue.add(value);
        this.tags.put(tag, tagValue);
    }

    public Object getTagValue(TokenTag tag) {
        List<Object> tagValue = this.tags.get(tag);
        // Gives the first value, or null when the tag is absent or its list is empty.
        return tagValue != null && tagValue.size() > 0 ? tagValue.get(0) : null;
    }

    public List<Object> getTagValues(TokenTag tag) {
        // Returns the internal list itself, or null; edits to that list change the token.
        return this.tags.get(tag);
    }

    public Set<TokenTag> getTags() {
        return this.tags.keySet();
    }

    public static Token create(String sourceText) {
        // The normalized text is the source text unchanged, so getText and getSourceText return
        // the same string.
        String normalizedText = sourceText;
        return new Token(sourceText, normalizedText);
    }

}
