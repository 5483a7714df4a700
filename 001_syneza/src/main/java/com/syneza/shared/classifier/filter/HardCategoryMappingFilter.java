/*
 * Maps a whole input text to one category by looking up its lowercased, Porter-stemmed form in a
 * table of aliases. The table is loaded from a resource file with one category per line, then a
 * tab, then comma-separated aliases. The table lives in a static field, so every instance shares
 * the first table loaded. loadHash builds it only while getHash returns null, and process reads it
 * through getHash.
 */
package com.syneza.shared.classifier.filter;

import com.syneza.shared.filter.FilterStackStatus;
import com.syneza.shared.filter.FilterWithResourceFile;
import com.syneza.shared.lang.PorterStemmer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.simple.JSONObject;

public class HardCategoryMappingFilter extends FilterWithResourceFile {
	
	/**
	 * Static, so all instances read and replace the same table.
	 */
	private static HashMap<String, String> hash = null;
	
	public HardCategoryMappingFilter(String name) throws IOException {
		super(name, "/hardCatMappings.txt");
	}

	@Override
	public HashMap<String, String> getHash() {		
		return HardCategoryMappingFilter.hash;
	}

	@Override
	public void setHash(HashMap<String, String> h) {
		HardCategoryMappingFilter.hash = h;		
	}

	@Override
	protected void loadHash(HashMap<String, String> h, InputStream is) throws IOException {
		String line = "";
		String category;
		String[] fields, aliases;
		InputStreamReader isr = null;
		BufferedReader br = null;
		PorterStemmer ps; 
		String alias;
	
		if (getHash() == null) {
			synchronized(HardCategoryMappingFilter.class) {
				if (getHash() == null) {			
					// Filled before it is published, so no other thread sees a partial map.
					h = new HashMap<String,String>();

					isr = new InputStreamReader(is);
					br = new BufferedReader(isr);
					ps = new PorterStemmer();
							
					while ((line = br.readLine()) != null) {	
						line = line.trim();
						if (line.isEmpty()) {
							continue;
						}
						// Only lines with exactly two tab fields are used, and others are skipped.
						// Example: "X\tRed Shoes, boots" stores the stems of "red shoes" and
						// "boots", each mapped to X. If an alias appears again on a later line,
						// the later line's category overwrites it.
						fields = line.split("\t");
						if (fields.length == 2) {
							category = fields[0].trim();	
							aliases = fields[1].split(",");
							for (int i=0; i < aliases.length; i++) {
								alias = aliases[i].trim().toLowerCase();
								alias = ps.stem(alias);
								h.put(alias, category);								
							}						
						}
					}
					br.close();
					isr.close();
					setHash(h);
				}
			}
		}
	}
	
	
	@Override
	public boolean process(Object inputObj, Object outputObj, FilterStackStatus status) {
		boolean rc = true;
		CategoryFromFilter c = (CategoryFromFilter) outputObj;

		String catName = null;
		String text = null;
	
		if (inputObj instanceof String) {
			text = (String) inputObj;
		}
		else if (inputObj instanceof JSONObject) {
			JSONObject statusUpdateObj = (JSONObject) inputObj;
			text = (String) statusUpdateObj.get("text");
		}
		else {
			throw new RuntimeException("Input object is of unknown class");
		}
					
		// The whole trimmed, lowercased text is stemmed as one string, the same way aliases were
		// stored. So a text matches only when it equals an alias, not when it merely contains one.
		text = text.trim().toLowerCase();
		PorterStemmer ps = new PorterStemmer();
		catName = getHash().get(ps.stem(text));
				
		// A miss stores null in c.name, replacing the "/Unrecognized" default. A hit returns
		// false.
		c.name = catName;
		if (c.name != null) {
			rc = false; //allow mapping only one term
		}			
		
		return rc;
	}
}
