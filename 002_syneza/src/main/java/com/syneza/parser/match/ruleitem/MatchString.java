/*
 * Tests whether a fixed string occurs anywhere in the text of a target range, or in the rule's
 * scope when no target is set. The string is read and property-resolved once, at initialization.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.Rule;
import com.syneza.parser.match.Target;
import com.syneza.parser.match.TextRange;
import com.syneza.util.XMLUtil;

import org.w3c.dom.Element;

public class MatchString extends Match {    
    private String string;
    
    public String getString() {
        return string;
    }
    
    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        super.initialize(rule, xmlRuleItem);    
        string = XMLUtil.getAttributeOrNull(xmlRuleItem, "string");
        if (string == null) {
            throw new RuntimeException("'match-string' element has no 'string' attribute");
        }
        string = getModel().resolveProperties(string);
    }
    
    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        Target target = getTarget();
        TextRange textRange = target != null ? context.getTextRange(target) : context.getTextRange(getRule().getScope());
        String text = textRange.getTextString();
        // This is a plain substring test with no state, so a retry gives the same result; for
        // example, text "red car" with string "car" succeeds.
        return text.contains(string) ? EvalStatus.SUCCESS : EvalStatus.FAIL;
    }
}
