/*
 * Defines SmartParser's last step, which turns a token sequence and its matched rules into a map
 * of features.
 */
package com.syneza.parser.smart;

import com.syneza.parser.Feature;
import com.syneza.parser.FeatureValue;

import java.util.Map;

public abstract class FeatureExtractor {

    public abstract Map<Feature, FeatureValue> extract(TokenSequence ts, RuleSet ruleSet);

}
