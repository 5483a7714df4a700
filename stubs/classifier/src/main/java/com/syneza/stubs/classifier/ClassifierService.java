/*
 * STAND-IN for the remote category classifier that ClassifierClient calls; the real service
 * cannot be had. It is a small multinomial naive Bayes scorer trained at start-up from
 * training.tsv beside this class (category TAB example text), answering
 * GET /1/classifier/get?text=..[&ast=y]&mode=.. with the top categories in the classifier's
 * own taxonomy. /admin and /admin/threadDetail are ServiceHandler's.
 */
package com.syneza.stubs.classifier;

import com.syneza.shared.lang.Lang;
import com.syneza.shared.lang.PorterStemmer;
import com.syneza.shared.service.ServiceHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class ClassifierService extends ServiceHandler {
	public static final String CLASSIFY_PATH = "/1/classifier/get";
	public static final int DEFAULT_PORT = 8901;

	// Categories below MIN_PROBABILITY are not returned, nor more than MAX_CATEGORIES.
	private static final double MIN_PROBABILITY = 0.2;
	private static final int MAX_CATEGORIES = 3;
	// Texts with fewer words are not classified unless the request says ast=y.
	private static final int MIN_WORDS = 3;
	// Additive smoothing of the word counts; below 1 so that a few examples per category still
	// tell the categories apart.
	private static final double SMOOTHING = 0.1;

	private final ArrayList<String> categories = new ArrayList<String>();
	private final ArrayList<HashMap<String, Integer>> wordCounts = new ArrayList<HashMap<String, Integer>>();
	private final ArrayList<Integer> totalWords = new ArrayList<Integer>();
	private final ArrayList<Integer> docCounts = new ArrayList<Integer>();
	private final HashMap<String, Integer> vocabulary = new HashMap<String, Integer>();
	private int docs = 0;

	public ClassifierService() throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(
				ClassifierService.class.getResourceAsStream("training.tsv"), "UTF-8"));
		String line;
		while ((line = br.readLine()) != null) {
			String[] fields = line.split("\t");
			if (line.startsWith("#") || fields.length != 2) {
				continue;
			}
			int c = categories.indexOf(fields[0].trim());
			if (c == -1) {
				c = categories.size();
				categories.add(fields[0].trim());
				wordCounts.add(new HashMap<String, Integer>());
				totalWords.add(0);
				docCounts.add(0);
			}
			for (String word : words(fields[1])) {
				Integer n = wordCounts.get(c).get(word);
				wordCounts.get(c).put(word, n == null ? 1 : n + 1);
				totalWords.set(c, totalWords.get(c) + 1);
				vocabulary.put(word, 1);
			}
			docCounts.set(c, docCounts.get(c) + 1);
			docs++;
		}
		br.close();
	}

	/**
	 * The text as the classifier sees it: cleaned for classification, split, stemmed.
	 */
	private static ArrayList<String> words(String text) {
		ArrayList<String> words = new ArrayList<String>();
		PorterStemmer ps = new PorterStemmer();
		StringTokenizer tokenizer = new StringTokenizer(Lang.cleanTweetForClassification(text), Lang.EnglishPunctuationPlusWhitespaceMinusHash);
		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			if (token.length() > 1) {
				words.add(ps.stem(token));
			}
		}
		return words;
	}

	/**
	 * Posterior of each category given the known words of the text, best first, cut at
	 * MIN_PROBABILITY and MAX_CATEGORIES. No known word gives no categories.
	 */
	private JSONArray classify(String text, boolean allowShortText) {
		JSONArray result = new JSONArray();
		ArrayList<String> words = words(text);
		if (!allowShortText && words.size() < MIN_WORDS) {
			return result;
		}
		double[] logp = new double[categories.size()];
		boolean known = false;
		for (int c = 0; c < logp.length; c++) {
			logp[c] = Math.log((double) docCounts.get(c) / docs);
			for (String word : words) {
				if (vocabulary.containsKey(word)) {
					Integer n = wordCounts.get(c).get(word);
					logp[c] += Math.log(((n == null ? 0 : n) + SMOOTHING) / (totalWords.get(c) + SMOOTHING * vocabulary.size()));
					known = true;
				}
			}
		}
		if (!known) {
			return result;
		}
		double max = Double.NEGATIVE_INFINITY, sum = 0;
		for (double l : logp) {
			max = Math.max(max, l);
		}
		for (double l : logp) {
			sum += Math.exp(l - max);
		}
		boolean[] taken = new boolean[logp.length];
		while (result.size() < MAX_CATEGORIES) {
			int best = -1;
			for (int c = 0; c < logp.length; c++) {
				if (!taken[c] && (best == -1 || logp[c] > logp[best])) {
					best = c;
				}
			}
			// A Double is written with its fraction ("1.0"), which the client's parser reads back
			// as Double.
			Double probability = Math.exp(logp[best] - max) / sum;
			if (probability < MIN_PROBABILITY) {
				break;
			}
			taken[best] = true;
			JSONObject cat = new JSONObject();
			cat.put("category", categories.get(best));
			cat.put("probability", probability);
			result.add(cat);
		}
		return result;
	}

	@Override
	protected boolean handleCustomRequest(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
		String text = request.getParameter("text");
		if (!CLASSIFY_PATH.equals(request.getRequestURI()) || text == null) {
			return false;
		}
		// mode is accepted and not used by this stand-in.
		JSONObject msg = getReturnJsonObj(STATUS_OK);
		msg.put("categories", classify(text, "y".equals(request.getParameter("ast"))));
		response.getWriter().println(msg.toJSONString());
		return true;
	}

	public static Server start(int port) throws Exception {
		Server server = new Server(port);
		server.setHandler(new ClassifierService());
		server.start();
		return server;
	}

	// Starts the stand-in on args[0], or on the client's default port 8901.
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		Server server = start(port);
		System.out.println("Classifier stand-in listening on port " + port);
		server.join();
	}
}
