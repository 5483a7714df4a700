package com.syneza.parser.match;

import com.syneza.text.TextUtil;
import com.syneza.util.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Base class for matching and control items in match rules.
 *
 */
public abstract class RuleItem {

	/** 
	 * Back reference to the rule to which this rule item belongs.
	 */
	private Rule rule;
	
	/**
	 * True if rule item is retryable.
	 * Null if not specified.
	 */
	protected Boolean retryable;
	
	/** Array of rule item tags or null if none. */
	private String[] tags;
	
	
	/** Returns the model to which the rule item belongs. */
	public Model getModel() {
		return rule.getModel();
	}
	
	
	/** Return the rule to which the rule item belongs or null if none. */
	public Rule getRule() {
		return rule;
	}
	
	
	/** Sets up the rule item from an XML definition. */
	public void initialize(Rule rule, Element xmlRuleItem) {
		this.rule = rule;
		
		// Assign retryable from 'retry' or 'once'; 'once' takes precedence
		String strRetryable = XMLUtil.getAttributeOrNull(xmlRuleItem, "retry");
		// parseBoolean treats anything but a case-insensitive "true" as false, so retry="yes"
		// gives false and once="yes" gives true.
		String strOnce = XMLUtil.getAttributeOrNull(xmlRuleItem, "once");
		if (strRetryable != null) {
			retryable = Boolean.parseBoolean(strRetryable);
		}
		if (strOnce != null) {
			retryable = !Boolean.parseBoolean(strOnce);
		}
		
		
		// Assign tag array if any
		String strTags = XMLUtil.getAttributeOrNull(xmlRuleItem, "tag");
		tags = strTags != null ? TextUtil.split(strTags, ", ") : null;	
	}
	
	
	/**
	 * Evaluates a rule item, returning the result in an EvalStatus object.
	 * Implemented by classes derived from RuleItem. 
	 */
	public abstract EvalStatus evaluate(Context context, EvalState state);
	

	/** Returns true if the rule item is retryable. */
	public boolean isRetryable() {
		// Stays null when neither retry nor once is present, which is reported as not retryable.
		return retryable != null ? retryable : false;
	}
	
	
	/** @returns the list of tags or null if none. */
	public String[] getTags() {
		return tags;
	}
	
	
	public static RuleItem createFromXML(Rule rule, Element xmlRuleItem) {
		String typeName = xmlRuleItem.getNodeName();
		// The element name selects the class; an unknown name throws before initialize runs.
		RuleItem ruleitem = newInstanceByType(typeName);
		ruleitem.initialize(rule, xmlRuleItem);
		return ruleitem;
	}
	
	
	public static RuleItem[] createArrayFromXML(Rule rule, Element xmlRuleItemSet) {
		// Each child element becomes one item, in document order.
		Element[] xmlRuleItems = XMLUtil.getChildElements(xmlRuleItemSet); 
		return createArrayFromXML(rule, xmlRuleItems);
	}
	
	
	public static RuleItem[] createArrayFromXML(Rule rule, Element[] xmlRuleItems) {
		ArrayList<RuleItem> ruleItems = new ArrayList<RuleItem>();
		for (int i = 0; i < xmlRuleItems.length; i++) {
			RuleItem ruleItem = createFromXML(rule, xmlRuleItems[i]);
			ruleItems.add(ruleItem);
		}
		// No child elements give an empty array, never null.
		return ruleItems.toArray(new RuleItem[ruleItems.size()]);
	}
	

	/** Map of rule item type -> implementing class name. */
	private static Map<String, String> classmap = 
		new HashMap<String, String>();
	
	
	static {
		classmap.put("not", "com.syneza.parser.match.ruleitem.Not");
		classmap.put("and", "com.syneza.parser.match.ruleitem.And");
		classmap.put("or", "com.syneza.parser.match.ruleitem.Or");
		classmap.put("match-string", "com.syneza.parser.match.ruleitem.MatchString");
		classmap.put("match-token", "com.syneza.parser.match.ruleitem.MatchToken");
		classmap.put("match-phrase", "com.syneza.parser.match.ruleitem.MatchPhrase");
		classmap.put("match-rule", "com.syneza.parser.match.ruleitem.MatchRule");
		classmap.put("fail", "com.syneza.parser.match.ruleitem.Fail");
		classmap.put("success", "com.syneza.parser.match.ruleitem.Success");
		// Both "success" and "true" create the same class.
		classmap.put("true", "com.syneza.parser.match.ruleitem.Success"); // Alias.
		classmap.put("break", "com.syneza.parser.match.ruleitem.Break");
		classmap.put("stop", "com.syneza.parser.match.ruleitem.Stop");
		classmap.put("return", "com.syneza.parser.match.ruleitem.Return");
		classmap.put("alias", "com.syneza.parser.match.ruleitem.Alias");
		classmap.put("set-contains", "com.syneza.parser.match.ruleitem.SetContains");
		classmap.put("if-not-null", "com.syneza.parser.match.ruleitem.IfNotNull");
	}
	
	
	/** Returns a new ruleitem instance for the given type. */
	@SuppressWarnings("unchecked")
	public static RuleItem newInstanceByType(String name) {
		String classname = classmap.get(name);
		if (classname == null) {
			throw new RuntimeException("Unknown ruleitem type '" + name + "'");
		}
		
		RuleItem ruleitem = null;
		try {
			// The cast is unchecked, so a class not extending RuleItem fails at the assignment
			// from newInstance with ClassCastException. The class needs an accessible no-argument
			// constructor; otherwise the general catch wraps the error.
			Class<RuleItem> cl = (Class<RuleItem>) Class.forName(classname);
			ruleitem = cl.newInstance();
		}
		catch (ClassNotFoundException e) {
			throw new RuntimeException(
				"Class '" + classname + 
				"' for ruleitem type '" + name + "' not found", e);
		}
		catch (ClassCastException e) {
			throw new RuntimeException(
				"Class '" + classname + 
				"' for ruleitem type '" + name + "' not subclass of RuleItem", e);
		}
		catch (Exception e) {
			throw new RuntimeException(
				"Failed to create instance of class '" + classname + 
				"' for ruleitem type '" + name + "'", e);
		}
		
		return ruleitem;
	}
}
