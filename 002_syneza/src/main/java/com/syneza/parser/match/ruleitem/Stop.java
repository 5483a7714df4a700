/*
 * Command whose evaluation returns STOP whatever the context or state; initialization only defers
 * to Command.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.Rule;

import org.w3c.dom.Element;

public class Stop extends Command {
	
	public void initialize(Rule rule, Element xmlRuleItem) {
		super.initialize(rule, xmlRuleItem);
	}

	public EvalStatus evaluate(Context context, EvalState state) {
		return EvalStatus.STOP;
	}

}
