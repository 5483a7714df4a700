/*
 * Parameterized JUnit test that checks Japanese intent detection against cases read from a
 * resource file. Each case supplies text, an expected intent and expected tags, and the
 * constructor turns the intent markers into null or empty. The @Before method runs
 * Intent.findIntentWithResult and collects matched phrases, tags and rule names for the three
 * tests to inspect. JUnit builds a fresh instance for each test method, so the collected sets
 * never carry over between tests or cases.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

@RunWith(Parameterized.class)
public class JapaneseIntentDetectionTest {
	
	@Parameters
	public static Collection<Object[]> data() throws IOException {
		// Asks for sets of three strings, one for each constructor parameter.
		return TestUtil.readStringSets("src/test/resources/parser/intentdetection-ja.test", 3);
	}
	
	protected String text;
	protected String expectedIntent;
	protected String[] expectedTags;
	
	protected MatchResult detectionResult;
	/**
	 * Insertion order keeps phrases in detection order, which the strict test's joined string
	 * depends on; repeated phrases collapse to one.
	 */
	protected Set<String> detectedIntents = new LinkedHashSet<String>();
	/**
	 * Sorted sets keep the tag and rule lists in failure messages in a stable order.
	 */
	protected Set<String> detectedTags = new TreeSet<String>();
	protected Set<String> matchedRules = new TreeSet<String>();


	public JapaneseIntentDetectionTest(String text, String expectedIntent, String expectedTags)
	{
		// '<no-intent>' becomes null, meaning nothing may be detected; '<intent>' becomes empty,
		// meaning any detected intent is enough.
		if(expectedIntent.equals("<no-intent>")){
			expectedIntent = null;
		}else if(expectedIntent.equals("<intent>")){
			expectedIntent = "";
		}
		
		this.text = text;	
		this.expectedIntent = expectedIntent;
		// The tag string is split with the pattern '[, ]', so commas and spaces both separate
		// entries.
		this.expectedTags = TextUtil.split(expectedTags, "[, ]");
	}


	@Before
	public void detectIntent() {
		detectionResult = Intent.findIntentWithResult(text, Language.JAPANESE);
		List<MatchResultItem> resultItems = detectionResult.getResultItems();
		for(MatchResultItem resultItem : resultItems){
			detectedIntents.add(resultItem.getMatchedPhrase().concatenate());
			detectedTags.addAll(resultItem.getMatchTags());
			matchedRules.addAll(resultItem.getMatchedRuleNames());
		}
	}
	
	@Test
	public void testSimpleIntentDetection(){
		String msg = "\nText: "+text+"\n"+"Intent detection failed - ";
		if(expectedIntent == null){
			Assert.assertTrue(msg+"No intent should be detected.", detectedIntents.size() == 0);
			return;
		}else{
			Assert.assertTrue(msg+"Expected intent '"+expectedIntent+"' to be detected.", detectedIntents.size() > 0);
		}		
	}

	@Test
	public void testStrictIntentDetection(){
		String msg = "\nText: "+text+"\n"+"Strict intent detection failed - ";
		if(expectedIntent == null){
			Assert.assertTrue(msg+"No intent should be detected.", detectedIntents.size() == 0);
			return;
		}
		// "<intent>" (empty) accepts any detected intent.
		if(expectedIntent.length() == 0){
			Assert.assertTrue(msg+"An intent should be detected.", detectedIntents.size() > 0);
			return;
		}
		// Several detected intents are joined with tabs, so an expected value naming two intents
		// must list them tab-separated in detection order.
		String strDetectedIntents = TextUtil.concatenate(detectedIntents, "\t");
		Assert.assertEquals(msg+"Intent mismatch.\n", expectedIntent, strDetectedIntents);		
	}

	@Test
	public void testIntentTagDetection(){
		String msg = "\nText: "+text+"\n"+"Intent tag detection failed - ";
		if(expectedIntent == null){
			Assert.assertTrue(msg+"No intent should be detected.", detectedIntents.size() == 0);
			return;
		}
		
		String strDetectedIntent = TextUtil.concatenate(detectedIntents, "\n");
		String strDetectedTags = TextUtil.concatenate(detectedTags, ", ");
		String strMatchedRules = TextUtil.concatenate(matchedRules, ", ");
		String debugInfo = 
				"\nDetected Intent: "+strDetectedIntent+
				"\nDetected Tags: "+strDetectedTags+
				"\nMatched Rules: "+strMatchedRules;
		
		// A leading '-' turns an entry into a tag that must be absent, so '-X' fails whenever X
		// was detected.
		for(String expectedTag : expectedTags){
			if(expectedTag.startsWith("-")){
				String unexpectedTag = expectedTag.substring(1);
				Assert.assertTrue(msg+"Unexpected tag '"+unexpectedTag+"' detected."+debugInfo, !detectedTags.contains(unexpectedTag));
			}else{
				Assert.assertTrue(msg+"Tag '"+expectedTag+"' not detected."+debugInfo, detectedTags.contains(expectedTag));
			}
		}
	}
}
