/*
 * Holds the outcome of one match: the original and prepared texts, the engine, the parsed Text and
 * a list of result items. An item is bound to its result by add or by the copying constructor, and
 * a bound item cannot be moved to another result. For that reason mergeSimilarItems and
 * postprocessing build new items and a new result instead of reusing the old ones.
 */
package com.syneza.parser.match;

import com.syneza.parser.Phrase;

import java.util.ArrayList;
import java.util.List;

public class MatchResult
{
    private String originalText;
    private String preparedText;
    private MatchEngine engine;
    private Text parsedText;
    private List<MatchResultItem> resultItems;

    public MatchResult()
    {
        this.resultItems = new ArrayList<MatchResultItem>();
    }

    /**
     * Shares the texts, the engine and the parsed Text by reference and takes the given list
     * itself as its item list. Every item is then bound to this result, and an item already bound
     * to another result throws.
     */
    public MatchResult(MatchResult result, List<MatchResultItem> resultItems)
    {
        this.engine = result.engine;
        this.originalText = result.originalText;
        this.preparedText = result.preparedText;
        this.parsedText = result.parsedText;
        this.resultItems = resultItems;

        for (MatchResultItem resultItem : resultItems)
            resultItem.setMatchResult(this);
    }

    public String getOriginalText()
    {
        return originalText;
    }

    public void setOriginalText(String originalText)
    {
        this.originalText = originalText;
    }

    public String getPreparedText()
    {
        return preparedText;
    }

    public void setPreparedText(String preparedText)
    {
        this.preparedText = preparedText;
    }

    public MatchEngine getMatchEngine()
    {
        return engine;
    }

    public void setMatchEngine(MatchEngine engine)
    {
        this.engine = engine;
    }

    public Text getParsedText()
    {
        return parsedText;
    }

    public void setParsedText(Text txt)
    {
        this.parsedText = txt;
    }

    public boolean hasResultItems()
    {
        if (resultItems.size() > 0)
            return true;

        return false;
    }

    /**
     * Returns the live list, so changes made by the caller alter this result.
     */
    public List<MatchResultItem> getResultItems()
    {
        return resultItems;
    }

    public void add(MatchResultItem resultItem)
    {
        resultItem.setMatchResult(this);
        resultItems.add(resultItem);
    }

    /**
     * Gives one phrase per item, in item order.
     */
    public Phrase[] getMatchedPhrases()
    {
        List<Phrase> phrases = new ArrayList<Phrase>();
        for (MatchResultItem resultItem : resultItems)
        {
            Phrase phrase = resultItem.getTextRange().getAsPhrase();
            phrases.add(phrase);
        }

        return phrases.toArray(new Phrase[phrases.size()]);
    }

    /**
     * A single greedy pass: each item is merged into the first merged entry whose range it
     * overlaps, contains or lies within, and otherwise it is appended as a copy. For example, with
     * disjoint A and B and a C that overlaps A, the outcome is [A+C, B]. A merged entry is not
     * compared again with later entries. All ranges must belong to the same Text object, or the
     * two-item constructor throws.
     */
    public MatchResult mergeSimilarItems()
    {
        List<MatchResultItem> mergedItems = new ArrayList<MatchResultItem>();

        for (MatchResultItem item1 : resultItems)
        {
            boolean merged = false;

            for (int j = 0; j < mergedItems.size(); j++)
            {
                MatchResultItem item2 = mergedItems.get(j);

                TextRange tr1 = item1.getTextRange();
                TextRange tr2 = item2.getTextRange();

                if (tr2.isSubset(tr1) || tr2.isSuperset(tr1) || tr2.isOverlapping(tr1))
                {
                    mergedItems.set(j, new MatchResultItem(item1, item2));
                    merged = true;
                    break;
                }
            }

            if (!merged)
                mergedItems.add(new MatchResultItem(item1));
        }

        return new MatchResult(this, mergedItems);
    }

    /**
     * Needs the engine to be set, which doMatch always does.
     */
    public MatchResult postprocess()
    {
        return engine.postprocess(this);
    }
}
