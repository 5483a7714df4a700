/*
 * A Tagger for SmartParser's tagging step; its tag method returns without changing the sequence.
 */
package com.syneza.parser.smart;

public class NumberTagger extends Tagger {

    public void tag(TokenSequence ts) {
    }

}
