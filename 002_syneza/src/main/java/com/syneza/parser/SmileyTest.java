/*
 * Scans a tab-separated tweet file for emoticons and writes each tweet whose text changes when
 * they are replaced by "<smiley>" to tweetsmileys.log, as the original text, the processed text
 * and a separator line. main passes the third field of each line to test, which updates the shared
 * smileyStats map and writes through out, so out must be opened before test runs. When input ends,
 * main prints each distinct smiley string with its count, then the total.
 */
package com.syneza.parser;

import com.syneza.text.PatternUtil;
import com.syneza.text.Patterns;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileyTest {

	/**
	 * COMMENTS mode ignores spaces and treats each '#' up to the newline as a comment, so the
	 * pattern reads hair? eyes subeyes? nose? mouth beard?. For example ":-)" matches as eyes ':',
	 * nose '-' and mouth ')'. Eyes and mouth are required, so a match is never empty.
	 */
	private static Pattern SMILEY =
		    Pattern
		    .compile("[oO>}\\])]? # hair, optional \n"
		    		 + "[:;8] # eyes \n"
		    		 + "[',]? # subeyes, optional \n"
		    		 + "-? # nose, optional \n"
		    		 + "(?: [sSdDpPcCoO\\#@*$|]  | \\)\\)?  | \\(\\(? ) # mouth \n"
		    		 + "=? # beard, optional \n"
		    
		    , Pattern.COMMENTS);

	private static PrintWriter out;
	private static int smileyCount = 0;
	
	public static void main(String[] args) throws IOException {
		File filein = new File(args.length > 0 ? args[0] : "../Twitter/raw-tweets.txt");
		File fileout = new File("tweetsmileys.log");
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filein), "UTF-8"));
		out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileout), "UTF-8")));

		String line = null;
		int lineNr = 0;
		while ((line = in.readLine()) != null) {
			// Reading stops at the first empty line, not only at end of file.
			if (line.length() == 0) break;
			++lineNr;

			StringTokenizer st = new StringTokenizer(line, "\t");
			// Lines without exactly three tab-separated fields are skipped but still counted in
			// lineNr.
			if (st.countTokens() != 3) {
		    	continue;
		    }

			st.nextToken(); // time
			st.nextToken(); // agent
			String text = st.nextToken();

			test(lineNr, text);
			
			if (lineNr % 100 == 0) {
				System.err.println(lineNr + " lines processed.");
			}
		}

		in.close();
		out.close();
		
		int totalCount = 0;
		for (String smiley : smileyStats.keySet()) {
			int count = smileyStats.get(smiley);
			System.out.println(smiley + "\t" + count);
			totalCount += count;
		}
		System.out.println("Total smileys found: " + totalCount);
	}
	
	private static HashMap<String, Integer> smileyStats = new HashMap<String, Integer>();
	
	public static void test(int lineNr, String text) {
		// URLs and user mentions are replaced first, so their characters cannot be taken as
		// smileys.
		text = PatternUtil.replaceUrls(text, "<url>");
		text = PatternUtil.replaceAll(text, Patterns.TWITTER_AT_USER, "@user");
		StringBuffer sb = new StringBuffer(text.length() * 2);
		Matcher m = SMILEY.matcher(text);
		int lastIndex = 0;
		while (m.find()) {
			String smiley = m.group();
			// If the smiley starts or ends with a letter/digit that touches another letter/digit, don't replace
			try {
			// A match is kept unless it begins with a letter or digit right after another, or ends
			// with one right before another. In "so:D" the match "o:D" starts after 's', so it is
			// skipped; its text stays in place because the next appendReplacement or appendTail
			// copies it.
			if ((!Character.isLetterOrDigit(smiley.charAt(0)) || m.start() <= 0 || !Character.isLetterOrDigit(text.charAt(m.start() - 1)))
				&& 
				(!Character.isLetterOrDigit(smiley.charAt(smiley.length() - 1)) || m.end() >= text.length() || !Character.isLetterOrDigit(text.charAt(m.end()))))
			{
			} else {
				continue;
			}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println(text);
				System.out.println(smiley + ":" + m.start() + ":" + m.end());
				throw new RuntimeException();
			}
			
			m.appendReplacement(sb, "<smiley>");

			Integer count = smileyStats.get(smiley);
			// Counts are keyed by the exact matched string, so ":)" and ":-)" are tallied
			// separately.
			smileyStats.put(smiley, (count != null ? count : 0) + 1);
		}
		m.appendTail(sb);
		String processedText = sb.toString();

		// Only tweets that changed are logged and counted in smileyCount.
		if (processedText.equals(text)) {
			return;
		}
		++smileyCount;
		
		out.println(text);
		out.println(processedText);
		out.println("=====");
	}

	/**
	 * Unlike test, this replaces and counts every match without the letter-or-digit adjacency
	 * check.
	 */
	public static void test2(int lineNr, String text) {
		text = PatternUtil.replaceUrls(text, "<url>");
		text = PatternUtil.replaceAll(text, Patterns.TWITTER_AT_USER, "@user");
		String processedText = PatternUtil.replaceAll(text, SMILEY, "<smiley>");
		
		Matcher m = SMILEY.matcher(text);
		while (m.find()) {
			String smiley = m.group();
			Integer count = smileyStats.get(smiley);
			smileyStats.put(smiley, (count != null ? count : 0) + 1);
		}

		if (processedText.equals(text)) {
			return;
		}
		++smileyCount;
		
		out.println(text);
		out.println(processedText);
		out.println("=====");
	}
}
