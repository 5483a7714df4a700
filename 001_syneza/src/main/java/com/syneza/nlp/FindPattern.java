/*
 * Command-line tool that reads a text file line by line and prints each line, a tab, then every
 * sentence of that line as bracketed chunks of token/tag pairs. It relies on the shared Nlp
 * instance for sentence splitting and chunking. findPattern chunks one sentence and prints its
 * chunk labels one per line.
 */
package com.syneza.nlp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class FindPattern {
	/**
	 * This is fetched once when the class loads; getInstance logs and returns null if the models
	 * failed to load.
	 */
	protected static Nlp nlp = Nlp.getInstance();

	/**
	 * Chunks the sentence and prints each chunk tag.
	 *
	 * @param sentence The sentence to chunk.
	 * @return always null
	 */
	public static String findPattern(String sentence) {
		NlpInfo nlpInfo = nlp.chunk(sentence);
		String[] chunks = nlpInfo.chunks;
		
		// Chunk labels are IOB strings such as "B-NP", "I-NP" or "O", one per token.
		for (int i=0; i<chunks.length; i++) {
			if (chunks[i].startsWith("B-")) {
				String tag = chunks[i].substring(2);
				
			}
			
			System.out.println(chunks[i]);
		}

		return null;
	}


	public static void main(String[] args) throws Exception {
		// The first argument names the input file, and without one a fixed default path is read.
		FileInputStream fis = new FileInputStream(args.length > 0 ? args[0] : "/Users/devuser/work/data/intent/1.txt");
		BufferedReader in = new BufferedReader(new InputStreamReader(fis));
		String text=null;
		try {
			while ( (text =in.readLine())!=null) {
				System.out.print(text + "\t");
				String[] sentences = nlp.splitSentences(text);

				for (int i=0; i<sentences.length; i++) {
					NlpInfo nlpInfo = nlp.chunk(sentences[i]);
					StringBuffer sb = new StringBuffer();
					nlp.printChunks(sb, nlpInfo.tokens, nlpInfo.tags, nlpInfo.chunks);
					System.out.print(sb.toString() + " ");
				}
				System.out.println();
			}
		} finally {
			// Closing in finally releases the file even when sentence splitting or chunking
			// throws.
			in.close();
		}
	}
}
