/*
 * Evaluates a fixed sequence of RuleItems with backtracking, each item keeping its own EvalState.
 * SUCCESS advances to the next item. FAIL discards the failing item's state and steps back to the
 * nearest earlier retryable item, which is re-evaluated with its preserved state. curIdx, states
 * and retry persist between calls, so calling evaluate again after SUCCESS backtracks to look for
 * a further solution. The context's global stack trace is pushed and popped in step with the
 * active items.
 */
package com.syneza.parser.match;

import java.util.Stack;

public class Solver {
    private RuleItem[] ruleItems;
    private EvalState[] states;
    private int curIdx = 0;
    private boolean retry = false;

    public Solver(RuleItem ruleItem) {
        this(new RuleItem[] { ruleItem });
    }

    public Solver(RuleItem[] ruleItems) {
        this.ruleItems = ruleItems;

        states = new EvalState[ruleItems.length];
    }

    /**
     * Pops everything above ruleItem and then ruleItem itself; ruleItem must be on the stack or
     * peek throws EmptyStackException.
     */
    private void backtrackStackTrace(Stack<RuleItem> stackTrace, RuleItem ruleItem) {
        while (stackTrace.peek() != ruleItem)
            stackTrace.pop();
        stackTrace.pop();
    }

    public EvalStatus evaluate(Context context) {
        Stack<RuleItem> globalStackTrace = context.getGlobalStackTrace();

        // On a repeat call, unwinds non-retryable items from the last position so the loop resumes
        // at the last retryable one; with none left, curIdx reaches -1 and FAIL is returned.
        if (retry) {
            while (curIdx >= 0 && !ruleItems[curIdx].isRetryable()) {
                backtrackStackTrace(globalStackTrace, ruleItems[curIdx]);
                states[curIdx] = null;
                curIdx--;
            }
        }

        retry = true;

        while (curIdx >= 0) {
            RuleItem curRuleItem = ruleItems[curIdx];
            EvalState state = states[curIdx];

            if (state == null) {
                state = new EvalState();
                states[curIdx] = state;
            }

            // Prevents a second push when the same item is re-evaluated while already on top.
            if (globalStackTrace.size() == 0 || globalStackTrace.peek() != curRuleItem)
                globalStackTrace.push(curRuleItem);

            EvalStatus status = curRuleItem.evaluate(context, state);

            if (status == EvalStatus.SUCCESS) {
                if (curIdx == ruleItems.length - 1)
                    break;
                curIdx += 1;
            } else if (status == EvalStatus.RETURN) {
                return status;
            } else if (status == EvalStatus.BREAK || status == EvalStatus.STOP) {
                return status;
            } else if (status == EvalStatus.FAIL) {
                backtrackStackTrace(globalStackTrace, ruleItems[curIdx]);
                states[curIdx] = null;
                curIdx--;

                while (curIdx >= 0 && !ruleItems[curIdx].isRetryable()) {
                    backtrackStackTrace(globalStackTrace, ruleItems[curIdx]);
                    states[curIdx] = null;
                    curIdx--;
                }
            } else {
                throw new RuntimeException("Unprocessed evaluation type - " + status);
            }
        }

        return curIdx < 0 ? EvalStatus.FAIL : EvalStatus.SUCCESS;
    }
}
