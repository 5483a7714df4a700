package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.Model;
import com.syneza.parser.match.Rule;
import com.syneza.parser.match.Solver;
import com.syneza.util.XMLUtil;

import org.w3c.dom.Element;

/**
 * Runs another rule by name in a child context. On success it binds that context under the alias,
 * or under the rule name when no alias is given.
 */
public class MatchRule extends Match {
    private String rulename;
    private String alias;
    
    @Override
    public void initialize(Rule rule, Element xmlRuleItem) {
        super.initialize(rule, xmlRuleItem);
        rulename = XMLUtil.getAttributeOrNull(xmlRuleItem, "rule");
        if (this.rulename == null) {
            throw new RuntimeException("Attribute 'rule' missing from rule-match item in rule '" + getRule().getName() + "'");
        }
        alias = XMLUtil.getAttributeOrNull(xmlRuleItem, "alias");
    }
    
    @Override
    public EvalStatus evaluate(Context context, EvalState state) {
        // The rule is looked up at the first evaluation, not in initialize. The Solver is then
        // kept so that retries resume the nested rule.
        Solver solver = (Solver) state.getState();
        if (solver == null) {
            Model model = getModel();
            Rule rule = model.getRule(rulename);
            solver = new Solver(rule.getRuleItems());
            state.setState(solver);
        }
        // Each try binds into a new child of the current context, whatever an earlier try
        // produced.
        Context subcontext = new Context(context);
        EvalStatus status = solver.evaluate(subcontext);
        // a child rule that fails, breaks or stops
        // counts as a failed match
        if (
            (status == EvalStatus.FAIL) ||
            (status == EvalStatus.BREAK) ||
            (status == EvalStatus.STOP)
        ) {
            return EvalStatus.FAIL;
        } else if (status == EvalStatus.RETURN){
            // if we're propagating a context from the result
            // of a nested rule we don't want to have the
            // return tokens confuse things. so remove the
            // return token from the context
            subcontext.remove(Context.RETURN_VALUE);
        }
        // Any status other than FAIL, BREAK or STOP reaches this line and counts as a successful
        // match.
        context.put(alias != null ? alias : rulename, subcontext);
        return EvalStatus.SUCCESS;
    }
}
