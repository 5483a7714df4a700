package com.syneza.parser.match;

import com.syneza.parser.Phrase;
import com.syneza.parser.PhraseType;
import com.syneza.parser.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A half-open span of token indexes, begin inclusive and end exclusive, over one Text. For
 * example, 2..5 covers tokens 2, 3 and 4, and 4..4 is empty.
 */
public class TextRange {

	/**
	 * Each selector clips to the enclosing phrases (IN_PHRASE), the enclosing sentences (no
	 * suffix), or not at all (IN_TEXT). BEFORE and AFTER exclude the range itself, while UP_TO and
	 * FROM include it.
	 */
	public enum Selector {
		PHRASE () {
			@Override
			TextRange select(TextRange tr) {
				return tr.extendToPhrase();
			}
		},
		
		SENTENCE () {
			@Override
			TextRange select(TextRange tr) {
				return tr.extendToSentence();
			}
			
		},
		
		TEXT() {
			@Override
			TextRange select(TextRange tr) {
				return new TextRange(tr.text, 0, tr.text.length());
			}
		},
		
		BEFORE_IN_PHRASE() {
			@Override
			TextRange select(TextRange tr) {
				// Example: for range 5..7 inside phrase 3..9, this gives 3..5. An empty range
				// yields 0..0, because it never overlaps anything.
				return (new TextRange(tr.text, 0, tr.beginIndex)).intersection(tr.extendToPhrase());
			}
		},
		
		BEFORE() {
			@Override
			TextRange select(TextRange tr) {
				return (new TextRange(tr.text, 0, tr.beginIndex)).intersection(tr.extendToSentence());
			}
		},
		

		BEFORE_IN_TEXT() {
			@Override
			TextRange select(TextRange tr) {
				return new TextRange(tr.text, 0, tr.beginIndex);
			}
		},

		AFTER_IN_PHRASE() {
			@Override
			TextRange select(TextRange tr) {
				return (new TextRange(tr.text, tr.endIndex, tr.text.length())).intersection(tr.extendToPhrase());
			}
		},
		
		AFTER() {
			@Override
			TextRange select(TextRange tr) {
				return (new TextRange(tr.text, tr.endIndex, tr.text.length())).intersection(tr.extendToSentence());
			}
		},
		
		AFTER_IN_TEXT() {
			@Override
			TextRange select(TextRange tr) {
				return new TextRange(tr.text, tr.endIndex, tr.text.length());
			}
		},
		
		UP_TO_IN_PHRASE() {
			@Override
			TextRange select(TextRange tr) {
				return (new TextRange(tr.text, 0, tr.endIndex)).intersection(tr.extendToPhrase());
			}
		},
	
		UP_TO() {
			@Override
			TextRange select(TextRange tr) {
				return (new TextRange(tr.text, 0, tr.endIndex)).intersection(tr.extendToSentence());
			}
		},
		
		UP_TO_IN_TEXT() {
			@Override
			TextRange select(TextRange tr) {
				return new TextRange(tr.text, 0, tr.endIndex);
			}
		},

		FROM_IN_PHRASE() {
			@Override
			TextRange select(TextRange tr) {
				return (new TextRange(tr.text, tr.beginIndex,tr.text.length())).intersection(tr.extendToPhrase());
			}
		},
		
		FROM() {
			@Override
			TextRange select(TextRange tr) {
				return (new TextRange(tr.text, tr.beginIndex,tr.text.length())).intersection(tr.extendToSentence());
			}
		},
	
		FROM_IN_TEXT() {
			@Override
			TextRange select(TextRange tr) {
				return new TextRange(tr.text, tr.beginIndex,tr.text.length());
			}
		};
		
		// Selects a derived text range for the given text range.
		abstract TextRange select(TextRange tr);
	}
	
	/**
	 * Holds no Text and covers 0..0.
	 */
	public final static TextRange NULL = new TextRange(null);

