/*
 * Builds a lookup tree of lowercase entity-name token paths from data files, then rewrites token
 * arrays by replacing matched names with single proper-noun tokens. create makes an empty
 * recognizer and passes the entities data directory to loadData, which parses each file and hands
 * every kept entity to add. add stores the main name and each alternate name as paths in
 * entityStore. recognize scans the input left to right, calling detectEntity at each position,
 * which descends the tree one token at a time and reports the longest stored name starting there.
 */
package com.syneza.nlp.ner;

import com.syneza.nlp.Dictionary;
import com.syneza.nlp.Language;
import com.syneza.nlp.NLPFactory;
import com.syneza.nlp.NamedEntity;
import com.syneza.nlp.NamedEntityRecognizer;
import com.syneza.parser.Token;
import com.syneza.text.TextUtil;
import com.syneza.util.ObjectPointer;
import com.syneza.util.TokenLinkedStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javolution.util.FastSet;
import javolution.util.FastTable;

public class SimpleNamedEntityRecognizer implements NamedEntityRecognizer {
	/**
	 * When true, loadData prints which file it reads, skipped names and entity counts to standard
	 * output.
	 */
	private static boolean VERBOSE = false;
	private Language language;
	//root point for lookup tree
	private TokenLinkedStore<NamedEntity> entityStore;
	
	private SimpleNamedEntityRecognizer(Language language) {
		this.entityStore = new TokenLinkedStore<NamedEntity>();
		this.language = language;
	}
	
	public Language getLanguage() {
		return language;
	}
	
	/**
	 * The same NamedEntity object is stored under its main name and under each alternate name, so
	 * a match on any of them yields that one object.
	 */
	public void add(NamedEntity entity) {
		addEntity(entity.getName(), entity);
		if (entity.hasAlternateNames()) {
			for (String alternateName : entity.getAlternateNames()) {
				addEntity(alternateName, entity);
			}
		}
	}
	
	private void addEntity(String name, NamedEntity entity) {
		// Lowercasing here pairs with detectEntity, which compares each token's getLowercaseText;
		// "New York" is stored as the path new then york.
		String[] tokenpath = TextUtil.split(name.toLowerCase(), " ");
		entityStore.add(tokenpath, entity);
	}
	
	/**
	 * Unmatched tokens are copied through as the same Token objects; e.g. visit new york now, with
	 * "new york" stored, yields three tokens: visit, the entity token, now.
	 */
	public Token[] recognize(Token[] tokens) {
		List<Token> processedTokens = new FastTable<Token>();
		ObjectPointer<NamedEntity> detectedEntity = new ObjectPointer<NamedEntity>();
		int curIdx = 0;
		while (curIdx<tokens.length) {
			int entityLength = detectEntity(tokens, curIdx, detectedEntity);
			if (entityLength > 0) {
				NamedEntity entity = detectedEntity.getValue();
				// The new token carries the entity's main name, not the matched text, so an
				// alternate name in the input comes out under the main name.
				Token entityToken = new Token(entity.getName());
				entityToken.setPOS("NNP");
				entityToken.addTypes(entity.getTypes());
				/* By repointing the tokens, we're losing information. We should instead break down into sub tokens. */
				processedTokens.add(entityToken);
				
				// Cleared so this match's entity is not left in the pointer for the next
				// detectEntity call.
				detectedEntity.setNull();
				curIdx+=entityLength;
			} else {
				processedTokens.add(tokens[curIdx]);
				++curIdx;
			}
		}
		
		return processedTokens.toArray(new Token[processedTokens.size()]);
	}
	
	/**
	 * Returns how many tokens the longest stored name starting at startIdx covers, or 0, and
	 * writes its entity into detectedEntity. Nodes passed that hold no values are only prefixes
	 * and do not end a match; e.g. with "new york" stored, input new york times descends new, york
	 * (value, length 2), then times has no child, so it returns 2.
	 */
	private int detectEntity(Token[] tokens, int startIdx, ObjectPointer<NamedEntity>detectedEntity) {
		int curIdx = startIdx;
		int afterEntityIdx = startIdx;
		TokenLinkedStore<NamedEntity> curStore = entityStore;
		
		while (curIdx<tokens.length) {
			String pathToken = tokens[curIdx].getLowercaseText();
			curStore = curStore.getLinkedStore(pathToken);
			if (curStore == null) {
				break;
			}
			++curIdx;
			List<NamedEntity> namedEntities = curStore.getValues();
			if (namedEntities != null && namedEntities.size()>0) {
				// Where several entities share one path, only the first stored value is used.
				detectedEntity.setValue(namedEntities.get(0));
				afterEntityIdx = curIdx;
			}
		}
		
		return afterEntityIdx - startIdx;
	}
	
	/**
	 * Load named entities from all files in the entities data directory
	 * @throws IOException 
	 */
	public static NamedEntityRecognizer create(Language language) throws IOException {
		SimpleNamedEntityRecognizer ner = new SimpleNamedEntityRecognizer(language);
		String dataPath = NLPFactory.getDataDirectory("entities");
		loadData(new File(dataPath), ner);
		return ner;
	}

	/**
	 * Recursively load data from the given path into NER engine
	 * @throws IOException 
	 */
	private static void loadData(File path, SimpleNamedEntityRecognizer ner) throws IOException {
		// Directories are walked recursively; every other file is parsed as an entity data file.
		if (path.isDirectory()) {
			for (File file : path.listFiles()) {
				loadData(file, ner);
			}
			return;
		}
		
		// Names whose lowercase form is a dictionary word are skipped, so ordinary words are not
		// turned into entities.
		Dictionary dict = NLPFactory.createDictionary(ner.getLanguage());
		if (VERBOSE) System.out.print("Loading named entities from '" + path.getCanonicalPath() + "' ... ");
		int entityCount = 0;
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"), 32 * 1024);
		try {
			String line = null;
			// Starts null, so entities before any header line in a file get null types; the value
			// does not carry over between files.
			Set<String> entityTypes = null;
			while ((line = in.readLine()) != null) {
				if (line.length() == 0 || line.startsWith("#")) {
					continue;
				}
				// A line starting with a colon is a types header, split on colons into a set that
				// applies to every following entity in this file until the next header.
				if (line.startsWith(":")) {
					FastSet<String> types = new FastSet<String>();
					TextUtil.split(line, ":", true, types);
					entityTypes = types.unmodifiable();
					continue;
				}

				// Entity lines are tab-separated: the name, then an optional comma-separated list
				// of alternate names.
				StringTokenizer st = new StringTokenizer(line, "\t");
				NamedEntity entity = new NamedEntity(st.nextToken());
				if (dict.contains(entity.getName().toLowerCase())) {
					if (VERBOSE) System.out.println("Ignoring entity '" + entity.getName() + "'");
					continue;
				}

				entity.setTypes(entityTypes);
				if (st.hasMoreTokens()) {
					Set<String> alternateNames = new FastSet<String>();
					TextUtil.split(st.nextToken(), ",", true, alternateNames);
					for (String alternateName : alternateNames) {
						// Each alternate name is checked against the dictionary on its own, so the
						// entity is kept even when some aliases are dropped.
						if (!dict.contains(alternateName.toLowerCase())) {
							entity.addAlternateName(alternateName);
						} else {
							if (VERBOSE) System.out.println("Ignoring alternate name '" + alternateName + "' for '" + entity.getName() + "'");
						}
					}
				}

				ner.add(entity);
				++entityCount;
			}
		} finally {
			// Runs in finally so the file is closed even when parsing throws.
			in.close();
		}
		if (VERBOSE) System.out.println(entityCount + " entities loaded.");
	}
	
}
