/*
 * Abstract base for scoring how likely a tweet expresses intent, plus a command-line evaluation
 * harness. getInstance loads the default implementation by class name, and the JSON entry points
 * pull the text and screen name out of a tweet before delegating to the abstract detectIntent.
 * main gets one instance, calls initialize once, then runs doTest on a training file and a test
 * file. doTest reads labelled lines, compares each prediction against INTENT_PROBABILITY_CUTOFF,
 * and prints counts, accuracy and error rates.
 */
package com.syneza.parser;

import com.syneza.liblinear.LiblinearUtil;
import com.syneza.text.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.MessageFormat;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public abstract class IntentDetector {

	public static final String[] INTENT_REQUIRE_ANY_STRING = new String[] {
	};

	public static final String[] INTENT_FORBIDDEN_STRINGS = new String[] {
	};

	/**
	 * Only probabilities strictly above this count as intent, so a score of exactly 0.5 is a
	 * negative prediction.
	 */
	public static final double INTENT_PROBABILITY_CUTOFF = 0.5;
	
	private static String DEFAULT_INSTANCE_CLASSNAME = "com.syneza.parser.SimpleIntentDetector";

	public static IntentDetector getInstance() {
		try {
			// The named class must be loadable with a public no-argument constructor. Any failure,
			// including a wrong type, is rethrown as a RuntimeException with the cause attached.
			return (IntentDetector)Class.forName(DEFAULT_INSTANCE_CLASSNAME).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Can't create InstanceDetector instance - " + e.getMessage(), e);
		}
	}

	/**
	 * Accepts every text, so doTest never skips a line. Being static, it is bound at compile time,
	 * and doTest calls this version whatever detector it is given.
	 */
	public static boolean precheck(String text) {
		return true;
	}
	
	/**
	 * Hook that main calls once before any detection; by default it does nothing.
	 */
	public void initialize() {}
	
	/**
	 * 
	 * @param screenName screen name of the user
	 * @param text tweet text
	 * @return intent detection probability
	 */
	public abstract double detectIntent(String screenName, String text);

	/**
	 * 
	 * @param jsonTweet JSONObject that represents a tweet
	 * @return intent detection probability
	 * @throws ParseException if text, user or screen name is missing from json
	 */
	public double detectIntent(JSONObject jsonTweet) throws ParseException {
		// Expects the shape {"text": ..., "user": {"screen_name": ...}}. A missing or wrongly
		// typed field raises ParseException with error type 2, naming the class found or null.
		Object objText = jsonTweet.get("text");
		if (!(objText instanceof String))
			throw new ParseException(2, "String expected instead of " + (objText == null ? null : objText.getClass()));
		String strText = (String)objText;		

		Object objUser = jsonTweet.get("user");
		if (!(objUser instanceof JSONObject))
			throw new ParseException(2, "JSONObject expected instead of " + (objUser == null ? null : objUser.getClass()));
		JSONObject jsonUser = (JSONObject)objUser;		

		Object objScreenName = jsonUser.get("screen_name");
		if (!(objScreenName instanceof String))
			throw new ParseException(2, "String expected instead of " + (objScreenName == null ? null : objScreenName.getClass()));
		String strScreenName = (String)objScreenName;		

		return detectIntent(strScreenName, strText);
	}
	
	/**
	 * 
	 * @param jsonText JSON string that represents a tweet
	 * @return intent detection probability
	 * @throws ParseException if the json can't be parsed or text, user or screen name is missing from it
	 */
	public double detectIntentJson(String jsonText) throws ParseException {
		JSONParser jsonParser = new JSONParser();
		// Malformed JSON makes parse throw, and valid JSON that is not an object, such as an
		// array, is also rejected.
		Object object = jsonParser.parse(jsonText);
		if (!(object instanceof JSONObject))
			throw new ParseException(2, "JSONObject expected instead of " + (object == null ? null : object.getClass()));
		JSONObject jsonTweet = (JSONObject)object;
		return detectIntent(jsonTweet);
	}

	public static void main(String[] args) throws Exception {
		IntentDetector intentDetector = getInstance();
		// Setup must run before detection, because doTest calls detectIntent directly.
		intentDetector.initialize();
		System.out.println("==========");
		for (File testFile : new File[] {
				new File("stream/train-text/intentdetection.train"),
				new File("stream/test-text/intentdetection.test"),
				}) {
			doTest(intentDetector, testFile);
			System.out.println("==========");
		}
	}
	
	public static void doTest(IntentDetector intentDetector, File testFile) throws IOException {
		System.out.println("Loading test file '" + testFile + "'");
		if (!testFile.exists()) {
			System.out.println("Test file '" + testFile + "' not found.");
			return;
		}
		System.out.println("----------");
		BufferedReader in = new BufferedReader(new FileReader(testFile));
		String line = null;

		DecimalFormat dnfProbability = new DecimalFormat("0%");
		
		// Fixed to true, so every line is printed with a code: S for skipped or C for correct,
		// followed by P or N for the label. The extracted features are printed too. FN and FP
		// lines print regardless.
		boolean verbose = true;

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
				if (line.length() == 0)
					continue;
				linesRead++;
				boolean isIntent = line.charAt(0) == '1';
				String text = line.substring(2);
				if (!precheck(text)) {
					linesSkipped++;
					if (isIntent)
						positivesSkipped++;
					else
						negativesSkipped++;
					if (verbose)
						System.out.println("S" + (isIntent ? "P" : "N") + ": " + text);
					continue;
				}
				if (isIntent)
					positivesProcessed++;
				else
					negativesProcessed++;
	      // The screen name is always null here, because the test files carry only text.
	      double predictedIntentProbability = intentDetector.detectIntent(null, text);
	      boolean predictedIntent =  predictedIntentProbability > INTENT_PROBABILITY_CUTOFF;
	      String strProbability = dnfProbability.format(predictedIntentProbability);
				if (isIntent == predictedIntent) {
					correct++;
					if (isIntent)
						correctpositives++;
					else
						correctnegatives++;
					if (verbose) {
						System.out.println("C" + (isIntent ? "P" : "N") + " [" + strProbability + "]: " + text);
					}
				}
				if (isIntent && !predictedIntent) {
					System.out.println("FN [" + strProbability + "]: " + text);
					falsenegatives++;
				} else if (!isIntent && predictedIntent) {
					System.out.println("FP [" + strProbability + "]: " + text);
					falsepositives++;
				}
				if (verbose) {
	      	System.out.println("\t" + TextUtil.concatenate(LiblinearUtil.prepareForIntentDetection(text), " | "));
				}
				linesProcessed++;
			}
		} finally {
			// The reader is closed even when detection throws partway through the file.
			in.close();
		}

		if (falsepositives > 0 || falsenegatives > 0) {
			System.out.println("----------");
		}
		// The processed and skipped shares divide by linesRead, so 30 processed out of 40 lines
		// prints 75.0%.
		System.out.println(MessageFormat.format(
				"There are {0}[{1}P+{2}N] test cases - {3}({4,number,0.0%})[{5}P+{6}N] processed, {7}({8,number,0.0%})[{9}P+{10}N] skipped",
				linesRead, positivesProcessed + positivesSkipped, negativesProcessed + negativesSkipped,
				linesProcessed, 1.0 * linesProcessed / linesRead, positivesProcessed, negativesProcessed,
				linesSkipped, 1.0 * linesSkipped / linesRead, positivesSkipped, negativesSkipped));

		System.out.println("----------");
		// Accuracy, FP and FN are shares of processed lines, so 27 correct out of 30 prints 90.0%.
		System.out.println(MessageFormat.format(
				"Detection accuracy: {0}[{1}P+{2}N]/{3}[{4}P+{5}N]({6,number,0.0%}), FP: {7}({8,number,0.0%}), FN: {9}({10,number,0.0%})",
				correct, correctpositives, correctnegatives, 
				linesProcessed, positivesProcessed, negativesProcessed, 1.0 * correct / linesProcessed, 
				falsepositives, 1.0 * falsepositives / linesProcessed, 
				falsenegatives, 1.0 * falsenegatives / linesProcessed));

		// The false-positive rate here is FP / (FP + correct negatives). For example, 2 FP and 8
		// correct negatives give 20%. The false-negative rate pairs FN with correct positives the
		// same way.
		System.out.println(MessageFormat.format(
				"Detection accuracy: FP Rate: {0,number,0.0%}, FN Rate: {1,number,0.0%}", 
				1.0 * falsepositives / (falsepositives + correctnegatives), 
				1.0 * falsenegatives / (falsenegatives + correctpositives)));
	}
	
}
