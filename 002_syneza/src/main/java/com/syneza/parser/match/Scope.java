package com.syneza.parser.match;

/** Scope on which a rule operates */
public enum Scope {
	
	/** Whole text block */
	TEXT,
	
	/** One of the text's sentences */
	SENTENCE,
	
	/** Phrase */
	PHRASE,
	
	/** Lexical token */
	TOKEN,
	
	/** Post-processing */
	POSTPROCESS
	
}
