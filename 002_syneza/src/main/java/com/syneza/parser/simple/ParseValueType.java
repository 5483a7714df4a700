package com.syneza.parser.simple;

import java.text.MessageFormat;

/**
 * Codes name the markers SimpleParser matches. PRICE formats amount then currency, e.g. "34.3USD".
 */
public enum ParseValueType {
	NUMBER("NUM", "{0}"),
	PRICE("PRICE", "{0}{1}"),
	PERCENT("PERCENT", "{0}\u0025"),
	PERCENT_RANGE("PERCENT_RANGE", "{0}\u0025-{1}\u0025");

	private final String code; 
	private final String strMFToString;
	
	ParseValueType(String code, String strMFToString) {
		this.code = code;
		this.strMFToString = strMFToString;
	}
	
	public String getCode(){
		return code;
	}
	
	public MessageFormat getToStringMessageFormat(){
		return new MessageFormat(strMFToString);
	}
	
}
