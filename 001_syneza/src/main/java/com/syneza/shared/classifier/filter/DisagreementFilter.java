package com.syneza.shared.classifier.filter;

import com.syneza.shared.classifier.Category;
import com.syneza.shared.classifier.HybridClassifier;
import com.syneza.shared.filter.Filter;
import com.syneza.shared.filter.FilterStackStatus;

import java.util.ArrayList;
import java.util.HashMap;

//Removes categories with too much disagreement
public class DisagreementFilter extends Filter {

	public DisagreementFilter(String name) {
		super(name);
	}

	@Override
	//Input obj is CategorizedTweet, output obj is not used
	public boolean process(Object inputObj, Object outputObj, FilterStackStatus status) {
		StringBuffer sb = new StringBuffer();
		String catName;
		String[] levels;
		
		// Keys are the second path segment: "/Clothing & Fashion/Clothing/Women's" splits to "",
		// "Clothing & Fashion", "Clothing", ..., so levels[2] is "Clothing". Repeats of a segment
		// collapse into one key.
		HashMap<String/*catName*/, String/*catName*/> topLevelHash = new HashMap<String, String>();
		HashMap<String/*catName*/, String/*catName*/> allCats 		  = new HashMap<String, String>();
		
		HybridClassifier.CategorizedTweet ct = (HybridClassifier.CategorizedTweet) inputObj;
		ArrayList<Category> inCats = ct.cats;

		for (int i = 0; i < inCats.size(); i++) {
		
			catName = inCats.get(i).name;
			
			if (catName.equals("/Unrecognized")) {
				; //no special handling for unrecognized categories
			}
			
			if (catName.equals("/Other")) {
				topLevelHash.put("/Other", catName); //add category so that there is no disagreement with one other category
			}
			else {
				levels = catName.split("/");
				// A one-segment name such as "/Sports" splits into only two parts, is logged and
				// adds no key.
				if (levels.length >= 3) { //right now, only focus on 3 level category or greater
					topLevelHash.put(levels[2], catName);
				}				
				else {
					String errStr = "Error category in Disagreement filter: " + catName;
					logger.error(errStr);
					System.out.println(errStr);
				}
			}
			allCats.put(catName, catName); //levels[2] may not always exist, so store the full category name
			
			if (i != 0) {
				sb.append(", ");
			}
			sb.append(inCats.get(i));
		}//end for		
		status.addStatus("Saw categories: " + sb.toString());
		
		// Two or more distinct keys count as disagreement.
		if (topLevelHash.size() >= 2) {
			//allow some category combinations that are not correct, but reject most for now
			boolean okCombination = false;
						
			// The exemptions apply only when exactly two distinct category names are present.
			if (allCats.size() == 2) {
				
				if ((allCats.get("/Home & Family/Baby Products/Diapering") != null) && (allCats.get("/Health & Beauty/Health & Personal Care/Baby & Child Care") != null)) {
					okCombination = true;
				}
				
				if ((allCats.get("/Sports & Outdoors/Sport Watches") != null) && (allCats.get("/Clothing & Fashion/Watches") != null)) {
					okCombination = true;
				}
				
				if ((allCats.get("/Auto & Tools/Tools & Home Improvement/Lighting & Electrical") != null) && (allCats.get("/Home & Family/Furniture & Decor/Lighting") != null)) {
					okCombination = true;
				}
				
				// "Clothing" is a segment key from topLevelHash, not a full name.
				if ((allCats.get("/Sports & Outdoors/Apparel") != null) && (topLevelHash.get("Clothing") != null)) {
					okCombination = true;
				}
			}
			
			
			if (!okCombination) {
				//remove all categories 			
				inCats.clear();
				status.addStatus("Rejecting cuz has " + topLevelHash.size() + " root categories.");
				return false;
			}
			else {
				return true;
			}
		}

		else {
			return true;
		}
	}
}
