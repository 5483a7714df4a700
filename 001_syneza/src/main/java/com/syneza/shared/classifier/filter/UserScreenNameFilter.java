/*
 * Maps a status update to a category by looking up its "userScreenName" field, which is a single
 * String or a list of strings. The lookup uses a static table loaded from a resource file and
 * shared by all instances. Each name is checked in order and any match is written into the
 * CategoryFromFilter output. process returns false once a name has mapped, and true otherwise.
 */
package com.syneza.shared.classifier.filter;

import com.syneza.shared.filter.FilterStackStatus;
import com.syneza.shared.filter.FilterWithResourceFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.simple.JSONObject;

public class UserScreenNameFilter extends FilterWithResourceFile {

	/**
	 * Static, so every instance uses the same table, and setHash on any instance replaces it for
	 * all.
	 */
	private static HashMap<String, String> hash = null;
	
	public UserScreenNameFilter(String name) throws IOException {
		super(name, "/screenNames.txt");
	}

	@Override
	public HashMap<String, String> getHash() {
		return hash;
	}

	@Override
	public void setHash(HashMap<String, String> h) {
		hash = h;
	}

	@Override
	public boolean process(Object inputObj, Object outputObj, FilterStackStatus status) {
		boolean rc = true;
		
		CategoryFromFilter c = (CategoryFromFilter) outputObj;
		if (c.isRecognizedCategory()) {
			status.addStatus("Warning: output object already has a category name " + c.name);
			c.name = null;
		}
				
		JSONObject inputJsonObj = (JSONObject) inputObj;		
		
		Object userScreenNameObj = inputJsonObj.get("userScreenName");
		ArrayList<String> userScreenNames = null;
		String userScreenName = null;
		String category;
		
		// A single name is wrapped in a one-item list, so the same loop handles both shapes of the
		// field.
		if (userScreenNameObj instanceof String) {
			userScreenNames = new ArrayList<String>();
			userScreenNames.add((String) userScreenNameObj);
		}
		else {
			userScreenNames = (ArrayList<String>) userScreenNameObj;
		}
		
		for (int i = 0; i < userScreenNames.size(); i++) {
			userScreenName = userScreenNames.get(i);
			// The lookup is exact and case-sensitive, so "Shop" and "shop" are different keys.
			category = hash.get(userScreenName);
			// c.name is not reset between names. A later name with no entry keeps the earlier
			// category and is logged as mapped to it. A later hit replaces that category, so the
			// last hit wins.
			if (category != null) {
				c.name = category;
			}
			
			if (c.isRecognizedCategory()) {
				status.addStatus("Mapped (using hash) user screen name " + userScreenName + " to category " + c.name);
				rc = false;
			}
			else if (c.isRecognizedCategory()) {
				status.addStatus("Mapped (using rules) user screen name " + userScreenName + " to category " + c.name);
				rc = false;
			}
			
			// Logged only while no name in the list has mapped yet.
			if (!c.isRecognizedCategory()) {
				status.addStatus("Did not map " + userScreenName);
			}									
		}
				
		return rc;
	}
	
	//testing code
	public static void main(String args[]) throws IOException { 
		UserScreenNameFilter f = new UserScreenNameFilter("UserScreenNameFilter");
		CategoryFromFilter c = null;
		FilterStackStatus status = null;
		JSONObject jsonObj = null;
		
		jsonObj = new JSONObject();
		jsonObj.put("userScreenName", "ExampleShopNY");				
		f.process(jsonObj, c = new CategoryFromFilter(), status = new FilterStackStatus("UserScreenNameFilter"));
		System.out.println(c.name);
		System.out.println(status.getStatuses());
		
		jsonObj = new JSONObject();
		jsonObj.put("userScreenName", "ExampleShopParis");				
		f.process(jsonObj, c = new CategoryFromFilter(), status = new FilterStackStatus("UserScreenNameFilter"));
		System.out.println(c.name);
		System.out.println(status.getStatuses());
		
		jsonObj = new JSONObject();
		jsonObj.put("userScreenName", "sampleuser");				
		f.process(jsonObj, c = new CategoryFromFilter(), status = new FilterStackStatus("UserScreenNameFilter"));
		System.out.println(c.name);
		System.out.println(status.getStatuses());				
	}
	
}
