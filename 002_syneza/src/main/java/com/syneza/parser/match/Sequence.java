/*
 * Translates compact space-separated sequence specs into Java regular expressions. It also renders
 * phrase and token lists as strings in the same shape, so a rule matches by running the compiled
 * pattern over the rendered string. A rendered phrase is " CODE/index" and a rendered token is "
 * text/POS/types/index". The pattern emits that same layout and captures the index of each named
 * element, recording the element's group number in the caller's map. Quantifier detection
 * recognises only "?", so an element ending in "*" or "+" keeps that character as part of its
 * text.
 */
package com.syneza.parser.match;

import com.syneza.parser.Phrase;
import com.syneza.parser.Token;
import com.syneza.text.TextUtil;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class Sequence {
    public static String QUANTIFIER_ONCE_OR_NOT_AT_ALL = "?";
    public static String QUANTIFIER_ZERO_OR_MORE_TIMES = "*";
    public static String QUANTIFIER_ONE_OR_MORE_TIMES = "+";

    /**
     * Only "?" is checked at the end of an element, so a trailing "*" stays in the element, where
     * getTextPattern reads a lone "*" as a wildcard.
     */
    private static String PHRASE_QUANTIFIERS = QUANTIFIER_ONCE_OR_NOT_AT_ALL;
    private static String TOKEN_QUANTIFIERS = QUANTIFIER_ONCE_OR_NOT_AT_ALL;

    public static boolean isPhraseQuantifier(char ch) {
        if (PHRASE_QUANTIFIERS.indexOf(ch) != -1)
            return true;
        else
            return false;
    }

    public static boolean isTokenQuantifier(char ch) {
        if (TOKEN_QUANTIFIERS.indexOf(ch) != -1)
            return true;
        else
            return false;
    }

    /**
     * Phrase patterns are compiled case-sensitively, unlike token patterns.
     */
    public static Pattern compilePhrasePattern(String phraseSeq, Map<String, Integer> namedPhrasePCGIndexes) {
        String pattern = getPhrasePattern(phraseSeq, namedPhrasePCGIndexes);

        return Pattern.compile(pattern);
    }

    /**
     * Element grammar is [name:]type[?]. Example "^n:NP VP?" yields "^ NP/(\d+)(?: VP/\d+)?" with
     * n mapped to 1.
     */
    public static String getPhrasePattern(String phraseSeq, Map<String, Integer> namedPhrasePCGIndexes) {
        String originalPhraseSeq = phraseSeq;
        StringBuilder sb = new StringBuilder();
        String prepend = null;
        String postpend = null;

        // Anchors are stripped before tokenizing so they do not stick to the first or last
        // element, then re-added around the whole pattern.
        phraseSeq = phraseSeq.trim();

        if (phraseSeq.startsWith("^")) {
            prepend = "^";
            phraseSeq = phraseSeq.substring(1);
        }

        if (phraseSeq.endsWith("$")) {
            postpend = "$";
            phraseSeq = phraseSeq.substring(0, phraseSeq.length() - 1);
        }

        if (prepend != null)
            sb.append(prepend);

        // Stays equal to the regex capture-group number because named elements emit the only
        // capturing "(\d+)" groups, while type alternatives use "(?:" and getTextPattern strips
        // parentheses.
        int namedPhrasePCGIndex = 1;

        StringTokenizer st = new StringTokenizer(phraseSeq, " ");
        while (st.hasMoreTokens()) {
            String phraseDef = st.nextToken();
            String phraseName = null;
            String phraseType = null;
            String phraseQuantifier = null;

            // StringTokenizer never yields an empty token, so charAt is in range; a bare "?"
            // leaves an empty type, which becomes \S+.
            char lastChar = phraseDef.charAt(phraseDef.length() - 1);
            if (isPhraseQuantifier(lastChar)) {
                phraseDef = phraseDef.substring(0, phraseDef.length() - 1);
                phraseQuantifier = String.valueOf(lastChar);
            }

            int colonPos = phraseDef.indexOf(':');

            if (colonPos != -1) {
                phraseName = phraseDef.substring(0, colonPos);
                phraseType = phraseDef.substring(colonPos + 1);
            } else {
                phraseType = phraseDef;
            }

            String phraseTypePattern = getTextPattern(phraseType);

            if (phraseQuantifier != null) {
                if (phraseQuantifier.equals(QUANTIFIER_ONCE_OR_NOT_AT_ALL)) {
                    // The separating space sits inside the optional group, so an absent element
                    // consumes no space from the rendered string.
                    sb.append("(?: ");
                    sb.append(phraseTypePattern);
                    sb.append('/');
                    sb.append(phraseName != null ? "(\\d+)" : "\\d+");
                    sb.append(")?");
                } else {
                    throw new RuntimeException("Quantifier " + phraseQuantifier + " unrecognized when compiling phrase sequence pattern '" + originalPhraseSeq + "'");
                }
            } else {
                sb.append(' ');
                sb.append(phraseTypePattern);
                sb.append('/');
                sb.append(phraseName != null ? "(\\d+)" : "\\d+");
            }

            // A repeated name overwrites the earlier entry with the later group number.
            if (phraseName != null && namedPhrasePCGIndexes != null) {
                namedPhrasePCGIndexes.put(phraseName, namedPhrasePCGIndex++);
            }
        }

        if (postpend != null)
            sb.append(postpend);

        if (MatchEngine.isDebug())
            System.out.println("Compiling token sequence '" + originalPhraseSeq + "' -> '" + sb + "'");

        return sb.toString();
    }

    /**
     * Case-insensitive, so token text and POS match regardless of letter case.
     */
    public static Pattern compileTokenPattern(String tokenSeq, Map<String, Integer> namedTokenPCGIndexes) {
        String pattern = getTokenPattern(tokenSeq, namedTokenPCGIndexes);

        return Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
    }

    public static String getTokenPattern(String tokenSeq, Map<String, Integer> namedTokenPCGIndexes) {
        String originalTokenSeq = tokenSeq;
        StringBuilder sb = new StringBuilder();
        String prepend = null;
        String postpend = null;

        tokenSeq = tokenSeq.trim();

        if (tokenSeq.startsWith("^")) {
            prepend = "^";
            tokenSeq = tokenSeq.substring(1);
        }

        if (tokenSeq.endsWith("$")) {
            postpend = "$";
            tokenSeq = tokenSeq.substring(0, tokenSeq.length() - 1);
        }

        if (prepend != null)
            sb.append(prepend);

        int namedTokenPCGIndex = 1;

        StringTokenizer st = new StringTokenizer(tokenSeq, " ");
        while (st.hasMoreTokens()) {
            String tokenDef = st.nextToken();
            String tokenName = null;
            String tokenText = null;
            String tokenPOS = null;
            String tokenType = null;
            String tokenQuantifier = null;

            char lastChar = tokenDef.charAt(tokenDef.length() - 1);
            if (isTokenQuantifier(lastChar)) {
                tokenDef = tokenDef.substring(0, tokenDef.length() - 1);
                tokenQuantifier = String.valueOf(lastChar);
            }

            int colonPos = tokenDef.indexOf(':');

            // Only the first colon separates the name; later colons stay in the definition.
            if (colonPos != -1) {
                tokenName = tokenDef.substring(0, colonPos);
                tokenDef = tokenDef.substring(colonPos + 1);
            }

            // The first two slashes delimit text and POS; everything after the second slash,
            // slashes included, is the type part.
            int slashPos = tokenDef.indexOf('/');

            if (slashPos != -1) {
                tokenText = tokenDef.substring(0, slashPos);

                int nextSlashPos = tokenDef.indexOf('/', slashPos + 1);

                if (nextSlashPos != -1) {
                    tokenPOS = tokenDef.substring(slashPos + 1, nextSlashPos);
                    tokenType = tokenDef.substring(nextSlashPos + 1);
                }
                else {
                    tokenPOS = tokenDef.substring(slashPos + 1);
                }
            } else {
                tokenText = tokenDef;
            }

            // A missing POS (null) or text of "*" becomes \S+, matching any single rendered field.
            String tokenTextPattern = getTextPattern(tokenText);
            String tokenPOSPattern = getTextPattern(tokenPOS);
            String tokenTypePattern = getTokenTypePattern(tokenType);

            if (tokenQuantifier != null) {
                if (tokenQuantifier.equals(QUANTIFIER_ONCE_OR_NOT_AT_ALL)) {
                    sb.append("(?: ");
                    sb.append(tokenTextPattern);
                    sb.append('/');
                    sb.append(tokenPOSPattern);
                    sb.append('/');
                    sb.append(tokenTypePattern);
                    sb.append('/');
                    sb.append(tokenName != null ? "(\\d+)" : "\\d+");
                    sb.append(")?");
                } else {
                    throw new RuntimeException("Quantifier " + tokenQuantifier + " unrecognized when compiling token sequence pattern '" + originalTokenSeq + "'");
                }
            } else {
                sb.append(' ');
                sb.append(tokenTextPattern);
                sb.append('/');
                sb.append(tokenPOSPattern);
                sb.append('/');
                sb.append(tokenTypePattern);
                sb.append('/');
                sb.append(tokenName != null ? "(\\d+)" : "\\d+");
            }

            if (tokenName != null && namedTokenPCGIndexes != null) {
                namedTokenPCGIndexes.put(tokenName, namedTokenPCGIndex++);
            }
        }

        if (postpend != null)
            sb.append(postpend);

        if (MatchEngine.isDebug())
            System.out.println("Compiling token sequence '" + originalTokenSeq + "' -> '" + sb + "'");

        return sb.toString();
    }

    /**
     * Null, empty or "*" gives \S+. Otherwise the spec is split on spaces, parentheses and bars
     * and rejoined as alternatives, e.g. "(NN|NNS)" gives "(?:NN|NNS)". The pieces are inserted
     * unescaped, so they act as regex fragments.
     */
    private static String getTextPattern(String textPattern) {
        if (textPattern == null || (textPattern.length() == 0) || textPattern.equals("*")) {
            return "\\S+";
        } else {
            StringBuilder sb = new StringBuilder();
            StringTokenizer st = new StringTokenizer(textPattern, " (|)");

            int tokenCount = st.countTokens();

            if (tokenCount > 1)
                sb.append("(?:");

            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                sb.append(token).append('|');
            }

            // Drops the trailing '|' left by the loop.
            sb.setLength(sb.length() - 1);

            if (tokenCount > 1)
                sb.append(")");

            return sb.toString();
        }
    }

    /**
     * The rendered types field is a comma-separated list, so the wanted type may appear at any
     * position in it. Null or "*" matches any list, including an empty one.
     */
    private static String getTokenTypePattern(String typePattern) {
        if (typePattern == null || (typePattern.equals("*"))) {
            return "(?:\\w+)?(?:,\\w+)*";
        } else {
            return "(?:\\w+,)*" + getTextPattern(typePattern) + "(?:,\\w+)*";
        }
    }

    public static String getAsPhraseString(List<Phrase> phrases) {
        return getAsPhraseString(phrases, 0);
    }

    /**
     * Example: phrases NP and VP with phraseRefStartId 5 give " NP/5 VP/6". The trailing number is
     * what a pattern's "(\d+)" group captures.
     */
    public static String getAsPhraseString(List<Phrase> phrases, int phraseRefStartId) {
        StringBuilder sb = new StringBuilder();
        ListIterator<Phrase> li = phrases.listIterator();
        int i = 0;

        while (li.hasNext()) {
            Phrase phrase = li.next();
            sb.append(' ');
            sb.append(phrase.getType().getCode()).append('/');
            sb.append(phraseRefStartId + i);
            // Set after appending, so on the next pass i is the position of the phrase just
            // fetched.
            i = li.nextIndex();
        }

        return sb.toString();
    }

    public static String getAsTokenString(List<Token> tokens) {
        return getAsTokenString(tokens, 0);
    }

    /**
     * Spaces inside a token's text become underscores, so a multiword token stays one \S+ field; a
     * null POS is written as an empty field. Types are joined by TextUtil.concatenate with the
     * comma separator that getTokenTypePattern expects.
     */
    public static String getAsTokenString(List<Token> tokens, int tokenRefStartId) {
        StringBuilder sb = new StringBuilder();
        ListIterator<Token> li = tokens.listIterator();
        int i = 0;

        while (li.hasNext()) {
            Token token = li.next();
            sb.append(' ');
            sb.append(token.getText().replace(' ', '_')).append('/');
            sb.append(token.getPOS() != null ? token.getPOS() : "").append('/');
            TextUtil.concatenate(token.getTypes(), ",", sb);
            sb.append('/');
            sb.append(tokenRefStartId + i);
            i = li.nextIndex();
        }

        return sb.toString();
    }
}
