/*
 * Runs only the simple detected-or-not check for each data row, by adding @Test to the inherited
 * method.
 */
package com.syneza.parser;

import org.junit.Test;

public class IntentDetectionSimpleTest extends IntentDetectionTest {

	public IntentDetectionSimpleTest(String text, String expectedIntent, String expectedTags) {
		super(text, expectedIntent, expectedTags);
	}

	@Test
	@Override public void testSimpleIntentDetection() {
		super.testSimpleIntentDetection();
	}

}
