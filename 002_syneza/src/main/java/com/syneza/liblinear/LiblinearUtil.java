/*
 * Turns raw text into liblinear feature vectors and supplies the text preparation used by the deal
 * and intent trainers. Text is split into tokens, Porter-stemmed and counted, and each count is
 * divided by the Euclidean length of all counts before a Dictionary maps the stem to a feature id.
 * sort then orders the nodes by id, as liblinear needs. The two prepare methods rewrite text
 * before this step: one replaces prices, discounts and fixed phrases with single tokens, the other
 * keeps per-sentence word bigrams without adverbs.
 */
package com.syneza.liblinear;

import com.syneza.nlp.Language;
import com.syneza.parser.ParserUtil;
import com.syneza.shared.lang.PorterStemmer;
import com.syneza.text.Dictionary;
import com.syneza.text.PatternUtil;
import com.syneza.text.Patterns;
import com.syneza.text.TextUtil;
import com.syneza.text.WordSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

import de.bwaldvogel.liblinear.FeatureNode;
import de.bwaldvogel.liblinear.Model;

public class LiblinearUtil {
	/**
	 * Euclidean norm of the counts: counts 2, 1 and 2 give sqrt(9) = 3, and an empty collection
	 * gives 0.
	 */
	public static double computeVectorLength(Collection<Integer> values) {
		double length = 0.0;
		for(Integer value : values) length += value * value;
		return Math.sqrt(length);
	}
	
	public static String[] getTokens(String text, WordSet stopwords) {
		return getTokens(text, stopwords, false);
	}

	public static String[] getTokens(String text, WordSet stopwords, boolean lowercase) {
		String preproctext = lowercase ? text.toLowerCase() : text;
		// Splits on whitespace and most punctuation but not on $, £, % or #, so "#sale" stays one
		// token and "$20" can be spotted below. Stopwords are matched against the token as it is,
		// after the optional lowercasing.
		StringTokenizer st = new StringTokenizer(preproctext, " \t\n\r `~!@^&*()-_=+[]{}\\|;'\",<>?.:/");
		List<String> tokens = new ArrayList<String>();
		while(st.hasMoreTokens()) {
			String token = st.nextToken();

			// Drops amounts and percentages: "Save $20 at 50%!" yields only "Save" and "at".
			if((stopwords != null && stopwords.contains(token)) || token.startsWith("$") || token.startsWith("£") || token.endsWith("%")) {
				continue;
			}
			
			tokens.add(token);
		}
		return tokens.toArray(new String[tokens.size()]);
	}
	
	public static Map<String, Integer> aggregateFeatures(String text, WordSet stopwords) {
		String[] tokens = getTokens(text, stopwords);
		return aggregateFeatures(tokens);
	}
	
	public static Map<String, Integer> aggregateFeatures(String[] tokens) {
		Map<String, Integer> features = new TreeMap<String, Integer>();
		
		PorterStemmer stemmer = new PorterStemmer();
		for(String token : tokens) {
			String stem = stemmer.stem(token);
			Integer count = features.get(stem);
			// Tokens whose stem is empty are not counted; the TreeMap keeps stems in alphabetical
			// order, which is the order nodes are later built in.
			if(stem.length() > 0) {
				features.put(stem, count != null ? count + 1 : 1);
			}
		}
		
		return features;
	}
	
	public static FeatureNode[] convertToFeatureNodes(String text, Model model, Dictionary dictionary, WordSet stopwords, boolean addUnknownWords) {
		String[] tokens = getTokens(text, stopwords);
		return convertToFeatureNodes(tokens, model, dictionary, addUnknownWords);
	}
	
