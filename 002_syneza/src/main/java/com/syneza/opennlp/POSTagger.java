package com.syneza.opennlp;

import com.syneza.parser.Token;

/**
 * Adapts an OpenNLP POS tagger to the parser's POSTagger interface.
 */
public class POSTagger implements com.syneza.parser.POSTagger
{
    private opennlp.tools.postag.POSTagger tagger;

    public POSTagger(opennlp.tools.postag.POSTagger tagger)
    {
        this.tagger = tagger;
    }

    @Override
    public String[] tag(String[] sentenceTokens)
    {
        return tagger.tag(sentenceTokens);
    }

    /**
     * Writes each tag back onto its token as well as returning the array. This assumes one tag per
     * token.
     */
    @Override
    public String[] tag(Token[] sentenceTokens)
    {
        String[] strtokens = Token.asStringArray(sentenceTokens);
        String[] postags = tag(strtokens);

        for (int i = 0; i < postags.length; ++i)
            sentenceTokens[i].setPOS(postags[i]);

        return postags;
    }

}
