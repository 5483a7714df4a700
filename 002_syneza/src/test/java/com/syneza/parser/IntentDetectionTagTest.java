/*
 * Runs only the tag check for each data row, by adding @Test to the inherited
 * testIntentTagDetection.
 */
package com.syneza.parser;

import org.junit.Test;

public class IntentDetectionTagTest extends IntentDetectionTest {

	public IntentDetectionTagTest(String text, String expectedIntent, String expectedTags) {
		super(text, expectedIntent, expectedTags);
	}

	@Test
	@Override public void testIntentTagDetection() {
		super.testIntentTagDetection();
	}
	
}
