/*
 * Evaluates its child items as one group through a single Solver kept in the evaluation state, so
 * a retry continues that Solver instead of starting over.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.Solver;

public class And extends LogicalOp {
    
    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        Solver solver = (Solver) state.getState();
        if (solver == null) {
            solver = new Solver(getRuleItems());
            state.setState(solver);            
        }
        return solver.evaluate(context);        
    }
}
