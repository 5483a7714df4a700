/*
 * Runs text through a fixed pipeline: tokenizing, tagging in place, chained phrase filtering,
 * optional narrowing of the rule set, rule matching and feature extraction. The resulting feature
 * map stays in a field until the next parse or reset.
 */
package com.syneza.parser.smart;

import com.syneza.parser.Feature;
import com.syneza.parser.FeatureValue;
import com.syneza.parser.Parser;

import java.util.Map;

public class SmartParser extends Parser {

    private Tokenizer tokenizer = new Tokenizer();
    private Tagger[] taggers;
    private PhraseFilter[] phraseFilters;
    private RuleSet ruleSet;
    private RuleFilter ruleFilter;
    private RuleMatcher ruleMatcher;
    private FeatureExtractor featureExtractor;
    private Map<Feature, FeatureValue> features;

    public void reset() {
        features = null;
    }

    public void parse(String  text) {
        // 1.generate token sequence
        TokenSequence ts = tokenizer.tokenize(text);
        TokenGraph tg = new TokenGraph(ts);

        // 2.tag tokens
        for (Tagger tagger : taggers) {
            // Taggers run in array order on the same sequence object. taggers and phraseFilters
            // must be set before parse, because neither array is null-checked.
            tagger.tag(ts);
        }

        // 3.sequential phrase filters
        for (PhraseFilter pf : phraseFilters) {
            // Each filter receives the previous filter's output, so the order of the array decides
            // the result.
            ts = pf.filter(ts);
        }

        // 4.mini rule set
        RuleSet miniRuleSet = ruleFilter != null ? ruleFilter.filter(ruleSet) : ruleSet;

        // 5.match rules
        RuleSet matchedRuleSet = ruleMatcher.match(ts, miniRuleSet);

        // 6.extract features
        features = featureExtractor.extract(ts, matchedRuleSet);
    }

    /**
     * Returns null before the first parse and after reset.
     */
    public Map<Feature, FeatureValue> getTextFeatures() {
        return features;
    }

}
