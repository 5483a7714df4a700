package com.syneza.parser.match;

/**
 * The state one rule item keeps between evaluations, so that a retry resumes with the item's next
 * alternative. Empty until the item first stores something.
 */
public class EvalState {
    private Object state;

    public Object getState() {
        return state;
    }

    public void setState(Object state) {
        this.state = state;
    }

    public boolean isEmpty() {
        return state == null;
    }
}