	// These are tokens that terminate a sentence extension.
	private final static Set<String> EXTEND_BREAK_TOKENS = new TreeSet<String>();
	
	static {
		EXTEND_BREAK_TOKENS.add("because");
		EXTEND_BREAK_TOKENS.add("before");
	}

	private final static Set<String> TIME_TOKENS = new TreeSet<String>();
	
	static {
		
		// Time and period tokens that are not considered main nouns.
		TIME_TOKENS.add("yesterday");
		TIME_TOKENS.add("today");
		TIME_TOKENS.add("tomorrow");
		TIME_TOKENS.add("day");
		TIME_TOKENS.add("week");
		TIME_TOKENS.add("month");
		TIME_TOKENS.add("year");
	}
	
	// Each object keeps a reference to the text object.
	private Text text;

	// Index in the token list where the text range begins.
	private int beginIndex;

	// Index in the token list where the text range ends (non-inclusive)
	private int endIndex;

	public TextRange(Text text) {
		// A null text gives the range 0..0 instead of reading a length.
		this(text, 0, text != null ? text.length() : 0);
	}

	public TextRange(Text text, int tokenIndex) {
		this(text, tokenIndex, tokenIndex+1);
	}

	public TextRange(Text text, int beginIndex, int endIndex) {
		this.text = text;
		this.beginIndex = beginIndex;
		this.endIndex = endIndex;
	}

	/**
	 * Extend text range 1 with text range 2 (join them).  Allows textranges to skip
	 * other text ranges.
	 * 
	 * @param range1 first text range
	 * @param range2 second text range, on the same text object
	 */
	public TextRange(TextRange range1, TextRange range2) {

		// The Text objects are compared by reference, as in intersection(). isSubset and
		// isOverlapping use equals instead.
		if (range1.getText() != range2.getText()) {
			throw new RuntimeException("Text objects must be the same");
		}

		// Copy text object reference
		text = range1.getText();

		// Extend the text range to the other range.
		beginIndex = Math.min(range1.getBeginTokenIndex(), range2.getBeginTokenIndex());
		// Any gap between the two ranges is absorbed. For example, 2..4 joined with 7..9 gives
		// 2..9.
		endIndex = Math.max(range1.getEndTokenIndex(), range2.getEndTokenIndex());
	}

	public Text getText() {
		return text;
	}

	public int getBeginTokenIndex() {
		return beginIndex;
	}

	public int getEndTokenIndex() {
		return endIndex;
	}

	public int length() {
		return endIndex - beginIndex;
	}

	public List<Phrase[]> getSentenceList() {
		return text.getSentencesByTokenIndex(beginIndex, endIndex);
	}

	public List<Phrase> getPhraseList() {
		return text.getPhrasesByTokenIndex(beginIndex, endIndex);
	}

	public Phrase getAsPhrase() {
		return new Phrase(getTokenList());
	}
	
	/**
	 * This will calculate the phrase sequence string using the text associated
	 * with this text range.
	 */
	public String getPhraseSequence() {
		List<Phrase> phrases = getPhraseList();
		// Passes the text-wide index of the phrase holding the first token, so phrase references
		// are absolute within the text.
		int phraseRefStartId = text.lookupTokenPhraseIndex(beginIndex);
		return Sequence.getAsPhraseString(phrases, phraseRefStartId);
	}
	
	public List<Token> getTokenList() {
		return text.getTokens(beginIndex, endIndex);
	}

	public String getTokenSequence() {
		List<Token> tokens = getTokenList();
		// The token reference start is the text-wide index of the first token.
		int tokenRefStartId = beginIndex;
		return Sequence.getAsTokenString(tokens, tokenRefStartId);
	}
	
