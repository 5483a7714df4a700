/*
 * Describes one match: its text range, the rules that produced it, a sorted set of tags, and the
 * one result that owns it. The copying constructors create unbound items that share the source
 * range but have their own rule and tag sets. The two-item constructor joins two items over the
 * same parsed text.
 */
package com.syneza.parser.match;

import com.syneza.parser.Phrase;
import com.syneza.parser.Token;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

public class MatchResultItem
{
    /**
     * Package-private fields, so other classes in the package can read and write them directly.
     */
    MatchResult result;
    TextRange textRange;
    /**
     * Filled lazily by getMainNouns.
     */
    Token[] mainNouns;
    Set<Rule> matchedRules;
    Set<String> matchTags;

    public MatchResultItem()
    {
        matchedRules = new HashSet<Rule>();
        matchTags = new TreeSet<String>();
    }

    public MatchResultItem(MatchResultItem item)
    {
        this();
        // The range object is shared with the source item, while the rule and tag sets are new
        // copies of the source's contents.
        this.textRange = item.getTextRange();
        this.matchedRules.addAll(item.getMatchedRules());
        this.matchTags.addAll(item.getMatchTags());
    }

    public MatchResultItem(MatchResultItem item1, MatchResultItem item2)
    {
        this();
        // Compares the Text objects by identity, so both ranges must come from the same parsed
        // text.
        if (item1.getTextRange().getText() != item2.getTextRange().getText())
            throw new IllegalArgumentException("Can't merge result items with different text objects");

        this.textRange = new TextRange(item1.getTextRange(), item2.getTextRange());
        this.matchedRules.addAll(item1.getMatchedRules());
        this.matchedRules.addAll(item2.getMatchedRules());
        this.matchTags.addAll(item1.getMatchTags());
        this.matchTags.addAll(item2.getMatchTags());
    }

    public MatchResult getMatchResult()
    {
        return result;
    }

    /**
     * The result can be set once. Setting the same result again is allowed, but a different one
     * throws.
     */
    public void setMatchResult(MatchResult result)
    {
        if (this.result != null && this.result != result)
            throw new RuntimeException("Overwriting existing result field value");

        this.result = result;
    }

    public TextRange getTextRange()
    {
        return textRange;
    }

    public Phrase getMatchedPhrase()
    {
        return getTextRange().getAsPhrase();
    }

    public void setTextRange(TextRange tr)
    {
        this.textRange = tr;
    }

    /**
     * Computed from the current range on the first call and then cached.
     */
    public Token[] getMainNouns()
    {
        if (mainNouns == null)
            mainNouns = textRange.findExtendedNounPhrase().findMainNouns();

        return mainNouns;
    }

    public Set<Rule> getMatchedRules()
    {
        return matchedRules;
    }

    /**
     * Returns the names in sorted order, and rules with the same name appear once.
     */
    public Set<String> getMatchedRuleNames()
    {
        Set<String> nameset = new TreeSet<String>();
        for (Rule rule : getMatchedRules())
            nameset.add(rule.getName());
        return nameset;
    }

    /**
     * Replaces all recorded rules with this one rule.
     */
    public void setMatchedRule(Rule r)
    {
        matchedRules.clear();
        matchedRules.add(r);
    }

    /**
     * Adopts the caller's set itself, so later changes to either side affect both.
     */
    public void setMatchedRules(Set<Rule> set)
    {
        this.matchedRules = set;
    }

    public Set<String> getMatchTags()
    {
        return matchTags;
    }

    public void addMatchTags(String[] tags)
    {
        addMatchTags(Arrays.asList(tags));
    }

    /**
     * A tag starting with '-' removes the tag without the dash. Tags apply in order: with {a, b}
     * and ["c", "-a"] the set becomes {b, c}, while ["-a", "a"] leaves a present.
     */
    public void addMatchTags(Collection<String> tags)
    {
        for (String tag : tags)
        {
            if (tag.startsWith("-"))
                matchTags.remove(tag.substring(1));
            else matchTags.add(tag);
        }
    }

    public void setMatchTags(Set<String> tags)
    {
        this.matchTags = tags;
    }

    /**
     * Replaces the contents of the tag set; unlike addMatchTags, a '-' prefix here has no special
     * meaning.
     */
    public void setMatchTags(String[] args)
    {
        matchTags.clear();
        matchTags.addAll(Arrays.asList(args));
    }

    /**
     * Requires the item to be bound to a result that has an engine. Returns null when the
     * postprocess rules drop the item.
     */
    public MatchResultItem postprocess()
    {
        return result.getMatchEngine().postprocess(this);
    }
}
