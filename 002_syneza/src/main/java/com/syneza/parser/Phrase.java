/*
 * Holds a phrase type and an ordered list of tokens, with constructors that copy token arrays or
 * lists or join the tokens of a run of phrases. encode writes a bracketed text form that decode
 * reads back. The find and contains methods compare tokens with Token.match, while equals and
 * hashCode compare type and tokens exactly. Static helpers filter or search arrays of phrases by
 * type.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;
import com.syneza.parser.match.Text;
import com.syneza.util.IOUtil;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Single phrase in text chunking, contains a sequence of tokens describing single meaning.
 * E.g. "I have a dog and a cat" can be chunked into "I", "have", "a dog", "and", "a cat". Other "chunks" or "phrases" are possible also.
 */

public class Phrase {
	private PhraseType type;
	/**
	 * getTokenList hands out this list itself, so edits made through it change the phrase;
	 * getTokens returns a new array on each call.
	 */
	private ArrayList<Token> tokens;

	public Phrase() {
		this.type = PhraseType.UNKNOWN;
		this.tokens = new ArrayList<Token>();
	}

	public Phrase(Token[] tokens) {
		this(tokens, PhraseType.UNKNOWN);
	}

	public Phrase(Token[] tokens, PhraseType type) {
		this.type = type;
		// Copies into a new list, so later changes to the caller's array or list don't reach this
		// phrase; the Token objects themselves are shared.
		this.tokens = new ArrayList<Token>(Arrays.asList(tokens));
	}

	public Phrase(List<Token> tokens) {
		this(tokens, PhraseType.UNKNOWN);
	}

	public Phrase(List<Token> tokens, PhraseType type) {
		this.type = type;
		this.tokens = new ArrayList<Token>(tokens);
	}

	public Phrase(Phrase[] phrases) {
		this(phrases, 0, phrases.length);
	}

	public Phrase(Phrase[] phrases, int beginIndex) {
		this(phrases, beginIndex, phrases.length);
	}

	/**
	 * Joins the tokens of phrases[beginIndex] up to phrases[endIndex-1] in order and drops their
	 * types; e.g. from [a dog] [and] [a cat] with 1 and 3 the result holds "and a cat" as UNKNOWN.
	 */
	public Phrase(Phrase[] phrases, int beginIndex, int endIndex) {
		this.type = PhraseType.UNKNOWN;
		this.tokens = new ArrayList<Token>();
		for (int i = beginIndex; i < endIndex; i++) {
			tokens.addAll(phrases[i].tokens);
		}
	}

	public void addToken(Token token) {
		tokens.add(token);
	}

	public Token[] getTokens() {
		return tokens.toArray(new Token[tokens.size()]);
	}

	public List<Token> getTokenList() {
		return tokens;
	}

	public int size() {
		return tokens.size();
	}

	public PhraseType getType() {
		return type;
	}

	public void setType(PhraseType type) {
		this.type = type;
	}

