/*
 * Rejects a status update when any word of its "text" entry is a key in the bad-word map, and
 * accepts it otherwise. process casts the input to a String map, trims and lowercases the text,
 * splits it on whitespace and punctuation, and stops at the first listed token. Each decision is
 * recorded in the status. The word map is static, so every instance shares whichever map was last
 * passed to setHash.
 */
package com.syneza.deals.filter;

import com.syneza.shared.filter.FilterStackStatus;
import com.syneza.shared.filter.FilterWithResourceFile;

import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class SimpleSpamFilter extends FilterWithResourceFile {
	private static Logger logger = Logger.getLogger(SimpleSpamFilter.class);
	/**
	 * Keys are compared against lowercased tokens, so only lowercase keys can ever match; values
	 * are only tested for non-null.
	 */
	private static HashMap<String, String> badWords = null;
	
	// Uses spamwords.txt as the resource file of bad words.
	public SimpleSpamFilter(String name) throws IOException {
		super(name, "/spamwords.txt");
	}

	@Override
	public boolean process(Object input, Object output, FilterStackStatus status) {
		HashMap<String, String> statusUpdateObj = (HashMap<String, String>) input;
		
		// Retrieve the tweet
		String text = statusUpdateObj.get("text");
		text = text.trim();
		text = text.toLowerCase();

		// Tokenize the words
		StringTokenizer st = new StringTokenizer(text,  "\t\n\r `~!@$%^&*()-_=+[]{}\\|;:\'\",.<>/?#");

		// Search each token for those that exist in badWords
		while (st.hasMoreElements()) {
			String token = st.nextToken();
			// The first listed token returns false, and later tokens are not examined.
			if (badWords.get(token) != null) {
				status.addStatus("SimpleSpamFilter rejecting tweet due to '" + token + "': " + text);
				return false;
			}
		}
		status.addStatus("SimpleSpamFilter accepted tweet: " + text);

		return true;
	}

	@Override
	public HashMap<String, String> getHash() {
		return badWords;
	}

	@Override
	public void setHash(HashMap<String, String> hashMap) {
		badWords = hashMap;
	}

}
