package com.syneza.opennlp;

/**
 * Thin adapter that delegates tokenization to OpenNLP.
 */
public class Tokenizer implements com.syneza.parser.Tokenizer
{
    private opennlp.tools.tokenize.Tokenizer tokenizer;

    public Tokenizer(opennlp.tools.tokenize.Tokenizer tokenizer)
    {
        this.tokenizer = tokenizer;
    }

    @Override
    public String[] tokenize(String s)
    {
        return tokenizer.tokenize(s);
    }

}
