/*
 * Builds a train/test split from a tab-separated data file, then trains and saves a
 * logistic-regression liblinear model that labels text 1 or 0. main runs the steps in a fixed
 * order: createParameter, then importData writes the training and testing files, and only then is
 * the training file read back, so importData must finish first. Each kept line is reduced to
 * per-sentence bigrams by LiblinearUtil.prepareForIntentDetection. The bigrams are counted,
 * normalised and mapped to ids in a Dictionary that grows during training and is saved with the
 * model.
 */
package com.syneza.liblinear;

import com.syneza.parser.IntentDetector;
import com.syneza.text.Dictionary;
import com.syneza.text.TextUtil;
import com.syneza.text.WordSet;

import java.io.File;
import java.io.IOException;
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

public class IntentDetectionTrain {
	/**
	 * An eps of infinity marks "unset" and is replaced by a default for the solver; for
	 * L2R_LR that is 0.01.
	 */
	private static Parameter createParameter() {
		Parameter param = new Parameter(SolverType.L2R_LR, 1, Double.POSITIVE_INFINITY);	// train a logistic regression model (SimpleIntentDetector reads its probabilities)
		if(param.getEps() == Double.POSITIVE_INFINITY) {
			if(param.getSolverType() == SolverType.L2R_LR || param.getSolverType() == SolverType.L2R_L2LOSS_SVC) {
				param.setEps(0.01);
			} else if(param.getSolverType() == SolverType.L2R_L2LOSS_SVC_DUAL || param.getSolverType() == SolverType.L2R_L1LOSS_SVC_DUAL || param.getSolverType() == SolverType.MCSVM_CS) {
				param.setEps(0.1);
			} else if(param.getSolverType() == SolverType.L1R_L2LOSS_SVC || param.getSolverType() == SolverType.L1R_LR) {
				param.setEps(0.01);
			}
		}
		return param;
	}
	
	/**
	 * Rows must have 4 or 6 tab-separated fields: the first two are skipped, the third is the text
	 * and the fourth the intent flag. Only an intent of 1 reads the fifth and sixth fields, so a
	 * 4-field row with intent 1 makes nextToken throw, and a 6-field row with another intent
	 * ignores its last two fields. Each output line is the label, a tab and the text.
	 */
	private static void importData(File fileData, File fileTraining, File fileTesting) throws IOException {
		String[] lines = TextUtil.readLines(fileData);

		System.out.println("Preparing " + lines.length + " data rows...");
		List<String> trainCases = new ArrayList<String>();
		List<String> testCases = new ArrayList<String>();
		
		// do 4 training cases for every 1 test case, per class
		int[] caseCount = new int[2];
		for(int i=0; i<lines.length; i++) {
			String line = lines[i];
			
			StringTokenizer st = new StringTokenizer(line, "\t");
			int tokenCount = st.countTokens();
			if(tokenCount == 4 || tokenCount == 6) {
				st.nextToken();
				st.nextToken();
				String text = st.nextToken();
				// A non-integer intent or phase throws NumberFormatException and aborts the
				// import.
				int intent = Integer.parseInt(st.nextToken());
				String structure = null;
				int phase = 0;
				if(intent == 1) {
					structure = st.nextToken(); 
					phase = Integer.parseInt(st.nextToken());
				}
				
				// Label 1 needs intent 1 and a phase from 1 to 6; intent 1 with phase 7 becomes
				// label 0.
				int caseLabel = (intent == 1 && phase >= 1 && phase <= 6 ? 1 : 0);
				String caseLine = caseLabel + "\t" + text;
				caseCount[caseLabel]++;
				// Counting per label splits both labels the same way: cases 1 to 4 of a label go
				// to training, case 5 to testing, case 10 to testing again, so a label with 12
				// cases gives 10 training and 2 testing cases.
				if(caseCount[caseLabel] % 5 > 0) {
					trainCases.add(caseLine);
				} else {
					testCases.add(caseLine);
				}
			} 
			else {
				// The printed number is the zero-based row index.
				System.out.println("Data on line " + i + " not recognized - '" + line + "' not ");
			}
		}
		
		TextUtil.writeLines(trainCases, fileTraining);
		TextUtil.writeLines(testCases, fileTesting);
		System.out.println(trainCases.size() + " training cases saved to " + fileTraining.getAbsolutePath());
		System.out.println(testCases.size() + " testing cases saved to " + fileTesting.getAbsolutePath());
	}
	
