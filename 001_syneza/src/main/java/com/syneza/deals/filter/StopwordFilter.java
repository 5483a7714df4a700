/*
 * Rewrites the text held in a TextWrapper in place and always returns true, so it never rejects
 * anything. process lowercases the text, tokenizes it, and rebuilds it from the tokens absent from
 * the stopword map. The map is static, so instances built with different filenames still share
 * whichever map was set last.
 */
package com.syneza.deals.filter;

import com.syneza.shared.filter.FilterStackStatus;
import com.syneza.shared.filter.FilterWithResourceFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Removes stopwords from a sentence, returning a new string that contains the lowercased sentence with the
 * stopwords removed.  The stopwords are read from the given resource file.
 */
public class StopwordFilter extends FilterWithResourceFile {
	private static HashMap<String,String> hash=null;
	
	public StopwordFilter(String name, String stopWordFilename) throws IOException {
		super(name, stopWordFilename);
	}
	
	@Override
	public HashMap<String,String> getHash() {
		return hash;
	}
	
	@Override
	public void setHash(HashMap<String,String> h) {
		hash = h;
	}
	
	@Override
	public boolean process(Object input, Object output, FilterStackStatus status) {
		boolean rc=true;
		TextWrapper textObj = (TextWrapper) input;
		
		textObj.text = textObj.text.toLowerCase();
		// Unlike the spam filter, neither the single quote nor "#" is a delimiter, so "don't" and
		// "#sale" stay whole tokens.
		StringTokenizer tokenizer = new StringTokenizer(textObj.text, "\t\n\r `~!@$%^&*()-_=+[]{}\\|;:\",.<>/?");
		StringBuffer sb = new StringBuffer();
		
		while(tokenizer.hasMoreElements()) {
			String token=tokenizer.nextToken();
			if (hash.get(token)==null) {
				// Kept tokens are joined by single spaces and punctuation is dropped, e.g. "The
				// Best, deal!" with "the" as a stopword becomes "best deal".
				sb.append(token).append(" ");
			}
		}
		String finalStr = sb.toString().trim();
		// The status records the lowercased text before it is overwritten on the next line.
		status.addStatus("Deleted stopwords: '"  + textObj.text + "' --> '" + finalStr + "'");
		textObj.text = finalStr;
		
		return rc;
	}

	public static void main(String[] args) throws IOException {
		
	}
}
