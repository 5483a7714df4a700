/*
 * Runs English text through ParserUtil.detectSentences and the ParserFactory tokenizer and
 * chunker, pinning the phrase string form. It then checks how creation fails: no tokenizer for
 * UNKNOWN, no OpenNLP model for UNKNOWN or GERMAN, and no POS tagger when a GERMAN chunker is
 * requested.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;
import com.syneza.opennlp.OpenNLPWrapper;

import java.io.FileNotFoundException;

import org.junit.Assert;
import org.junit.Test;

/**
 * English through ParserFactory/ParserUtil and the OpenNLP models, as ChunkerTest.main runs it.
 */
public class EnglishParserTest {
	@Test
	public void chunksEnglish() {
		String[] sentences = ParserUtil.detectSentences("I want a brown dog. It will keep the house safe.");
		Assert.assertEquals(2, sentences.length);
		String[] tokens = ParserFactory.createTokenizer(Language.ENGLISH).tokenize(sentences[0]);
		Assert.assertArrayEquals(new String[] { "I", "want", "a", "brown", "dog", "." }, tokens);
		Phrase[] phrases = ParserFactory.createChunker(Language.ENGLISH).chunk(Token.create(tokens));
		// Each phrase prints its chunk type and then word/TAG pairs; the tokens passed in were
		// made from plain strings, so the chunker supplies the tags.
		Assert.assertEquals("[[NP I/PRP], [VP want/VBP], [NP a/DT brown/JJ dog/NN], [O ./.]]",
				java.util.Arrays.toString(phrases));
		// The lone "." has chunk label O, which getType reports as PUNCTUATION.
		Assert.assertEquals(PhraseType.PUNCTUATION, phrases[3].getType());
	}

	@Test
	public void unknownLanguageOrMissingModelFails() {
		try {
			ParserFactory.createTokenizer(Language.UNKNOWN);
			Assert.fail();
		} catch (RuntimeException e) {
			Assert.assertEquals("Tokenizer for UNKNOWN language not supported.", e.getMessage());
		}
		try {
			OpenNLPWrapper.getModel(Language.UNKNOWN, "tokenize");
			Assert.fail();
		} catch (IllegalArgumentException e) {
		}
		try {
			ParserFactory.createChunker(Language.GERMAN);
			Assert.fail();
		} catch (RuntimeException e) {
			// The message names the POS tagger, not the chunker: the chunker fails through the
			// tagger it needs.
			Assert.assertEquals("POS Tagger for GERMAN language not supported.", e.getMessage());
		}
		try {
			OpenNLPWrapper.getModel(Language.GERMAN, "tokenize");
			Assert.fail();
		} catch (RuntimeException e) {
			// GERMAN is accepted as a language but its model file is absent, so the failure wraps
			// a FileNotFoundException, unlike the IllegalArgumentException for UNKNOWN.
			Assert.assertTrue(e.getCause() instanceof FileNotFoundException);
		}
	}
}
