/*
 * Binds a second name in the context to the value found at a target, so later rule items can use
 * that name; both attributes are read once, when the rule is loaded.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.Rule;
import com.syneza.parser.match.RuleItem;
import com.syneza.parser.match.Target;
import com.syneza.util.XMLUtil;

import org.w3c.dom.Element;

public class Alias extends RuleItem {
    private String name;
    private Target target;
    
    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        super.initialize(rule, xmlRuleItem);
        name = XMLUtil.getAttributeOrNull(xmlRuleItem, "name");
        // A missing name or target throws here, so a malformed element fails at load time rather
        // than during evaluation.
        if (name == null) {
            throw new RuntimeException("Alias element has no name attribute");
        }
        String strTarget = XMLUtil.getAttributeOrNull(xmlRuleItem, "target");
        if (strTarget == null) {
            throw new RuntimeException("Alias element has no target attribute");
        }
        target = new Target(strTarget);
    }
    
    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        // The looked-up value is put under the name without any check, and the item succeeds on
        // every call, retries included.
        Object value = context.get(target);
        context.put(name, value);
        return EvalStatus.SUCCESS;
    }
}
