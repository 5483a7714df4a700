/*
 * Parameterized JUnit test of Sequence.compilePhrasePattern: data() reads sets of three strings
 * from a test resource, each set builds one test instance, and compilePhrasePattern checks the
 * compiled pattern text, then checks the name-to-capturing-group-index map the compile step filled
 * in.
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

@RunWith(Parameterized.class)
public class PhraseSequenceCompileTest  {
	
	private String phraseSequence;
	private String expectedPattern;
	/**
	 * Tokens split on spaces, commas and colons, read as name then index; "a:1, b:3" expects a→1
	 * and b→3.
	 */
	private String nameMapping;
	
	@Parameterized.Parameters
    public static Collection<Object[]> data() throws IOException {
		return TestUtil.readStringSets(
        	"src/test/resources/parser/match/compilephrasesequence.test", 3, false);
    }
   
    
    public PhraseSequenceCompileTest(String phraseSequence, String expectedPattern, String nameMapping) {
    	this.phraseSequence = phraseSequence;
    	this.expectedPattern = expectedPattern;
    	this.nameMapping = nameMapping;
    }
  
    
	@Test
	public void compilePhrasePattern() {
		HashMap<String, Integer> namedPhrasePCGIndexes = new HashMap<String, Integer>(); 
		Pattern pattern = Sequence.compilePhrasePattern(phraseSequence,	namedPhrasePCGIndexes);
		
		// Check compiled pattern matches expected
		Assert.assertEquals(phraseSequence + " - Unexpected pattern compiled.\n",
			expectedPattern, pattern.pattern());
		
		// Check all name, pattern capturing group index mappings expected
		// are present and the correct value
		StringTokenizer st = new StringTokenizer(nameMapping, " ,:");
		while (st.hasMoreTokens()) {
			String name = st.nextToken();
			// An odd token count makes nextToken throw NoSuchElementException, failing the test.
			Integer expectedNameId = new Integer(st.nextToken());
			Integer nameId = namedPhrasePCGIndexes.get(name);
			// Removing each checked name lets the final size check catch indexes the expectation
			// never listed.
			namedPhrasePCGIndexes.remove(name);
			Assert.assertEquals(phraseSequence + " - Pattern capturing group index for '" + name + "'.\n",
				expectedNameId, nameId);
		}
		
		// Make sure map is cleared out
		Assert.assertEquals(phraseSequence + " - Named phrase pattern capturing group index map has unchecked indexes left.\n",
			0L, namedPhrasePCGIndexes.size());
	}
	
}
