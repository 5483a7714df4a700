package com.syneza.parser;

/**
 * Various types of values represented as strings.
 * 
 *
 */
public enum ValueType {
	/**
	 * Only names how a string value is meant to be read; holds no parsing.
	 */
	STRING, DECIMAL, INTEGER, DATE;
}