	//---------- HASHCODE & EQUALS
	@Override
	public int hashCode() {
		final int prime = 31;
		// Folds in the type hash and then each token hash in order, so the same tokens in another
		// order usually hash differently, in line with equals on the ordered list.
		int result = prime + ((type == null) ? 0 : type.hashCode());
		for (Token token : tokens) {
			result = prime * result + token.hashCode();
		}
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || !(obj instanceof Phrase)) return false;
		Phrase other = (Phrase)obj;
		if (type == null) {
			if (other.type != null) return false;
		} else if (!type.equals(other.type)) return false;
		if (tokens == null) {
			if (other.tokens != null) return false;
		} else if (!tokens.equals(other.tokens)) return false;
		return true;
	}
	
	
	//---------- REPRESENTATION
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		if (type != PhraseType.UNKNOWN) builder.append(type.getCode());
		for (Token token : tokens) {
			builder.append(" ").append(token);
		}
		builder.append("]");
		return builder.toString();
	}
	
	
	//---------- ENCODE/DECODE
	public String encode() {
		StringBuilder sb = new StringBuilder();
		encode(sb);
		return sb.toString();
	}
	
	/**
	 * Writes "[", the type code, a space, each encoded token followed by a space, then "]"; an
	 * empty UNKNOWN phrase becomes "[ ]" and an empty NOUN phrase "[NP ]". decode uses the space
	 * after the code to end the type.
	 */
	public void encode(StringBuilder sb) {
		sb.append('[');
		if (type != PhraseType.UNKNOWN) sb.append(type.getCode());
		sb.append(' ');
		for (Token token : tokens) {
			token.encode(sb);
			sb.append(' ');
		}
		sb.append(']');
	}
	
	public static Phrase decode(String str) throws IOException {
		return decode(new PushbackReader(new StringReader(str)));
	}

	public static Phrase decode(PushbackReader in) throws IOException {
		StringBuilder sb = new StringBuilder();
		Phrase phrase = new Phrase();
		int input = IOUtil.skipChars(in, ' ');
		input = in.read();
		if (input != '[') throw new IOException("'[' expected as start of phrase");
		while ((input = in.read()) != -1) {
			char ch = (char)input;
			if (ch == ' ') break;
			sb.append(ch);
		}
		// An unrecognized code makes lookupByCode return null, so the decoded phrase then has a
		// null type.
		if (sb.length() > 0) phrase.setType(PhraseType.lookupByCode(sb.toString()));
		// Each pass skips spaces and stops at "]"; otherwise Token.decode must consume exactly one
		// token.
		while (true) {
			input = IOUtil.skipChars(in, ' ');
			if (input == ']') break;
			Token token = Token.decode(in);
			phrase.addToken(token);
		}
		return phrase;
	}

	//---------- FEATURES
	public Phrase subphrase(int beginIndex, int endIndex) {
		// subList gives a view that the constructor copies, so the result is independent and keeps
		// this phrase's type; indices follow List.subList, with endIndex exclusive.
		return new Phrase(tokens.subList(beginIndex, endIndex), type);
	}

	public boolean contains(Token searchtoken) {
		if (find(searchtoken) != -1) return true;
		return false;
	}

	public boolean containsAny(Token[] searchtokens) {
		for (Token searchtoken : searchtokens) {
			if (find(searchtoken) != -1) return true;
		}
		return false;
	}

	public boolean containsAll(Token[] searchtokens) {
		for (Token searchtoken : searchtokens) {
			if (find(searchtoken) == -1) return false;
		}
		return true;
	}

	public int find(Token searchtoken) {
		return find(searchtoken, 0);
	}

	public int find(Token searchtoken, int beginIndex) {
		for (int i=beginIndex; i<tokens.size(); i++) {
			if (tokens.get(i).match(searchtoken)) return i;
		}
		return -1;
	}

	public int find(Token[] searchtokens) {
		return find(searchtokens, 0);
	}

	public int find(Token[] searchtokens, int beginIndex) {
		// Tries each start where the whole sequence still fits: with 5 tokens and 2 search tokens,
		// i runs from 0 to 3. An empty search array matches at beginIndex when that index is
		// within the list.
		for (int i=beginIndex; i<=tokens.size()-searchtokens.length; i++) {
			boolean found = true;
			for (int j=0; j<searchtokens.length; j++) {
				if (!tokens.get(i+j).match(searchtokens[j])) {
					found = false;
					break;
				}
			}
			if (found) return i;
		}
		return -1;
	}

	public String concatenate() {
		return Token.concatenate(tokens);
	}
	
	public String concatenateWithPOS() {
		return Token.concatenateWithPOS(tokens);
	}
	
	public String concatenateWithFullData() {
		return Token.concatenateWithFullData(tokens);
	}

	/**
	 * Keeps the order of the remaining phrases; every phrase needs a non-null type because
	 * getType() is the receiver of equals.
	 */
	public static Phrase[] removeType(Phrase[] phrases, PhraseType type) {
		List<Phrase> filteredPhrases = new ArrayList<Phrase>(phrases.length);
		for (Phrase phrase : phrases) {
			if (!phrase.getType().equals(type)) {
				filteredPhrases.add(phrase);
			}
		}
		return filteredPhrases.toArray(new Phrase[filteredPhrases.size()]);
	}

	public static int find(Phrase[] phrases, PhraseType[] typesequence) {
		return find(phrases, typesequence, 0);
	}

	public static int find(Phrase[] phrases, PhraseType[] typesequence, int beginIndex) {
		for (int i=beginIndex; i<=phrases.length-typesequence.length; i++) {
			boolean found = true;
			for (int j=0; j<typesequence.length; j++) {
				if (!phrases[i+j].getType().equals(typesequence[j])) {
					found = false;
					break;
				}
			}
			if (found) return i;
		}
		return -1;
	}

	//---------- FINDERS
	public String getMainNounsAsString() {
		// Chunks this phrase's tokens again with the English chunker whatever their language, then
		// asks the resulting match.Text for the main nouns of its extended noun phrase and joins
		// them.
		Chunker chunker = ParserFactory.createChunker(Language.ENGLISH);
		Phrase[] chunkedPhrases = chunker.chunk(this.getTokens());

		Text chunkedText = new Text(chunkedPhrases);
		Token[] chunkedMainNouns = chunkedText.getTextRange().findExtendedNounPhrase().findMainNouns();
		
		return Token.concatenate(chunkedMainNouns);
	}

	//---------- TEST ONLY
	public static void main(String[] args) throws IOException {
		String s = "[ a/DT new/JJ tv/NN tomorrow/NN 47\"/CD phillips/NNS LCD/NNP ]";
		Phrase phrase = decode(s);
		String mainNouns = phrase.getMainNounsAsString();
		System.out.println(mainNouns);
	}
}
