/*
 * Declares the SmartParser step that matches a token sequence against a rule set.
 */
package com.syneza.parser.smart;

public class RuleMatcher {


    public RuleSet match(TokenSequence ts, RuleSet ruleSet) {
        return null;
    }

}
