/*
 * Wraps OpenNLP sentence detection, tokenizing, part-of-speech tagging and chunking behind a
 * lazily created singleton that loads its models from files under one root directory. Text flows
 * from splitSentences into chunk, which tokenizes, tags and chunks a sentence into parallel arrays
 * in an NlpInfo. The noun, noun-phrase and printChunks helpers read those arrays. Only the rootDir
 * of the first successful getInstance call is used.
 */
package com.syneza.nlp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import java.io.File;

import opennlp.maxent.io.SuffixSensitiveGISModelReader;
import opennlp.model.AbstractModel;
import opennlp.tools.chunker.ChunkerME;
import opennlp.tools.postag.POSDictionary;
import opennlp.tools.postag.POSTaggerME;
import opennlp.tools.sentdetect.SentenceDetectorME;
import opennlp.tools.sentdetect.SentenceModel;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;

import org.apache.log4j.Logger;

public class Nlp {
	private static Logger logger = Logger.getLogger(Nlp.class);
	
	/**
	 * This path is relative to the working directory, and each resource name below starts with "/"
	 * because it is appended directly.
	 */
	protected static String ROOT_DEFAULT = "opennlp/models";
	protected static String SENTENCE_RES = "/en-sentdetect.bin.gz";
	protected static String TOKENIZER_RES = "/en-tokenize.bin.gz";
	protected static String TAGGER_TAGDICT = "/en-postag-dict";
	protected static String TAGGER_MODEL = "/en-postag.bin.gz";
	protected static String CHUNKER_RES = "/en-chunk.bin.gz";

	/**
	 * This stays null if construction failed, so the next getInstance call tries loading again.
	 */
	protected static Nlp instance = null;
	protected String rootDir = null;
	protected SentenceDetectorME sdetector = null;
	protected TokenizerME tokenizer = null;
	protected POSTaggerME tagger = null;
	protected ChunkerME chunker = null;

	private Nlp(String rootDir) throws IOException {
		this.rootDir = rootDir;
		init();
	}
	public static Nlp getInstance() {
		return getInstance(ROOT_DEFAULT);
	}
	/**
	 * Uses double-checked locking so concurrent first calls build only one instance. If the
	 * instance already exists, rootDir is ignored; if construction fails, the error is logged and
	 * null is returned.
	 */
	public static Nlp getInstance(String rootDir) {
		if (instance==null) {
			synchronized(Nlp.class) {
				if (instance==null) {
					try {
						instance = new Nlp(rootDir);
					} catch (Exception e) {
						logger.error("Error initializing Nlp. ", e);
					}
				}
			}
		}
		return instance;
	}

	public void init() throws IOException {
		// The models load in this order, and a missing or unreadable file throws IOException out
		// of the constructor.
		sdetector = new SentenceDetectorME(new SentenceModel("en", model(SENTENCE_RES), true, null));
		tokenizer = new TokenizerME(new TokenizerModel("en", model(TOKENIZER_RES), true));
		// The tag dictionary is opened directly from rootDir plus its name rather than through
		// model().
		tagger = new POSTaggerME(model(TAGGER_MODEL), new POSDictionary(rootDir + TAGGER_TAGDICT,true));
		chunker = new ChunkerME(model(CHUNKER_RES));
	}

	/**
	 * For example, "opennlp/models" plus "/en-chunk.bin.gz" reads
	 * "opennlp/models/en-chunk.bin.gz", with the reader choosing the format by the file suffix.
	 */
	private AbstractModel model(String res) throws IOException {
		return new SuffixSensitiveGISModelReader(new File(rootDir + res)).getModel();
	}

	public static void main(String[] args) throws IOException {
		Nlp nlp = Nlp.getInstance();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

		String text=null;
		while(true) {
			System.out.print("\nText? (\\q = quit) ");
			text = in.readLine();
			// The exact line \q, or the end of the input, quits.
			if (text==null || text.equals("\\q")) {
				System.out.println("\nGoodbye.  :)");
				break;
			}
			nlp.process(text);

			// Nouns are taken from the whole line without sentence splitting, and the output is
			// preceded by the timing that tag prints.
			System.out.println(nlp.getNounsAsString(text));

		}
	}

	/**
	 * For each sentence, prints the sentence and then its bracketed chunk line to standard output.
	 */
	public void process(String text) {
		String[] sents = splitSentences(text);
		for (int i = 0; i < sents.length; i++) {
			System.out.println("sentence = " + sents[i]);
			NlpInfo nlpInfo = chunk(sents[i]);

			printChunks(nlpInfo.tokens, nlpInfo.tags, nlpInfo.chunks);
		}
	}

	public String[] splitSentences(String text) {
		return sdetector.sentDetect(text);
	}

	public String[] tokenize(String sentence) {
		return tokenizer.tokenize(sentence);
	}

	/**
	 * Tokenizes and tags without chunking, so the returned NlpInfo has a null chunks field.
	 */
	public NlpInfo tag(String sentence) {
		long start=System.currentTimeMillis();

		String[] toks = tokenize(sentence);
		String[] tags = tagger.tag(toks);

		long end=System.currentTimeMillis();
		// The elapsed milliseconds are printed with no newline, so they prefix whatever the caller
		// prints next.
		System.out.print("(" + (end-start) + " ms) ");

		NlpInfo nlpInfo = new NlpInfo();
		nlpInfo.tokens = toks;
		nlpInfo.tags = tags;
		return nlpInfo;
	}

