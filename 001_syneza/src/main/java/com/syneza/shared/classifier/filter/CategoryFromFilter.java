package com.syneza.shared.classifier.filter;

//Holds the category name determined by a filter
public class CategoryFromFilter {	
	/**
	 * Starts as "/Unrecognized"; null also counts as unrecognized.
	 */
	public String name = "/Unrecognized";
	
	public boolean isRecognizedCategory() {
		boolean rc = false;
		
		if ((name != null) && (!name.equals("/Unrecognized"))) {
			rc = true;
		}
		
		return rc;
	}
}
