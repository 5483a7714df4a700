package com.syneza.nlp.ner;

import com.syneza.nlp.Language;
import com.syneza.nlp.NLPFactory;
import com.syneza.parser.ParserFactory;
import com.syneza.parser.Token;

import org.junit.Assert;
import org.junit.Test;

/**
 * The recognizer NLPFactory makes for MatchEngine, on the entity lists it loads.
 */
public class SimpleNamedEntityRecognizerTest {
	@Test
	public void mergesMultiWordEntities() {
		Token[] tokens = Token.create(ParserFactory.createTokenizer(Language.ENGLISH)
				.tokenize("I got a samsung galaxy at Best Buy in New York City"));
		ParserFactory.createPOSTagger(Language.ENGLISH).tag(tokens);
		Token[] recognized = NLPFactory.getNamedEntityRecognizer(Language.ENGLISH).recognize(tokens);
		// Case is ignored, the longest alternate name wins and the main name is kept.
		Assert.assertEquals("I/PRP got/VBD a/DT Samsung Galaxy/NNP/[brand] at/IN Best Buy/NNP/[brand] in/IN New York/NNP/[place]",
				Token.concatenateWithFullData(recognized));
	}
}
