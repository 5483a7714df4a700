/*
 * Checks that encoding a Phrase or Token and decoding the result gives back an equal object. Each
 * parameter set from the test file supplies a text, which the @Before step splits into English
 * sentences, tokenizes and chunks into phrases. testChunkEncDec then round-trips every phrase and
 * every token in them. testSpecialCaseEncDec instead builds one phrase around one token and
 * round-trips both after each change.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;
import com.syneza.shared.util.TestUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Test to make sure that the Phrase/Token encoding survives decoding unchanged.
 */

@RunWith(value = Parameterized.class)
public class PhraseTokenEncodingTest {
	@Parameters
	public static Collection<Object[]> data() throws IOException {
		return TestUtil.readStringSets(_TEST_FILE, 3);
	}
	
	private static final String _TEST_FILE = "src/test/resources/parser/intentdetection.test";
	
	private String text; //filled from Parametrized test
	
	/**
	 * JUnit makes a new instance for each test method, so this list starts empty before every
	 * parse.
	 */
	private List<Phrase[]> chunks = new ArrayList<Phrase[]>();
	
	//note: this parameters are just declared and not used
	public PhraseTokenEncodingTest(String text, String expectedIntent, String expectedTags) {
		this.text = text;
	}
	
	@Before
	public void parse() {
		Tokenizer tokenizer = ParserFactory.createTokenizer(Language.ENGLISH); 
		Chunker chunker = ParserFactory.createChunker(Language.ENGLISH); 

		String[] sentences = ParserUtil.detectSentences(text);
		for (String sentence : sentences) {
			String[] sentenceStrTokens = tokenizer.tokenize(sentence);
			Token[] sentenceTokens = Token.create(sentenceStrTokens);
			Phrase[] sentencePhrases = chunker.chunk(sentenceTokens);
			chunks.add(sentencePhrases);
		}
	}

	private void testEncodingDecoding(Phrase phrase) throws IOException {
		String encodedPhrase = phrase.encode();
		Phrase decodedPhrase = Phrase.decode(encodedPhrase);
		// Relies on Phrase.equals, which compares type and token lists, so a field lost in
		// encoding shows up here only if Token.equals covers it.
		Assert.assertEquals("\nPhrase encoding failed.\nPhrase: " + phrase + "\nEncoded: " + encodedPhrase + "\n", phrase, decodedPhrase); 
	}
	
	private void testEncodingDecoding(Token token) throws IOException {
		String encodedToken = token.encode();
		Token decodedToken = Token.decode(encodedToken);
		Assert.assertEquals("\nToken encoding failed.\nToken: " + token + "\nEncoded: " + encodedToken + "\n", token, decodedToken); 
	}
	
	private void testEncodingDecoding(Phrase phrase, Token token) throws IOException {
		testEncodingDecoding(phrase);
		testEncodingDecoding(token);
	}
	
	@Test
	public void testChunkEncDec() throws IOException {
		for (Phrase[] sentencePhrases : chunks) {
			for (Phrase phrase : sentencePhrases) {
				testEncodingDecoding(phrase);
				for (Token token : phrase.getTokenList()) {
					testEncodingDecoding(token);
				}
			}
		}
	}
	
	//---------- Special case test
	@Test
	public void testSpecialCaseEncDec() throws IOException {
		Phrase phrase = new Phrase();
		testEncodingDecoding(phrase);
		
		Token token = new Token("text"); 
		testEncodingDecoding(token);
		
		// The token is added to the phrase by reference, so each later change to it is also seen
		// through the phrase.
		phrase.addToken(token);
		testEncodingDecoding(phrase);
		
		// Puts a space, which separates tokens in the phrase format, into the token text together
		// with a slash and a backslash.
		token.replaceText(" /\\");
		testEncodingDecoding(phrase, token);
		
		token.setPOS("NN");
		testEncodingDecoding(phrase, token);
		
		phrase.setType(PhraseType.NOUN);
		testEncodingDecoding(phrase, token);

		token.addType("location");
		testEncodingDecoding(phrase, token);

		token.addType("city");
		testEncodingDecoding(phrase, token);

		// With the type back at UNKNOWN, the encoded phrase has no type code.
		phrase.setType(PhraseType.UNKNOWN);
		testEncodingDecoding(phrase, token);

		// A null POS must also survive the round trip.
		token.setPOS(null);
		testEncodingDecoding(phrase, token);
	}
}
