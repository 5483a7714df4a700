package com.syneza.parser;

import com.syneza.liblinear.LiblinearUtil;
import com.syneza.text.Dictionary;

import java.io.File;
import java.io.IOException;

import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;

/**
 * Class for detecting purchase intent in tweets.
 * Relies on Liblinear models.
 *
 */
public class SimpleIntentDetector extends IntentDetector {
	/**
	 * Both stay null until initialize() loads them. Later loads return early while they are set.
	 */
	private Model model;
	private Dictionary dictionary;

	@Override
	public synchronized void initialize() {
		super.initialize();
		
		loadDictionary();
		loadModel();
	}
	
	public synchronized void loadDictionary() {
		if (dictionary != null) return;
		File file = new File("stream/dict/intentdetection.dict");
		if (!file.exists()) {
			// File was not found, try looking into the same directory
			file = new File("intentdetection.dict");
		}

		try {
			dictionary = Dictionary.load(file);
			System.out.println("Loading dictionary file '" + file + "' - " + dictionary.size() + " entries loaded.");
		} catch (IOException e) {
			throw new RuntimeException("Can't load Liblinear dictionary file '" + file + "'", e);
		}
	}

	public synchronized void loadModel() {
		// A load that threw leaves the model null, so the next call retries it.
		if (model != null) return;
		File file = new File("stream/model/intentdetection.model");
		if (!file.exists()) {
			// File was not found, try looking into the same directory
			file = new File("intentdetection.model");
		}
		try {
			loadModel(file);
		} catch (IOException e) {
			throw new RuntimeException("Can't load Liblinear model file '" + file + "'", e);
		}
	}

	/**
	 * Unlike loadModel(), this is not synchronized and replaces any model already loaded.
	 */
	public void loadModel(File file) throws IOException {
		System.out.println("Loading model file '" + file + "'");
		model = Linear.loadModel(file);
	}

	/**
	 * Detects whether given text might contain purchase intent. 
	 * 
	 * @param screenName - name of the tweet author
	 * @param text - text of the tweet
	 * @return probability of purchase intent, 0.0 if the text fails the pre-check
	 */
	@Override
	public double detectIntent(String screenName, String text) {
		// Runs on every call. The synchronized loaders return early once both files are loaded.
		initialize();

		// Pre-screen the incoming tweet
		if (!IntentDetector.precheck(text)) return 0.0;
		
		// Convert to feature nodes array
		String[] prepTokens = LiblinearUtil.prepareForIntentDetection(text);
		// Tokens go in as an array here. The deal detector passes a single string instead.
		FeatureNode[] nodes = LiblinearUtil.convertToFeatureNodes(prepTokens, model, dictionary, false);

		// Predict
		double[] probs = new double[2];
		// probs has one slot per class in the model's label order. Size 2 assumes a two-class
		// model; the slot of label 1 holds the intent probability.
		Linear.predictProbability(model, nodes, probs);
		return model.getLabels()[0] == 1 ? probs[0] : probs[1];
	}
	
}
