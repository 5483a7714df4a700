/*
 * JUnit tests that feed short offer phrases to the Parser and check the features it extracts:
 * percent discounts, percent ranges, discount amounts and currency. Each test calls
 * testParseTextFeatures with a text and expected pairs. The varargs form splits these pairs into
 * parallel Feature and FeatureValue arrays and passes them to the array form. The array form
 * resets the parser, parses the text, and asserts that each listed feature is present and equal to
 * its expected value. Features that are not listed are not checked, so extra extracted features
 * never fail a test.
 */
package com.syneza.parser;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;

/**
 * JUnit test for feature extraction.
 * 
 */
public class FeatureExtractionTest {

    /**
     * This is tested parser.
     */
    private Parser parser;

    /**
     * JUnit setup before all tests.
     */
    @BeforeClass
    public static void setUpBeforeClass() throws Exception {
    }

    /**
     * JUnit cleanup after all tests.
     */
    @AfterClass
    public static void tearDownAfterClass() throws Exception {
    }

    /**
     * JUnit setup before each test.
     */
    @Before
    public void setUp() throws Exception {
        // The parser is also reset before each parse in testParseTextFeatures, because one test
        // method may parse several texts in turn.
        parser = Parser.getInstance();
    }

    /**
     * JUnit cleanup after each test.
     */
    @After
    public void tearDown() throws Exception {
    }

    /**
     * Takes alternating Feature and expected FeatureValue arguments, for example (DISCOUNT, new
     * FeatureValue(30), MAX_DISCOUNT, new FeatureValue(30)) gives n = 2. An odd count is rejected,
     * and an argument of the wrong type at a position throws ClassCastException.
     */
    public void testParseTextFeatures(String text, Object... vfs) {
        if (vfs.length % 2 != 0) {
            throw new IllegalArgumentException("Count of features and expected values must match.");
        }
        int n = vfs.length / 2;
        Feature[] features = new Feature[n];
        FeatureValue[] values = new FeatureValue[n];
        for (int i = 0; i < n; i++) {
            features[i] = (Feature) vfs[2 * i];
            values[i] = (FeatureValue) vfs[2 * i + 1];
        }
        testParseTextFeatures(text, features, values);
    }

    public void testParseTextFeatures(String text, Feature[] features, FeatureValue[] values) {
        if (features.length != values.length) {
            throw new IllegalArgumentException("Different length of features and values in parameter for test.");
        }
        parser.reset();
        parser.parse(text);
        Map<Feature, FeatureValue> textFeatures = parser.getTextFeatures();
        for (int i = 0; i < features.length; i++) {
            Feature feature = features[i];
            FeatureValue expectedValue = values[i];
            FeatureValue extractedValue = textFeatures.get(feature);
            // Checked first because the message built for assertEquals calls getStringValue on the
            // extracted value.
            Assert.assertNotNull("Feature '" + feature + "' not extracted from '" + text + "'", extractedValue);
            // Equality goes through FeatureValue.equals, so the type must match as well: an
            // INTEGER 20 does not equal a DECIMAL 20. BigDecimal equality also compares scale, so
            // 20 and 20.0 are not equal.
            Assert.assertEquals(
                    "Feature '" + feature + "' value '" + extractedValue.getStringValue() + "' instead of '" + expectedValue.getStringValue() + "' extracted from '" + text + "'",
                    expectedValue, extractedValue);
        }
    }

    @Test
    public void testPercentRange() {
        // For a range, DISCOUNT is expected to equal the upper bound, like MAX_DISCOUNT, while
        // MIN_DISCOUNT takes the lower bound. The three texts vary where the percent sign and the
        // spaces sit.
        testParseTextFeatures("Save 20-30% on products",
                Feature.DISCOUNT, new FeatureValue(30),
                Feature.MAX_DISCOUNT, new FeatureValue(30),
                Feature.MIN_DISCOUNT, new FeatureValue(20));
        testParseTextFeatures("Save 40%-50% on products",
                Feature.DISCOUNT, new FeatureValue(50),
                Feature.MAX_DISCOUNT, new FeatureValue(50),
                Feature.MIN_DISCOUNT, new FeatureValue(40));
        testParseTextFeatures("Save 40 - 50% on products",
                Feature.DISCOUNT, new FeatureValue(50),
                Feature.MAX_DISCOUNT, new FeatureValue(50),
                Feature.MIN_DISCOUNT, new FeatureValue(40));
    }

    @Test
    public void testPercentDiscount() {
        testParseTextFeatures("20% on products", Feature.DISCOUNT, new FeatureValue(20));
        testParseTextFeatures("20 % on products", Feature.DISCOUNT, new FeatureValue(20));
    }

    @Test
    public void testSavePercentOn() {
        testParseTextFeatures("Save 20% on products", Feature.DISCOUNT, new FeatureValue(20));
    }

    @Test
    public void testSaveDiscountValue() {
        // A dollar sign is expected to give CURRENCY "USD" along with the amount as a decimal.
        testParseTextFeatures("Save $20 on products",
                Feature.DISCOUNT_VALUE, new FeatureValue(new BigDecimal("20")),
                Feature.CURRENCY, new FeatureValue("USD"));
    }

    @Test
    public void testSaveUpToDiscountValue() {
        testParseTextFeatures("Save up to $20 on products",
                Feature.DISCOUNT_VALUE, new FeatureValue(new BigDecimal("20")),
                Feature.CURRENCY, new FeatureValue("USD"));
    }

    @Test
    public void testGetDiscountValueOn() {
        testParseTextFeatures("Get $20.5 on products",
                Feature.DISCOUNT_VALUE, new FeatureValue(new BigDecimal("20.5")),
                Feature.CURRENCY, new FeatureValue("USD"));
    }

    @Test
    public void testDroppedDiscountValue() {
        // Thousands separators must be dropped, so "$1,220" has to give the decimal 1220.
        testParseTextFeatures("Dropped $1,220 on products",
                Feature.DISCOUNT_VALUE, new FeatureValue(new BigDecimal("1220")),
                Feature.CURRENCY, new FeatureValue("USD"));
    }

    @Test
    public void testDiscountValueOff() {
        testParseTextFeatures("$1,120.5 off on products",
                Feature.DISCOUNT_VALUE, new FeatureValue(new BigDecimal("1120.5")),
                Feature.CURRENCY, new FeatureValue("USD"));
    }

    @Test
    public void testSaveAnExtraDiscountValue() {
        testParseTextFeatures("Save an extra $20 on products",
                Feature.DISCOUNT_VALUE, new FeatureValue(new BigDecimal("20")),
                Feature.CURRENCY, new FeatureValue("USD"));
    }

    /**
     * Run this JUnit test from command line.
     */
    public static void main(String[] args) {
        // Runs this class through JUnitCore's command-line entry point, which prints the results
        // and exits the JVM.
        JUnitCore.main(new String[] { FeatureExtractionTest.class.getName() });
    }
}
