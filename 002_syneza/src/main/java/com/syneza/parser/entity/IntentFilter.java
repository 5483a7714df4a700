/*
 * Filters a tab-separated file of id, screen name and text down to the lines where intent
 * extraction finds a match. For each match it writes one five-column line: id, name, intent name,
 * the words after the match, and the original text. This is the input format
 * `IntentSubjectClassifier` expects. Without arguments, it reads a default path and writes the
 * output file next to the input.
 */
package com.syneza.parser.entity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.StringTokenizer;

public class IntentFilter {
	
	
	public static void main(String[] args) throws Exception, IOException {
		EntityExtractor extractor = EntityExtractor.getInstance();
		
		File filein = new File(args.length > 0 ? args[0] : "../Twitter/tweets.txt");
		File fileout = new File(args.length > 1 ? args[1] : filein.getAbsoluteFile().getParent()+"/"+"tweets-filtered.txt");
		
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filein), "UTF-8"), 32768);
		PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileout), "UTF-8"), 32768));
		
		String line = null;
		int linesRead = 0, linesProcessed = 0;		
		try {
			while ((line = in.readLine()) != null) {
				linesRead++;
			
				StringTokenizer st = new StringTokenizer(line, "\t");
				// `StringTokenizer` merges consecutive tabs, so an empty field lowers the count.
				// Any line without exactly three non-empty fields aborts the whole run.
				if (st.countTokens() != 3) throw new RuntimeException("Can't parse line '"+line+"'");
				long tweetId = Long.parseLong(st.nextToken());
				String screenname = st.nextToken();
				String text = st.nextToken();	
			
				EntityExtractorResult result = extractor.extract(text, EntityType.INTENT);
				List<EntityMatch> entityMatches = result.getEntityMatches();
				if (entityMatches.size() > 0) {
					for (EntityMatch entityMatch : entityMatches) {
						// The text after the match comes from the matched sentence's tokens only.
						// It is empty when the entity ends its sentence.
						out.println(tweetId+"\t"+screenname+"\t"+entityMatch.getEntity().getName()+"\t"+entityMatch.getTextAfter()+"\t"+text);
					}
					// Counts input lines with at least one match, not the number of matches.
					linesProcessed++;
				}
			}
		} finally {
			// Closing in `finally` keeps the files from being left open when a malformed line
			// throws.
			in.close();
			out.close();
		}
		System.out.println(linesProcessed+" of "+linesRead+" lines filtered.");
	}

}
