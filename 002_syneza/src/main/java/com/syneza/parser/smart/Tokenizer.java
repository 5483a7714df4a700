/*
 * Splits text into tokens in two passes. Whitespace separates words and is dropped; then
 * punctuation inside each word splits it further and is kept as one-character tokens.
 */
package com.syneza.parser.smart;

import java.util.StringTokenizer;

public class Tokenizer {

    private static final String MACRO_TOKEN_DELIMITERS = " \t\n\r";
    private static final String MICRO_TOKEN_DELIMITERS = ",.!?:;'\"„”`´«»-()[]{}<>=…$";

    public TokenSequence tokenize(String text) {
        TokenSequence ts = new TokenSequence(text);

        StringTokenizer stMacro = new StringTokenizer(text, MACRO_TOKEN_DELIMITERS);
        while (stMacro.hasMoreTokens()) {
            String macroToken = stMacro.nextToken();
            // The true flag returns each delimiter as its own token, so "(hi)!" yields "(", "hi",
            // ")", "!" and "..." yields three "." tokens. Empty or whitespace-only text gives an
            // empty sequence.
            StringTokenizer stMicro = new StringTokenizer(macroToken, MICRO_TOKEN_DELIMITERS, true);
            while (stMicro.hasMoreTokens()) {
                String microToken = stMicro.nextToken();
                Token token = Token.create(microToken);
                ts.add(token);
            }
        }

        return ts;
    }

}
