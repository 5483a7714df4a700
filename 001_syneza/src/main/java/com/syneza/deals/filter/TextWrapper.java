/*
 * Holds one mutable string so a filter can replace the caller's text in place.
 */
package com.syneza.deals.filter;

public class TextWrapper {
	public String text;
}
