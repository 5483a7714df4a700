package com.syneza.parser.entity;

import com.syneza.parser.ParserUtil;
import com.syneza.text.TextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A brand or intent phrase. Its tokens are split and lowercased the way EntityExtractor.extract
 * splits the text, so they line up with the text's tokens. Equal by name and type.
 */
public class Entity {
	private String name;
	private EntityType type;
	private String[] tokens;
	private boolean popular;
	private List<EntityCategory> categories = new ArrayList<>();

	public Entity(String name, EntityType type) {
		this.name = name;
		this.type = type;
		this.tokens = TextUtil.toLowerCase(ParserUtil.tokenize(name));
	}

	public String getName() {
		return name;
	}

	public String[] getTokens() {
		return tokens;
	}

	public int getTokenCount() {
		return tokens.length;
	}

	public boolean isPopular() {
		return popular;
	}

	public void setPopular(boolean popular) {
		this.popular = popular;
	}

	public void addCategory(EntityCategory category) {
		if (!categories.contains(category)) categories.add(category);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Entity)) return false;
		Entity that = (Entity) o;
		return name.equals(that.name) && type == that.type;
	}

	@Override
	public int hashCode() {
		return 31 * name.hashCode() + type.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name);
		if (popular) sb.append(" (popular)");
		for (EntityCategory category : categories) sb.append(" [").append(category.getName()).append("]");
		return sb.toString();
	}
}
