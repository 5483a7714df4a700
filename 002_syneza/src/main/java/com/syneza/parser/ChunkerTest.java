/*
 * Runs the tokenize-then-chunk printout on two fixed English sentences, printing each resulting
 * phrase between separator lines so the grouping can be inspected by eye.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;

public class ChunkerTest
{
    /**
     * Created when the class loads, so both test sentences share one tokenizer and one chunker.
     */
    public static Tokenizer tokenizer = ParserFactory.createTokenizer(Language.ENGLISH);
    public static Chunker chunker = ParserFactory.createChunker(Language.ENGLISH);

    public static void main(String[] args)
    {
        test("I want a brown dog to keep in the house.");
        test("Me, you and Irene want to do some fancy stuff today!");
    }

    public static void test(String text)
    {
        System.out.println("Text: " + text);
        System.out.println("----------");
        String[] tokens = tokenizer.tokenize(text);
        Phrase[] chunks = chunker.chunk(Token.create(tokens));
        for (Phrase chunk : chunks)
            System.out.println(chunk);
        System.out.println("==========");
    }
}
