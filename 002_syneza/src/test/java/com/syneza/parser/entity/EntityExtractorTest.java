package com.syneza.parser.entity;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * Runs on the shipped lists in src/main/resources/brands and src/main/resources/entities/intents.
 */
public class EntityExtractorTest {

	private static String describe(EntityMatch match) {
		return match.getEntity().getName() + "|" + match.getTextBefore() + "|" + match.getTextAfter();
	}

	/**
	 * Several brands in one sentence, multi-token ones among them, and "levi's", which the
	 * tokenizer splits like the text; only the one listed above _____TOP_____ is popular.
	 */
	@Test
	public void testBrandsInOneSentence() {
		EntityExtractorResult result = EntityExtractor.getInstance().extract("Got Levi's jeans and a The North Face jacket", EntityType.BRAND);
		List<EntityMatch> matches = result.getEntityMatches();
		Assert.assertEquals(2, matches.size());
		Assert.assertEquals("levi's|got|jeans and a the north face jacket", describe(matches.get(0)));
		Assert.assertEquals("the north face|got levi 's jeans and a|jacket", describe(matches.get(1)));
		List<EntityMatch> popular = result.getPopularEntityMatches();
		Assert.assertEquals(1, popular.size());
		Assert.assertEquals("levi's", popular.get(0).getEntity().getName());
	}

	/**
	 * A brand listed in two category files is one entity, matched once; positions count within
	 * each sentence.
	 */
	@Test
	public void testBrandInTwoCategoriesAndSentences() {
		EntityExtractorResult result = EntityExtractor.getInstance().extract("Adidas or Nike? Nike for sure.", EntityType.BRAND);
		List<EntityMatch> matches = result.getEntityMatches();
		Assert.assertEquals(3, matches.size());
		Assert.assertEquals("adidas||or nike ?", describe(matches.get(0)));
		Assert.assertEquals("nike|adidas or|?", describe(matches.get(1)));
		Assert.assertEquals("nike||for sure .", describe(matches.get(2)));
	}

	@Test
	public void testIntentPhrases() {
		EntityExtractorResult result = EntityExtractor.getInstance().extract("I want to buy a Kindle. Looking for a case too.", EntityType.INTENT);
		List<EntityMatch> matches = result.getEntityMatches();
		Assert.assertEquals(2, matches.size());
		Assert.assertEquals("want to buy|i|a kindle .", describe(matches.get(0)));
		Assert.assertEquals("looking for||a case too .", describe(matches.get(1)));
	}
}
