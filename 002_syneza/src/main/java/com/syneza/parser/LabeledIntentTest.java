/*
 * Measures how well intent detection matches hand-labeled lines in two tab-separated data files,
 * which main reads in turn. doTest reads each line as a numeric label and a text, checks
 * Intent.findIntent on the text against the label, and prints every false positive and false
 * negative. It ends with counts, accuracy, error rates, precision, recall and F1. The label
 * decides whether a line is skipped, a positive or a negative, and the prediction is positive
 * whenever findIntent returns at least one phrase.
 */
package com.syneza.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;

/**
 * Testing intent detection using own labeled intent test cases
 */

public class LabeledIntentTest {
	public static void main(String[] args) throws Exception {
		System.out.println("==========");
		File[] testFiles = {
				new File("src/test/resources/tweets/intent.labeled.train.data"),
				new File("src/test/resources/tweets/intent.labeled.test.data")
		};

		for (File testFile : testFiles) {
			doTest(testFile);
			System.out.println("==========");
		}
	}

	public static void doTest(File testFile) throws IOException {
		System.out.println("Loading test file '" + testFile + "'");
		// A missing file only prints a note and returns, so main goes on to the next file.
		if (!testFile.exists()) {
			System.out.println("Test file '" + testFile + "' not found.");
			return;
		}
		System.out.println("----------");

		BufferedReader in = new BufferedReader(new FileReader(testFile));
		String line = null;
		boolean verbose = false;
		boolean nextNounPhrase = true;

		int linesRead = 0;
		int linesProcessed = 0;
		int linesSkipped = 0;
		int positivesProcessed = 0;
		int negativesProcessed = 0;
		int positivesSkipped = 0;
		int negativesSkipped = 0;
		int correct = 0;
		int correctpositives = 0;
		int correctnegatives = 0;
		int falsepositives = 0;
		int falsenegatives = 0;
		try {
			while ((line = in.readLine()) != null) {
				// Empty lines are dropped before counting, so they appear in no total.
				if (line.length() == 0) continue;
				linesRead++;
				int tabIdx = line.indexOf('\t');
				// The label must be one or two characters before the first tab, e.g. "1\t..." or
				// "-1\t...". Rejected lines count in linesRead and linesSkipped. A non-numeric label
				// makes parseInt throw and ends the run.
				if (tabIdx == -1 || tabIdx == 0 || tabIdx > 2) {
					System.out.println("Warning (can't parse data): " + line);
					linesSkipped++;
					continue;
				}
				int intentCategory = Integer.parseInt(line.substring(0, tabIdx));
				// Category -1 lines count as read and skipped, neither scored nor processed.
				if (intentCategory == -1) {
					linesSkipped++;
					continue;
				}
				// Labels 1 and 2 are positives, and every other label except -1 is a negative;
				// e.g. "0\tjust saw a movie" is a negative case and "2\t..." a positive one.
				boolean isIntent = (intentCategory == 1 || intentCategory == 2);
				String text = line.substring(tabIdx + 1);
				if (isIntent) {
					positivesProcessed++;
				} else {
					negativesProcessed++;
				}

				Phrase[] intents = Intent.findIntent(text, nextNounPhrase);
				boolean predictedIntent = intents.length > 0;
				// A case adds to correct when label and prediction agree, and otherwise to exactly
				// one of the two false counts below.
				if (isIntent == predictedIntent) {
					correct++;
					if (isIntent) correctpositives++; else correctnegatives++;
					if (verbose) System.out.println("C" + (isIntent?"P":"N") + ": " + "[" + intentCategory + "] " + text);
				}
				if (isIntent && !predictedIntent) {
					System.out.println("FN: " + "[" + intentCategory + "] " + text);
					falsenegatives++;
				} else if (!isIntent && predictedIntent) {
					System.out.println("FP: " + "[" + intentCategory + "] " + text);
					falsepositives++;
				}
				if (verbose) for (Phrase intent : intents) System.out.println("\t" + intent);
				linesProcessed++;
			}
		} finally {
			// Closes the reader even when parseInt throws on a bad label.
			in.close();
		}
		if (falsepositives > 0 || falsenegatives > 0) System.out.println("----------");
		// These percentages are relative to linesRead, which includes skipped lines.
		System.out.println(MessageFormat.format(
				"There are {0}" +
				"[{1}P+{2}N] test cases - " +
				"{3}({4,number,0.0%})" +
				"[{5}P+{6}N] processed, " +
				"{7}({8,number,0.0%})" +
				"[{9}P+{10}N] skipped",
			linesRead,
			positivesProcessed + positivesSkipped,
			negativesProcessed + negativesSkipped,
			linesProcessed, 1.0*linesProcessed/linesRead,
			positivesProcessed,
			negativesProcessed,
			linesSkipped, 1.0*linesSkipped/linesRead,
			positivesSkipped,
			negativesSkipped
		));
		System.out.println("----------");
		System.out.println(MessageFormat.format(
				"Detection accuracy: {0}[{1}P+{2}N]/{3}[{4}P+{5}N]({6,number,0.0%}), FP: {7}({8,number,0.0%}), FN: {9}({10,number,0.0%})",
				correct,
				correctpositives,
				correctnegatives,
				linesProcessed,
				positivesProcessed,
				negativesProcessed,
				1.0*correct/linesProcessed,
				falsepositives,
				1.0*falsepositives/linesProcessed,
				falsenegatives,
				1.0*falsenegatives/linesProcessed
		));
		// FP rate is false positives over all negatives scored, and FN rate is false negatives
		// over all positives scored; with no negatives, 1.0*0/0 gives NaN.
		System.out.println(MessageFormat.format(
				"Detection accuracy: FP Rate: {0,number,0.0%}, FN Rate: {1,number,0.0%}",
				1.0*falsepositives/(falsepositives+correctnegatives),
				1.0*falsenegatives/(falsenegatives+correctpositives)
		));
		double precision = 1.0 * correctpositives / (correctpositives + falsepositives);
		double recall = 1.0 * correctpositives / (correctpositives + falsenegatives);
		// F1 is the harmonic mean: with 8 correct positives, 2 false positives and 4 false
		// negatives, precision is 0.8, recall is 0.667 and F1 is 2/(1.25+1.5) ≈ 0.727.
		double f1 = 2.0 / (1.0/precision + 1.0/recall);
		System.out.println(MessageFormat.format(
				"Detection accuracy: Precision: {0,number,0.0%}, Recall: {1,number,0.0%}, F1: {2,number,0.0%}",
				precision,
				recall,
				f1
		));
	}
}
