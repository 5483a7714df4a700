package com.syneza.nlp;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A known name (a brand, a place, ...) with its alternate spellings and its types.
 */
public class NamedEntity {
	private String name;
	private Set<String> alternateNames;
	private Set<String> types;

	public NamedEntity(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasAlternateNames() {
		return alternateNames != null && !alternateNames.isEmpty();
	}

	public Set<String> getAlternateNames() {
		return alternateNames;
	}

	public void addAlternateName(String alternateName) {
		if (alternateNames == null) {
			alternateNames = new LinkedHashSet<String>();
		}
		alternateNames.add(alternateName);
	}

	/**
	 * An entity listed before any type line has no types: an empty set then.
	 */
	public Set<String> getTypes() {
		return types != null ? types : Collections.<String>emptySet();
	}

	public void setTypes(Set<String> types) {
		this.types = types;
	}

	public String toString() {
		return name;
	}
}
