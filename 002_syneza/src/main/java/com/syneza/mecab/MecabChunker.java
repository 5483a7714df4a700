package com.syneza.mecab;

import com.syneza.parser.Chunker;
import com.syneza.parser.Phrase;
import com.syneza.parser.PhraseType;
import com.syneza.parser.Token;

import java.util.ArrayList;
import java.util.List;

// Experimental, JJ (NN)?
public class MecabChunker implements Chunker {
	/**
	 * Groups a run of JJ tokens plus one following NN into a NOUN phrase. A token outside such a
	 * run becomes its own one-token UNKNOWN phrase.
	 */
	public Phrase[] chunk(Token[] tokens) {
		List<Phrase> phrases = new ArrayList<Phrase>();
		Phrase curphrase = new Phrase();
		boolean bSeenJJ = false;
		for (Token tok : tokens) {
			if (bSeenJJ) {
				if (tok.getPOS().equals("NN")) {
					curphrase.addToken(tok);
					curphrase.setType(PhraseType.NOUN);
					phrases.add(curphrase);
					curphrase = new Phrase();
					bSeenJJ = false;
				} else if (tok.getPOS().equals("JJ")) {
					curphrase.addToken(tok);
				} else {
					// The adjective run is stored as a phrase with no type set; the token after it is
					// a one-token UNKNOWN phrase.
					phrases.add(curphrase);
					phrases.add(new Phrase(new Token[] { tok }, PhraseType.UNKNOWN));
					curphrase = new Phrase();
					bSeenJJ = false;
				}
			} else {
				if (tok.getPOS().equals("JJ")) {
					curphrase.addToken(tok);
					bSeenJJ = true;
				} else {
					phrases.add(new Phrase(new Token[] { tok }, PhraseType.UNKNOWN));
				}
			}
		}
		// add the last phrase
		if (curphrase.size() > 0) {
			// A JJ run still open at the end of input is kept, also with no type.
			phrases.add(curphrase);
		}
		return phrases.toArray(new Phrase[phrases.size()]);
	}
}
