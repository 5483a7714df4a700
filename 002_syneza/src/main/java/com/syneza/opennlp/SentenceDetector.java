package com.syneza.opennlp;

/**
 * Thin adapter that delegates sentence splitting to OpenNLP.
 */
public class SentenceDetector implements com.syneza.parser.SentenceDetector
{
    private opennlp.tools.sentdetect.SentenceDetector sentenceDetector;

    public SentenceDetector(opennlp.tools.sentdetect.SentenceDetector sentenceDetector)
    {
        this.sentenceDetector = sentenceDetector;
    }

    @Override
    public String[] detectSentences(String s)
    {
        return sentenceDetector.sentDetect(s);
    }

}
