/*
 * Interactive check that reads lines from standard input until end of input and decodes each one
 * as an encoded Phrase. For each phrase it prints the main nouns found in two ways: directly on
 * the phrase, and on the extended noun phrase built from the chunks the English chunker makes of
 * the phrase's tokens.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;
import com.syneza.parser.match.Text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class StoredIntenSubjectMainNounManualTest {

	public static void main(String[] args) throws IOException {
		 BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		 String line = null;

		 for (;;) {
			 System.out.println("Enter the text line:");
			 line = in.readLine();
			 
			 // readLine returns null at end of input, which ends the loop.
			 if (line == null) break;
			 
			 test(line);
		 }
	}
	
	public static void test(String text) throws IOException {
		System.out.println("Input: " + text);
		System.out.println("----------");

		Phrase phrase = Phrase.decode(text);
		System.out.println("Phrase: " + phrase);
		
		Token[] mainNouns = new Text(phrase).getTextRange().findMainNouns();
		System.out.println("Main Nouns: " + Token.concatenate(mainNouns));

		// A new chunker is created for every line entered.
		Chunker chunker = ParserFactory.createChunker(Language.ENGLISH);
		Phrase[] chunkedPhrases = chunker.chunk(phrase.getTokens());

		Text chunkedText = new Text(chunkedPhrases);
		
		System.out.println("Chunked phrase: ");
		for (Phrase chunkedPhrase : chunkedPhrases) {
			System.out.print(chunkedPhrase + " ");
		}
		System.out.println();

		Token[] chunkedMainNouns = chunkedText.getTextRange().findExtendedNounPhrase().findMainNouns();
		System.out.println("Main Nouns from Chunked: " + Token.concatenate(chunkedMainNouns));
		
		System.out.println("==========");
	}

}
