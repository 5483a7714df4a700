package com.syneza.parser;

import com.syneza.liblinear.LiblinearUtil;
import com.syneza.text.Dictionary;
import com.syneza.text.PatternUtil;
import com.syneza.text.TextUtil;

import java.io.File;
import java.io.IOException;

import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;

/**
 * Class for detecting whether tweets most likely contain a deal.
 * Relies on Liblinear models.
 *
 */
public class SimpleDealDetector extends DealDetector {
	/**
	 * Both stay null until initialize() loads them. The null checks in the load methods make every
	 * later load a no-op.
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
		// A load that threw leaves the field null, so the next call tries again.
		if (dictionary != null) return;
		// Paths are relative to the working directory. The fallback is the bare file name in that
		// directory.
		File file = new File("stream/dict/dealdetection.dict");
		if (!file.exists()) {
			// File was not found, try looking into the same directory
			file = new File("dealdetection.dict");
		}

		try {
			dictionary = Dictionary.load(file);
			System.out.println("Loading dictionary file '" + file + "' - " + dictionary.size() + " entries loaded.");
		} catch (IOException e) {
			throw new RuntimeException("Can't load Liblinear dictionary file '" + file + "'", e);
		}
	}

	public synchronized void loadModel() {
		if (model != null) return;
		File file = new File("stream/model/dealdetection.model");
		if (!file.exists()) {
			// File was not found, try looking into the same directory
			file = new File("dealdetection.model");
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
	 * Detects whether given tweet might contain a deal. 
	 * 
	 * @param screenName - name of the tweet author
	 * @param text - text of the tweet
	 * @return true - tweet might contain a deal. False - otherwise.
	 */
	@Override
	public boolean detectDeal(String screenName, String text) {
		// Runs on every call and takes the lock each time. After the first success it does no file
		// work.
		initialize();
		
		text = PatternUtil.removeUrls(text.toLowerCase());
		// Cheap string checks run on the lowercased, URL-free text before the model. There must be
		// at least one required string and no forbidden string.
		if (!TextUtil.containsAny(text, DEAL_REQUIRE_ANY_STRING) || TextUtil.containsAny(text, DEAL_FORBIDDEN_STRINGS)) {
			return false;
		}
		
		// Convert to feature nodes
		String prepText = LiblinearUtil.preprocessTweetForDealDetection(text);
		FeatureNode[] nodes = LiblinearUtil.convertToFeatureNodes(prepText, model, dictionary, null, true);

		// Predict
		int answer = Linear.predict(model, nodes);
		// Only label 1 counts as a deal. Every other label gives false.
		if (answer == 1) return true;
		return false;
	}
	
}
