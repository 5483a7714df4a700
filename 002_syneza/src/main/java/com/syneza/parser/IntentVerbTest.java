/*
 * Scans a tab-separated tweet file and runs Intent.findIntentWithResult on each tweet's text.
 * Every matched phrase whose first token carries a verb tag is written to verbintents.log, one per
 * line in UTF-8. Every 500 non-empty lines the output is flushed and a progress line is printed.
 */
package com.syneza.parser;

import com.syneza.parser.match.MatchResult;
import com.syneza.parser.match.MatchResultItem;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.StringTokenizer;

public class IntentVerbTest { 
	public static void main(String[] args) throws Exception {
		// The first command-line argument, when given, overrides the default input path.
		File filein = new File(args.length > 0 ? args[0] : "../Twitter/raw-tweets.txt");
		File fileout = new File("verbintents.log");
		
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filein),"UTF-8"));
		
		PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileout),"UTF-8")));

		String line = null;
		int linesRead = 0;
		int verbIntents = 0;

		try {
			while((line = in.readLine()) != null)
			{
				if(line.length() == 0)
					continue;
			
			
				linesRead++;
				if(linesRead % 500 == 0){
					out.flush();
					System.out.println(linesRead+" tweets processed. "+verbIntents+" verb intents found.");
				}

				// StringTokenizer treats a run of tabs as one delimiter, so the text is the third
				// non-empty field; a line with fewer fields throws.
				StringTokenizer st = new StringTokenizer(line,"\t");
				st.nextToken();
				st.nextToken();
				String text = st.nextToken();
				MatchResult result = Intent.findIntentWithResult(text);
				List<MatchResultItem> resultItems = result.getResultItems();

				for(MatchResultItem resultItem : resultItems){
					Phrase intent = resultItem.getMatchedPhrase();
					List<Token> intentTokens = intent.getTokenList();
					// Verb tags such as VB, VBD and VBZ share the 'VB' prefix; the size check
					// keeps get(0) from failing on an empty phrase.
					if(intentTokens.size() > 0 && intentTokens.get(0).getPOS().startsWith("VB")){
						out.println(intent.concatenate());
						verbIntents++;	
					}
				}

			}
		} finally {
			in.close();
			out.close();
		}
	}
}
