/*
 * Holds precompiled regular expressions for pieces of informal text: links, phone numbers,
 * hashtags, numbers, prices, discounts, user mentions and smileys. PRICE, DISCOUNT and
 * DISCOUNT_RANGE are built by concatenating NUMBER's source. SMILEY is compiled with COMMENTS, so
 * the spaces and # notes in its source are ignored, and each note ends at its newline.
 */
package com.syneza.text;

import java.util.regex.Pattern;

public class Patterns {

    /**
    * Each url BEGIN WITH http[s]://
    * Thereby it does not contain space characters
    */
    public static final Pattern URL             = Pattern.compile("https?://([-\\w\\.]+)+(:\\d+)?(/([\\w/_\\.]*(\\?\\S+)?)?)?");
    /**
     * Uses the same host, port and path rules as URL, but the match starts at three w letters of
     * either case instead of at a scheme.
     */
    public static final Pattern URL2            = Pattern.compile("[wW]{3}\\.([-\\w\\.]+)+(:\\d+)?(/([\\w/_\\.]*(\\?\\S+)?)?)?");

    public static final Pattern PHONE           = Pattern.compile("([\\+]?(\\d){1,3}[ \\-\\.]?)?[\\(]?([1-9]\\d{2})[\\)]?[ \\-\\.]?([a-zA-Z1-9][a-zA-Z0-9\\-\\.]{6,})");
    /**
     * Requires at least two word characters after #; group 1 holds the tag without the sign.
     */
    public static final Pattern HASHTAG         = Pattern.compile("#(\\w\\w+)");
    /**
     * Alternatives are tried in order, longest form first, so "1,234.56" matches whole rather than
     * stopping at "1,234" or "1". The outer parentheses keep the alternation grouped when the
     * source is concatenated below.
     */
    public static final Pattern NUMBER          = Pattern.compile("(\\d+,\\d{3}+\\.\\d+|\\d+,\\d{3}|\\d+\\.\\d+|\\d+)");
    /**
     * Matches one character from the bracketed class directly followed by a number; group 1 holds
     * the number.
     */
    public static final Pattern PRICE           = Pattern.compile("[\\$|\\£]"+NUMBER.pattern());
    public static final Pattern DISCOUNT        = Pattern.compile(NUMBER.pattern()+"%");
    /**
     * Matches ranges such as "10-20%", with the two bounds in groups 1 and 2.
     */
    public static final Pattern DISCOUNT_RANGE  = Pattern.compile(NUMBER.pattern()+"-"+NUMBER.pattern()+"%");
    public static final Pattern TWITTER_AT_USER = Pattern.compile("@\\w+");

    /**
     * This regular expression discriminates simple smileys, like :-) or ;D.
     */
    public static Pattern SMILEY = Pattern.compile(
            "[oO>}\\])]? # hair, optional \n" +
            "[:;8] # eyes \n" +
            "[',]? # subeyes, optional \n" +
            "-? # nose, optional \n" +
            "(?: [sSdDpPcCoO\\#@*$|]  | \\)\\)?  | \\(\\(? ) # mouth \n" +
            "=? # beard, optional \n",
            Pattern.COMMENTS);       // regex comments

}
