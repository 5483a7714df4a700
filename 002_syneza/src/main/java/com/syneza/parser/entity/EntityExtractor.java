/*
 * Defines the contract for finding entities of a given type in free text and returns an
 * `EntityExtractorResult` of tokens and matches. `getInstance` builds the fixed implementation
 * class by reflection, and `main` runs a brand demo on a sample sentence. The demo prints the
 * normalized tokens, then the popular matches, then all matches, each with the text on either
 * side.
 */
package com.syneza.parser.entity;

import com.syneza.text.TextUtil;

public abstract class EntityExtractor {
	private static String DEFAULT_INSTANCE_CLASSNAME = "com.syneza.parser.entity.impl.EntityExtractorImpl";
	
	public static EntityExtractor getInstance() {
		try {
			// Each call creates a new object through the implementation's no-argument constructor.
			// Any reflective failure, such as a missing class, is rethrown as an unchecked
			// `RuntimeException`.
			return (EntityExtractor) Class.forName(DEFAULT_INSTANCE_CLASSNAME).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Can't create EntityExtractor instance - "+e.getMessage(), e);
		}
	}

	
	public abstract EntityExtractorResult extract(String text, EntityType type);
	
	public static void main(String[] args) {
		EntityExtractor extractor = EntityExtractor.getInstance();
		
		String text = "Apollo fitness requires to buy an Apple Ipod. Your Timex. Nike .";
		EntityExtractorResult result = extractor.extract(text, EntityType.BRAND);
		
		System.out.println("Original text: "+text);
		// The tokens come from the implementation, so their normalization (case, sentence markers)
		// is decided there.
		System.out.println("Normalized text: "+TextUtil.concatenate(result.getTokens()));
		
		System.out.println("Popular brands:");
		for (EntityMatch entityMatch : result.getPopularEntityMatches()) {
			System.out.println(entityMatch.getEntity());
			System.out.println("\tText before: "+entityMatch.getTextBefore());
			System.out.println("\tText after : "+entityMatch.getTextAfter());			
		}	
		
		System.out.println("All brands:");
		for (EntityMatch entityMatch : result.getEntityMatches()) {
			System.out.println(entityMatch.getEntity());
			System.out.println("\tText before: "+entityMatch.getTextBefore());
			System.out.println("\tText after : "+entityMatch.getTextAfter());			
		}	
	}

}
