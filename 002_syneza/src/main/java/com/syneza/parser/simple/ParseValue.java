package com.syneza.parser.simple;

import com.syneza.parser.Feature;

import java.util.List;

/**
 * A value found by one SimpleParser pass. It registers itself with the parser on creation and
 * stands in the parsed text as the marker "\nCODE(id)\n".
 */
public class ParseValue {
	private final int id;
	private final ParseValueType type;
	private final List<String> values;
	private Feature feature;
	
	public ParseValue(SimpleParser parser, ParseValueType type, List<String> values) {
		this.type = type;
		this.values = values;
		this.id = parser.registerParseValue(this);
	}
	
	public ParseValueType getType() {
		return type;
	}
	
	public Feature getFeature() {
		return feature;
	}
	
	public void setFeature(Feature feature) {
		this.feature = feature;
	}
	
	public List<String> getValues() {
		return values;
	}
	
	public String getValue() {
		return getValue(0);
	}
	
	public String getValue(int index) {
		return values.get(index);
	}
	
	public String getReplacementString() {
		return "\n" + type.getCode() + "(" + id + ")\n";
	}
	
	@Override
	public String toString() {
		return type.getToStringMessageFormat().format(values.toArray());
	}
}
