/*
 * Dictionary-based extraction: entity lists are loaded once, lazily, into one static token store
 * per entity type. `extract` splits text into sentences and lowercases each sentence's tokens. It
 * then asks the store for entities found in that sentence along with their start positions. Every
 * match carries its sentence's tokens, and the result also gets a flat token list with "<eos>"
 * after each non-empty sentence. Brands come from every file in a directory, with the file name as
 * the category; intents come from a single file with no category.
 */
package com.syneza.parser.entity.impl;

import com.syneza.parser.ParserUtil;
import com.syneza.parser.entity.Entity;
import com.syneza.parser.entity.EntityCategory;
import com.syneza.parser.entity.EntityExtractor;
import com.syneza.parser.entity.EntityExtractorResult;
import com.syneza.parser.entity.EntityMatch;
import com.syneza.parser.entity.EntityType;
import com.syneza.text.TextUtil;
import com.syneza.util.TokenLinkedStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EntityExtractorImpl extends EntityExtractor {
	/**
	 * Shared by all instances and null until the first `getStore` call fills it. Only `BRAND` and
	 * `INTENT` get entries.
	 */
	private static Map<EntityType, TokenLinkedStore<Entity>> stores;

	private static void loadStores() {
		long stime = System.currentTimeMillis();
		stores = new EnumMap<>(EntityType.class);
		
		// --- Brands ---
		TokenLinkedStore<Entity> brands = new TokenLinkedStore<>();
		
		// Paths are resolved against the working directory: first the source-tree location, then a
		// bare directory name.
		File brandRoot = new File("src/main/resources/brands");
		if (!brandRoot.exists()) brandRoot = new File("brands");
		if (!brandRoot.exists()) throw new RuntimeException("Can't find brand store data.");
		
		// Subdirectories are skipped. The brand files are read in whatever order `listFiles`
		// returns, which affects which file's popularity flag wins for duplicates.
		for (File brandFile : brandRoot.listFiles()) {
			if (brandFile.isFile()) loadEntityFile(brandFile, EntityType.BRAND, brands, true);
		}
		
		// Only the brand store is compacted, after all brand files have been added.
		brands.compact();
		System.out.println(brands.countValues()+" brands loaded for EntityExtractor");
		stores.put(EntityType.BRAND, brands);
		
		// --- Intents ---
		File intentFile = new File("src/main/resources/entities/intents");
		if (!intentFile.exists()) intentFile = new File("entities/intents");
		if (!intentFile.exists()) throw new RuntimeException("Can't find intent store data.");
		TokenLinkedStore<Entity> intents = new TokenLinkedStore<>();
		loadEntityFile(intentFile, EntityType.INTENT, intents, false);
		stores.put(EntityType.INTENT, intents);
				
		long etime = System.currentTimeMillis();
		System.out.println("Entity extractor stores loaded in "+(etime-stime)+"ms");
	}		
		
	/**
	 * Reads one entity per line, trimmed and lowercased; blank and single-character lines are
	 * ignored. Entries before the "_____top_____" marker are marked popular, and entries after it
	 * are not. An entity equal to one already stored under the same tokens is not added again; the
	 * existing one only gains this file's category. For example, "nike" listed above the marker in
	 * one file and below it in a later file stays popular and ends up with both categories.
	 * `IOException` is rethrown unchecked.
	 */
	private static void loadEntityFile(File file, EntityType type, TokenLinkedStore<Entity> store, boolean filenameAsCategory) {
		try {
			String[] lines = TextUtil.readLines(file);
			
			// split the list by _____TOP_____ marker
			boolean popular = true;
			
			// read lines
			EntityCategory category = filenameAsCategory ? new EntityCategory(0, file.getName()) : null;
			
			for (String line : lines) {
				// Lowercasing here is why the marker is compared in lowercase.
				line = line.trim().toLowerCase();
				if (line.length() == 0) continue; // skip empty lines
				
				if (line.length() == 1) {
					// single-character lines are ignored
				} else if (line.equals("_____top_____")) {
					popular = false;
				} else {					
					// NEW Entity
					Entity newEntity = new Entity(line, type);
					String[] tokens = newEntity.getTokens();
					
					List<Entity> existingEntities = store.getValues(tokens);
					
					// check dupes
					if (existingEntities != null) {
						boolean dupe = false;
						for(Entity existingEntity : existingEntities) {
							if (existingEntity.equals(newEntity)) {
								dupe = true;
								if (category != null) existingEntity.addCategory(category);
								break;
							}
						}
						
						if (dupe) newEntity = null; // the already existing entity is kept
					}
					
					if (newEntity != null) {
						newEntity.setPopular(popular);					
						if (category != null) newEntity.addCategory(category);
						store.add(tokens, newEntity);
					}
				}
			}
			
			// The count is of raw lines, including blank, skipped and duplicate ones, not of
			// entities added.
			System.out.println(lines.length+" "+type+" "+(category != null ? "in category '"+category.getName()+"'": "")+
					" loaded from '"+file+"'");
			
		} catch (IOException e) {
			throw new RuntimeException("Error while loading entities from file '"+file+"'", e);
		}
		
	}
	
	/**
	 * Synchronized so concurrent first calls load the stores only once. Every later call still
	 * takes the class lock.
	 */
	private synchronized static TokenLinkedStore<Entity> getStore(EntityType type) {
		if (stores == null) loadStores();
		// Returns null for any type without a loaded store; `extract` turns that into an
		// exception.
		return stores.get(type);
	}
	
	@Override 
	public EntityExtractorResult extract(String text, EntityType type) { 
		TokenLinkedStore<Entity> store = getStore(type);
		if (store == null) throw new RuntimeException("No store for "+type+" loaded.");
		
		String[] sentences = ParserUtil.detectSentences(text);
		List<EntityMatch> entityMatches = new ArrayList<>();
		ArrayList<String> textTokenList = new ArrayList<>();
		
		for (String sentence : sentences) {
			String[] sentenceTokens = ParserUtil.tokenize(sentence);
			String[] lcSentenceTokens = TextUtil.toLowerCase(sentenceTokens); // we operate only on lowercase in this and related classes
			// A sentence with no tokens adds neither tokens nor an "<eos>" marker to the flat
			// list.
			if (lcSentenceTokens.length == 0) continue;
			textTokenList.addAll(Arrays.asList(lcSentenceTokens));
			textTokenList.add("<eos>");
		
			Map<Entity, Integer> positionMap = new HashMap<>();
			// The store fills `positionMap` with each returned entity's start index within this
			// sentence's tokens.
			List<Entity> entities = store.findValuesByAnyTokenSubset(lcSentenceTokens, positionMap);
		
			for (Entity entity : entities) {
				// Passing the sentence tokens means `getTextBefore` and `getTextAfter` never cross
				// sentence boundaries, and the position is relative to this sentence.
				EntityMatch entityMatch = new EntityMatch(text, lcSentenceTokens, entity, positionMap.get(entity));
				entityMatches.add(entityMatch);
			}
		}
		
		String[] textTokens = textTokenList.toArray(new String[textTokenList.size()]);
		return new EntityExtractorResult(text, textTokens, entityMatches); 
	}

}
