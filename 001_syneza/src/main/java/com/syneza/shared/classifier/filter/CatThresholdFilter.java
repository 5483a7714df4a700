package com.syneza.shared.classifier.filter;

import com.syneza.shared.classifier.Category;
import com.syneza.shared.classifier.HybridClassifier;
import com.syneza.shared.filter.FilterStackStatus;
import com.syneza.shared.filter.FilterWithResourceFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

//Removes any categories from CategorizedTweet that are below a certain threshold
//A threshold for a category name includes the thresholds for the ancestors of that category

public class CatThresholdFilter extends FilterWithResourceFile {

	/**
	 * Each instance holds the table of its own file, keyed by category path prefix, with the
	 * threshold kept as text. No initializer: the super constructor fills it.
	 */
	private HashMap<String, String> hash;
	
	public CatThresholdFilter(String name) throws IOException {
		super(name, "/catThresholds.txt");
	}

	public CatThresholdFilter(String name, String thresholdFilePath) throws IOException {
		super(name, thresholdFilePath);		
	}
	
	@Override
	public HashMap<String, String> getHash() {
		return this.hash;
	}


	@Override
	public void setHash(HashMap<String, String> hash) {
		this.hash = hash;
	}

	@Override
	//Input obj is CategorizedTweet or an ArrayList of categories, output obj is not used
	public boolean process(Object inputObj, Object outputObj, FilterStackStatus status) {
		boolean rc = true;

		ArrayList<Category> inCats = null;
		if (inputObj instanceof HybridClassifier.CategorizedTweet) {
			HybridClassifier.CategorizedTweet ct = (HybridClassifier.CategorizedTweet) inputObj;
			inCats = ct.cats;			
		}
		else if (inputObj instanceof ArrayList) { //if an ArrayList of categories instead
			//TODO may want to see if cast throws exception, 
			//as there is risk that another ArrayList of inputObj is passed that doesn't contain a list of Categories
			inCats = (ArrayList<Category>) inputObj;
		}
		
		//iterate over a copy so categories can be removed from the original list
		ArrayList<Category> catArrCopy = (ArrayList<Category>) inCats.clone();
		// Removing from inCats while looping over inCats itself would throw
		// ConcurrentModificationException.
		for (Category cat: catArrCopy) {
			
			boolean delete = isBelowThreshold(cat, status);
			if (delete) {
				inCats.remove(cat);
			}
		}				

		return rc;
	}

	//Returns whether a category should be rejected based on the threshold
	//The threshold analysis is hierarchical. This coding presumes thresholds is loaded, and all category names in it start with "/"
	
	private boolean isBelowThreshold(Category cat, FilterStackStatus status) {		
		int slashPos = -1;		

		boolean rc = false; //by default, trust the input if no relevant threshold information for ancestors is found		

		do {
			// Each pass looks at a longer prefix ending before the next slash. "/Electronics/Car
			// Electronics" checks "/Electronics", then the full name once indexOf returns -1.
			slashPos = cat.name.indexOf("/", slashPos + 1);
			
			int endPos = slashPos;
			if (slashPos == -1){ 
				endPos = cat.name.length(); //examine whole category name from end
			}
			
			String catHeadPart = cat.name.substring(0, endPos);
			String thresholdStr = hash.get(catHeadPart);
						
			if (thresholdStr != null) {
				// A malformed threshold string throws NumberFormatException out of process.
				double threshold = Double.parseDouble(thresholdStr);
				// Every listed prefix overrides the earlier verdict, so the deepest listed
				// ancestor decides. Say "/Electronics" is 0.5 and the full name is 0.9: a
				// probability of 0.8 is rejected.
				if (cat.probability < threshold) {
					status.addStatus("Rejecting " + cat.name + " because " + cat.probability + " < threshold of " + threshold);
					rc = true;
				}
				else {
					status.addStatus("Accepting " + cat.name + " because " + cat.probability + " >= threshold of " + threshold);
					rc = false;
				}
			}			
			//else ignore category if no threshold information for it or any of its ancestors is found	
		} while (slashPos != -1);
		
		status.addStatus("Finally accepting " + cat.name + " with " + cat.probability);

		// True means the category is removed.
		return rc;
	}
		
	//Testing code
	public static void main(String args[]) throws IOException {
			
		Category cat = new Category("/Electronics/Car Electronics", 0.8);
		
				
		CatThresholdFilter cf = new CatThresholdFilter("cf");
		
		System.out.println("Reject = " + cf.isBelowThreshold(cat, new FilterStackStatus("cf")));
	}
}
