package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.RuleItem;
import com.syneza.parser.match.Solver;

/**
 * Tries each contained item in turn and returns the first status
 * that is not FAIL. Retries resume with the item tried last; once
 * all items have failed, the Or fails.
 */

public class Or extends LogicalOp {

    /**
     * The Or's position across retries: the index of the item being tried and that item's Solver.
     * It lets a retry resume the same item.
     */
    private static class OrState {
        private int curIdx;
        private Solver curSolver;
        
        public int getCurIdx() {
            return curIdx;
        }
        
        public void setCurIdx(int curIdx) {
            // if the index is being changed clear out
            // the solver associated with the current
            // index
            if (this.curIdx != curIdx) {
                curSolver = null;
            }
            this.curIdx = curIdx;
        }
        
        public Solver getCurSolver() {
            return curSolver;
        }
        
        public void setCurSolver(Solver solver) {
            curSolver = solver;
        }
    }
    
    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        // restore last position or begin at top
        OrState orState = (OrState) state.getState();
        if (orState == null) {
            orState = new OrState();
            // A new OrState already has index 0, so this call clears nothing and only marks the
            // start.
            orState.setCurIdx(0);
            state.setState(orState);
        }
        RuleItem[] ruleitems = getRuleItems();
        // the loop ends when all items have been tried
        while (orState.getCurIdx() < ruleitems.length) {
            Solver solver = orState.getCurSolver();
            // if there's no solver with the index of current attempt
            // obtain the RuleItem at that index from the set of 
            // ruleitems in this Or block and create a new solver
            // for that RuleItem
            if (solver == null) {
                RuleItem ruleItem = ruleitems[orState.getCurIdx()];
                solver = new Solver(ruleItem);
                // The new solver is stored so that a later retry resumes this item instead of
                // starting it again.
                orState.setCurSolver(solver);
            }
            EvalStatus status = solver.evaluate(context);
            if (status == EvalStatus.FAIL) {
                // advance to the next strategy option
                orState.setCurIdx(orState.getCurIdx() + 1);
            } else {
                // Any status other than FAIL leaves the index unchanged, so the next retry resumes
                // this item's solver.
                return status;
            }
        }
        // An empty Or fails at once. Once every item has failed, the index stays past the end and
        // each retry fails.
        return EvalStatus.FAIL;
    }  
}
