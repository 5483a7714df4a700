package com.syneza.nlp;

import com.syneza.parser.Token;

/**
 * Finds known entity names in a token sequence and returns the tokens with each entity merged.
 */
public interface NamedEntityRecognizer {
	Token[] recognize(Token[] tokens);
}
