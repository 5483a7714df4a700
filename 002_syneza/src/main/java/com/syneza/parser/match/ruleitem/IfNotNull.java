/*
 * Runs a group of child items only when the value at a target is not null; when the value is null
 * it acts as a no-op that succeeds once. The target and the child items come from the XML element
 * at initialization. During evaluation the EvalState holds either a marker object or a Solver,
 * which tells a first attempt from a retry.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.Rule;
import com.syneza.parser.match.RuleItem;
import com.syneza.parser.match.Solver;
import com.syneza.parser.match.Target;
import com.syneza.util.XMLUtil;

import org.w3c.dom.Element;

public class IfNotNull extends RuleItem {
    private Target target;
    private RuleItem[] ruleItems;

    public Target getTarget() {
        return target;
    }
    
    public RuleItem[] getRuleItems() {
        return ruleItems;
    }
    
    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        super.initialize(rule, xmlRuleItem);
        String strTarget = XMLUtil.getAttributeOrNull(xmlRuleItem, "target");
        if (strTarget == null) {
            throw new RuntimeException("Match element '" +
                xmlRuleItem.getNodeName() +
                "' has no target attribute");                
        }
        target = new Target(strTarget);
        ruleItems = RuleItem.createArrayFromXML(rule, xmlRuleItem);
    }
    
    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        Target target = getTarget();
        Object value = context.get(target);
        // an IfNotNull element resolves as a NOOP in the case the value
        // matched by Target is null
        if (value == null) {
            // return success once if this is the first iteration
            // otherwise fail
            if (state.isEmpty()) {
                // Any non-empty state marks that the null case has already succeeded, so the next
                // retry fails and the caller can move on instead of looping.
                state.setState(new Object());
                return EvalStatus.SUCCESS;
            } else {
                return EvalStatus.FAIL;
            }
        }
        // The value is checked afresh on each call, but the Solver is built only on the first
        // non-null call and reused on later retries.
        Solver solver = (Solver) state.getState();
        if (solver == null) {
            solver = new Solver(getRuleItems());
            state.setState(solver);
        }
        return solver.evaluate(context);
    }
    
    @Override
    public boolean isRetryable() {
        // Unless the element sets retryable explicitly, this item counts as retryable.
        return retryable != null ? retryable.booleanValue() : true;
    }
}