	public static void main(String[] args) throws Exception {
		File fileData = new File("stream/data/intentdetection.data");
		File fileDictionary = new File("stream/dict/intentdetection.dict");
		File fileStopwords = new File("stream/dict/stopwords.txt");
		File fileTraining = new File("stream/train-text/intentdetection.train");
		File fileTesting = new File("stream/test-text/intentdetection.test");
		File fileModel = new File("stream/model/intentdetection.model");
		
		System.out.println("Data file      : " + fileData);
		System.out.println("Dictionary file: " + fileDictionary);
		System.out.println("Stopwords file : " + fileStopwords);
		System.out.println("Training file  : " + fileTraining);
		System.out.println("Testing file   : " + fileTesting);
		System.out.println("Model file     : " + fileModel);
		System.out.println("----------------");
		
		Dictionary dictionary = new Dictionary();
		WordSet stopwords = fileStopwords.exists() ? WordSet.read(fileStopwords) : null;
		
		List<Integer> vy = new ArrayList<Integer>();
		List<FeatureNode[]> vx = new ArrayList<FeatureNode[]>();
		double bias = -1;
		boolean crossValidation = false;
		
		Parameter param = createParameter();

		// Overwrites the training and testing files on each run; the loop below reads the training
		// file just written.
		importData(fileData, fileTraining, fileTesting);
		
		String[] trainingLines = TextUtil.readLines(fileTraining);
		int linesRead = 0;
		int linesProcessed = 0;
		int linesSkipped = 0;
		
		for(String line : trainingLines) {
			linesRead++;
			
			StringTokenizer st = new StringTokenizer(line, "\t");
			String strLabelId = st.nextToken();
			Integer labelId = new Integer(strLabelId);
			String text = line.substring(strLabelId.length() + 1);
			
			// Lines rejected by IntentDetector.precheck add no example and no dictionary words.
			if(!IntentDetector.precheck(text)) {
				linesSkipped++;
			} else {
				// Tokens here are bigrams of the filtered, lowercased words rather than single
				// words, and the overload used next applies no stopword list.
				String[] tokens = LiblinearUtil.prepareForIntentDetection(text);
				
				// Passing true gives unseen bigram stems new ids; a null model adds no bias node.
				FeatureNode[] featureNodes = LiblinearUtil.convertToFeatureNodes(tokens, null, dictionary, true);
				// Reorders the nodes into ascending index order, which liblinear requires.
				FeatureNode[] sortedFeatureNodes = LiblinearUtil.sort(featureNodes);

				vy.add(labelId);
				vx.add(sortedFeatureNodes);
				
				linesProcessed++;
			}
		}

		int maxIndex = dictionary.getMaxId();
		
		// Only a positive bias adds one constant feature, with the id past the last dictionary id,
		// to every row.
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
		
		// The saved dictionary holds every id used by the problem, so prediction must load it with
		// the model to map tokens to the same ids.
		dictionary.save(fileDictionary);
		
		// Percentages are of lines read; an empty training file gives NaN.
		System.out.println(MessageFormat.format("Training file has {0} lines - {1}({2,number,0.0%}) processed, {3}({4,number,0.0%}) skipped", linesRead, linesProcessed, 1.0 * linesProcessed / linesRead, linesSkipped, 1.0 * linesSkipped / linesRead));
		
		System.out.println("----------------");
        System.out.println("Problem");
		System.out.println("   bias: " + problem.bias);
		System.out.println("   n: " + problem.n);
		System.out.println("   l: " + problem.l);
		
		Model model = Linear.train(problem, param);
		Linear.saveModel(fileModel, model);

		System.out.println("------------");
	}
}
