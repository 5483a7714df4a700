/*
 * Two static helpers: one joins arrays into a new array, the other reads an integer system
 * property with a fallback default.
 */
package com.syneza.shared.util;

import java.util.Arrays;

import org.apache.log4j.Logger;

public class MiscUtil {
	private static Logger logger = Logger.getLogger(MiscUtil.class);

	public static <T> T[] concatAll(T[] first, T[]... rest) {
		int totalLength = first.length;
		for (T[] array : rest) {
			totalLength += array.length;
		}
		// copyOf keeps the runtime element type of first and pads with nulls to the full length.
		// For example, lengths 2, 3 and 1 give 6 slots, filled at offsets 2 and 5.
		T[] result = Arrays.copyOf(first, totalLength);
		int offset = first.length;
		for (T[] array : rest) {
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}
	
	public static int getSystemProperty(String propertyKey, int defaultValue) {
		String strVal = System.getProperty(propertyKey);
		int intVal = defaultValue;
		// Missing or empty values keep the default. Text that does not parse, such as "12a", is
		// logged and also falls back to the default.
		if (strVal != null && !strVal.equals("")) {
			try {
				intVal = Integer.parseInt(strVal);
			} catch (NumberFormatException e) {
				logger.error("Incorrect integer format of '" + strVal + "' for system property " + propertyKey);
			}
		}
		return intVal;
	}			
}
