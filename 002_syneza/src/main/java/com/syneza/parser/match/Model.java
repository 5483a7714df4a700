package com.syneza.parser.match;

import com.syneza.nlp.Language;
import com.syneza.text.PatternUtil;
import com.syneza.text.TextUtil;
import com.syneza.util.XMLUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Represents a model of rules and associated subordinate objects. 
 *
 */
public class Model {
	
	/** Matches pattern ${xyz} */
	public static final Pattern MACRO_VARIABLE = Pattern.compile("\\$\\{(\\w+)\\}"); 
	
	/** Matches pattern {xyz} */
	public static final Pattern STRING_VARIABLE = Pattern.compile("\\{(\\w+)\\}"); 
	
	/** Matches pattern %{xyz} or %{xyz:abc.def} */
	public static final Pattern RUNTIME_VARIABLE = Pattern.compile("\\%\\{([\\w:\\.]+)\\}"); 
	
	/** Map of macros by name. */
	private Map<String, Macro> macroMap;
	
	/** List of macros in the model. */
	private List<Macro> macroList;
	
	/** Map of rules by name */
	private Map<String, Rule> ruleMap;
	
	/** Lists of rules by scope */
	private Map<Scope, List<Rule>> ruleLists;
	
	/** Name of the model */
	private String name;

	/** Language of the model */
	private String language;
	
	/** Version of the model */
	private String version;
	
	/** Description of the model */
	private String description;
	
	/** Model properties */
	private Map<String, String> properties;
	
	/** Find strings for text substitutions */
	private Set<String> substitutionFind = new LinkedHashSet<String>();
	
	/** Replace strings for text substitutions */
	private List<String> substitutionReplace = new LinkedList<String>();
	
	
	/** @return the name of the model */
	public String getName() {
		// Null until reset or initialize runs; getAttribute then yields "" when the attribute is
		// absent.
		return name;
	}
	
	
	/** @return the language of the model */
	public String getLanguage() {
		return language;
	}
	
	
	/** @return the version of the model */
	public String getVersion() {
		return version;
	}
	
	
	/** @return the description of the model */
	public String getDescription() {
		return description;
	}
	

