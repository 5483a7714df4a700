/*
 * Runs only the strict check for each data row, comparing the exact detected phrases, by adding
 * @Test to the inherited method.
 */
package com.syneza.parser;

import org.junit.Test;

public class IntentDetectionStrictTest extends IntentDetectionTest {

	public IntentDetectionStrictTest(String text, String expectedIntent, String expectedTags) {
		super(text, expectedIntent, expectedTags);
	}

	@Test
	@Override public void testStrictIntentDetection() {
		super.testStrictIntentDetection();
	}
	
}
