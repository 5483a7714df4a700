/*
 * Shared base for logical operators: reads the child rule items from the element once at
 * initialization and exposes them to subclasses, which decide how to evaluate them.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Rule;
import com.syneza.parser.match.RuleItem;

import org.w3c.dom.Element;

public abstract class LogicalOp extends RuleItem {
    private RuleItem[] ruleItems;

    public RuleItem[] getRuleItems() {
        return ruleItems;
    }
    
    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        super.initialize(rule, xmlRuleItem);
        ruleItems = RuleItem.createArrayFromXML(rule, xmlRuleItem);
    }

    @Override
    public boolean isRetryable() {
        return retryable != null ? retryable.booleanValue() : true;
    }
}
