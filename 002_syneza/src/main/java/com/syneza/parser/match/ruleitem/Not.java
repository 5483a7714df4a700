/*
 * Inverts the outcome of its child items: a fresh Solver runs them once, FAIL becomes SUCCESS and
 * SUCCESS becomes FAIL.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.Solver;

public class Not extends LogicalOp {

    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        Boolean solved = (Boolean) state.getState();
        // evaluate only once; any retry fails
        if (solved != null) {
            return EvalStatus.FAIL;
        }
        Solver solver = new Solver(getRuleItems());
        EvalStatus status = solver.evaluate(context);
        // Marking the state here makes every later retry fail at the check above, since a negation
        // has no alternative solutions to offer.
        state.setState(Boolean.TRUE);
        if (
            (status == EvalStatus.RETURN) ||
            (status == EvalStatus.BREAK) ||
            (status == EvalStatus.STOP)
        ) {
            // RETURN, BREAK and STOP from the children are rejected rather than inverted.
            throw new RuntimeException(status + " not supported inside Not RuleItem");
        } else if (status == EvalStatus.FAIL) {
            return EvalStatus.SUCCESS;
        } else if (status == EvalStatus.SUCCESS) {
            return EvalStatus.FAIL;
        } else {
            throw new RuntimeException("Unprocessed evaluation type - " + status);
        }
    }
}
