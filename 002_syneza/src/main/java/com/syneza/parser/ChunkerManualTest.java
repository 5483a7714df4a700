/*
 * Interactive check of English chunking. It reads standard input as UTF-8 line by line until end
 * of input, tokenizes and chunks each line with components from ParserFactory, and prints each
 * phrase between separator lines.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Type test text from the command line.
 */
public class ChunkerManualTest
{
    /**
     * Both components are created when the class loads, before main runs, so a creation failure
     * stops the program before any input is read.
     */
    public static Tokenizer tokenizer = ParserFactory.createTokenizer(Language.ENGLISH);
    public static Chunker chunker = ParserFactory.createChunker(Language.ENGLISH);

    public static void main(String[] args) throws IOException
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line = null;
        while ((line = in.readLine()) != null)
            test(line);
    }

    public static void test(String text)
    {
        System.out.println("Text: " + text);
        System.out.println("----------");
        String[] tokens = tokenizer.tokenize(text);
        // Token.create turns the token strings into Token objects for the chunker.
        Phrase[] chunks = chunker.chunk(Token.create(tokens));
        for (Phrase chunk : chunks)
            System.out.println(chunk);
        System.out.println("==========");
    }
}
