/*
 * Gives a status update a fixed entertainment category when its text holds a book, music/movie or
 * dining keyword, and writes it into the CategoryFromFilter output. The text comes from the JSON
 * "text" field, which is either a String or a list of strings. It is lowercased, split on
 * whitespace and punctuation, and each token is checked against pipe-delimited keyword lists.
 * process returns false once a category is set, and true otherwise.
 */
package com.syneza.shared.classifier.filter;

import com.syneza.shared.filter.Filter;
import com.syneza.shared.filter.FilterStackStatus;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.json.simple.JSONObject;

public class RulesFilter extends Filter{

	/**
	 * Each keyword sits between pipes, and tokens are wrapped the same way before indexOf. This
	 * makes matches whole-word: the token "book" becomes "|book|", which is not found inside
	 * "|ebook|".
	 */
	public final static String BOOK_KEYWORDS = "|ebook|paperback|hardcover|";
	public final static String MUSIC_AND_MOVIE_KEYWORDS = "|music|movie|album|";
	public final static String DINING_KEYWORDS = "|restaurant|";

	public RulesFilter(String name) {
		super(name);		
	}
	
	@Override
	public boolean process(Object inputObj, Object outputObj, FilterStackStatus status) {
		boolean rc = true;		
		
		// An earlier name is cleared to null, not reset to the default. isRecognizedCategory
		// treats null as unrecognized, so the checks below still work.
		CategoryFromFilter c = (CategoryFromFilter) outputObj;		
		if (c.isRecognizedCategory()) {
			status.addStatus("Warning: output object already has a category name " + c.name);
			c.name = null;
		}
		
		JSONObject inputJsonObj = (JSONObject) inputObj;		
		String text = "";		
		Object textObj = inputJsonObj.get("text");
		
		// List items are joined with spaces, and the trim below drops the trailing one.
		if (!(textObj instanceof String)){
			//if not a String, can only be an ArrayList
			@SuppressWarnings("unchecked")
			ArrayList<String> textArr = (ArrayList<String>) textObj;
			for (int i = 0; i < textArr.size(); i++) {
				text += textArr.get(i) + " ";
			}
		}
		else {
			text = (String) textObj;
		}
		text = text.trim().toLowerCase();
		
	    StringTokenizer tokenizer =
	          new StringTokenizer(text, "\t\n\r `~!@$%^&*()-_=+[]{}\\|;:'\",.<>/?#");
	        while (tokenizer.hasMoreElements()) {
	          String token = tokenizer.nextToken();
	          // One trailing s is removed before matching, so "albums" matches "album" and
	          // "ebooks" matches "ebook". The token "s" becomes empty and is skipped below.
	          if (token.endsWith("s")){
	        	  token = token.substring(0, token.length() - 1); //strip a trailing "s"
	          }
	          if (token.trim().isEmpty()) {
	        	  continue;
	          }
	          String word = "|" + token + "|";

	          // The "#book" test looks at the whole text, not the token. If the text contains
	          // "#book" anywhere, the first non-empty token sets the book category. Books are
	          // checked first, so they win over the other lists.
	          if ((BOOK_KEYWORDS.indexOf(word) > -1) || (text.indexOf("#book") > -1)) {
	        	  c.name = "/Travel & Entertainment/Entertainment/Books";
	          }
	          else if (MUSIC_AND_MOVIE_KEYWORDS.indexOf(word) > -1) {
	        	  c.name = "/Travel & Entertainment/Entertainment/Music & Movies";
	          }
	          else if (DINING_KEYWORDS.indexOf(word) > -1) {
	        	  c.name = "/Travel & Entertainment/Entertainment/Dining";
	          }
	          // Stops at the first token that sets a category, so later keywords cannot replace
	          // it.
	          if (c.isRecognizedCategory()) {
	        	  break;
	          }
		}
		
		if (!c.isRecognizedCategory()) {
			status.addStatus("Did not map '" + text + "'");
		}
		else {
			status.addStatus("Mapped to " + c.name + " text: '" + text + "'");
			rc = false;
		}

		return rc;
	}
	
//testing code	
	public static void main(String args[]) { 
		RulesFilter f = new RulesFilter("RulesFilter");
		CategoryFromFilter c = null;
		FilterStackStatus status = null;	
		JSONObject jsonObj = null;		
		
		jsonObj = new JSONObject();
		jsonObj.put("text", "Discounted ebook for you");								
		f.process(jsonObj, c = new CategoryFromFilter(), status = new FilterStackStatus("RulesFilter"));
		System.out.println(c.name);
		System.out.println(status.getStatuses());
		

		jsonObj = new JSONObject();
		jsonObj.put("text", "Get the latest from Disney #movie");
		f.process(jsonObj, c = new CategoryFromFilter(), status = new FilterStackStatus("RulesFilter"));
		System.out.println(c.name);
		System.out.println(status.getStatuses());
		
		
		jsonObj = new JSONObject();
		jsonObj.put("text", "#onsale 47% OFF Giuseppe Zanotti Black Strappy Crystal Embroidered Sandals at StyleBop http://bit.ly/b8lMTB");
		f.process(jsonObj, c = new CategoryFromFilter(), status = new FilterStackStatus("RulesFilter"));
		System.out.println(c.name);
		System.out.println(status.getStatuses());
	}
}
