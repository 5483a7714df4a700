package com.syneza.parser.entity;

/**
 * Kinds of entities EntityExtractor looks for; each has its own store.
 */
public enum EntityType {
	BRAND, INTENT;
}
