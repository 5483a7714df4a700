/*
 * Holds one word's text with an optional part-of-speech tag, named entity and set of type strings,
 * and converts it to and from the compact form text/POS/types. match compares text and POS
 * ignoring case and treats a null on either side as a wildcard, while equals and hashCode compare
 * only text and POS exactly. encode escapes the text so that decode can read it back from a
 * PushbackReader. decode stops before a space or ']', so a caller reading a longer sequence can go
 * on from there. Static helpers join or convert token arrays.
 */
package com.syneza.parser;

import com.syneza.nlp.NamedEntity;
import com.syneza.text.TextUtil;
import com.syneza.util.IOUtil;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Class <code>Token</code> represents a text token/word.
 * It may include POS (part-of-speech), a named entity and types.
 * 
 *
 */
public class Token {
	private String text;
	/**
	 * Lowercase copy of text, built on first request; replaceText clears it so it never goes
	 * stale.
	 */
	private String lcText;
	private String pos;
	private NamedEntity namedEntity;
	private Set<String> types;
	
	public Token(String text) {
		this.text = text;
	}

	public Token(String text, String pos) {
		this.text = text;
		this.pos = pos;
	}

	public String getText() {
		return text;
	}
	
	public String getLowercaseText() {
		if (lcText == null) {
			lcText = text.toLowerCase();
		}
		return lcText;
	}
	
	public void replaceText(String text) {
		this.text = text;
		lcText = null;
	}
	
	public String getPOS() {
		return pos;
	}
	
	public void setPOS(String pos) {
		this.pos = pos;
	}

	public boolean hasNamedEntity() {
		if (namedEntity != null) return true;
		return false;
	}
	
	public NamedEntity getNamedEntity() {
		return namedEntity;
	}

	public void setNamedEntity(NamedEntity namedEntity) {
		this.namedEntity = namedEntity;
	}

	public boolean hasTypes() {
		return types != null ? types.size() > 0 : false;
	}

	/**
	 * Creates an empty set on the first call, so afterwards types is non-null even with no
	 * entries, and encode then writes an empty POS slot, e.g. "a/".
	 */
	public Set<String> getTypes() {
		if (types == null) {
			types = new HashSet<String>();
		}
		return types;
	}

	public void addType(String type) {
		getTypes().add(type);
	}

	public void addTypes(String[] types) {
		addTypes(Arrays.asList(types));
	}

	public void addTypes(Collection<String> types) {
		getTypes().addAll(types);
	}

	public boolean removeType(String type) {
		return types != null ? types.remove(type) : false;
	}

	/**
	 * Stores the given set itself, so later addType calls change the caller's set too.
	 */
	public void setTypes(Set<String> types) {
		this.types = types;
	}

	public boolean match(Token that) {
		if (matchText(that) && matchPOS(that)) return true;
		return false;
	}
	
	/**
	 * Example: a token with null text and POS "NN" matches "Dog/nn", since text is skipped and
	 * "NN" equals "nn" ignoring case.
	 */
	public boolean matchText(Token that) {
		if (text != null && that.text != null) {
			return text.equalsIgnoreCase(that.text);
		}
		return true;
	}

	public boolean matchPOS(Token that) {
		if (pos != null && that.pos != null) {
			return pos.equalsIgnoreCase(that.pos);
		}
		return true;
	}
	
	/**
	 * Types and named entity are left out, as in equals, so two tokens that differ only in types
	 * are equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((text == null) ? 0 : text.hashCode());
		result = prime * result + ((pos == null) ? 0 : pos.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || !(obj instanceof Token)) return false;
		Token other = (Token) obj;
		if (text == null) {
			if (other.text != null) return false;
		} else if (!text.equals(other.text)) return false;
		if (pos == null) {
			if (other.pos != null) return false;
		} else if (!pos.equals(other.pos)) return false;
		return true;
	}

	@Override
	public String toString() {
		return text + (pos != null ? "/" + pos : "") +
			(hasTypes() ? "/" + types : "");
	}

	/**
	 * Encoding token into a string.
	 * 
	 * @return String representation of the token
	 */
	public String encode() {
		StringBuilder sb = new StringBuilder();
		encode(sb);
		return sb.toString();
	}

	/**
	 * Encoding token into a string builder.
	 */
	public void encode(StringBuilder sb) {
		
		// Encode text
		int textlen = text != null ? text.length() : 0;
		for (int i = 0; i < textlen; i++) {
			char ch = text.charAt(i);
			// Only the text is escaped, so "a/b" becomes "a\/b"; POS and types are written
			// unescaped.
			if (ch == ' ' || ch == '/' || ch == '\\' || ch == '[' || ch == ']') sb.append('\\');
			sb.append(ch);
		}

		// Encode POS
		if (pos != null) {
			sb.append('/').append(pos);
		} else if (types != null) {
			// POS is NULL, and significant types follow. Need to put empty representation for the POS
			sb.append('/');
		}
		
		// Encode types
		if (types != null && types.size() > 0) {
			// Types follow a further slash, joined with commas in the set's iteration order, e.g.
			// "buy/VB/intent".
			sb.append('/');
			TextUtil.concatenate(types, ",", sb);
		}
	}