	public static FeatureNode[] convertToFeatureNodes(String[] tokens, Model model, Dictionary dictionary, boolean addUnknownWords) {
		List<FeatureNode> nodes = new ArrayList<FeatureNode>();
		
		Map<String, Integer> features = aggregateFeatures(tokens);
		
		// The norm includes stems the dictionary may later reject, so a row whose stems are
		// dropped can end up shorter than unit length.
		double vectorLength = computeVectorLength(features.values());
		
		for(String featureToken : features.keySet()) {
			int featureValue = features.get(featureToken);
			// Counts deal=2 and save=1 give length sqrt(5) ≈ 2.236 and weights 0.894 and 0.447.
			// With no tokens the loop never runs, so the zero length is never divided by.
			double featureWeight = featureValue / vectorLength;
			
			Integer featureId = dictionary.getKey(featureToken, addUnknownWords);
			// A null id from the dictionary leaves the stem out of the row.
			if(featureId != null) {
				FeatureNode node = new FeatureNode(featureId, featureWeight);
				nodes.add(node);
			}
		}
		
		// Applies only when a model with a non-negative bias is given; the training code passes
		// null. The trainers give the bias the id after the last word's, one past the model's
		// feature count.
		if(model != null && model.getBias() >= 0) {
			FeatureNode node = new FeatureNode(model.getNrFeature() + 1, model.getBias());
			nodes.add(node);
		}
		
		// Nodes come out in stem order, not id order; callers sort them before handing them to
		// liblinear.
		return nodes.toArray(new FeatureNode[nodes.size()]);
	}
	
	
	public static String preprocessTweetForDealDetection(String text) {
		// URL removal and lowercasing come first, so the uppercase PRICE and DISCOUNT placeholders
		// cannot be confused with words from the text, and the phrase rules below can match them
		// by case.
		text = PatternUtil.removeUrls(text);
		
		text = text.toLowerCase();
		text = PatternUtil.replaceAll(text, Patterns.PRICE, " PRICE ");
		text = PatternUtil.replaceAll(text, Patterns.DISCOUNT, " DISCOUNT ");
		text = PatternUtil.replaceAll(text, Patterns.DISCOUNT_RANGE, " DISCOUNT ");
		// Applied last of the four, so text already replaced as PRICE, DISCOUNT or DISCOUNT_RANGE
		// is gone before NUMBER removes what is left.
		text = PatternUtil.replaceAll(text, Patterns.NUMBER, "");
		
		// Joins fixed phrases into single tokens so that each becomes one feature.
		text = text.replaceAll("\\bsave\\s+on\\b", "saveon");
		text = text.replaceAll("\\bsave\\s+money\\b", "savemoney");
		text = text.replaceAll("\\bsave\\s+with\\b", "savewith");
		text = text.replaceAll("\\bsave\\s+up\\s+to\\b", "saveupto");
		
		// \s+ absorbs the spaces the placeholders bring, so if "$20" matched PRICE, "save $20"
		// becomes "save  PRICE " and then "savePRICE".
		text = text.replaceAll("\\bsave\\s+PRICE\\b", "savePRICE");
		text = text.replaceAll("\\bsave\\s+DISCOUNT\\b", "saveDISCOUNT");
		text = text.replaceAll("\\bfor\\s+sale\\b", "forsale");
		
		// \w\w+ needs two word characters, so "#sale" becomes "sale #sale" while "#a" is left
		// alone.
		text = text.replaceAll("#(\\w\\w+)", "$1 #$1"); // duplicate hashtags with # and without #
		
		text = text.trim();
		
		return text;
	}
	
	/**
	 * Duplicate indices collapse, with the later node replacing the earlier; e.g. nodes 5, 2, 5
	 * come out as 2 and the second 5.
	 */
	public static FeatureNode[] sort(FeatureNode[] featureNodes) {
		TreeMap<Integer, FeatureNode> map = new TreeMap<Integer, FeatureNode>();
		for(FeatureNode featureNode : featureNodes) map.put(featureNode.index, featureNode);
		
		FeatureNode[] sortedFeatureNodes = map.values().toArray(new FeatureNode[map.size()]);
		return sortedFeatureNodes;
	}
	
	/**
	 * Prints every row and throws on the first index not greater than the one before; starting
	 * from 0 also rejects an index of 0 or below, since liblinear ids start at 1.
	 */
	public static void checkSorting(FeatureNode[][] nodesarray) {
		for(FeatureNode[] row : nodesarray) {
			int indexBefore = 0;
			for(FeatureNode node : row) {
System.out.print(node.index + ":" + node.value + " ");				
				if(node.index <= indexBefore) {
					throw new IllegalArgumentException("feature nodes must be sorted by index in ascending order");
				}
				
				indexBefore = node.index;
			}
System.out.println();
		}
		
	}
	
/**
 * Penn Treebank adverb tags; tokens tagged with them are left out.
 */
final private static String[] INTENT_DETECTION_FILTERED_POS_TAGS = new String[] { "RB", "RBR", "RBS" };
	
	/**
	 * URLs and @-mentions become fixed placeholders, so all of them share one feature.
	 */
	public static String[] prepareForIntentDetection(String text) {
		text = PatternUtil.replaceUrls(text, "<url>");
		text = PatternUtil.replaceAll(text, Patterns.TWITTER_AT_USER, "@user");
		String[] sentences = ParserUtil.detectSentences(text);
		ArrayList<String> preparedTokenList = new ArrayList<String>();
		for(String sentence : sentences) {
			String[] sentenceTokens = ParserUtil.tokenize(sentence);
			// The tag array is read by the same positions as the token array, so tagPOS must
			// return one tag per token.
			String[] sentenceTokenTags = ParserUtil.tagPOS(sentenceTokens, Language.ENGLISH);

			ArrayList<String> filteredSentenceTokenList = new ArrayList<String>();
			for(int j=0; j < sentenceTokens.length; j++) {
				String sentenceToken = sentenceTokens[j];
				String sentenceTokenTag = sentenceTokenTags[j];
				// Keeps a token only if its tag is not an adverb tag and it is non-empty, and a
				// one-character token only if it is a letter or digit, so lone punctuation such as
				// "," or "!" is dropped.
				if(!TextUtil.containsAny(sentenceTokenTag, INTENT_DETECTION_FILTERED_POS_TAGS)
						&& sentenceToken.length() != 0 && (sentenceToken.length() != 1 || Character.isLetterOrDigit(sentenceToken.charAt(0)))
						) {
					filteredSentenceTokenList.add(sentenceToken.toLowerCase());
				}
			}
			
			String[] filteredSentenceTokens = filteredSentenceTokenList.toArray(new String[filteredSentenceTokenList.size()]);
			// Bigrams are built per sentence, so no pair spans two sentences.
			String[] sentenceBigrams = TextUtil.getBigrams(filteredSentenceTokens);

			preparedTokenList.addAll( Arrays.asList(sentenceBigrams) );
		}
		
		return preparedTokenList.toArray(new String[preparedTokenList.size()]);
	}
	
}
