/*
 * Runs one parameterized test per entry in a resource file. Each entry holds a token sequence, the
 * regex it should compile to, and the expected named capturing group indexes. The test compiles
 * the sequence with Sequence.compileTokenPattern, compares the pattern text, then checks that the
 * filled name-to-index map matches the listed pairs exactly.
 */
package com.syneza.parser.match;

import com.syneza.shared.util.TestUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Tests compiling a token sequence
 */
@RunWith(Parameterized.class)
public class TokenSequenceCompileTest {

	/**
	 * Each returned array supplies the three constructor arguments, in order, for one test run.
	 */
	@Parameters
	public static Collection<Object[]> data() throws IOException {
		
		return TestUtil.readStringSets("src/test/resources/parser/match/compiletokensequence.test", 3, false);
	}

	private String tokenSequence;
	private String expectedPattern;
	private String nameMapping;

	public TokenSequenceCompileTest(String tokenSequence, String expectedPattern, String nameMapping) {
		this.tokenSequence = tokenSequence;
		this.expectedPattern = expectedPattern;
		this.nameMapping = nameMapping;
	}
	
	@Test
	public void compileTokenPattern() {

		HashMap<String, Integer> namedTokenPCGIndexes = new HashMap<String, Integer>(); 
		Pattern pattern = Sequence.compileTokenPattern(tokenSequence, namedTokenPCGIndexes);
		Assert.assertEquals(tokenSequence + " - Unexpected pattern compiled.\n", expectedPattern, pattern.pattern());
		
		// The mapping is split on spaces, commas and colons into alternating name and index
		// tokens, so "a:1, b:2" expects a→1 and b→2.
		StringTokenizer st = new StringTokenizer(nameMapping, " ,:");
		while(st.hasMoreTokens()) {
		
			String name = st.nextToken();
			Integer expectedNameId = new Integer(st.nextToken());

			Integer nameId = namedTokenPCGIndexes.get(name);			
			// Removing each checked name lets the final size assertion catch group names the
			// compiler recorded but the mapping did not list.
			namedTokenPCGIndexes.remove(name);

			Assert.assertEquals(tokenSequence + " - Pattern capturing group index for '" + name + "'.\n", expectedNameId, nameId);
		}
		
		// All items should have been checked off for a successful test.
		Assert.assertEquals(tokenSequence + " - Named token pattern capturing group index map has unchecked indexes left.\n", 0L, namedTokenPCGIndexes.size());
	}
}
