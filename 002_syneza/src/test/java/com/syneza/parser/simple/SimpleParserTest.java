/*
 * Feeds sentences to Parser.parseTextFeatures and checks the resulting Feature map. It covers the
 * original price, a percent or money discount and the currency from its symbol. It also checks the
 * price derived from them and a shipping amount kept apart from the price.
 */
package com.syneza.parser.simple;

import com.syneza.parser.Feature;
import com.syneza.parser.FeatureValue;
import com.syneza.parser.Parser;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

public class SimpleParserTest {

	private static void assertFeature(Map<Feature, FeatureValue> features, Feature feature, FeatureValue expected) {
		// The message includes the whole map, so a failure shows every feature that was found.
		Assert.assertEquals(feature + " in " + features, expected, features.get(feature));
	}

	/**
	 * The SimpleParser.main input: a pound price after "Normally" is the original price, the
	 * percent the discount, and the price is derived; "K3.80MB" and "T200" are no numbers.
	 */
	@Test
	public void testOriginalPriceAndPercentGivePrice() {
		Map<Feature, FeatureValue> features = Parser.parseTextFeatures(
				"50% off Karcher K3.80MB T200 Pressure Washer - Normally \u00A3349.99, Tesco Direct has the Karcher K3.80MB T200 Pressure ...");
		assertFeature(features, Feature.ORIGINAL_PRICE, new FeatureValue(new BigDecimal("349.99")));
		assertFeature(features, Feature.DISCOUNT, new FeatureValue(50));
		// 349.99 × (1 − 50%) = 174.995, expected as 174.99 rather than 175.00, so the half cent is
		// not rounded up.
		assertFeature(features, Feature.PRICE, new FeatureValue(new BigDecimal("174.99")));
		// The "£" sign gives GBP.
		assertFeature(features, Feature.CURRENCY, new FeatureValue("GBP"));
	}

	@Test
	public void testDiscountValueFromThousandsOriginalPrice() {
		Map<Feature, FeatureValue> features = Parser.parseTextFeatures("Save $50 on this TV, regularly $1,299.99");
		assertFeature(features, Feature.DISCOUNT_VALUE, new FeatureValue(new BigDecimal("50")));
		// "$1,299.99" is read through its thousands separator as 1299.99.
		assertFeature(features, Feature.ORIGINAL_PRICE, new FeatureValue(new BigDecimal("1299.99")));
		// 1299.99 − 50 = 1249.99: the money discount is taken off the original price.
		assertFeature(features, Feature.PRICE, new FeatureValue(new BigDecimal("1249.99")));
		assertFeature(features, Feature.CURRENCY, new FeatureValue("USD"));
	}

	/**
	 * A price claimed as shipping price is not the price.
	 */
	@Test
	public void testShippingPriceIsNotPrice() {
		// "$6" is followed by "s&h" and becomes the shipping price, leaving "$25" as the price.
		Map<Feature, FeatureValue> features = Parser.parseTextFeatures("Final price $25, and $6 s&h");
		assertFeature(features, Feature.PRICE, new FeatureValue(new BigDecimal("25")));
		assertFeature(features, Feature.SHIPPING_PRICE, new FeatureValue(new BigDecimal("6")));
	}
}
