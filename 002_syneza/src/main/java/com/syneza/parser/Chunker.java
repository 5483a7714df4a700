package com.syneza.parser;

/**
 * Groups the given tokens into typed phrases, returned in token order.
 */
public interface Chunker
{
    Phrase[] chunk(Token[] tokens);
}
