/*
 * Spell-checks tweets from a tab-separated file and writes one line per tweet to
 * tweets-spellcheck.log. Each flagged word is followed by its best suggestion in brackets, and
 * every token also adds a single space. The third field of each line is split into sentences and
 * then tokens, and only lowercase tokens made of ASCII letters are checked.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;
import com.syneza.nlp.NLPFactory;
import com.syneza.nlp.SpellChecker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

import javolution.util.FastTable;

/**
 * Class <code>SpellCheckDiffTest</code> checks for all tweets which words are erroneous
 * according to our basic dictionary. It is useful to judge how reasonable and stable
 * is the dictionary for various tasks and purposes.
 * 
 *
 */
public class SpellCheckDiffTest {
	public static void main(String[] args) throws Exception {
		File filein = new File(args.length > 0 ? args[0] : "../Twitter/raw-tweets.txt");
		File fileout = new File("tweets-spellcheck.log");
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filein), "UTF-8"));
		PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileout), "UTF-8")));
		
		String line = null;

		int linesRead = 0;
		
		Tokenizer tokenizer = ParserFactory.createTokenizer(Language.ENGLISH);
		SpellChecker spellcheck = NLPFactory.createSpellChecker(Language.ENGLISH);

		FastTable<SpellChecker.Suggestion> suggestions = new FastTable<SpellChecker.Suggestion>();
		
		try {
			while ((line = in.readLine()) != null) {
				// Empty lines are skipped; every 500 tweets the log is flushed and progress is
				// printed.
				if (line.length() == 0) continue;

				++linesRead;
				if (linesRead % 500 == 0) {
					out.flush();
					System.out.println(linesRead + " tweets processed.");
				}

				StringTokenizer st = new StringTokenizer(line, "\t");

				// There is no field-count check, so a line with fewer than three fields throws
				// NoSuchElementException; the finally block still closes both files.
				st.nextToken(); // Time
				st.nextToken(); // Tweet author's screen name
				String text = st.nextToken(); // Tweet text

				String[] sentences = ParserUtil.detectSentences(text);
				for (String sentence : sentences) {
					String[] sentenceStrTokens = tokenizer.tokenize(sentence);

					for (String token : sentenceStrTokens) {
						String lcToken = token.toLowerCase();
					
						// Tokens with any uppercase letter are skipped, because they differ from
						// their lowercase form.
						if (token.equals(lcToken) && onlyLetters(token)) {
							if (!spellcheck.isCorrect(lcToken, suggestions)) {
								// A word is printed only when the closest suggestion is within
								// distance 2. The list is cleared after each checked token so
								// suggestions never carry over to the next word.
								if (suggestions.size() > 0 && suggestions.get(0).getDistance() <= 2) {
									out.print(token);
									out.print('[' + suggestions.get(0).getWord() + "]");
								}
							}
							suggestions.clear();
						}
						out.print(' ');
					}
				}
				out.println();
			}
		} finally {
			in.close();
			out.close();
		}

	}

	/**
	 * True only if every char is a letter with code at most 127; an empty token returns true.
	 */
	private static boolean onlyLetters(String token) {
		for (int i = 0; i < token.length(); i++) {
			char ch = token.charAt(i);
			if (!Character.isLetter(ch) || ch > 127) {
				return false;
			}
		}
		return true;
	}

}
