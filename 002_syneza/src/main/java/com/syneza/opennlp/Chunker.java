/*
 * Adapts an OpenNLP chunker to the project's Chunker interface by turning a token array into a
 * list of typed Phrase groups. It needs POS tags, so it reuses the tags already stored on the
 * tokens when every token has one, and otherwise runs the wrapped tagger first. It then asks
 * OpenNLP for one B-/I-/O chunk tag per token and folds those tags, left to right, into phrases.
 */
package com.syneza.opennlp;

import com.syneza.parser.Phrase;
import com.syneza.parser.PhraseType;
import com.syneza.parser.Token;

import java.util.ArrayList;
import java.util.List;

public class Chunker implements com.syneza.parser.Chunker
{
    private POSTagger postagger;
    private opennlp.tools.chunker.Chunker chunker;

    public Chunker(opennlp.tools.postag.POSTagger postagger, opennlp.tools.chunker.Chunker chunker)
    {
        // Wraps the native tagger in this package's POSTagger so that tagging Token objects also
        // stores each tag on its token.
        this.postagger = new POSTagger(postagger);
        this.chunker = chunker;
    }

    @Override
    public Phrase[] chunk(Token[] tokens)
    {
        String[] strtokens = Token.asStringArray(tokens);
        // Stored tags are used only when every token has one; otherwise the tagger runs over all
        // tokens and writes fresh tags onto them.
        String[] postags = hasPOS(tokens) ? Token.asPOSStringArray(tokens) : postagger.tag(tokens);
        String[] chunktags = chunker.chunk(strtokens, postags);

        // Create phrases (group chunks)
        List<Phrase> phrases = new ArrayList<Phrase>();
        Phrase curphrase = new Phrase();
        // The chunk tags line up with the tokens by index, so tokens[i] is the token labelled by
        // chunktags[i].
        for (int i = 0; i < chunktags.length; ++i)
        {
            String chunktag = chunktags[i];
            // A B- tag closes any pending phrase and opens a new one typed from the tag's suffix,
            // for example "B-NP" gives the code "NP"; an unknown code aborts the whole call.
            if (chunktag.startsWith("B-"))
            {
                if (curphrase.size() > 0)
                    phrases.add(curphrase);

                curphrase = new Phrase();
                curphrase.addToken(tokens[i]);
                String strtype = chunktag.substring(2);
                PhraseType type = PhraseType.lookupByCode(strtype);
                if (type == null)
                    throw new RuntimeException("Unrecognized phrase type '" + strtype + "'");
                curphrase.setType(type);
            }
            else if (chunktag.startsWith("I-"))
                curphrase.addToken(tokens[i]);
            else if (chunktag.equals("O"))
            {
                // Each O token becomes its own one-token phrase typed PUNCTUATION; the pending
                // phrase is flushed first so the output keeps token order.
                if (curphrase.size() > 0)
                    phrases.add(curphrase);

                curphrase = new Phrase();
                curphrase.addToken(tokens[i]);
                curphrase.setType(PhraseType.PUNCTUATION);
                phrases.add(curphrase);

                // Starting an empty phrase keeps a following I- token from joining the punctuation
                // phrase.
                curphrase = new Phrase();
            }
            else
                throw new RuntimeException("Unrecognized chunk tag '" + chunktag + ".");
        }
        // Flushes the last phrase, since the loop only adds one when a B- or O tag follows it.
        if (curphrase.size() > 0)
            phrases.add(curphrase);

        return phrases.toArray(new Phrase[phrases.size()]);
    }

    /**
     * Returns true for an empty array, because the loop then has nothing to reject.
     */
    private boolean hasPOS(Token[] tokens)
    {
        for (Token token : tokens)
            if (token.getPOS() == null)
                return false;

        return true;
    }

}
