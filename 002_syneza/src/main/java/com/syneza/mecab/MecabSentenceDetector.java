package com.syneza.mecab;

import com.syneza.parser.SentenceDetector;

import java.util.Vector;

import org.chasen.mecab.Tagger;

/**
 * Splits on terminator morphemes as MeCab segments the text. Sentences are rebuilt by joining
 * surface forms with no spaces.
 */
public class MecabSentenceDetector implements SentenceDetector {
	static {
		try {
			// Same as the tagger: a missing native library ends the JVM with status 1.
			System.loadLibrary("MeCab");
		} catch (UnsatisfiedLinkError e) {
			System.err.println("Cannot load the native code.\n" + "Make sure your LD_LIBRARY_PATH contains '.'\n" + e);
			System.exit(1);
		}
	}

	public String[] detectSentences(String str) {
		// STEP1: analyze
		Tagger tagger = new Tagger();
		String[] lines = tagger.parse(str).split("\n");
		// STEP2: check output format
		// FIX: For now it's quite simple done for 1:1 mapping
		// This whole paragraph should be rewritten, most probably.
		Vector<String> v = new Vector<String>();
		String sentence = "";
		// BEWARE! Last line is a trash EOS marker
		for (int i = 0; i < lines.length - 1; i++) {
			// The surface form is the text before the first tab.
			String sToken = lines[i].split("\t")[0];

			// the sentence terminator itself is not part of the sentence
			if (!(sToken.equals("\u3002") || sToken.equals(".")))
				sentence += sToken;

			// check if we met the punctuation sign
			if (sToken.equals("\u3002") || sToken.equals(".") || i == lines.length - 2) {
				v.add(sentence);
				sentence = "";
			}
		}
		String[] st = new String[v.size()];
		return v.toArray(st);
	}

	public static void main(String[] args) {
		String str = "\u592A\u90CE\u306F\u4E8C\u90CE\u306B\u3053\u306E\u672C\u3092\u6E21\u3057\u305F\u3002" + "\u3061\u306A\u307F\u306B\u548C\u5E03\u856A(\u3081\u304B\u3076)\u306F, \u4F5C\u8005\u306E\u597D\u7269\u3067\u3059. \u597D\u7269";
		MecabSentenceDetector obj = new MecabSentenceDetector();
		String[] sentences = obj.detectSentences(str);
		System.out.println("[" + obj.toString() + "] Sentences found: " + sentences.length);
		for (String elt : sentences)
			System.out.println(elt);
	}
}