	public String getTextString() {
		List<Token> tokens = getTokenList();

		StringBuilder sb = new StringBuilder();
		for(Token token : tokens) {
			sb.append(token.getText()).append(' ');
		}
		
		// Cut off last space.
		if (sb.length() > 0) {
			// Tokens are joined by single spaces, and no tokens give an empty string.
			sb.setLength(sb.length() - 1);
		}
		
		return (sb.toString());
	}
	
	public static Phrase[] toPhrases(List<TextRange> trList) {

		Phrase[] phrases = new Phrase[trList.size()];
		for(int i=0;i<trList.size();i++) {
			phrases[i] = trList.get(i).getAsPhrase();
		}
		
		return phrases;
	}
	
	public static String[] toTextStrings(List<TextRange> trList) {
		
		String[] strings = new String[trList.size()];
		for(int i=0;i<trList.size();i++) {
			strings[i] = trList.get(i).getTextString();
		}
		
		return strings;
	}

	public TextRange extendToSentence() {

		// No length, do no extension.
		if (length() == 0) {
			// The length check keeps endIndex-1 from pointing before beginIndex.
			return this;
		}
		
		TextRange trb = text.getSentenceRangeByToken(beginIndex);
		TextRange tre = text.getSentenceRangeByToken(endIndex-1);
		// When the Text returns the same object for both end tokens, that object is returned as
		// is. Otherwise the two sentence ranges are joined.
		return trb == tre ? trb : new TextRange(trb, tre);
	}

	public TextRange extendToPhrase() {

		// No length, do no extension.
		if (length() == 0) {
			return this;
		}
		
		TextRange trb = text.getPhraseRangeByToken(beginIndex);
		TextRange tre = text.getPhraseRangeByToken(endIndex-1);
		return trb == tre ? trb : new TextRange(trb, tre);
	}

	/**
	 * This function will extend the text range until a
	 * terminating phrase type is encountered (i.e. conjunctions
	 * and punctuation).
	 */
	public TextRange extend() {

		int beginTokenIdx = getBeginTokenIndex();
		int phraseIdx = text.lookupTokenPhraseIndex(getBeginTokenIndex());
		
		List<Phrase> phrases = text.getPhrases();
		Phrase phrase = null;
		for(phraseIdx=phraseIdx;phraseIdx<text.getPhraseCount();phraseIdx++) {
		
			phrase = phrases.get(phraseIdx);
			PhraseType phraseType = phrase.getType();
			
			if (phraseType == PhraseType.PUNCTUATION ||
				phraseType == PhraseType.SUBORD_CONJUCTION ||
				phraseType == PhraseType.END_OF_SENTENCE) {
				break;
			}
		}

		// When loop exits, phrase index will be the PUNCTUATION, SUBORD_CONJUCTION or sentence end.
		// Special case:  When we found a punctuation phrase with a single conjunction token.
		if (phrase.getType() == PhraseType.PUNCTUATION &&  
			phrase.getTokenList().size() == 1 &&
			phraseIdx+1 < text.getPhraseCount() &&
			phrases.get(phraseIdx+1).getType() == PhraseType.NOUN) {
			
			String strToken = phrase.getTokenList().get(0).getText();
				if (strToken.equals("and") ||
				strToken.equals("or") ||
				strToken.equals("/")) {
				// Skips over the conjunction and the noun phrase after it, so "apples and pears"
				// stays one range. The end is then taken from the noun phrase.
				phraseIdx += 2;
			}
		}
		
		// This is the end of the phrase just before the terminator. If the first phrase is itself
		// a terminator, the end is at or before beginTokenIdx, and the result is empty.
		int maxEndTokenIdx = phraseIdx > 0 ? text.getPhraseRange(phraseIdx-1).getEndTokenIndex() : 0;
		
		// Check for any tokens that we would like to terminate the extension
		// Search for tokens of interest within the extended range...
		int endTokenIdx;
		List<Token> tokens = text.getTokens();
		for(endTokenIdx = beginTokenIdx;endTokenIdx<maxEndTokenIdx;endTokenIdx++) {
			
			Token token = tokens.get(endTokenIdx);
			// A break token, matched without regard to case, is excluded from the result. If it is
			// the first token, the range is empty.
			if (EXTEND_BREAK_TOKENS.contains(token.getText().toLowerCase())) {
				break;
			}
		}
		
		// Return token range extended by phrase range
		return new TextRange(text, beginTokenIdx, endTokenIdx);
	}