	/**
	 * Returns three arrays of equal length indexed by token, e.g. "deal" at index i has its tag at
	 * tags[i] and its label at chunks[i].
	 */
	public NlpInfo chunk(String sentence) {
		String[] toks = tokenizer.tokenize(sentence);

		String[] tags = tagger.tag(toks);
		String[] chunks = chunker.chunk(toks, tags);

		NlpInfo nlpInfo = new NlpInfo();
		nlpInfo.tokens = toks;
		nlpInfo.tags = tags;
		nlpInfo.chunks = chunks;
		return nlpInfo;
	}

	public ArrayList<String> getNouns(String sentence) {

		NlpInfo nlpInfo = tag(sentence);


		ArrayList<String> nouns = new ArrayList<String>();
		for (int i=0; i<nlpInfo.tokens.length; i++) {
			String tag = nlpInfo.tags[i];
			// "NN" as a prefix covers NN, NNS, NNP and NNPS; "NPS" is checked separately.
			if (tag.startsWith("NN") || tag.equals("NPS")) {
				nouns.add(nlpInfo.tokens[i]);
			}
		}
		return nouns;
	}

	public String getNounsAsString(String sentence) {
		ArrayList<String> nouns = getNouns(sentence);
		String n = "";
		for (int i=0; i<nouns.size(); i++) {
			// Every noun is prefixed with a space, so a non-empty result starts with a space and
			// no nouns give "".
			n += " " + nouns.get(i);
		}
		return n;
	}
	
	public ArrayList<String> getNounPhrases(String sentence) {
		NlpInfo nlpInfo = chunk(sentence);
		String[] chunks = nlpInfo.chunks;
		
		ArrayList<String> nounPhrases = new ArrayList<String>();
		String currNounPhrase = null;
		int cn=chunks.length;
		for (int ci=0; ci<cn; ci++) {
			// Any label that is not "I-" after a token that was inside a chunk ends the open
			// phrase. For B-NP I-NP B-VP over "big deal is", index 2 adds "big deal".
			if (currNounPhrase != null && ci > 0 && !chunks[ci].startsWith("I-") && !chunks[ci-1].equals("O")) {
				nounPhrases.add(currNounPhrase);
				currNounPhrase=null;
			}
			if (chunks[ci].equals("B-NP")) {
				currNounPhrase = nlpInfo.tokens[ci];
			} else if (chunks[ci].equals("I-NP")) {
				currNounPhrase += " " + nlpInfo.tokens[ci];
			}
		}
		// Adds a phrase that runs to the last token; the null check comes first, so an empty
		// chunks array is never indexed.
		if (currNounPhrase != null && !chunks[chunks.length - 1].equals("O")) {
			nounPhrases.add(currNounPhrase);
			currNounPhrase=null;
		}

		return nounPhrases;
	}

	public String getNounPhrasesAsString(String sentence) {
		ArrayList<String> nounPhrases = getNounPhrases(sentence);
		String np = "";
		for (int i=0; i<nounPhrases.size(); i++) {
			np += " " + nounPhrases.get(i);
		}
		return np;
	}

	/**
	 * The chunk tags can be demuxed into the nonterminal and the chunk tag.  For example, B-VP can be demuxed
	 * into VP and its IOB* tag, which is  B.
	 * 
	 * *IOB tags can be:
	 * I -- the current token is inside a chunk.
	 * O -- the current token is outside a chunk.
	 * B -- the current token is the beginning of a chunk.
	 * 
	 * @param sb
	 * @param tokens
	 * @param tags
	 * @param chunks
	 */
	public void printChunks(StringBuffer sb, String[] tokens, String[] tags, String[] chunks) {
		int cn=chunks.length;
		for (int ci=0; ci<cn; ci++) {
			// A bracket closes whenever a label does not continue a chunk and the previous token
			// was inside one, so "O" tokens print unbracketed.
			if (ci > 0 && !chunks[ci].startsWith("I-") && !chunks[ci-1].equals("O")) {
				sb.append(" ]");
			}
			
			if (chunks[ci].startsWith("B-")) {
				// Start of a chunk: open a bracket with the chunk type.
				sb.append(" [" + chunks[ci].substring(2));
			}
			
			
			// For JJ NN NN with B-NP I-NP B-NP over "Great deal today", the output is " [NP
			// Great/JJ deal/NN ] [NP today/NN ]".
			sb.append(" " + tokens[ci] + "/" + tags[ci]);
		}
		// Closes the bracket left open when the last token is inside a chunk.
		if (!chunks[chunks.length - 1].equals("O")) {
			sb.append(" ]");
		}
	}
	
	/**
	 * Same formatting as above, printed as one line to standard output.
	 */
	public void printChunks(String[] tokens, String[] tags, String[] chunks) {
		StringBuffer sb = new StringBuffer();
		printChunks(sb, tokens, tags, chunks);
		System.out.println(sb.toString());
	}
}
