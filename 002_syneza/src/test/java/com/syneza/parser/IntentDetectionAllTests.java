/*
 * Runs all three inherited checks (simple, strict and tag) for each data row, because each
 * override only adds @Test to the inherited check.
 */
package com.syneza.parser;

import org.junit.Test;

public class IntentDetectionAllTests extends IntentDetectionTest {

	public IntentDetectionAllTests(String text, String expectedIntent, String expectedTags) {
		super(text, expectedIntent, expectedTags);
	}

	@Test
	@Override public void testSimpleIntentDetection() {
		super.testSimpleIntentDetection();
	}

	@Test
	@Override public void testStrictIntentDetection() {
		super.testStrictIntentDetection();
	}

	@Test
	@Override public void testIntentTagDetection() {
		super.testIntentTagDetection();
	}
	
}
