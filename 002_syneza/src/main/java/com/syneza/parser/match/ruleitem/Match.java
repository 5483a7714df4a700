/*
 * Common base for match items, reading an optional name and an optional target from the element.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Rule;
import com.syneza.parser.match.RuleItem;
import com.syneza.parser.match.Target;
import com.syneza.util.XMLUtil;

import org.w3c.dom.Element;

public abstract class Match extends RuleItem {
    private String name;
    private String description;
    private Target target;
    
    public String getName() {
        return name;
    }
    
    public String getDescription() {
        return description;
    }
    
    public Target getTarget() {
        return target;
    }
    
    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        super.initialize(rule, xmlRuleItem);
        name = XMLUtil.getAttributeOrNull(xmlRuleItem, "name");
        String strTarget = XMLUtil.getAttributeOrNull(xmlRuleItem, "target");
        // Without a target attribute the target stays null, and MatchString then falls back to the
        // rule's scope; the name may also be null, since it is not checked.
        if (strTarget != null) {
            target = new Target(strTarget);
        }
    }
}
