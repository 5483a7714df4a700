package com.syneza.parser.entity;

/**
 * A category an entity belongs to, e.g. the brand file it was listed in.
 */
public class EntityCategory {
	private int id;
	private String name;

	public EntityCategory(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
