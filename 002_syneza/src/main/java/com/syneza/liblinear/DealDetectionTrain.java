/*
 * Trains a liblinear classifier on labelled lines of text, reading a fixed training file, building
 * a word dictionary as it goes and writing both the dictionary and the model. Each line passes a
 * keyword filter and is rewritten by LiblinearUtil.preprocessTweetForDealDetection. It then
 * becomes a normalised stem-count vector whose ids come from the shared Dictionary, so the
 * dictionary must be saved together with the model. After training it prints the words at both
 * ends of the sorted weight order.
 */
package com.syneza.liblinear;

import com.syneza.parser.DealDetector;
import com.syneza.text.Dictionary;
import com.syneza.text.PatternUtil;
import com.syneza.text.TextUtil;
import com.syneza.text.WordSet;
import com.syneza.util.CollectionUtil;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Linear;
import de.bwaldvogel.liblinear.Model;
import de.bwaldvogel.liblinear.Parameter;
import de.bwaldvogel.liblinear.Problem;
import de.bwaldvogel.liblinear.SolverType;

public class DealDetectionTrain {
	public static void main(String[] args) throws Exception {
		File fileDictionary = new File("stream/dict/dealdetection.dict");
		File fileStopwords = new File("stream/dict/stopwords.txt");
		File fileTraining = new File("stream/train-text/dealdetection.train");
		File fileTesting = new File("stream/test-text/dealdetection.test");
		File fileModel = new File("stream/model/dealdetection.model");
		
		System.out.println("Dictionary file: " + fileDictionary);
		System.out.println("Stopwords file : " + fileStopwords);
		System.out.println("Training file  : " + fileTraining);
		System.out.println("Testing file   : " + fileTesting);
		System.out.println("Model file     : " + fileModel);
		System.out.println("----------------");
		
		Dictionary dictionary = new Dictionary();
		// Stopwords are optional; a null set makes getTokens keep every token.
		WordSet stopwords = fileStopwords.exists() ? WordSet.read(fileStopwords) : null;
		
		List<Integer> vy = new ArrayList<Integer>();
		List<FeatureNode[]> vx = new ArrayList<FeatureNode[]>();
		Parameter param = new Parameter(SolverType.L2R_L2LOSS_SVC_DUAL, 1.0, Double.POSITIVE_INFINITY);
		double bias = -1;
		boolean crossValidation = false;

		// default stopping tolerance depending on the solver type
		if(param.getEps() == Double.POSITIVE_INFINITY) {
			if(param.getSolverType() == SolverType.L2R_LR || param.getSolverType() == SolverType.L2R_L2LOSS_SVC) {
				param.setEps(0.01);
			} else if(param.getSolverType() == SolverType.L2R_L2LOSS_SVC_DUAL || param.getSolverType() == SolverType.L2R_L1LOSS_SVC_DUAL || param.getSolverType() == SolverType.MCSVM_CS) {
				param.setEps(0.1);
			} else if(param.getSolverType() == SolverType.L1R_L2LOSS_SVC || param.getSolverType() == SolverType.L1R_LR) {
				param.setEps(0.01);
			}
		}
		
		
		String[] trainingLines = TextUtil.readLines(fileTraining);
		int linesRead = 0;
		int linesProcessed = 0;
		int linesSkipped = 0;
		
		for(String line : trainingLines) {
			linesRead++;
			
			// The label is the first token, split on whitespace or a colon, and an empty line
			// makes nextToken throw and ends the run. The text is everything after the label and
			// one separator character, so "1 big sale" gives label 1 and text "big sale".
			StringTokenizer st = new StringTokenizer(line, " \t\n\r\f:");
			String strLabelId = st.nextToken();
			// A non-numeric label throws NumberFormatException.
			Integer labelId = new Integer(strLabelId);
			String text = line.substring(strLabelId.length() + 1);
			
			text = PatternUtil.removeUrls(text.toLowerCase());
			
			// A line is kept only if it has at least one required string and none of the forbidden
			// ones; skipped lines add no example and no words to the dictionary.
			if(!TextUtil.containsAny(text, DealDetector.DEAL_REQUIRE_ANY_STRING) || TextUtil.containsAny(text, DealDetector.DEAL_FORBIDDEN_STRINGS)) {
				linesSkipped++;
			} else {
				String preparedText = LiblinearUtil.preprocessTweetForDealDetection(text); 
			
				// A null model adds no bias node, and true lets unseen stems receive new
				// dictionary ids, so the dictionary grows with the training data.
				FeatureNode[] featureNodes = LiblinearUtil.convertToFeatureNodes(preparedText, null, dictionary, stopwords, true);
				// liblinear needs each row's feature indices in ascending order, while
				// convertToFeatureNodes returns them in alphabetical stem order.
				FeatureNode[] sortedFeatureNodes = LiblinearUtil.sort(featureNodes);

				vy.add(labelId);
				vx.add(sortedFeatureNodes);
				
				linesProcessed++;
			}
		}

		int maxIndex = dictionary.getMaxId();
		
		// Only a positive bias appends a constant feature, with the id after the largest word id,
		// and widens n to cover it.
		if(bias > 0) {
			int biasFeatureId = maxIndex + 1;
			maxIndex++;
			for(int i=0; i<vx.size(); i++) {
				FeatureNode[] featureNodes = vx.get(i);
				FeatureNode[] nodesWithBias = new FeatureNode[featureNodes.length+1];
				System.arraycopy(featureNodes, 0, nodesWithBias, 0, featureNodes.length);
				nodesWithBias[featureNodes.length] = new FeatureNode(biasFeatureId, bias);
				vx.set(i, nodesWithBias);
			}
		}

		Problem problem = new Problem();
		problem.bias = bias;
		problem.l = vy.size();
		problem.n = maxIndex;
		problem.x = new FeatureNode[problem.l][];
		problem.y = new int[problem.l];
		for(int i=0; i<problem.l; i++) {
			problem.x[i] = vx.get(i);
			problem.y[i] = vy.get(i);
		}
		
		// Saved so that prediction can map stems to the same ids used in this problem; words added
		// above exist only in this dictionary.
		dictionary.save(fileDictionary);
		// Percentages are of all lines read, e.g. 80 kept of 100 prints 80.0%; with an empty file
		// both divisions give NaN.
		System.out.println(MessageFormat.format("Training file has {0} lines - {1}({2,number,0.0%}) processed, {3}({4,number,0.0%}) skipped", linesRead, linesProcessed, 1.0 * linesProcessed / linesRead, linesSkipped, 1.0 * linesSkipped / linesRead));
		
		System.out.println("----------------");
        System.out.println("Problem");
		System.out.println("   bias: " + problem.bias);
		System.out.println("   n: " + problem.n);
		System.out.println("   l: " + problem.l);
		
		Model model = Linear.train(problem, param);
		
		Linear.saveModel(fileModel, model);
		System.out.println("------------");
		double[] weights = model.getFeatureWeights();
		
		int[] sortedIndexes = CollectionUtil.sortIndex(weights);
		
		
		// With one weight per feature, as in a two-class model, weights[k] belongs to feature id
		// k+1, hence the +1 when looking up the word. Prints up to 20 entries from the start of
		// the sorted order.
		for(int i=0; i<20 && i<sortedIndexes.length; i++) {
			System.out.println(dictionary.getValue(sortedIndexes[i] + 1) + ": " + weights[sortedIndexes[i]]);
		}
		System.out.println("------------");
		
		// Prints up to 20 entries from the end, walking backwards; the i>=0 test stops early when
		// there are fewer than 20 weights.
		for(int i=sortedIndexes.length-1; i>=sortedIndexes.length-20 && i>=0; i--) {
			System.out.println(dictionary.getValue(sortedIndexes[i] + 1) + ": " + weights[sortedIndexes[i]]);
		}
	}
}
