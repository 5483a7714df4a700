/*
 * Abstract text parser that takes text through parse and exposes the result as a feature map; the
 * static helpers load a fixed implementation class by name and parse with a fresh instance on each
 * call.
 */
package com.syneza.parser;

import java.util.Map;

/**
 * Text parser
 */

public abstract class Parser {

	public abstract void reset();

	public abstract void parse(String text);

	public abstract Map<Feature,FeatureValue> getTextFeatures();

	public FeatureValue getTextFeature(Feature feature) {
		return getTextFeatures().get(feature);
	}

	//---------- INSTANCE CREATION (BY CLASS NAME)
	private static String DEFAULT_INSTANCE_CLASSNAME = "com.syneza.parser.simple.SimpleParser";
	public static Parser getInstance() {
		try {
			// Needs an accessible no-argument constructor; any failure, including a failed cast,
			// becomes a RuntimeException.
			return (Parser)Class.forName(DEFAULT_INSTANCE_CLASSNAME).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Can't create Parser instance - " + e.getMessage(), e);
		}
	}

	public static Map<Feature,FeatureValue> parseTextFeatures(String text) {
		Parser parser = getInstance();
		parser.parse(text);
		return parser.getTextFeatures();
	}
}
