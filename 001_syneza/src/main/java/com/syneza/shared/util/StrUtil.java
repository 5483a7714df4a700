/*
 * String helpers: extracting the text between two markers, reading a JSON field as a non-null
 * String, and stripping utm_ parameters from a URL.
 */
package com.syneza.shared.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

public class StrUtil {
	public static class StringFound {
		public String str;
		public int afterIndex;
		public StringFound(String str, int afterIndex){
			this.str = str;
			this.afterIndex = afterIndex;
		}
		
		public String toString() {
			return "(" + afterIndex + ") " + str;
		}
	}
	
	/**
	 * Example: on "a[bc]d" with "[" and "]", the text starts at 2, the end marker is found at 4,
	 * and the result is "bc" with afterIndex 4. A null str1 starts from 0, and a null str2 runs to
	 * the end of the string. A missing marker gives a null str and afterIndex -1.
	 */
	public static StringFound findStrBetween(String str, String str1, String str2) {
		return findStrBetween(str, str1,str2,0);
	}
	
	private static StringFound findStrBetween(String str, String str1, String str2, int startIndex) {
		int p = 0;
		if (str1 != null) {
			p = str.indexOf(str1, startIndex);
			if (p == -1) return new StringFound(null, -1);
			p += str1.length();
		}
		
		int q=str.length();
		if (str2 != null) {
			q = str.indexOf(str2, p);
			if (q == -1) {
				return new StringFound(null, -1);
			}
		}
		
		String strFound = str.substring(p,q);
		// afterIndex is where str2 begins, not the position after it.
		return new StringFound(strFound, q);
	}
	
	public static String jsonGetNeverNull(JSONObject jsonObj, String field) {
		// The cast throws ClassCastException if the field holds a number, boolean or nested
		// object.
		String value = (String)jsonObj.get(field);
		if (value == null) return "";
		else return value;
	}
	
	
	public static String cleanUrlParams(String url) {
		// Each match covers "utm_" up to the next '&' plus any following '&' characters, so
		// "x?utm_a=1&p=2" becomes "x?p=2".
		final Pattern GOOGLE_ANALYTICS_PARAM_PATTERN = Pattern.compile("utm_[^&]+&*");
		Matcher matcher = GOOGLE_ANALYTICS_PARAM_PATTERN.matcher(url);
		StringBuffer output = new StringBuffer(url.length());
		while (matcher.find()) {
			matcher.appendReplacement(output, "");
		}
		matcher.appendTail(output);
		return output.toString();
	}
	public static void main(String[] args) {
		String s = cleanUrlParams("http://www.groupon.com/welcome_to_groupon?utm_campaign=UserReferral&p=x&utm_medium=twitter&utm_source=uu637003");
		System.out.println(s);
	}
}