	/** @return the model's Property / value map */
	public Map<String, String> getProperties() {
		return properties;
	}
	
	
	/** Adds a property to the model */
	public void addProperty(String name, String value) {
		// Passes a null description; the three-argument form stores only name and value.
		addProperty(name, value, null);
	}
	
	
	/** Adds a property to the model */
	public void addProperty(String name, String value, String description) {
		// The description is currently not stored
		properties.put(name, value);
	}
	
	
	/**
	 *  Returns a property value or null if it doesn't exist.
	 *  @param name case sensitive property name.
	 */
	public String getProperty(String name) {
		return properties.get(name);
	}
	
	
	/** Replace {variable} templates in given text with model property values. */
	public String resolveProperties(String text) {
		// STRING_VARIABLE also matches the {name} part inside ${name} and %{name} when the name
		// has only word characters, so those forms are touched here too.
		return PatternUtil.resolveVariables(text, STRING_VARIABLE, properties);
	}
	
	
	/** Adds a macro to the model. */
	public void add(Macro macro) {
		// A repeated macro name is appended to the list again but replaces the map entry, so
		// getMacro returns the last one defined.
		macroList.add(macro);
		macroMap.put(macro.getName(), macro);
	}
	
	
	/** Returns a named macro or null if it doesn't exist. */
	public Macro getMacro(String name) {
		return macroMap.get(name);
	}
	
	
	/** @return a list of the macros in the model. */
	public List<Macro> getMacros() {
		return macroList;
	}
	
	
	/**
	 * Adds a rule to the model. 
	 */
	public void add(Rule rule) {
	
		// Update model rule lists
		List<Rule> ruleList = getRules(rule.getScope()); 
		// Only TEXT, SENTENCE and POSTPROCESS get a list in reset; getRules returns null for
		// PHRASE and TOKEN.
		ruleList.add(rule);
		
		// Update model rule map
		if (ruleMap.containsKey(rule.getName())) {
			throw new RuntimeException(
				"Redefinition of rule '" + rule.getName() + "'. Names must be unique.");
		}
		ruleMap.put(rule.getName(), rule); 
	}
	
	
	/** Returns a named rule or null if no such rule exists. */
	public Rule getRule(String name) {
		return ruleMap.get(name);
	}
	
	
	/** @return true if rules in the given scope exist */
	public boolean hasRules(Scope scope) {
		// False for an empty list and for PHRASE and TOKEN, which reset gives no list.
		if (getRules(scope) != null && getRules(scope).size() > 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	
	/** @return a list of the model's rules in the given scope. */
	public List<Rule> getRules(Scope scope) {
		// Returns the live list, so changes to it change the model.
		return ruleLists.get(scope);
	}
	
	/** 
	 * @return the find strings for text substitution.
	 * The result should be checked for empty before doing a substitution.
	 */
	public Set<String> getSubstitutionFind() {
		return substitutionFind;
	}
	
	/** 
	 * @return a list of replace strings for text substitution.
	 * The result should be checked for empty before doing a substitution.
	 */
	public List<String> getSubstitutionReplace() {
		return substitutionReplace;
	}
	

	/** Prepares the model for use. */
	public void reset() {
		// Replaces every collection with a new one, so maps and lists handed out earlier keep
		// their old contents. A Model made with new Model() must be reset before add or
		// addProperty, since those collections start as null.
		macroList = new ArrayList<Macro>();
		macroMap = new LinkedHashMap<String, Macro>();
		ruleLists = new EnumMap<Scope, List<Rule>>(Scope.class);
		ruleLists.put(Scope.TEXT, new ArrayList<Rule>());
		ruleLists.put(Scope.SENTENCE, new ArrayList<Rule>());
		ruleLists.put(Scope.POSTPROCESS, new ArrayList<Rule>());
		ruleMap = new LinkedHashMap<String, Rule>();
		properties = new LinkedHashMap<String, String>();
		substitutionFind = new LinkedHashSet<String>();
		substitutionReplace = new ArrayList<String>();
	}
	
	
	/** Populates the model from an XML model definition. */
	public void initialize(Element xmlModel) {
		// Resetting first lets a model be initialized again without keeping earlier macros, rules
		// or properties.
		reset();
		String nodename = xmlModel.getNodeName();
		if (!nodename.equals("model")) {
			throw new RuntimeException(
				"Element 'model' expected instead of '" + nodename + "'");
		}
		
		name = xmlModel.getAttribute("name"); // "" if missing
		language = xmlModel.getAttribute("language"); // "" if missing
		version = xmlModel.getAttribute("version"); // "" if missing
		Element xmlDescription = XMLUtil.getElementByTagName(
			xmlModel, "description", false);
		if (xmlDescription != null) {
			description = xmlDescription.getTextContent();
		}
		
		Element xmlProperties = XMLUtil.getElementByTagName(
			xmlModel, "properties", false);
		if (xmlProperties != null) {
			
			Element[] xmlPropertyList = XMLUtil.getElementsByTagName(
				xmlProperties, "property", false);
			for (int i = 0; i < xmlPropertyList.length; i++) {
				Element xmlProperty = xmlPropertyList[i];
				String propName = XMLUtil.getAttributeOrNull(xmlProperty, "name");
				String propValue = XMLUtil.getAttributeOrNull(xmlProperty, "value");
				// Name and value are both required; the description is optional.
				if (propName == null || propValue == null) {
					throw new RuntimeException(
						"Invalid property - name: " + propName + ", value: " + propValue);
				}
				String propDescription = XMLUtil.getAttributeOrNull(
						xmlProperty, "description");
				addProperty(propName, propValue, propDescription);
			}
		}
		
		Element xmlSubstitution = XMLUtil.getElementByTagName(
				xmlModel, "substitution", false);
		
		if (xmlSubstitution != null) {
			Element xmlSubstitutionFind = XMLUtil.getElementByTagName(
				xmlSubstitution, "find", false);
			Element xmlSubstitutionReplace = XMLUtil.getElementByTagName(
				xmlSubstitution, "replace", false);
			
			// A substitution element must hold both a find and a replace child.
			if (xmlSubstitutionFind == null || xmlSubstitutionReplace == null) {
				throw new RuntimeException(
					"Invalid 'substitution' element - missing " +
					"'find' or 'replace' child element");
			}
				
			// The find set drops duplicate strings, while the replace list keeps every entry.
			substitutionFind.addAll(Arrays.asList(
					TextUtil.split(xmlSubstitutionFind.getTextContent(), ", ")));
				
			substitutionReplace.addAll(Arrays.asList(
					TextUtil.split(xmlSubstitutionReplace.getTextContent(), ", ")));
		}
				
		// Macros are added before rules because rule initialization looks up macro-ref names
		// through getMacro.
		Element[] xmlMacroList = XMLUtil.getElementsByTagName(
				xmlModel, "macro", false);	
		for (int i = 0; i < xmlMacroList.length; i++) {
			Element xmlMacro = xmlMacroList[i];
			Macro macro = new Macro();
			macro.initialize(this, xmlMacro);
			add(macro);	
		}
		
		// Rules are added in document order; add throws on a repeated rule name.
		Element[] xmlRuleList = XMLUtil.getElementsByTagName(
				xmlModel, "rule", false);
		
		for (int i = 0; i < xmlRuleList.length; i++) {
			Element xmlRule = xmlRuleList[i];
			Rule rule = new Rule();
			rule.initialize(this, xmlRule);
			add(rule);
		}	
	}
	
	
	/** 
	 * Returns a Model initialized from the model definition for the
	 * given name and language. Throws exception if there is a problem.
	 */
	public static Model createFromXML(String name, Language lang) {
		// Only the intent model in English or Japanese is accepted; anything else fails before any
		// file is looked up.
		if (!(name.equals("intent") &&
			(lang == Language.ENGLISH || lang == Language.JAPANESE)))
		{
			throw new RuntimeException("'" + name + "' model for " + lang + " not supported yet.");
		}
		
		try {
			return createFromXML(name, lang.getShortCode());
		}
		catch (Exception e) {
			// The cause is printed and also kept as the cause of the wrapping exception.
			e.printStackTrace();
			throw new RuntimeException("Failed to create '" + name + "' model for " + lang, e);
		}
	}
	
	
	/** 
	 * Returns a Model initialized from the model definition for the
	 * given name and language. Throws exception if there is a problem.
	 */
	public static Model createFromXML(String name, String lang)
		throws Exception 
	{
		// matchengine.model.<name>.<lang> wins over matchengine.model.<name>. With neither set,
		// createFromXML("intent", "en") looks for src/main/resources/matchengine-intent-en.xml.
		String spModelFile = 
			System.getProperty("matchengine.model." + name);
		
		String spModelSpecificFile =
			System.getProperty("matchengine.model." + name + "." + lang);
		
		if (spModelSpecificFile != null) {
			spModelFile = spModelSpecificFile;
		}
		
		String strModelFile = "matchengine-" + name + 
						  	  "-" + lang + ".xml";

		
		File directory = new File("."); 
		System.out.println("Current directory's canonical path: " + directory.getCanonicalPath()); 
		System.out.println("Current directory's absolute  path: " + directory.getAbsolutePath()); 
		
		File modelFile = new File(
			spModelFile != null ? spModelFile : "src/main/resources/" + strModelFile);
		
		// The fallbacks also apply to a path given by system property: resources/ is tried next,
		// then the working directory. If none exist, the last path is still used and opening it
		// throws FileNotFoundException.
		if (!modelFile.exists()) {
			modelFile = new File("resources/" + strModelFile);
		}
		
		if (!modelFile.exists()) {
			modelFile = new File(strModelFile);
		}
		
		return Model.createFromXML(modelFile);
	}
	
	
	/**
	 * Creates a model from an XML model definition file.
	 * Processes <include> elements relative to the file's directory.
	 * Included files cannot themselves include files.
	 */
	public static Model createFromXML(File file) throws Exception {
		// getParentFile returns null for a bare file name, so includes then resolve against the
		// current directory.
		InputStream in = new FileInputStream(file);
		try {
			return createFromXML(in, file.getParentFile());
		} finally {
			in.close();
		}
	}
	
	
	/** 
	 * Creates a model from an XML model definition stream.
	 * <include> files are resolved relative to the current directory.
	 */
	public static Model createFromXML(InputStream in) throws Exception {
		return createFromXML(in, null);
	}
	
	
	/**
	 * Creates a model from an XML model definition stream.
	 * Processes <include> elements, resolving the files relative to baseDir
	 * or to the current directory if baseDir is null.
	 * Included files cannot themselves include files.
	 */
	public static Model createFromXML(InputStream in, File baseDir) throws Exception {
		
	    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	    // Do not resolve external entities
	    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    // Together these keep the parser from reading external entity or DTD files named in the
	    // model.
	    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    // This feature is Xerces-specific; a parser that does not know it makes setFeature throw
	    // ParserConfigurationException.
	    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
	    Document doc = db.parse(in);
	    Element xmlModel = doc.getDocumentElement();
	    Element[] xmlIncludeRefs = 
	    	XMLUtil.getElementsByTagName(xmlModel, "include", false);
	    
	    for (int i = 0; i < xmlIncludeRefs.length; i++) {
	    	Element xmlIncludeRef = xmlIncludeRefs[i];
	    	String includeFilename = 
	    		XMLUtil.getAttribute(xmlIncludeRef, "file", null);
	    	if (includeFilename == null) {
	    		throw new RuntimeException("Attribute 'file' not specified for 'include' element");
	    	}
	    	File includeFile = new File(
	    		(baseDir != null ? baseDir.getAbsolutePath() + File.separator : "") + 
	    		includeFilename);
	    	if (!includeFile.exists()) {
	    		throw new RuntimeException(
	    			"Can't find file '" + includeFile.getAbsolutePath() + 
	    			"' for inclusion in rule file.");
	    	}
	    	
	    	// Reuses the builder, restored to its configured settings, for each included file.
	    	db.reset();
	    	// Include elements inside this file are not expanded.
	    	Document xmlIncludeDoc = db.parse(includeFile);
	    	Element xmlIncludeRoot = xmlIncludeDoc.getDocumentElement();
	    	// Only the children of the included root are spliced in; the root element itself is
	    	// dropped.
	    	Element[] xmlIncludeElements = XMLUtil.getChildElements(xmlIncludeRoot);
	    	
	    	// Move include file elements to place where 'include' element is pointing
	    	Node xmlIncludeRefParent = xmlIncludeRef.getParentNode();
	    	// Inserting each element before the same next sibling keeps them in file order where
	    	// the include stood; a null sibling appends them at the end of the parent.
	    	Node xmlIncludeRefNextSibling = xmlIncludeRef.getNextSibling();
	    	for (Element xmlIncludeElement : xmlIncludeElements) {
	    		
	    		// Copy element to new document
	    		Element xmlIncludeElementCopy = (Element)doc.importNode(
	    				xmlIncludeElement, true);
	    		
	    		// Insert element copy into document where 'include' references it
	    		xmlIncludeRefParent.insertBefore(
	    				xmlIncludeElementCopy, xmlIncludeRefNextSibling);
	    	}
		    
		    // Remove the 'include' element
	    	xmlIncludeRefParent.removeChild(xmlIncludeRef);
	    }
	    
	    
		// Includes are expanded first so included macros and rules are read as if written inline.
		Model model = new Model();
		model.initialize(xmlModel);
		return model;	
	}
	
	
	public static void main(String[] args) throws Exception {
		Model model = Model.createFromXML("intent", Language.ENGLISH);
		
		System.out.println("Model: ");
		System.out.println("\tName: " + model.getName());
		System.out.println("\tLanguage: " + model.getLanguage());
		System.out.println("\tVersion: " + model.getVersion());
		System.out.println("\tDescription: " + model.getDescription());
		System.out.println("\tProperties: " + model.getProperties());
	}


}
