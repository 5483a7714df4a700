/*
 * Narrows a rule set before matching; filter hands back the same rule set it was given.
 */
package com.syneza.parser.smart;

public class RuleFilter {

    public RuleSet filter(RuleSet ruleSet) {
        return ruleSet;
    }

}
