/*
 * Pulls deal facts such as price, currency, discount percentages, original price and shipping cost
 * out of free text by rewriting it in successive regex passes. Each pass replaces its matches with
 * placeholders carrying a type code and numeric id, and keeps the matched values in parseValues.
 * Later patterns match those placeholders rather than raw digits, and fold the referenced values
 * into a new entry. The passes therefore depend on the fixed order in parse. A last step copies
 * the surviving entries into the feature map, deriving a price when none was stated outright.
 */
package com.syneza.parser.simple;

import com.syneza.parser.Feature;
import com.syneza.parser.FeatureValue;
import com.syneza.parser.Parser;
import com.syneza.parser.ValueType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SimpleParser extends Parser {
	private static Pattern PATTERN_SAVE_PERCENT_ON = Pattern.compile("save\\s+(\\d+)\\s*%\\s+on", Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_DISCOUNT = Pattern.compile("(\\d+)\\s*%", Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_HALF_OFF = Pattern.compile("half\\s+off", Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_DISCOUNT_RANGE = Pattern.compile("(\\d+)\\s*%?\\s*-\\s*(\\d+)\\s*%", Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_PRICE = Pattern.compile("(\\d+\\.?\\d*)");
	
	private static final String PV_REF_ID = "\\((\\d*)\\)";
	/**
	 * Each reference pattern matches one placeholder: a newline, the type code, the id in
	 * parentheses as a capture group, and a newline. Resolving patterns need each of their groups
	 * to be such an id.
	 */
	private static String PV_REF_NUMBER = "\n" + ParseValueType.NUMBER.getCode() + PV_REF_ID + "\n";
	private static String PV_REF_PRICE = "\n" + ParseValueType.PRICE.getCode() + PV_REF_ID + "\n";
	private static String PV_REF_PERCENT = "\n" + ParseValueType.PERCENT.getCode() + PV_REF_ID + "\n";
	private static String PV_REF_PERCENT_RANGE = "\n" + ParseValueType.PERCENT_RANGE.getCode() + PV_REF_ID + "\n";
	
	/**
	 * Comma-grouped decimals are tried before the plainer forms, so "1,234.50" is taken whole. The
	 * word boundaries mean digits glued to letters, as in "K3.80MB", produce no number.
	 */
	private static Pattern PATTERN_NUMBER = Pattern.compile("\\b(\\d+(?:,\\d{3})+\\.\\d+|\\d+(?:,\\d{3})+|\\d+\\.\\d+|\\d+)\\b"); // digits, possibly with , and .
	private static Pattern PATTERN_PRICE_USD = Pattern.compile("\\$\\s*" + PV_REF_NUMBER);
	private static Pattern PATTERN_PRICE_GBP = Pattern.compile("\\\u00A3\\s*" + PV_REF_NUMBER);
	private static Pattern PATTERN_PERCENT = Pattern.compile(PV_REF_NUMBER + "\\s*%");
	/**
	 * "20 % - 30 %" is already two PERCENT placeholders when ranges are searched, so it matches
	 * this pattern. The next pattern covers "22- 33%", where only the upper bound had its own
	 * percent sign.
	 */
	private static Pattern PATTERN_PERCENT_RANGE_1 = Pattern.compile(PV_REF_PERCENT + "\\s*-\\s*" + PV_REF_PERCENT);
	private static Pattern PATTERN_PERCENT_RANGE_2 = Pattern.compile(PV_REF_NUMBER + "\\s*-\\s*" + PV_REF_PERCENT);
	
	private String text;
	/**
	 * Starts as the input and is replaced by the rewritten buffer after every pass.
	 */
	private CharSequence parsedText;
	
	private EnumMap<Feature, FeatureValue> textFeatures;
	
	/**
	 * The counter restarts at zero on each parse. Entries absorbed by a later pattern are removed,
	 * so the map ends up holding only outermost values.
	 */
	private int nextParseValueId;
	private Map<Integer,ParseValue> parseValues;
	
	/**
	 * Called by parse, so features and values from a previous text are discarded before a new one
	 * is read.
	 */
	public void reset() {
		nextParseValueId = 0;
		parseValues = new HashMap<>();
		textFeatures = new EnumMap<>(Feature.class);
	}
	
	/**
	 * The order matters: numbers must become placeholders before prices and percents can match
	 * them, and percents before ranges. Features are extracted last, after every entry is final.
	 */
	public void parse(String text) {
		reset();
		this.text = text;
		this.parsedText = text;
		
		findNumbers();
		
		findPrices();
		
		findPercents();
		
		findPercentRanges();
		
		findDiscounts();

		findOriginalPrice();
		
		findShippingInfo();
		
		extractTextFeatures();
	}
	
	public String getText() {
		return text;
	}
	
	public String getParsedText() {
		return parsedText.toString();
	}
	
	private void addTextFeature(Feature key, FeatureValue value) {
		textFeatures.put(key, value);
	}
	
	private boolean hasTextFeature(Feature key) {
		return textFeatures.containsKey(key);
	}
	
	@Override
	public Map<Feature, FeatureValue> getTextFeatures() {
		return this.textFeatures; 
	}
	
	/**
	 * Package-visible, unlike the other helpers. Ids grow by one per call and are not reused
	 * within a parse, even after deregistration.
	 */
	int registerParseValue(ParseValue value) {
		int id = nextParseValueId++;
		parseValues.put(id, value);
		return id;
	}
	
	private void deregisterParseValue(int id) {
		parseValues.remove(id);
	}
	
	private ParseValue getParseValue(int id) {
		return parseValues.get(id);
	}
	
	/**
	 * Results follow the HashMap's iteration order. Callers treat index 0 as the chosen value.
	 */
	private List<ParseValue> getParseValues(ParseValueType type) {
		List<ParseValue> values = new LinkedList<ParseValue>();
		for (ParseValue value : parseValues.values()) {
			if (value.getType().equals(type)){
				values.add(value);
			}
		}
		return values;
	}
	
	private List<ParseValue> getParseValues(ParseValueType type, Feature feature) {
		List<ParseValue> values = new LinkedList<ParseValue>();
		for (ParseValue value : parseValues.values()) {
			if (value.getType().equals(type)){
				// A null feature selects only values with no feature. This separates plain prices
				// from those tagged as discount, shipping or original.
				if (feature == null && value.getFeature() == null || (feature != null && feature.equals(value.getFeature()))) {
					values.add(value);
				}
			}
		}
		return values;
	}

	private List<ParseValue> findPattern(Pattern pattern, boolean resolveGroupValue, ParseValueType parseValueType, String... additionalValues) {
		return findPattern(pattern, resolveGroupValue, parseValueType, null, additionalValues); 
	}
	
	private List<ParseValue> findPattern(Pattern pattern, String replaceWhat, String replaceWith, boolean resolveGroupValue, ParseValueType parseValueType, String... additionalValues) {
		return findPattern(pattern, replaceWhat, replaceWith, resolveGroupValue, parseValueType, null, additionalValues); 
	}
	
	private List<ParseValue> findPattern(Pattern pattern, boolean resolveGroupValue, ParseValueType parseValueType, Feature feature, String... additionalValues) {
		return findPattern(pattern, null, null, resolveGroupValue, parseValueType, feature, additionalValues); 
	}
	
	/**
	 * Scans the current parsedText once and replaces each match with the new value's replacement
	 * string, then makes the rewritten buffer the new parsedText. For a resolving call, each group
	 * is an earlier entry's id; its values are copied in group order and its entry removed.
	 * Otherwise each group's raw text is kept, optionally passed through replaceAll.
	 * additionalValues are appended after the group values. Only the entries created by this call
	 * are returned.
	 */
	private List<ParseValue> findPattern(Pattern pattern, String replaceWhat, String replaceWith, boolean resolveGroupValue, ParseValueType parseValueType, Feature feature, String... additionalValues) {
		CharSequence input = parsedText;
		List<ParseValue> parseValues = new LinkedList<ParseValue>();
		
		Matcher matcher = pattern.matcher(input);

		StringBuffer output = new StringBuffer(input.length()*2);
		while (matcher.find()){
			// get number of groups
			int groupCount = matcher.groupCount();
			// create a list of values
			List<String> values = new ArrayList<String>(groupCount);
			for (int groupIndex = 1; groupIndex <= groupCount; groupIndex++){
				// get group
				String groupValue = matcher.group(groupIndex);
				if (resolveGroupValue){
					// find referenced value and add it's values to list of values
					int valueRefId = Integer.parseInt(groupValue);
					ParseValue referencedParseValue = getParseValue(valueRefId);
					values.addAll(referencedParseValue.getValues());
					deregisterParseValue(valueRefId);
				} else {
					// perform replacement on group value if needed
					if (replaceWhat != null && replaceWith != null){
						groupValue = groupValue.replaceAll(replaceWhat, replaceWith);
					}
					// append new group value
					values.add(groupValue);
				}
			}
			// Appended after the group values, so for "$34.3" the values are "34.3" then "USD".
			if (additionalValues != null) {
				for (String additionalValue : additionalValues) {
					values.add(additionalValue);
				}
			}
			ParseValue parseValue = new ParseValue(this, parseValueType, values);
			parseValue.setFeature(feature);
			// appendReplacement treats $ and backslash specially, so the replacement string must
			// not carry them unescaped.
			matcher.appendReplacement(output, parseValue.getReplacementString());
			parseValues.add(parseValue);
		}
		// Copies the text after the last match. Without it, the rewritten text would be cut short.
		matcher.appendTail(output);
		
		parsedText = output;
		
		return parseValues;
	} 

	private void findNumbers() {
		// Commas are stripped from each match before it is stored, so "1,234" is kept as "1234".
		findPattern(PATTERN_NUMBER, ",", "", false, ParseValueType.NUMBER);
	}
	
	private void findPrices() {
		List<ParseValue> parseValues = null;
		parseValues = findPattern(PATTERN_PRICE_USD, true, ParseValueType.PRICE, "USD");
		if (parseValues.size()>0){
			addTextFeature(Feature.CURRENCY, new FeatureValue("USD"));
		}
		
		// If both currencies appear, this check runs second, and its put overwrites the CURRENCY
		// set for USD.
		parseValues = findPattern(PATTERN_PRICE_GBP, true, ParseValueType.PRICE, "GBP");
		if (parseValues.size()>0){
			addTextFeature(Feature.CURRENCY, new FeatureValue("GBP"));
		}
	}
	
	private void findPercents() {
		findPattern(PATTERN_PERCENT, true, ParseValueType.PERCENT);
	}
	
	private void findPercentRanges() {
		List<ParseValue> parseValues = new ArrayList<ParseValue>();
		parseValues.addAll(findPattern(PATTERN_PERCENT_RANGE_1, true, ParseValueType.PERCENT_RANGE));
		parseValues.addAll(findPattern(PATTERN_PERCENT_RANGE_2, true, ParseValueType.PERCENT_RANGE));
		// Only the first collected range counts, and ranges from the first pattern come before
		// those from the second. Its values are the merged bounds, so index 0 is the minimum and 1
		// the maximum. For "20 % - 30 %", MIN_DISCOUNT is 20, and MAX_DISCOUNT and DISCOUNT are
		// both 30. intValue drops any fraction.
		if (parseValues.size()>0){
			ParseValue parseValue = parseValues.get(0);
			FeatureValue minDiscount = new FeatureValue(ValueType.INTEGER, new BigDecimal(parseValue.getValue(0)).intValue());
			FeatureValue maxDiscount = new FeatureValue(ValueType.INTEGER, new BigDecimal(parseValue.getValue(1)).intValue());
			
			addTextFeature(Feature.MIN_DISCOUNT, minDiscount);
			addTextFeature(Feature.MAX_DISCOUNT, maxDiscount);
			addTextFeature(Feature.DISCOUNT, maxDiscount);
		}
	}
	
	private static Pattern PATTERN_DISCOUNT_VALUE_1 = Pattern.compile("save\\s+" + PV_REF_PRICE , Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_DISCOUNT_VALUE_2 = Pattern.compile("save\\s+up\\s+to\\s+" + PV_REF_PRICE , Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_DISCOUNT_VALUE_3 = Pattern.compile("get\\s+" + PV_REF_PRICE + "\\s+on", Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_DISCOUNT_VALUE_4 = Pattern.compile("dropped\\s+" + PV_REF_PRICE , Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_DISCOUNT_VALUE_5 = Pattern.compile(PV_REF_PRICE + "\\s+off", Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_DISCOUNT_VALUE_6 = Pattern.compile("save\\s+an\\s+extra\\s+" + PV_REF_PRICE , Pattern.CASE_INSENSITIVE);
	/**
	 * Tags prices next to phrases such as "save" or "off" as DISCOUNT_VALUE. The whole match,
	 * keyword included, is replaced by the new placeholder.
	 */
	private void findDiscounts() {
		findPattern(PATTERN_DISCOUNT_VALUE_1, true, ParseValueType.PRICE, Feature.DISCOUNT_VALUE);
		findPattern(PATTERN_DISCOUNT_VALUE_2, true, ParseValueType.PRICE, Feature.DISCOUNT_VALUE);
		findPattern(PATTERN_DISCOUNT_VALUE_3, true, ParseValueType.PRICE, Feature.DISCOUNT_VALUE);
		findPattern(PATTERN_DISCOUNT_VALUE_4, true, ParseValueType.PRICE, Feature.DISCOUNT_VALUE);
		findPattern(PATTERN_DISCOUNT_VALUE_5, true, ParseValueType.PRICE, Feature.DISCOUNT_VALUE);
		findPattern(PATTERN_DISCOUNT_VALUE_6, true, ParseValueType.PRICE, Feature.DISCOUNT_VALUE);
	}

	private static Pattern PATTERN_ORIGINAL_PRICE_1 = Pattern.compile("normally\\s+" + PV_REF_PRICE, Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_ORIGINAL_PRICE_2 = Pattern.compile("regularly\\s+" + PV_REF_PRICE, Pattern.CASE_INSENSITIVE);
	private void findOriginalPrice() {
		findPattern(PATTERN_ORIGINAL_PRICE_1, true, ParseValueType.PRICE, Feature.ORIGINAL_PRICE);
		findPattern(PATTERN_ORIGINAL_PRICE_2, true, ParseValueType.PRICE, Feature.ORIGINAL_PRICE);
	}
	
	private static Pattern PATTERN_MIN_ORDER_FOR_FREE_SHIPPING = Pattern.compile("free\\s+shipping\\s+with\\s+" + PV_REF_PRICE, Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_SHIPPING_PRICE_1 = Pattern.compile("pay\\s+only\\s+" + PV_REF_PRICE + "\\s+ship", Pattern.CASE_INSENSITIVE);
	private static Pattern PATTERN_SHIPPING_PRICE_2 = Pattern.compile(PV_REF_PRICE + "\\s+s&h", Pattern.CASE_INSENSITIVE);
	/**
	 * "free shipping with $50" becomes a price tagged MIN_ORDER_FOR_FREE_SHIPPING, and "$6 s&h"
	 * one tagged SHIPPING_PRICE.
	 */
	private void findShippingInfo() {
		findPattern(PATTERN_MIN_ORDER_FOR_FREE_SHIPPING, true, ParseValueType.PRICE, Feature.MIN_ORDER_FOR_FREE_SHIPPING);
		findPattern(PATTERN_SHIPPING_PRICE_1, true, ParseValueType.PRICE, Feature.SHIPPING_PRICE);
		findPattern(PATTERN_SHIPPING_PRICE_2, true, ParseValueType.PRICE, Feature.SHIPPING_PRICE);
	}
	
	/**
	 * Each feature is filled only when no earlier pass set it, from the first matching entry. A
	 * range already found blocks the single-percent discount. Without an untagged price, PRICE is
	 * derived from ORIGINAL_PRICE: minus DISCOUNT_VALUE when known, otherwise scaled by DISCOUNT.
	 */
	private void extractTextFeatures() {
		// extract discount
		if (!hasTextFeature(Feature.DISCOUNT)){
			List<ParseValue> percentParseValues = getParseValues(ParseValueType.PERCENT);
			if (percentParseValues.size()>0){
				ParseValue parseValue = percentParseValues.get(0);
				BigDecimal value = new BigDecimal(parseValue.getValue());
				FeatureValue discount = new FeatureValue(ValueType.INTEGER, value.intValue()); 
				addTextFeature(Feature.DISCOUNT, discount);
				// Without a range, a single percent is both the minimum and the maximum discount.
				if (!hasTextFeature(Feature.MIN_DISCOUNT)){
					addTextFeature(Feature.MIN_DISCOUNT, discount);
					addTextFeature(Feature.MAX_DISCOUNT, discount);
				}
			}
		}
		
		// extract discount value
		if (!hasTextFeature(Feature.DISCOUNT_VALUE)){
			List<ParseValue> parseValues = getParseValues(ParseValueType.PRICE, Feature.DISCOUNT_VALUE);
			if (parseValues.size()>0){
				ParseValue parseValue = parseValues.get(0);
				BigDecimal value = new BigDecimal(parseValue.getValue());
				FeatureValue discountValue = new FeatureValue(ValueType.DECIMAL, value); 
				addTextFeature(Feature.DISCOUNT_VALUE, discountValue);
			}
		}
		
		// extract shipping price
		if (!hasTextFeature(Feature.SHIPPING_PRICE)){
			List<ParseValue> parseValues = getParseValues(ParseValueType.PRICE, Feature.SHIPPING_PRICE);
			if (parseValues.size()>0){
				ParseValue parseValue = parseValues.get(0);
				BigDecimal value = new BigDecimal(parseValue.getValue());
				FeatureValue shippingPrice = new FeatureValue(ValueType.DECIMAL, value); 
				addTextFeature(Feature.SHIPPING_PRICE, shippingPrice);
			}
		}
		
		// extract original price
		if (!hasTextFeature(Feature.ORIGINAL_PRICE)){
			List<ParseValue> parseValues = getParseValues(ParseValueType.PRICE, Feature.ORIGINAL_PRICE);
			if (parseValues.size()>0){
				ParseValue parseValue = parseValues.get(0);
				BigDecimal value = new BigDecimal(parseValue.getValue());
				FeatureValue originalPrice = new FeatureValue(ValueType.DECIMAL, value); 
				addTextFeature(Feature.ORIGINAL_PRICE, originalPrice);
			}
		}

		// extract discount price
		if (!hasTextFeature(Feature.PRICE)){
			List<ParseValue> parseValues = getParseValues(ParseValueType.PRICE, null);
			if (parseValues.size()>0){
				ParseValue parseValue = parseValues.get(0);
				BigDecimal value = new BigDecimal(parseValue.getValue());
				FeatureValue discountPrice = new FeatureValue(ValueType.DECIMAL, value); 
				addTextFeature(Feature.PRICE, discountPrice);
				addTextFeature(Feature.DISCOUNT_PRICE, discountPrice);
			} else if (hasTextFeature(Feature.ORIGINAL_PRICE)) {
				BigDecimal originalPrice = getTextFeature(Feature.ORIGINAL_PRICE).getDecimalValue();
				if (hasTextFeature(Feature.DISCOUNT_VALUE)) {
					BigDecimal discountValue = getTextFeature(Feature.DISCOUNT_VALUE).getDecimalValue();
					// Original 100 with discount value 20 gives a price of 80.
					BigDecimal price = originalPrice.subtract(discountValue);
					FeatureValue priceValue = new FeatureValue(price);
					addTextFeature(Feature.PRICE, priceValue);
					addTextFeature(Feature.DISCOUNT_PRICE, priceValue);
				} else if (hasTextFeature(Feature.DISCOUNT)) {
					int pricePart = 100 - getTextFeature(Feature.DISCOUNT).getIntegerValue();
					// For "50% off ... Normally £349.99", pricePart is 50. 349.99 × 50 = 17499.50,
					// and dividing by 100 to two places rounding down gives 174.99.
					BigDecimal price = originalPrice.multiply(new BigDecimal(pricePart)).divide(new BigDecimal(100), 2, BigDecimal.ROUND_DOWN);
					FeatureValue priceValue = new FeatureValue(price);
					addTextFeature(Feature.PRICE, priceValue);
					addTextFeature(Feature.DISCOUNT_PRICE, priceValue);
				}
			}
		}
	}
	
	/**
	 * Demonstration run. The second assignment replaces the first sample, so only the pound-priced
	 * text is parsed. It prints the rewritten text, the remaining parse values and the features.
	 */
	public static void main(String[] args) {
		SimpleParser parser = new SimpleParser();
		String input = "You sAve 30% or 22- 33% on this shit! Or better 20 % - 30 %. Save $34.3. Final price $25, and $6 s&h";
		input = "50% off Karcher K3.80MB T200 Pressure Washer - Normally \u00A3349.99, Tesco Direct has the Karcher K3.80MB T200 Pressure ...";
		parser.parse(input);
		
		System.out.println("Input:\n" + parser.getText() + "\n");
		System.out.println("Output:\n" + parser.getParsedText() + "\n");
		
		System.out.println("Parse values:");
		for (Integer id : parser.parseValues.keySet()) {
			System.out.println(id + ": " + parser.parseValues.get(id));
		}
		
		System.out.println("\nText features:");
		Map<Feature, FeatureValue> textFeatures = parser.getTextFeatures();
		for (Feature feature : textFeatures.keySet()) {
			System.out.println(feature + ": " + textFeatures.get(feature).getStringValue());
		}
	}

	/**
	 * Times 10000 fresh parses of one sample and prints the elapsed milliseconds, then ends the
	 * JVM with System.exit.
	 */
	public static void speed( String[] args) {
		String strorg = "You sAve 30% or 22- 33% on this shit! Or better 20 % - 30 %. Save $34.3";
		long stime = System.currentTimeMillis();
		for (int i=0; i<10000; i++){
			SimpleParser parser = new SimpleParser();
			parser.parse(strorg);
		}
		long etime = System.currentTimeMillis();
		System.out.println(etime - stime);
		System.exit(0);
	}}
