package com.syneza.parser.smart;

/**
 * Subclasses annotate tokens in place via Token tags rather than returning a new sequence.
 */
public abstract class Tagger {

    /**
     * Tag tokens to identify them
     */
    public abstract void tag(TokenSequence ts);

}
