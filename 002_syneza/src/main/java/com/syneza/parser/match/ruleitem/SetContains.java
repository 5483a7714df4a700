/*
 * Rule item that succeeds when a set stored in the context under its target holds a fixed string.
 * The target and the string are read from the XML element's attributes when the item is
 * initialized. Evaluation then looks the set up and tests membership.
 */
package com.syneza.parser.match.ruleitem;

import com.syneza.parser.match.Context;
import com.syneza.parser.match.EvalState;
import com.syneza.parser.match.EvalStatus;
import com.syneza.parser.match.Rule;
import com.syneza.parser.match.RuleItem;
import com.syneza.parser.match.Target;
import com.syneza.util.XMLUtil;

import java.util.Set;

import org.w3c.dom.Element;

/**
 * Succeeds if the set found at the target contains the configured string.
 */
public class SetContains extends RuleItem {
	private Target target;
	private String string;

	public Target getTarget() {
		return target;
	}

	public String getString() {
		return string;
	}

	/**
	 * Both attributes are required, and a missing one throws at load time. The string has model
	 * properties resolved once, after the null check, so every evaluation compares against the
	 * resolved text.
	 */
	public void initialize(Rule rule, Element xmlRuleItem) {
		super.initialize(rule, xmlRuleItem);
		String strTarget = XMLUtil.getAttributeOrNull(xmlRuleItem, "target");
		if (strTarget == null){
			throw new RuntimeException("Match element '" + xmlRuleItem.getNodeName() + "' has no target attribute");
		}
		this.target = new Target(strTarget);
		
		this.string = XMLUtil.getAttributeOrNull(xmlRuleItem, "string");
		if (this.string == null){
			throw new RuntimeException("'set-contains' element has no 'string' attribute");
		}
		this.string = getModel().resolveProperties(this.string);
	}

	public EvalStatus evaluate(Context context, EvalState state) {
		Target target = getTarget();
		// The context value at the target is cast unchecked to a set of strings. Contains uses
		// string equality, with no trimming or case folding.
		Set<String> set = (Set<String>)context.get(target);
		
		return set.contains(string) ? EvalStatus.SUCCESS : EvalStatus.FAIL;
	}
	
}
