/*
 * Trains the deal and intent liblinear models by running their training mains, which write model
 * and dictionary files under stream/. It then loads the detectors and checks one positive and one
 * negative example for each. Further tests check the weights report printed during deal training
 * against the saved model, the error rates computed from a labeled file, the refusal of a tweet
 * without a user, and the error raised for a missing model file. The detection tests rely on files
 * that training writes relative to the working directory.
 */
package com.syneza.liblinear;

import com.syneza.parser.DealDetector;
import com.syneza.parser.IntentDetector;
import com.syneza.parser.LabeledIntentTest;
import com.syneza.parser.SimpleDealDetector;
import com.syneza.parser.SimpleIntentDetector;
import com.syneza.text.Dictionary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.MessageFormat;

import de.bwaldvogel.liblinear.Linear;

import org.json.simple.parser.ParseException;

import org.junit.Assert;
import org.junit.Test;

/**
 * Trains both liblinear models on the shipped data under stream/, then detects with them.
 */
public class LiblinearDetectionTest {

	@Test
	public void dealTrainingThenDetection() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		// Training prints its report to System.out. It is captured here, and System.out is
		// restored in finally even if training throws.
		System.setOut(new PrintStream(report, true, "UTF-8"));
		try {
			DealDetectionTrain.main(new String[0]);
		} finally {
			System.setOut(out);
		}

		DealDetector detector = DealDetector.getInstance();
		Assert.assertTrue(detector.detectDeal("shopper", "Save 40% on Bose headphones today only #deal"));
		Assert.assertFalse(detector.detectDeal("someone", "My phone is at 3% and I have no charger"));

		// The weights report names the word each printed weight belongs to.
		Dictionary dictionary = Dictionary.load(new File("stream/dict/dealdetection.dict"));
		double[] weights = Linear.loadModel(new File("stream/model/dealdetection.model")).getFeatureWeights();
		String[] lines = report.toString("UTF-8").split("\n");
		int checked = 0;
		boolean weightLines = false;
		// Lines before the dashed separator are skipped; after it, each "word: weight" line is
		// checked. lastIndexOf lets the word itself contain ": ".
		for (String line : lines) {
			int sep = line.lastIndexOf(": ");
			weightLines |= line.equals("------------");
			if (!weightLines || sep < 0) continue;
			Integer id = dictionary.getInverseMap().get(line.substring(0, sep));
			Assert.assertNotNull(line, id);
			// Dictionary ids are looked up from 1 while the weight array starts at 0, hence id -
			// 1.
			Assert.assertEquals(line, weights[id - 1], Double.parseDouble(line.substring(sep + 2)), 1e-9);
			checked++;
		}
		// The report must have listed exactly 40 weights.
		Assert.assertEquals(40, checked);
	}

	@Test
	public void intentTrainingThenDetection() throws Exception {
		IntentDetectionTrain.main(new String[0]);

		IntentDetector detector = IntentDetector.getInstance();
		// detectIntent returns a probability, which is compared with the detector's cutoff.
		Assert.assertTrue(detector.detectIntent("someone", "I want to buy a new laptop for work") > IntentDetector.INTENT_PROBABILITY_CUTOFF);
		Assert.assertTrue(detector.detectIntent("someone", "The kids had a great time at the park") < IntentDetector.INTENT_PROBABILITY_CUTOFF);
	}

	/**
	 * A tweet without its user is refused as ParseException before any model is needed.
	 */
	@Test(expected = ParseException.class)
	public void dealTweetWithoutUserIsRefused() throws Exception {
		new SimpleDealDetector().detectDealJson("{\"text\":\"Save 40% on Bose headphones\"}");
	}

	/**
	 * 2 correct positives, 1 FN, 1 correct negative, 1 FP: FP rate 1/(1+1), FN rate 1/(1+2).
	 */
	@Test
	public void labeledIntentRates() throws Exception {
		File data = File.createTempFile("intent.labeled", ".data");
		data.deleteOnExit();
		try (PrintWriter writer = new PrintWriter(data, "UTF-8")) {
			// The laptop sentence appears once with label 1 and once with label 0, so one of the
			// two counts as an error whatever the model predicts.
			writer.print("1\tI want to buy a new laptop.\n1\tPlease recommend a good book.\n1\tThe sun is shining.\n"
					+ "0\tThe kids had a great time at the park.\n0\tI want to buy a new laptop.\n");
		}
		PrintStream out = System.out;
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		System.setOut(new PrintStream(report, true, "UTF-8"));
		try {
			LabeledIntentTest.doTest(data);
		} finally {
			System.setOut(out);
		}
		// Formatted with the default locale, e.g. 50.0% and 33.3%.
		String rates = MessageFormat.format("FP Rate: {0,number,0.0%}, FN Rate: {1,number,0.0%}", 0.5, 1.0 / 3);
		Assert.assertTrue(report.toString("UTF-8"), report.toString("UTF-8").contains(rates));
	}

	@Test
	public void missingModelIsReported() throws Exception {
		assertMissingModel(new File("stream/model/dealdetection.model"), new Runnable() {
			public void run() { new SimpleDealDetector().loadModel(); }
		});
		assertMissingModel(new File("stream/model/intentdetection.model"), new Runnable() {
			public void run() { new SimpleIntentDetector().loadModel(); }
		});
	}

	private static void assertMissingModel(File model, Runnable load) {
		File aside = new File(model.getPath() + ".aside");
		// renameTo returns false on failure. Then nothing is moved back, and the load may still
		// find the file.
		boolean moved = model.renameTo(aside);
		try {
			load.run();
			Assert.fail("no error for a missing " + model);
		} catch (RuntimeException e) {
			Assert.assertTrue(e.getMessage(), e.getMessage().startsWith("Can't load Liblinear model file"));
		} finally {
			// Puts the model back so later tests still find it.
			if (moved) aside.renameTo(model);
		}
	}
}
