package com.syneza.parser.entity;

import com.syneza.text.TextUtil;

/**
 * Encapsulates the source text from which a particular Entity has been matched.
 * Includes list of tokens and a position of the matched entity within the list.
 */
public class EntityMatch {
	private String originalText;
	private String[] tokens;
	private Entity entity;
	private int position;
	
	public EntityMatch(String originalText, String[] tokens, Entity entity, int position) {
		this.originalText = originalText;
		this.tokens = tokens;
		this.entity = entity;
		this.position = position;
	}

	public String getOriginalText() {
		return originalText;
	}
	
	public String[] getTokens() {
		return tokens;
	}

	public Entity getEntity() {
		return entity;
	}
	
	/**
	 * Tokens from index 0 up to the match. With position 3, these are tokens 0 to 2.
	 */
	public String getTextBefore() {
		return TextUtil.concatenate(tokens, 0, position);
	}
	
	/**
	 * Skips the entity's own tokens. With position 3 and a two-token entity, the text after starts
	 * at index 5.
	 */
	public String getTextAfter() {
		return TextUtil.concatenate(tokens, position+entity.getTokenCount(), tokens.length);
	}
	
}
