/*
 * Drops the pretend-play category from a categorized tweet when the list holds more than one
 * category, and writes the kept categories to the filter status. It edits the tweet's list in
 * place and always returns true.
 */
package com.syneza.shared.classifier.filter;

import com.syneza.shared.classifier.Category;
import com.syneza.shared.classifier.HybridClassifier;
import com.syneza.shared.filter.Filter;
import com.syneza.shared.filter.FilterStackStatus;

import java.util.ArrayList;

public class CategoryInteractionFilter extends Filter {
	private final static String PRETEND_PLAY = "/Home & Family/Toys & Games/Pretend Play & Dress-up";	
	
	public CategoryInteractionFilter(String name) {
		super(name);
	}
	
	@Override
	public boolean process(Object inputObj, Object outputObj, FilterStackStatus status) {
		StringBuffer sb = new StringBuffer();
		boolean deleted = false;
				
		HybridClassifier.CategorizedTweet ct = (HybridClassifier.CategorizedTweet) inputObj;
		ArrayList<Category> inCats = ct.cats;
					
		// The size is read again on each pass because removal shrinks the list, and i-- makes the
		// loop revisit the index the next element slid into. Example: in [A, PRETEND_PLAY, B],
		// index 1 is removed at i=1, i becomes 0 and then 1 again, so B is still appended. A list
		// holding only pretend play keeps it.
		for (int i = 0; i < inCats.size(); i++) {
			//remove pretend play category if there is more than 1 category assigned
			if ((inCats.size() > 1) && (inCats.get(i).name.equals(PRETEND_PLAY))) {
				deleted = true;
				inCats.remove(i--);
			}
			else {
				if (i != 0) {
					sb.append(", ");
				}
				sb.append(inCats.get(i));
			}
		}//end for	
		
		status.addStatus("Saw categories: " + sb.toString());
		if (deleted) {
			status.addStatus("Deleting pretend play category");
		}
		return true;
	}

}