	/**
	 * This is will do a simple rule based check/extend of the text
	 * range.
	 */
	public TextRange findExtendedNounPhrase() {

		int beginTokenIdx = getBeginTokenIndex();
		int maxEndTokenIdx = getEndTokenIndex();
		List<Phrase> phrases = text.getPhrases();
		List<Token> tokens = text.getTokens();

		// Shift token index to the first phrase token index with a noun type.
		while(beginTokenIdx < maxEndTokenIdx &&
			phrases.get(text.lookupTokenPhraseIndex(beginTokenIdx)).getType() != PhraseType.NOUN) {

			Token token = tokens.get(beginTokenIdx);
			String posTag = token.getPOS();
			if (posTag.startsWith("NN") || posTag.equals("NPS")) {
				break;
			}
			else if (posTag.equals("DT") && beginTokenIdx + 1 < maxEndTokenIdx) {
				
				// Check here for determiner followed by NN
				Token nextToken = tokens.get(beginTokenIdx + 1);
				String nextPosTag = nextToken.getPOS();
				if (nextPosTag.startsWith("NN") || nextPosTag.equals("NPS")) {
					break;
				}
			}

			beginTokenIdx++;
		}
		
		// Invalid range, no NP found.
		if (beginTokenIdx >= maxEndTokenIdx) {
			// An empty range at the old end when no noun start is found.
			return new TextRange(text, beginTokenIdx, beginTokenIdx);
		}
		
		
		int endTokenIdx = beginTokenIdx + 1;
		int checkTokenIdx = endTokenIdx;
		int acceptedPhraseIdx = -1;
		// Determiners and conjunctions never move the end themselves. They are kept only if a
		// later noun token is accepted.
		for(checkTokenIdx=endTokenIdx;checkTokenIdx<maxEndTokenIdx;checkTokenIdx++) {

			int phraseIdx = text.lookupTokenPhraseIndex(checkTokenIdx);
			Token token = tokens.get(checkTokenIdx);
			String tokenText = token.getText();
			String posTag = token.getPOS();
			if (phrases.get(phraseIdx).getType() == PhraseType.NOUN) {
			
				// Accept tokens of the same noun phrase (or of the first one found); stop at a new one.
				if (phraseIdx == acceptedPhraseIdx || acceptedPhraseIdx == -1) {
					acceptedPhraseIdx = phraseIdx;
					endTokenIdx = checkTokenIdx + 1;
				}
				else {
					break;
				}
			}
			else if (posTag.startsWith("NN") || posTag.equals("NPS")) {
				endTokenIdx = checkTokenIdx + 1;
			}
			else if (posTag.endsWith("DT")) {
				// Allow determiners to continue search.
			}
			else if (tokenText.equals("and") || tokenText.equals("or") || tokenText.equals("/")) {

				// If we encounter an 'and' or 'or' or '/' token, we reset the acceptance of tokens.  This allows
				// tokens of the same type (i.e. NNs) to be accepted that encompass the 'and'/'or' token.
				acceptedPhraseIdx = -1;
			}
			else {
				break;
			}
		}

		// Return token range extended by phrase range
		return new TextRange(text, beginTokenIdx, endTokenIdx);
	}
	
