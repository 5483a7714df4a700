/*
 * Reads the five-column lines that `IntentFilter` writes and sends each intent subject to a
 * `ClassifierClient`. For each line it writes the first four columns, then the returned category
 * strings joined without separators, then the original text. Processing runs line by line, and
 * output is flushed after each line. The first classification exception is written into the output
 * and stops the loop.
 */
package com.syneza.parser.entity;

import com.syneza.shared.classifier.Category;
import com.syneza.shared.classifier.ClassifierClient;
import com.syneza.shared.classifier.HybridClassifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import org.json.simple.JSONObject;

public class IntentSubjectClassifier {

	public static void main(String[] args) throws Exception, IOException {
		// The returned instance is discarded. The call only fails early, with a
		// `RuntimeException`, if the implementation cannot be created.
		EntityExtractor.getInstance();
		
		File filein = new File(args.length > 0 ? args[0] : "../Twitter/tweets-filtered.txt");
		File fileout = new File(args.length > 1 ? args[1] : filein.getAbsoluteFile().getParent()+"/"+"tweets-intent.txt");
		
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filein), "UTF-8"), 32768);
		PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileout), "UTF-8"), 32768));
		
		new HybridClassifier();
		ClassifierClient cclient = new ClassifierClient(null, -1);
		
		String line = null;
		int linesRead = 0;
		while ((line = in.readLine()) != null) {
			linesRead++;
			
			// `StringTokenizer` would drop the empty field produced by an empty text-after column,
			// so a space is inserted between the tabs. `replaceAll` works on non-overlapping
			// pairs, so "a\t\t\tb" becomes "a\t \t\tb". Two adjacent empty fields therefore still
			// collapse into one.
			line = line.replaceAll("\t\t", "\t \t"); // faking empty token
			StringTokenizer st = new StringTokenizer(line, "\t");
			// Any line without exactly five fields after that padding aborts the run with a
			// `RuntimeException`.
			if (st.countTokens() != 5) throw new RuntimeException("Can't parse line '"+line+"'");
			long tweetId = Long.parseLong(st.nextToken());
			String screenname = st.nextToken();
			String intentPattern = st.nextToken();
			String intentSubject = st.nextToken();
			String text = st.nextToken();	

			// The prefix is written before classifying, so even the line carrying an exception
			// message keeps its id, name, pattern and subject columns.
			out.print(tweetId+"\t"+screenname+"\t"+intentPattern+"\t"+intentSubject+"\t");
			
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("userScreenName", screenname);
			jsonObj.put("text", intentSubject);
			Category[] categories = null;
			try {
				categories = cclient.classify(intentSubject, true);
			} catch (Exception e) {
				out.println("Exception: "+e.getMessage());
				e.printStackTrace(System.err);
				// Stops reading at the first failure. That line is already counted in `linesRead`,
				// and the streams below are still closed.
				break;
			}
			
			// A null result leaves the category column empty, but the tab and text still follow.
			if (categories != null) {
				for (Category category : categories) out.print(category.toString());
			}			

			out.print("\t"+text);
			
			out.println();
			out.flush();
		}
		
		in.close();
		out.close();
		System.out.println(linesRead+" lines processed.");
	}

}
