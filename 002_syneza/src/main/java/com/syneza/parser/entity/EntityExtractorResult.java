/*
 * Holds the outcome of one extraction: the input text, the token array and the matches. The
 * popular-match view is computed from the stored list on demand.
 */
package com.syneza.parser.entity;

import java.util.ArrayList;
import java.util.List;

public class EntityExtractorResult {
	private String text;
	private String[] tokens;
	
	private List<EntityMatch> entityMatches;


	public EntityExtractorResult(String text, String[] tokens, List<EntityMatch> entityMatches) {
		this.text = text;
		this.tokens = tokens;
		this.entityMatches = entityMatches;
	}


	public String getText() {
		return text;
	}


	public String[] getTokens() {
		return tokens;
	}


	public List<EntityMatch> getEntityMatches() {
		return entityMatches;
	}
	

	/**
	 * Builds a new list on every call and keeps the original match order. Only entities flagged
	 * popular at load time are included.
	 */
	public List<EntityMatch> getPopularEntityMatches() {
		List<EntityMatch> list = new ArrayList<>();
		for (EntityMatch entityMatch : entityMatches) {
			if (entityMatch.getEntity().isPopular()) list.add(entityMatch);
		}
		
		return list;
	}

	
}
