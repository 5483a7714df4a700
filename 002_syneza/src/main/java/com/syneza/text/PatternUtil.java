package com.syneza.text;

import java.text.MessageFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternUtil {

    /**
     * Removes all occurrences of a pattern from a text.
     *
     * @return a new stripped string, if found any matches
     * @return otherwise, original text
     */
    public static String removeAll(String text, Pattern pattern) {
        return replaceAll(text, pattern, "");
    }

    /**
     * Replaces the found pattern occurrences with the given replacement.
     *
     * @return a new matched string, if found any matches
     * @return otherwise, original text
     */
    public static String replaceAll(String text, Pattern pattern, String replacement) {
        Matcher matcher = pattern.matcher(text);
        return matcher.replaceAll(replacement);
    }

    /**
     * Replaces all pattern matches with tokens built by replacementFormat, where {0} is replaced by a number,
     * starting from replacementReverseMap.size().
     *
     * @return a new matched string, if found any matches
     * @return otherwise, original text
     */
    public static String replaceAll(String text, Pattern pattern, MessageFormat replacementFormat, Map<String, String> replacementReverseMap) {
        // Map keys are the generated tokens and values the matched texts, so reverseReplaceAll can
        // restore them.
        StringBuffer sb = new StringBuffer();
        Matcher matcher = pattern.matcher(text);
        // Numbering continues from the map size so repeated calls with the same map yield distinct
        // tokens: with 2 entries and format "<{0}>", the first match becomes "<2>".
        int index = replacementReverseMap != null ? replacementReverseMap.size() : 0;
        while (matcher.find()) {
            String textMatched = matcher.group();
            // Zero-length matches are left in place and consume no index.
            if (textMatched.length() > 0) {
                String replacement = replacementFormat.format(new Object[] { Integer.valueOf(index++) });
                if (replacementReverseMap != null) {
                    replacementReverseMap.put(replacement, textMatched); // store for later reverseReplaceAll()
                }
                matcher.appendReplacement(sb, replacement);
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * Restores the original texts of the replacements found by replacementPattern, using the map filled by
     * replaceAll(). Returns the text unchanged if no map is given.
     */
    public static String reverseReplaceAll(String text, Pattern replacementPattern, Map<String, String> replacementMap) {
        // Without a map there is nothing to look up, so the text passes through as is.
        if (replacementMap == null) {
            return text;
        }
        StringBuffer sb = new StringBuffer();
        Matcher matcher = replacementPattern.matcher(text);
        while (matcher.find()) {
            String replacementMatched = matcher.group();
            if (replacementMatched.length() > 0) {
                String originalText = replacementMap.get(replacementMatched);
                if (originalText == null) {
                    // Any token the pattern finds must come from the map, otherwise the call
                    // fails.
                    throw new RuntimeException("Can't find original text for replacement '" + replacementMatched + "'");
                }
                // Quoted so "$" or "\" in the restored text is inserted literally, not read as
                // group references.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(originalText));
            }
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static String removeUrls(String text) {
        return removeAll(text, Patterns.URL);
    }

    public static String replaceUrls(String text, String replacement) {
        return replaceAll(text, Patterns.URL, replacement);
    }

    public static boolean hasUrl(String text) {
        return Patterns.URL.matcher(text).find();
    }

    /**
     * varPattern must capture the variable name in group 1; every name found must exist in varMap
     * or a RuntimeException is thrown.
     */
    public static String resolveVariables(String text, Pattern varPattern, Map<String, String> varMap) {
        StringBuffer sb = new StringBuffer();
        Matcher varMatcher = varPattern.matcher(text);
        while (varMatcher.find()) {
            String varname = varMatcher.group(1); // excluding { and }
            String varvalue = varMap.get(varname);
            if (varvalue == null) {
                throw new RuntimeException("Can't resolve {" + varname + "} in text - " + text);
            }
            varMatcher.appendReplacement(sb, Matcher.quoteReplacement(varvalue));
        }
        if (sb.length() == 0 && !varPattern.matcher(text).find()) {
            return text; // return same object if original text contains no {variables}
        }
        varMatcher.appendTail(sb);
        return sb.toString();
    }

    public static String replaceSmileys(String text, String replacement) {
        StringBuffer sb = new StringBuffer(text.length());
        Matcher m = Patterns.SMILEY.matcher(text);
        while (m.find()) {
            String smiley = m.group();
            // Constraint for the start of the smiley
            if (Character.isLetterOrDigit(smiley.charAt(0)) && m.start() > 0 && Character.isLetterOrDigit(text.charAt(m.start() - 1))) {
                continue; // don't replace
            }
            // Constraint for the end of the smiley
            if (Character.isLetterOrDigit(smiley.charAt(smiley.length() - 1)) && m.end() < text.length() && Character.isLetterOrDigit(text.charAt(m.end()))) {
                continue; // don't replace
            }
            m.appendReplacement(sb, replacement);
        }
        m.appendTail(sb);
        return sb.toString();
    }

}
