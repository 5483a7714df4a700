/*
 * Keeps the source text together with its tokens in a LinkedList, in the order they were added.
 */
package com.syneza.parser.smart;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public class TokenSequence {

    private String sourceText;
    private LinkedList<Token> tokens = new LinkedList<Token>();

    public TokenSequence(String text) {
        this.sourceText = text;
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public boolean add(Token t) {
        // LinkedList.add always returns true.
        return this.tokens.add(t);
    }

    public Iterator<Token> iterator() {
        return this.tokens.iterator();
    }

    public ListIterator<Token> listIterator(){
        // Through this iterator tokens can be set, added or removed in place. Changing the list
        // any other way while the iterator is in use typically makes it throw
        // ConcurrentModificationException.
        return this.tokens.listIterator();
    }

}
