/*
 * Checks LiblinearUtil's feature steps against fixed inputs. getTokens and the deal preprocessing
 * work on raw text. aggregateFeatures and convertToFeatureNodes turn tokens into stemmed counts
 * and unit-length nodes with Dictionary ids. sort orders and deduplicates nodes, and
 * prepareForIntentDetection makes bigrams. Each test pins the exact output, so a changed rule
 * shows up as a changed string or array.
 */
package com.syneza.liblinear;

import com.syneza.text.Dictionary;
import com.syneza.text.WordSet;

import java.util.Arrays;
import java.util.Map;

import de.bwaldvogel.liblinear.FeatureNode;

import org.junit.Assert;
import org.junit.Test;

/**
 * The feature rules both detectors share: tokens, stems, counts, weights and node order.
 */
public class LiblinearUtilTest {

	@Test
	public void tokensDropPricesDiscountsAndStopwords() {
		WordSet stopwords = new WordSet(Arrays.asList("the"));
		String[] tokens = LiblinearUtil.getTokens("Get the $5 mug (50% off) #deal: sale/today", stopwords);
		// "$5" and "(50%" are dropped while "off" and "#deal" stay, and ":" and "/" split words
		// without taking the hash from "#deal".
		Assert.assertArrayEquals(new String[] { "Get", "mug", "off", "#deal", "sale", "today" }, tokens);
	}

	@Test
	public void dealPreprocessingMarksPricesDiscountsAndPhrases() {
		// "Save 40%" becomes lowercase "save" joined to DISCOUNT, "$50" becomes PRICE with spaces
		// kept around it, "for sale" becomes "forsale", "deal" is added before "#deal", and the
		// URL is removed.
		Assert.assertEquals("saveDISCOUNT  on shoes, was  PRICE  forsale deal #deal",
				LiblinearUtil.preprocessTweetForDealDetection("Save 40% on shoes, was $50 for sale #deal http://t.co/x"));
	}

	@Test
	public void stemsAreCountedAndWeightedToUnitLength() {
		Map<String, Integer> features = LiblinearUtil.aggregateFeatures(new String[] { "deals", "deal", "shoes" });
		// "deals" and "deal" share the stem "deal", giving a count of 2; the expected string fixes
		// both the counts and the order of keys.
		Assert.assertEquals("{deal=2, shoe=1}", features.toString());

		Dictionary dictionary = new Dictionary();
		// Registers "shoe" first so it holds id 1; convertToFeatureNodes may create keys (last
		// argument true), so "deal" must take a new id.
		dictionary.getKey("shoe", true);
		FeatureNode[] nodes = LiblinearUtil.convertToFeatureNodes(new String[] { "deals", "shoes", "deal", "shoe" }, null, dictionary, true);
		// "deal" comes first in string order and gets the new id 2; "shoe" keeps id 1.
		Assert.assertEquals(2, nodes.length);
		Assert.assertEquals(2, nodes[0].index);
		Assert.assertEquals(1, nodes[1].index);
		// Both stems count 2 ("deals"+"deal", "shoes"+"shoe"), so equal weights scaled to unit
		// length give 1/sqrt(2) = sqrt(0.5) each.
		Assert.assertEquals(Math.sqrt(0.5), nodes[0].value, 1e-9);
		Assert.assertEquals(Math.sqrt(0.5), nodes[1].value, 1e-9);
	}

	@Test
	public void sortOrdersByIndexKeepingTheLastDuplicate() {
		FeatureNode[] sorted = LiblinearUtil.sort(new FeatureNode[] {
				new FeatureNode(7, 0.1), new FeatureNode(2, 0.2), new FeatureNode(7, 0.3) });
		// Index 7 appears twice but only one node remains, and its value 0.3 shows the later node
		// wins.
		Assert.assertEquals(2, sorted.length);
		Assert.assertEquals(2, sorted[0].index);
		Assert.assertEquals(7, sorted[1].index);
		Assert.assertEquals(0.3, sorted[1].value, 0.0);
	}

	@Test
	public void intentTokensAreLowercaseBigramsWithinSentences() {
		String[] bigrams = LiblinearUtil.prepareForIntentDetection("I really want a Kindle! Where is it sold? See http://t.co/k");
		// The bigrams are lowercase, none spans "!" or "?", "really" and "where" are in no pair,
		// and the URL becomes "<url>".
		Assert.assertEquals("[i want, want a, a kindle, is it, it sold, see <url>]", Arrays.toString(bigrams));
	}
}
