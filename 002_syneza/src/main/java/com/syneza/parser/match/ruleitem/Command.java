/*
 * Abstract base for rule items that take no attributes of their own; initialization just defers to
 * RuleItem.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Rule;
import com.syneza.parser.match.RuleItem;

import org.w3c.dom.Element;

public abstract class Command extends RuleItem {
    
    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        super.initialize(rule, xmlRuleItem);
    }
}
