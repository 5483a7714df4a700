/*
 * Runs a labelled-file evaluation of Intent.findIntent over a training file and then a test file,
 * printing per-line outcomes and summary metrics. main initializes the IntentDetector singleton
 * when SHOW_INTENT_DETECTOR is set and passes it to doTest for each file; the detector's
 * probability only decorates printed lines. doTest builds a TargetabilityStopwordFilter and reads
 * label-then-text lines. It predicts an intent whenever findIntent returns any phrase, and tallies
 * correct, false positive and false negative cases. With verbose on, every correct line and each
 * found phrase is printed too.
 */
package com.syneza.parser;

import com.syneza.shared.intent.filter.TargetabilityStopwordFilter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.MessageFormat;

public class IntentTest{

    private static boolean SHOW_INTENT_DETECTOR = true;
	private static DecimalFormat dnfProbability = new DecimalFormat("00%");

	public static void main(String[] args) throws Exception{		

		IntentDetector intentDetector = SHOW_INTENT_DETECTOR ? IntentDetector.getInstance() : null;
		if(intentDetector != null)
			intentDetector.initialize();

		System.out.println("==========");

		// Files are evaluated in this order; a missing one is reported and skipped without
		// stopping the rest.
		File[] testFiles = {                    
				new File("stream/train-text/intentdetection.train"),
				new File("stream/test-text/intentdetection.test")};

		for(File testFile : testFiles){
			doTest(intentDetector,testFile);
			System.out.println("==========");						
		}
	}


	public static void doTest(IntentDetector intentDetector, File testFile) throws IOException{
		
		// Built on every call before the existence check, so it is created even when the file is
		// missing; the instance is not stored.
		new TargetabilityStopwordFilter("./", "intentStopwords.txt");

		System.out.println("Loading test file '"+testFile+"'");
		if(!testFile.exists())
		{
			System.out.println("Test file '"+testFile+"' not found.");
			return;
		}
		System.out.println("----------");
		BufferedReader in = new BufferedReader(new FileReader(testFile));

		String line = null;
		// Verbose prints CP or CN lines for correct cases and lists every returned phrase,
		// tab-indented, under its line.
		boolean verbose = true;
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
			while((line = in.readLine()) != null)
			{
				if(line.length() == 0)
					continue;

				linesRead++;

				// A '1' in the first column marks an intent; index 1 is passed over as a
				// separator, so the text starts at index 2.
				boolean isIntent = (line.charAt(0) == '1');

				String text = line.substring(2);

				if(isIntent)
					positivesProcessed++;
				else
					negativesProcessed++;

				Phrase[] intents = Intent.findIntent(text,nextNounPhrase);
				double predictedIntentProbability = (intentDetector != null) ? intentDetector.detectIntent(null, text) : 0;
				String strProbability = (intentDetector != null) ? dnfProbability.format(predictedIntentProbability) : "";

				// The prediction rests only on whether findIntent returned a phrase; the formatted
				// probability is shown but never compared.
				boolean predictedIntent = (intents.length > 0);

				if(isIntent == predictedIntent){
					correct++;
					if(isIntent)
						correctpositives++;
					else
						correctnegatives++;

					if(verbose)
						System.out.println("C"+(isIntent?"P":"N")+" ["+strProbability+"]: "+text);
				}
				// Exclusive with the correct branch, so each line adds to exactly one of the four
				// outcome counts.
				if(isIntent && !predictedIntent){
					System.out.println("FN"+" ["+strProbability+"]: "+text);
					falsenegatives++;
				}
				else if (!isIntent && predictedIntent){
					System.out.println("FP"+" ["+strProbability+"]: "+text);
					falsepositives++;
				} 

				if(verbose){
					for(Phrase intent : intents){
						System.out.println("\t"+intent);
					}
				}
			
				linesProcessed++;			

			}
		} finally {
			in.close();
		}

		if(falsepositives > 0 || falsenegatives > 0)
			System.out.println("----------");

		// Processed and skipped percentages are taken over linesRead, the count of non-empty
		// lines.
		System.out.println(MessageFormat.format(
				"There are {0}[{1}P+{2}N] test cases - " +
						"{3}({4,number,0.0%})[{5}P+{6}N] processed, " +
						"{7}({8,number,0.0%})[{9}P+{10}N] skipped",
						linesRead, (positivesProcessed+positivesSkipped), (negativesProcessed+negativesSkipped),
						linesProcessed, 1.0*linesProcessed/linesRead,
						positivesProcessed, negativesProcessed, 
						linesSkipped, 1.0*linesSkipped/linesRead,
						positivesSkipped, negativesSkipped
						));

		System.out.println("----------");
		// Accuracy is correct over processed lines; 45 correct of 50 prints 90.0%.
		System.out.println(MessageFormat.format(
				"Detection accuracy: {0}[{1}P+{2}N]/{3}[{4}P+{5}N]({6,number,0.0%}), FP: {7}({8,number,0.0%}), FN: {9}({10,number,0.0%})",
				correct,correctpositives,correctnegatives,
				linesProcessed,positivesProcessed,negativesProcessed,1.0*correct/linesProcessed,
				falsepositives, 1.0*falsepositives/linesProcessed,
				falsenegatives, 1.0*falsenegatives/linesProcessed
				));
		
		// These rates divide by actual counts, e.g. 3 FP with 7 correct negatives gives 30.0%.
		System.out.println(MessageFormat.format(
				"Detection accuracy: FP Rate: {0,number,0.0%}, FN Rate: {1,number,0.0%}",
				1.0*falsepositives/(falsepositives+correctnegatives), 
				1.0*falsenegatives/(falsenegatives+correctpositives)
				));

		// Precision divides correct positives by all predicted positives, recall by all actual
		// positives; 8 correct positives with 2 FP and 8 FN give 80.0% and 50.0%.
		System.out.println(MessageFormat.format(
				"Detection accuracy: Precision: {0,number,0.0%}, Recall: {1,number,0.0%}",
				1.0*correctpositives/(correctpositives+falsepositives), 
				1.0*correctpositives/(correctpositives+falsenegatives)
				));
	}

}
