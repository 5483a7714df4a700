/*
 * Command that stops evaluation with the BREAK status; it reads no attributes and keeps no state
 * between calls.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.Rule;

import org.w3c.dom.Element;

/**
 * A Break command always returns EvalStatus.BREAK.
 */
public class Break extends Command {

    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        // Only the base initialization runs; no attributes of its own are read.
        super.initialize(rule, xmlRuleItem);
    }
    
    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        return EvalStatus.BREAK;
    }
}