	public static Token decode(String str) throws IOException {
		return decode(new PushbackReader(new StringReader(str)));
	}

	/**
	 * Decoding string representation into the token.
	 * 
	 * @return decoded token
	 */
	public static Token decode(PushbackReader in) throws IOException {
		StringBuilder sb = new StringBuilder();
		
		// Read text
		int input = IOUtil.skipChars(in, ' ');
		// Reads text up to an unescaped '/', or stops before a space or ']' by pushing it back so
		// the caller reads it next. After the loop, input holds the char that ended it, and that
		// char decides whether POS and types follow.
		while ((input = in.read()) != -1) {
			char ch = (char) input;
			if (ch == '/') break;
			if (ch == ' ' || ch == ']') {
				in.unread(ch);
				break;
			}

			// A backslash makes the next char literal; end of input right after it throws
			// IOException.
			if (ch == '\\') {
				input = in.read();
				if (input == -1) {
					throw new IOException("Unexpected EOF after escape character");
				}
				ch = (char) input;
			}
			sb.append(ch);
		}
		// Empty text becomes null, so "/NN" decodes to a token with no text and POS NN.
		Token token = new Token(sb.length() > 0 ? sb.toString() : null);
		// Read POS
		if (input == '/') {
			sb.setLength(0);
			while ((input = in.read()) != -1) {
				char ch = (char) input;
				if (ch == '/') break;
				if (ch == ' ') {
					in.unread(ch);
					break;
				}
				sb.append(ch);
			}
			// An empty POS, as in "a//x", stays null.
			if (sb.length() > 0) {
				token.setPOS(sb.toString());
			}
		}
		
		// Read significant types
		if (input == '/') {
			sb.setLength(0);
			while ((input = in.read()) != -1) {
				char ch = (char) input;
				if (ch == '/') break;
				if (ch == ' ') {
					in.unread(ch);
					break;
				}
				sb.append(ch);
			}
			if (sb.length() > 0) {
				token.addTypes(TextUtil.split(sb.toString(), ", "));
			}
		}
		
		return token;
	}
	
	/**
	 * Joins texts with single spaces and trims the last one; an empty collection gives "" and a
	 * null text appears as "null".
	 */
	public static String concatenate(Collection<Token> tokens) {
		StringBuilder sb = new StringBuilder();
		
		for (Token token : tokens) {
			sb.append(token.text).append(' ');
		}
		
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		
		return sb.toString();
	}

	public static String concatenate(Token[] tokens) {
		return concatenate(Arrays.asList(tokens));
	}

	/**
	 * A missing POS leaves an empty slot, e.g. "dog/".
	 */
	public static String concatenateWithPOS(Collection<Token> tokens) {
		StringBuilder sb = new StringBuilder();
		
		for (Token token : tokens) {
			sb.append(token.text).append('/').append(token.pos != null ? token.pos : "").
				append(' ');
		}
		
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		
		return sb.toString();
	}
	
	public static String concatenateWithPOS(Token[] tokens) {
		return concatenateWithPOS(Arrays.asList(tokens));
	}
	
	/**
	 * Unlike encode, types are wrapped in brackets, e.g. "buy/VB/[intent]", and the text is not
	 * escaped.
	 */
	public static String concatenateWithFullData(Collection<Token> tokens) {
		StringBuilder sb = new StringBuilder();
		
		for (Token token : tokens) {
			sb.append(token.text).append('/');
			// There must be POS token 
			sb.append(token.pos != null ? token.pos : "");
			// Separating types with the comma
			if (token.hasTypes()) {
				sb.append('/').append('[');
				TextUtil.concatenate(token.getTypes(), ",", sb);
				sb.append(']');
			}
			sb.append(' ');
		}
		
		if (sb.length() > 0) {
			sb.setLength(sb.length() - 1);
		}
		
		return sb.toString();
	}
	
	public static String concatenateWithFullData(Token[] tokens) {
		return concatenateWithFullData(Arrays.asList(tokens));
	}
	
	public static Token[] create(String[] strtokens) {
		Token[] tokens = new Token[strtokens.length];
		for (int i = 0; i < tokens.length; i++) {
			tokens[i] = new Token(strtokens[i]);
		}
		return tokens;
	}
	
	public static String[] asStringArray(Token[] tokens) {
		String[] strtokens = new String[tokens.length];
		for (int i = 0; i < strtokens.length; i++) {
			strtokens[i] = tokens[i].getText();
		}
		return strtokens;
	}
	
	/**
	 * Entries are null for tokens without a POS.
	 */
	public static String[] asPOSStringArray(Token[] tokens) {
		String[] strpos = new String[tokens.length];
		for (int i = 0; i < strpos.length; i++) {
			strpos[i] = tokens[i].getPOS();
		}
		return strpos;
	}
}
