package com.syneza.mecab;

import com.syneza.parser.POSTagger;
import com.syneza.parser.Token;

import org.chasen.mecab.Tagger;

/**
 * Tagging runs MeCab over the joined token text, so tags follow MeCab's own segmentation.
 */
public class MecabPOSTagger implements POSTagger {
	static {
		try {
			System.loadLibrary("MeCab");
		} catch (UnsatisfiedLinkError e) {
			System.err.println("Cannot load the native code.\n" + "Make sure your LD_LIBRARY_PATH contains '.'\n" + e);
			System.exit(1);
		}
	}

	/**
	 * Tokens are joined with no separator and segmented again. The returned array can differ in
	 * length from the input.
	 */
	public String[] tag(String[] sentenceTokens) {
		StringBuilder sb = new StringBuilder();
		for (String token : sentenceTokens) {
			sb.append(token);
		}
		// TODO: split the output to an array of tokens
		return tag(sb.toString());
	}

	/**
	 * Writes each tag into the matching token, so the input tokens are changed. The tokens are
	 * joined with spaces, which MeCab skips, so it keeps their boundaries (e.g. "new iPhone");
	 * fails unless that gives exactly one morpheme per token.
	 */
	public String[] tag(Token[] sentenceTokens) {
		StringBuilder sb = new StringBuilder();
		for (Token tok : sentenceTokens) {
			sb.append(tok.getText()).append(' ');
		}
		// TODO: split the output to an array of tokens
		String[] tags = tag(sb.toString());
		if (tags.length != sentenceTokens.length)
			throw new RuntimeException("Something wrong in MeCabPOSTagger - tags.length != sentenceTokens.length");
		// transfer pos to tokens
		for (int i = 0; i < tags.length; i++)
			sentenceTokens[i].setPOS(tags[i]);
		return tags;
	}

	// TODO: Move this into non-public package (refactor dependencies after that)
	private String[] tag(String str) {
		// A new Tagger is made on every call.
		Tagger tagger = new Tagger();
		String[] lines = tagger.parse(str).split("\n");
		// split drops trailing empty strings, so the last element is the EOS line. That line is
		// not counted: output "a\tX\nEOS\n" gives one tag.
		String[] tags = new String[lines.length - 1];
		// BEWARE! Last line is a trash EOS marker
		for (int i = 0; i < lines.length - 1; i++) {
			// BEWARE! It's STUPID! First element is a token, second - fields split by comma
			String[] featureData = lines[i].split("\t")[1].split(",");
			// Only the first comma field is used. Names not listed below map to "UNKNOWN".
			tags[i] = translateJapanesePOS(featureData[0]);
		}
		return tags;
	}

	// Maps MeCab's Japanese part-of-speech names to English tags
	private String translateJapanesePOS(String in) {
		if (in.equals("\u540D\u8A5E"))
			return "NN";
		if (in.equals("\u52A9\u8A5E"))
			return "RP"; // TODO: See PTBTokenizer, RP, Part of Particle
		if (in.equals("\u52D5\u8A5E"))
			return "VB"; // TODO: Double check translation here. 
		if (in.equals("\u52A9\u52D5\u8A5E"))
			return "VBAUX"; // TODO: Will be a tough nut to crack.
		if (in.equals("\u8A18\u53F7"))
			return "SYM";
		if (in.equals("\u9023\u4F53\u8A5E"))
			return "JJPREN";
		if (in.equals("\u5F62\u5BB9\u8A5E"))
			return "JJ"; // TODO: Check if this is proper translation
		if (in.equals("\u5F62\u5BB9\u52D5\u8A5E"))
			return "JJNOM"; // TODO: Will be a tough nut to crack.
		if (in.equals("\u526F\u8A5E"))
			return "RB"; // TODO: See PTBTokenizer, verify this
		if (in.equals("\u63A5\u7D9A\u8A5E"))
			return "CC"; // TODO: Proper translation?
		if (in.equals("\u611F\u52D5\u8A5E"))
			return "UH"; // TODO: Proper translation?
		return "UNKNOWN";
	}

	/**
	 * Demo pipeline: sentence detection, then tokenizing, then tagging each sentence.
	 */
	public static void main(String[] args) {
		String str = "\u592A\u90CE\u306F\u4E8C\u90CE\u306B\u3053\u306E\u672C\u3092\u6E21\u3057\u305F\u3002" + "\u3061\u306A\u307F\u306B\u548C\u5E03\u856A(\u3081\u304B\u3076)\u306F, \u4F5C\u8005\u306E\u597D\u7269\u3067\u3059. \u597D\u7269";
		// STEP1: detect sentences
		MecabSentenceDetector obj = new MecabSentenceDetector();
		String[] sentences = obj.detectSentences(str);
		System.out.println("[" + obj.toString() + "] Sentences found: " + sentences.length);
		// STEP2: tag
		MecabTokenizer tokenizer = new MecabTokenizer();
		MecabPOSTagger posTagger = new MecabPOSTagger();
		for (String elt : sentences) {
			System.out.println("SENTENCE: " + elt);
			String[] tokens = tokenizer.tokenize(elt);
			String[] partsofspeech = posTagger.tag(tokens);
			System.out.println("    TOKENS (POS): ");
			for (int i = 0; i < tokens.length; i++) {
				System.out.println("        " + tokens[i] + " (" + partsofspeech[i] + ")");
			}
		}
	}
}
