/*
 * Flattens sentences of phrases of tokens into parallel lists addressed by global indices. Index
 * maps link each token to its phrase and sentence, and each phrase to its sentence. TextRange
 * objects cover single tokens, phrases and sentences, all built from token indices. addSentence
 * only appends, so earlier indices never shift, and textRange is rebuilt on every addition to span
 * all tokens.
 */
package com.syneza.parser.match;

import com.syneza.parser.Phrase;
import com.syneza.parser.Token;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Text {
    private List<Phrase[]> sentences = new ArrayList<Phrase[]>();
    private List<Phrase> phrases = new ArrayList<Phrase>();
    private List<Token> tokens = new ArrayList<Token>();
    private TextRange textRange;
    private List<TextRange> sentenceRanges = new ArrayList<TextRange>();
    private List<TextRange> phraseRanges = new ArrayList<TextRange>();
    private List<TextRange> tokenRanges = new ArrayList<TextRange>();
    private List<Integer> token2phrase = new ArrayList<Integer>();
    private List<Integer> token2sentence = new ArrayList<Integer>();
    private List<Integer> phrase2sentence = new ArrayList<Integer>();

    public Text() {}

    public Text(Phrase sentenceOnlyPhrase) {
        addSentence(sentenceOnlyPhrase);
    }

    public Text(Phrase[] sentencePhrases) {
        addSentence(sentencePhrases);
    }

    public void addSentence(Phrase sentenceOnlyPhrase) {
        addSentence(new Phrase[] {sentenceOnlyPhrase});
    }

    /**
     * Example: adding phrases of 2 and 3 tokens to an empty Text gives tokens 0-4, token2phrase
     * [0,0,1,1,1], phrase ranges (0,2) and (2,5), and sentence range (0,5). The end passed to each
     * range is the token count after its last token.
     */
    public void addSentence(Phrase[] sentencePhrases) {
        int sentenceIdx = getSentenceCount();
        int sentenceTokenBeginIdx = getTokenCount();

        for (Phrase sentencePhrase : sentencePhrases) {
            int phraseIdx = getPhraseCount();
            int phraseTokenBeginIdx = getTokenCount();

            List<Token> phraseTokens = sentencePhrase.getTokenList();

            for (Token phraseToken : phraseTokens) {
                int tokenIdx = getTokenCount();

                tokens.add(phraseToken);

                // Single-index range for one token, stored at the same position as the token.
                TextRange tokenTextRange = new TextRange(this, tokenIdx);
                tokenRanges.add(tokenTextRange);
                token2phrase.add(phraseIdx);
                token2sentence.add(sentenceIdx);
            }

            int phraseTokenEndIdx = getTokenCount();

            phrases.add(sentencePhrase);
            TextRange tokenPhraseRange = new TextRange(this, phraseTokenBeginIdx, phraseTokenEndIdx);
            phraseRanges.add(tokenPhraseRange);
            phrase2sentence.add(sentenceIdx);
        }

        int sentenceTokenEndIdx = getTokenCount();

        sentences.add(sentencePhrases);
        TextRange tokenSentenceRange = new TextRange(this, sentenceTokenBeginIdx, sentenceTokenEndIdx);
        sentenceRanges.add(tokenSentenceRange);
        textRange = new TextRange(this, 0, getTokenCount());
    }

    public List<Phrase[]> getSentences() {
        return sentences;
    }

    /**
     * Returns a subList view backed by the internal list, not a copy.
     */
    public List<Phrase[]> getSentences(int beginIndex, int endIndex) {
        return sentences.subList(beginIndex, endIndex);
    }

    public List<Phrase[]> getSentencesByPhraseIndex(int beginIndex, int endIndex) {
        // Maps the first phrase and the last included phrase (endIndex - 1) to sentences, adding
        // one to make the end exclusive. So phrases 1-2 split across sentences 0 and 1 return both
        // sentences.
        return sentences.subList(lookupPhraseSentenceIndex(beginIndex), lookupPhraseSentenceIndex(endIndex - 1) + 1);
    }

    public List<Phrase[]> getSentencesByTokenIndex(int beginIndex, int endIndex) {
        return sentences.subList(lookupTokenSentenceIndex(beginIndex), lookupTokenSentenceIndex(endIndex - 1) + 1);
    }

    public List<Phrase> getPhrases() {
        return phrases;
    }

    public List<Phrase> getPhrases(int beginIndex, int endIndex) {
        return phrases.subList(beginIndex, endIndex);
    }

    /**
     * Returns every phrase touched by the token span, including phrases only partly inside it.
     */
    public List<Phrase> getPhrasesByTokenIndex(int beginIndex, int endIndex) {
        return phrases.subList(lookupTokenPhraseIndex(beginIndex), lookupTokenPhraseIndex(endIndex - 1) + 1);
    }

    public List<Token> getTokens() {
        return tokens;
    }

    public List<Token> getTokens(int beginIndex, int endIndex) {
        return tokens.subList(beginIndex, endIndex);
    }

    public int lookupPhraseSentenceIndex(int phraseIdx) {
        return phrase2sentence.get(phraseIdx);
    }

    public int lookupTokenSentenceIndex(int tokenIdx) {
        return token2sentence.get(tokenIdx);
    }

    public int lookupTokenPhraseIndex(int tokenIdx) {
        return token2phrase.get(tokenIdx);
    }

    public TextRange getTextRange() {
        return textRange;
    }

    public List<TextRange> getSentenceRanges() {
        return sentenceRanges;
    }

    public List<TextRange> getPhraseRanges() {
        return phraseRanges;
    }

    public List<TextRange> getTokenRanges() {
        return tokenRanges;
    }

    public TextRange getSentenceRange(int sentenceIdx) {
        return sentenceRanges.get(sentenceIdx);
    }

    public TextRange getSentenceRangeByPhrase(int phraseIdx) {
        return getSentenceRange(lookupPhraseSentenceIndex(phraseIdx));
    }

    public TextRange getSentenceRangeByToken(int tokenIdx) {
        return getSentenceRange(lookupTokenSentenceIndex(tokenIdx));
    }

    public TextRange getPhraseRange(int phraseIdx) {
        return phraseRanges.get(phraseIdx);
    }

    public TextRange getPhraseRangeByToken(int tokenIdx) {
        return getPhraseRange(lookupTokenPhraseIndex(tokenIdx));
    }

    public TextRange getTokenRange(int tokenIdx) {
        return tokenRanges.get(tokenIdx);
    }

    /**
     * Looks up each token's current text exactly. It changes the Token objects in place, and those
     * are the same objects listed by the stored phrases.
     */
    public void replaceText(Map<String, String> textReplacementMap) {
        for (Token token : tokens) {
            String text = token.getText();
            String replacement = textReplacementMap.get(text);
            if (replacement != null)
                token.replaceText(replacement);
        }
    }

    public int getSentenceCount() {
        return sentences.size();
    }

    public int getPhraseCount() {
        return phrases.size();
    }

    public int getTokenCount() {
        return tokens.size();
    }

    /**
     * Length counts tokens, not characters or phrases.
     */
    public int length() {
        return getTokenCount();
    }
}
