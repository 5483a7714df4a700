package com.syneza.mecab;

import com.syneza.parser.Tokenizer;

import org.chasen.mecab.Tagger;

public class MecabTokenizer implements Tokenizer {
	static {
		try {
			System.loadLibrary("MeCab");
		} catch (UnsatisfiedLinkError e) {
			System.err.println("Cannot load the native code.\n" + "Make sure your LD_LIBRARY_PATH contains '.'\n" + e);
			System.exit(1);
		}
	}

	/**
	 * Returns one surface form per MeCab morpheme, in order, with no EOS entry.
	 */
	public String[] tokenize(String str) {
		// STEP1: analyze
		Tagger tagger = new Tagger();
		String[] lines = tagger.parse(str).split("\n");
		// STEP2: check output format
		// The array is sized lines minus one because the final EOS line is skipped.
		String[] tokens = new String[lines.length - 1];
		// BEWARE! Last line is a trash EOS marker
		for (int i = 0; i < lines.length - 1; i++) {
			// BEWARE! It's STUPID! First element is a token, second - fields split by comma
			tokens[i] = lines[i].split("\t")[0];
		}
		return tokens;
	}

	public static void main(String[] args) {
		String str = "太郎は二郎にこの本を渡した。";
		MecabTokenizer tokenizer = new MecabTokenizer();
		String[] tokens = tokenizer.tokenize(str);
		System.out.println("[" + tokenizer.toString() + "] Tokens found: " + tokens.length);
		for (String tok : tokens)
			System.out.println(tok);
	}
}
