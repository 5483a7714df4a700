/*
 * Parameterized base for intent tests. Each three-field row of the resource file supplies the
 * text, the expected intent and the expected tags. The @Before method runs
 * Intent.findIntentWithResult and collects the phrases, tags and rule names of every result item.
 * The three check methods carry no @Test annotation, so each subclass chooses which ones run by
 * overriding them with @Test.
 */
package com.syneza.parser;

import com.syneza.parser.match.MatchResult;
import com.syneza.parser.match.MatchResultItem;
import com.syneza.shared.util.TestUtil;
import com.syneza.text.TextUtil;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

@RunWith(Parameterized.class)
public class IntentDetectionTest {

	@Parameterized.Parameters
	public static Collection<Object[]> data() throws IOException  {
		// Each row's three strings map in order to the constructor's text, expectedIntent and
		// expectedTags.
		return TestUtil.readStringSets("src/test/resources/parser/intentdetection.test", 3);
	}	

	/**
	 * "<no-intent>" becomes null, meaning nothing may be detected. "<intent>" becomes an empty
	 * string, meaning any detection passes. Any other value is the exact expected phrase text. The
	 * tags are split with the pattern "[, ]".
	 */
	public IntentDetectionTest(String text, String expectedIntent, String expectedTags) {
		if (expectedIntent.equals("<no-intent>"))
			expectedIntent = null;
		else if (expectedIntent.equals("<intent>"))
			expectedIntent = "";
		this.text = text;
		this.expectedIntent = expectedIntent;
		this.expectedTags = TextUtil.split(expectedTags, "[, ]");
	}

	protected String text;
	protected String expectedIntent;
	protected String[] expectedTags;
	
	protected MatchResult detectionResult;
	/**
	 * The LinkedHashSet keeps phrases in match order, which the strict check relies on. The
	 * TreeSets keep tags and rule names sorted, so failure messages are stable.
	 */
	protected Set<String> detectedIntents = new LinkedHashSet<String>();
	protected Set<String> detectedTags = new TreeSet<String>();
	protected Set<String> matchedRules = new TreeSet<String>();
	
	@Before
	public void detectIntent() {
		detectionResult = Intent.findIntentWithResult(text);
		List<MatchResultItem> resultItems = detectionResult.getResultItems();
		for(MatchResultItem resultItem : resultItems) {
			detectedIntents.add(resultItem.getMatchedPhrase().concatenate());
			detectedTags.addAll(resultItem.getMatchTags());
			matchedRules.addAll(resultItem.getMatchedRuleNames());
		}
	}

	public void testSimpleIntentDetection() {
		String msg = "\nText: " + text + "\n" + "Intent detection failed - ";
		if (expectedIntent == null) {
			Assert.assertTrue(msg + "No intent should be detected.", detectedIntents.size() == 0);
		} else {
			Assert.assertTrue(msg + "Expected intent '" + expectedIntent + "' to be detected.", detectedIntents.size() > 0);
		}
	}

	public void testStrictIntentDetection() {
		String msg = "\nText: " + text + "\n" + "Strict intent detection failed - ";
		if (expectedIntent == null) {
			Assert.assertTrue(msg + "No intent should be detected.", detectedIntents.size() == 0);
			return;
		}
		// "<intent>" (empty) accepts any detected phrase.
		if (expectedIntent.length() == 0) {
			Assert.assertTrue(msg + "An intent should be detected.", detectedIntents.size() > 0);
			return;
		}
		// Several phrases are joined with tabs in match order, so the expected text must list them
		// the same way, for example "buy a car\tsell my bike".
		String strDetectedIntents = TextUtil.concatenate(detectedIntents, "\t");
		Assert.assertEquals(msg + "Intent mismatch.\n", 
					expectedIntent, strDetectedIntents);
	}

	public void testIntentTagDetection() {
		String msg = "\nText: " + text + "\n" + "Intent tag detection failed - ";
		if (expectedIntent == null) {
			Assert.assertTrue(msg + "No intent should be detected.", detectedIntents.size() == 0);
			return;
		}
		String strDetectedIntent = TextUtil.concatenate(detectedIntents, "\n");
		String strDetectedTags = TextUtil.concatenate(detectedTags, ", ");
		String strMatchedRules = TextUtil.concatenate(matchedRules, ", ");
		String debugInfo = "\nDetected Intent: " + strDetectedIntent + "\n" + "Detected Tags: " + strDetectedTags + "\nMatched Rules: " + strMatchedRules;
		for(String expectedTag : expectedTags) {
			// A leading "-" marks a tag that must be absent, so "-/a/b" asserts that "/a/b" was
			// not detected. Tags are checked even when any intent is accepted.
			if (expectedTag.startsWith("-")) {
				String unexpectedTag = expectedTag.substring(1);
				Assert.assertTrue(msg + "Unexpected tag '" + unexpectedTag + "' detected." + debugInfo, !detectedTags.contains(unexpectedTag));					
			} else {
				Assert.assertTrue(msg + "Tag '" + expectedTag + "' not detected." + debugInfo, detectedTags.contains(expectedTag));					
			}
		}
	}
}