	/**
	 * Finds the last noun token in this text range.  If there is none, an
	 * empty range at the beginning of this range is returned.
	 */
	public TextRange findLastNoun() {
		
		int tokenIdx = getEndTokenIndex() - 1;
		int minTokenIdx = getBeginTokenIndex();
		List<Token> tokens = text.getTokens();
		// Scans backwards, so the rightmost noun wins.
		while(tokenIdx >= minTokenIdx) {
			
			Token token = tokens.get(tokenIdx);
			String posTag = token.getPOS();
			if (posTag.startsWith("NN") || posTag.equals("NPS")) {
				return new TextRange(text, tokenIdx, tokenIdx + 1);
			}

			tokenIdx--;
		}
		
		return new TextRange(text, minTokenIdx, minTokenIdx);
	}
	
	/**
	 * Finds the main noun of each run of noun tokens in this text range,
	 * i.e. the last noun in the run that is not a time token.
	 */
	public Token[] findMainNouns() {

		ArrayList<Token> mainNouns = new ArrayList<Token>();
		
		Token candidateToken = null;
		for(Token token : getTokenList()) {
			
			String tokenText = token.getText();
			String posTag = token.getPOS();
			if (posTag.startsWith("NN") || posTag.equals("NPS")) {

				// Discard tokens than can't really be considered the main noun.
				if (!TIME_TOKENS.contains(tokenText.toLowerCase())) {
					candidateToken = token;
				}
			}
			else {
				if (candidateToken != null) {
					mainNouns.add(candidateToken);
				}
				
				candidateToken = null;
			}
		}

		// Add final candidate token - if there is one.
		if (candidateToken != null) {
			mainNouns.add(candidateToken);
		}

		return mainNouns.toArray(new Token[mainNouns.size()]);
	}

	/**
	 * Returns the intersection of this text range with another.
	 * Note: The text objects have to be the same reference.
	 * 
	 * @param that the other text range
	 */
	public TextRange intersection(TextRange that) {
		
		if (text != that.text) {
			throw new IllegalArgumentException("Can't intersect text ranges with different text objects");
		}
		
		// A non-overlapping result is 0..0, not positioned at either range.
		TextRange intersectRange = isOverlapping(that) ?
				new TextRange(text, Math.max(beginIndex, that.beginIndex), Math.min(endIndex,that.endIndex)) :
					new TextRange(text,0,0);
		
		return intersectRange;
	}

	public TextRange select(String strselector) {
		
		// The name is matched without regard to case. An unknown name makes valueOf throw
		// IllegalArgumentException.
		Selector selector = Selector.valueOf(strselector.toUpperCase());		
		return select(selector);
	}
	
	public TextRange select(Selector selector) {

		return selector.select(this);
	}
	
	/**
	 * Returns true if this text range is equal or a subset of the
	 * other text range.  Equal start and end indexes result in true also.
	 * 
	 * @param that the other text range
	 */
	public boolean isSubset(TextRange that) {
		
		// An empty range counts as a subset whenever its indexes fall within the other range.
		if (text.equals(that.text) &&
			beginIndex >= that.beginIndex &&
			endIndex <= that.endIndex)
		{
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * Returns true if this text range is equal or a superset of the
	 * other text range.  Equal start and end indexes result in true also.
	 * 
	 * @param that the other text range
	 */
	public boolean isSuperset(TextRange that) {

		if (text.equals(that.text) &&
			beginIndex <= that.beginIndex &&
			endIndex >= that.endIndex)
		{
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Indicates whether this text range overlaps with the other.  A text range of length 1
	 * is not considered to overlap with a previous or following adjacent text stream
	 * A value of true indicates overlap and false no overlap.
	 *
	 *  Returns false if the text objects do not match.
	 * 
	 * @param that the other text range
	 */
	public boolean isOverlapping(TextRange that) {

		// Uses half-open overlap, so adjacent ranges 2..4 and 4..6 do not overlap, and an empty
		// range overlaps nothing.
		if (text.equals(that.text) && Math.max(beginIndex, that.beginIndex) < Math.min(endIndex, that.endIndex)) {
			return true;
		}
		else {
			return false;
		}
	}
}
