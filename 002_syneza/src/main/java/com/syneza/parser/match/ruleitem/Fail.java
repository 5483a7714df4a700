/*
 * Command that makes evaluation fail unconditionally, returning FAIL on every call, retries
 * included, with no state kept.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.Rule;

import org.w3c.dom.Element;

public class Fail extends Command {

    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        // No attributes beyond the base ones are read.
        super.initialize(rule, xmlRuleItem);
    }
    
    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        return EvalStatus.FAIL;
    }
}
