/*
 * For status updates whose screen name starts with a set prefix, compared in lowercase, rewrites
 * shoe and clothing categories to their women's subcategory and logs each change. It edits the
 * tweet's category list in place and always returns true.
 */
package com.syneza.shared.classifier.filter;

import com.syneza.shared.classifier.Category;
import com.syneza.shared.classifier.HybridClassifier;
import com.syneza.shared.filter.Filter;
import com.syneza.shared.filter.FilterStackStatus;

import java.util.ArrayList;

public class VilouxPostFilter extends Filter {

	public VilouxPostFilter(String name) {
		super(name);
	}

	@Override
	public boolean process(Object inputObj, Object outputObj, FilterStackStatus status) {

		HybridClassifier.CategorizedTweet ct = (HybridClassifier.CategorizedTweet) inputObj;					
		String userScreenName = (String) ct.statusUpdateObj.get("userScreenName");
		ArrayList<Category> inCats = ct.cats;
		
		status.addStatus("userScreenName = " + userScreenName);
		
		if (userScreenName.toLowerCase().startsWith("viloux")) {			
			boolean alreadyHasWomensShoes = false;
			boolean alreadyHasWomensClothing = false;
			
			Category c;
			
			// Each flag is set by an existing women's entry or by the first rewrite in its family.
			// After that, later entries in that family are left alone. Example: [Shoes/Men's,
			// Shoes/Kids] becomes [Shoes/Women's, Shoes/Kids].
			for (int i = 0; i < inCats.size(); i++) {
				c = inCats.get(i);
				if (c.name.equals("/Clothing & Fashion/Shoes/Women's")) {
					alreadyHasWomensShoes = true;
				}
				if ((!alreadyHasWomensShoes) && c.name.startsWith("/Clothing & Fashion/Shoes")) {
					status.addStatus(userScreenName + " " + c.name + " -> /Clothing & Fashion/Shoes/Women's for: " + ct.statusUpdateObj.get("text"));
					c.name = "/Clothing & Fashion/Shoes/Women's";
					alreadyHasWomensShoes = true;
				}
								
				if (c.name.equals("/Clothing & Fashion/Clothing/Women's")) {
					alreadyHasWomensClothing = true;
				}
				if ((!alreadyHasWomensClothing) && c.name.startsWith("/Clothing & Fashion/Clothing")) {
					status.addStatus(userScreenName + " " + c.name + " -> /Clothing & Fashion/Clothing/Women's for: " + ct.statusUpdateObj.get("text"));
					c.name = "/Clothing & Fashion/Clothing/Women's";
					alreadyHasWomensClothing = true;
				}
			}
		}
		return true;
	}

}
