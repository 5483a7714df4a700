package com.syneza.shared.util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Reads parameterized test cases: each case is n consecutive lines of a UTF-8 file, one string a
 * line. Lines starting with "#" are comments. Blank lines are skipped, unless skipBlankLines is
 * false: then a blank line is an empty string of the case.
 */
public class TestUtil {
	public static Collection<Object[]> readStringSets(String path, int n) throws IOException {
		return readStringSets(path, n, true);
	}

	public static Collection<Object[]> readStringSets(String path, int n, boolean skipBlankLines) throws IOException {
		List<Object[]> sets = new ArrayList<Object[]>();
		List<String> current = new ArrayList<String>(n);
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("#") || (skipBlankLines && line.trim().length() == 0))
					continue;
				current.add(line);
				if (current.size() == n) {
					sets.add(current.toArray(new Object[n]));
					current.clear();
				}
			}
		} finally {
			in.close();
		}
		if (!current.isEmpty())
			throw new IOException(path + " ends inside a case of " + n + " lines");
		return sets;
	}
}
