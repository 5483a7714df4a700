/*
 * Maps a status update to a category by the host of its "longUrl" field, looked up in a table
 * loaded from a resource file. The table is a static field shared by all instances. On a hit, the
 * category goes into the CategoryFromFilter output and process returns false. Otherwise it returns
 * true.
 */
package com.syneza.shared.classifier.filter;

import com.syneza.shared.filter.FilterStackStatus;
import com.syneza.shared.filter.FilterWithResourceFile;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;

import org.json.simple.JSONObject;

//This filter looks at the host of the longUrl and maps it to a category.

public class SiteFilter extends FilterWithResourceFile {

	/**
	 * Static, so every instance uses the same table, and setHash on any instance replaces it for
	 * all.
	 */
	private static HashMap<String, String> hash = null;
	
	public SiteFilter(String name) throws IOException {
		super(name, "/sites.txt");				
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
		String longUrl = null;
		String host = null;
		String category;
		
		CategoryFromFilter c = (CategoryFromFilter) outputObj;
		if (c.isRecognizedCategory()) {
			status.addStatus("Warning: output object already has a category name " + c.name);
			c.name = null;
		}
							
		JSONObject inputJsonObj = (JSONObject) inputObj;
		
		// A missing or malformed longUrl makes the URL constructor throw. That exception is caught
		// below, logged, and the method returns true.
		longUrl = (String) inputJsonObj.get("longUrl");
					
		try {
			host = new URL(longUrl).getHost();
			category = hash.get(host);
			if (category != null) {
				c.name = category;
				status.addStatus("Mapped host " + host + " to category " + c.name);
				rc = false;
			}					
		} catch (Exception e) {
			status.addStatus("Could not make sense of longUrl " + longUrl);
		}
						
		// If an earlier name was cleared to null above and no host matched, c.name stays null and
		// this message is logged.
		if (!c.isRecognizedCategory()) {
			status.addStatus("Did not map " + longUrl);
		}
		
		return rc;
	}	
	
	//testing code
	public static void main(String args[]) throws IOException { 
		SiteFilter f = new SiteFilter("SiteFilter");		
		CategoryFromFilter c = null;
		FilterStackStatus status = null;
		JSONObject jsonObj = null;
		
		jsonObj = new JSONObject();
		jsonObj.put("longUrl", "http://www.shopstyle.com/action/apiVisitRetailer?id=153694882&pid=PARTNER_ID&sc=1");				
		f.process(jsonObj, c = new CategoryFromFilter(), status = new FilterStackStatus("SiteFilter"));
		System.out.println(c.name);
		System.out.println(status.getStatuses());	
		
		jsonObj = new JSONObject();
		jsonObj.put("longUrl", "http://www.amazon.com/dp/B002WN20HO/?tag=AFFILIATE_TAG");				
		f.process(jsonObj, c = new CategoryFromFilter(), status = new FilterStackStatus("SiteFilter"));
		System.out.println(c.name);
		System.out.println(status.getStatuses());	
	}
}
