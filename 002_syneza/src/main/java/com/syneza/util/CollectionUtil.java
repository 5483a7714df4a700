package com.syneza.util;

import java.util.Arrays;
import java.util.Comparator;

public class CollectionUtil {
	/**
	 * The indexes of the values in ascending order of value: values[result[0]] is the smallest.
	 */
	public static int[] sortIndex(final double[] values) {
		Integer[] index = new Integer[values.length];
		for (int i = 0; i < index.length; i++) index[i] = i;
		Arrays.sort(index, new Comparator<Integer>() {
			public int compare(Integer x, Integer y) {
				return Double.compare(values[x], values[y]);
			}
		});
		int[] result = new int[index.length];
		for (int i = 0; i < index.length; i++) result[i] = index[i];
		return result;
	}
}
