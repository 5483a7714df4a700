package com.syneza.parser.match;

import com.syneza.text.TextUtil;
import com.syneza.util.XMLUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a named rule or other object that can be solved.
 *
 */
public class Rule {
	
	/** Name of the rule or other object to be solved */
	private String name;
	
	/** Scope on which the rule operates */
	private Scope scope;
	
	/** The rule's description */
	private String description;
	
	/** Array of rule tags or null if none */
	private String[] tags;
	
	/** Array of rule dependencies */
	private String[] dependencies;
	
	/** The model to which this rule belongs */
	private Model model;
	
	/** Top-level rule items of the rule */
	private RuleItem ruleItems[];
	

	/** @return the name of the rule */
	public String getName() {
		return name;
	}
	
	
	/** @return the scope on which the rule operates. */
	public Scope getScope() {
		return scope;
	}
	
	
	/** @return the rule's description */
	public String getDescription() {
		return description;
	}
	
	
	/** @return the names of the rules's tags or null if none. */
	public String[] getTags() {
		return tags;
	}
	
	
	/** @return the names of the rule's dependencies. */
	public String[] getDependencies() {
		return dependencies;
	}
	
	
	/** @return the model to which the rule belongs. */
	public Model getModel() {
		return model;
	}
	
	
	/** @return the top-level rule items of the rule. */
	public RuleItem[] getRuleItems() {
		return ruleItems;
	} 
	
	
	/** Populates the rule from an XML rule definition. */
	public void initialize(Model model, Element xmlRule) {
		this.model = model;
		
		name = xmlRule.getAttribute("name"); //"" if missing
		String strScope = xmlRule.getAttribute("scope");
		// The scope attribute is required and case-insensitive; a missing or unknown value makes
		// valueOf throw IllegalArgumentException.
		scope = Scope.valueOf(strScope.toUpperCase());
		description = xmlRule.getAttribute("description"); //"" if missing
		String strTags = XMLUtil.getAttributeOrNull(xmlRule, "tag");
		tags = strTags != null ? TextUtil.split(strTags, ", ") : null; // null if missing
		String strDependencies = xmlRule.getAttribute("depends"); // "" if missing
		dependencies = strDependencies != null ?
						TextUtil.split(strDependencies, " ,") : null;
		// Expand macro references until none are left
		while (resolveMacros(xmlRule, xmlRule.getChildNodes())) {}
		ruleItems = RuleItem.createArrayFromXML(this, xmlRule);
	}
	
	
	private boolean resolveMacros(Element xmlRule, NodeList childNodes) {
		boolean resolved = false;
		// getChildNodes is live, so nodes inserted during the pass change the length checked here.
		for (int i = 0; i < childNodes.getLength(); i++) {
			// |= rather than || so every child is visited in the same pass.
			resolved |= resolveMacro(xmlRule, childNodes.item(i));
		}
		return resolved;
	}
	
	
	private boolean resolveMacro(Element xmlRule, Node xmlNode) {
		if (!(xmlNode instanceof Element)) {
			return false;
		}
		
		if (!xmlNode.getNodeName().equals("macro-ref")) {
			return false;
		}
		
		Element xmlMacroRef = (Element) xmlNode;
		String macroName = XMLUtil.getAttributeOrNull(xmlMacroRef, "name");
		// A macro-ref must name its macro.
		if (macroName == null) {
			throw new RuntimeException("No macro name specified in Rule '" + 
					getName() + "'");
		}
		
		Macro macro = getModel().getMacro(macroName);
		
		macro.insert(xmlMacroRef);
		return true;
	}
	
	
	/** Creates a solver which can solve the rule. */
	public Solver createSolver() {
		return new Solver(ruleItems);
	}
	
	
	/** Evaluates the rule against a context. */
	public EvalStatus evaluate(Context context) {
		// Builds a new solver on every call; createSolver with the two-argument evaluate reuses
		// one.
		Solver solver = new Solver(ruleItems);
		return solver.evaluate(context);
	}
	
	
	public EvalStatus evaluate(Solver solver, Context context) {
		return solver.evaluate(context);
	}
	
	
	@Override
	public String toString() {
		return "Rule[" + scope + ":" + (name != null ? name : "unknown") + "]";
	}
}
