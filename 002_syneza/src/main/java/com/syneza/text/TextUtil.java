/*
 * Static helpers for UTF-8 line-based file I/O and for token work: reading and writing line
 * arrays, joining and splitting tokens, building n-grams, substring checks and stopword filtering.
 * The File overloads open a stream and pass it to the stream overloads, which close it when they
 * finish. The n-gram methods build on the ranged concatenate, so every n-gram is its tokens joined
 * by single spaces. Splitting and joining do not undo each other exactly, because split drops
 * empty tokens while concatenate puts exactly one separator between neighbours.
 */
package com.syneza.text;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.StringTokenizer;

public class TextUtil {
    public static final String  END_OF_SENTENCE      = "<eos>";

    public static String[] readLines(File file) throws IOException {
        return readLines(new FileInputStream(file));
    }
    
    public static String[] readLines(File file, boolean keepBlankLines) throws IOException {
        return readLines(new FileInputStream(file), keepBlankLines);
    }
    
    public static String[] readLines(InputStream in) throws IOException {
    	return readLines(in, false);
    }
    
    /**
     * Decodes as UTF-8 with a 32768-char buffer and closes the caller's stream when done. When
     * keepBlankLines is false only zero-length lines are dropped, so a line holding just spaces is
     * still kept.
     */
    public static String[] readLines(InputStream in, boolean keepBlankLines) throws IOException {
        List<String> lines = new ArrayList<String>();
        BufferedReader rin = new BufferedReader(new InputStreamReader(in, "UTF-8"),32768);
        String line = null;
        while((line = rin.readLine()) != null) {
            if(line.length() > 0 || keepBlankLines)
                lines.add(line);
        }
        rin.close();
        return lines.toArray(new String[lines.size()]);
    }
    
    public static void writeLines(String[] lines, File file) throws IOException {
        writeLines(lines, new FileOutputStream(file));
    }
    
    public static void writeLines(String[] lines, OutputStream out) throws IOException {
        writeLines(Arrays.asList(lines), out);
    }
    
    public static void writeLines(Collection<String> lines, File file) throws IOException {
        writeLines(lines, new FileOutputStream(file));
    }
    
    /**
     * newLine writes the platform line separator after every line, including the last one, and
     * closing the writer flushes it and closes the given stream.
     */
    public static void writeLines(Collection<String> lines, OutputStream out) throws IOException {
        BufferedWriter rout = new BufferedWriter(new OutputStreamWriter(out,"UTF-8"), 32768);
        for(String line : lines) {
            rout.write(line); rout.newLine();
        }
        rout.close();
    }
    
    public static String concatenate(Collection<String> tokens) {
        return concatenate(tokens.toArray(new String[tokens.size()]));
    }
    
    public static String concatenate(String tokens[]) {
        return concatenate(tokens, 0, tokens.length);
    }
    
    /**
     * Joins tokens from startIdx up to but not including endIdx with single spaces. A null array,
     * or startIdx not below endIdx, gives "". Example: ["a","b","c"] with 1 and 3 gives "b c".
     */
    public static String concatenate(String tokens[], int startIdx, int endIdx) {
        StringBuffer sb = new StringBuffer();
        if (tokens != null) {
            for (int i = startIdx; i < endIdx; i++) {
                if (i > startIdx) sb.append(' ');
                sb.append(tokens[i]);
            }
        }
        return sb.toString();
    }
    
    public static String concatenate(Collection<String> tokens, String delim) {
        return concatenate(tokens.toArray(new String[tokens.size()]),delim);
    }
    
    public static String concatenate(String tokens[], String delim) {
        return concatenate(tokens, 0, tokens.length, delim);
    }
    
    public static String concatenate(String tokens[], int startIdx, int endIdx, String delim) {
        StringBuffer sb = new StringBuffer();
        if (tokens != null) {
            for (int i = startIdx; i < endIdx; i++) {
                if (i > startIdx) sb.append(delim);
                sb.append(tokens[i]);
            }
        }
        return sb.toString();
    }
    
    /**
     * Appends each token followed by delim, then shortens the builder by one delim to cut the
     * trailing one, so text already in sb is kept. A null or empty collection leaves sb unchanged.
     */
    public static void concatenate(Collection<String> tokens, String delim, StringBuilder sb) {
        if(tokens != null) {
            for(String token : tokens)
                sb.append(token).append(delim);
            if(tokens.size()>0) sb.setLength(sb.length() - delim.length());
        }
    }
    
    public static String[] toLowerCase(String[] tokens) {
        String[] lcTokens = new String[tokens.length];
        for(int i=0;i<tokens.length;i++)
            lcTokens[i] = tokens[i].toLowerCase();
        return lcTokens;
    }
    
    public static String[] toUpperCase(String[] tokens) {
        String[] ucTokens = new String[tokens.length];
        for(int i=0;i<tokens.length;i++)
            ucTokens[i] = tokens[i].toUpperCase();
        return ucTokens;
    }
    
    public static String[] split(String str) {
        return split(str, null);
    }
    
    /**
     * The set holds whitespace and ASCII punctuation, including the apostrophe and hyphen, so
     * "don't-stop" splits into "don", "t" and "stop".
     */
    public static String[] splitWordTokens(String str) {
        return split(str,"\t\n\r `~!@#$%^&*()-_=+[]{}\\|;:'\",.<>/?");
    }
    
    public static String[] split(String str, String delim) {
        return split(str, delim, false);
    }
    
    public static String[] split(String str, String delim, boolean trim) {
        if(str == null) return null;
        ArrayList<String> tokens = new ArrayList<String>();
        split(str, delim, trim, tokens);
        return tokens.toArray(new String[tokens.size()]);
    }
    
    /**
     * Unlike split(str, delim), this overload trims each token.
     */
    public static void split(String str, String delim, Collection<String> dsttokens) {
        split(str, delim, true, dsttokens);
    }
    
    public static void split(String str, String delim, boolean trim, Collection<String> dsttokens) {
        if(str == null) return;
        // A null delim uses StringTokenizer's default whitespace set. Runs of delimiters never
        // yield empty tokens, but trimming can: with delim "." the input "a. ." gives "a" and " ",
        // and " " trims to "".
        StringTokenizer st = (delim != null) ? new StringTokenizer(str, delim) : new StringTokenizer(str);
        while(st.hasMoreTokens()) {
            String token = st.nextToken();
            dsttokens.add(trim ? token.trim() : token);
        }
    }
    
    /**
     * Splits at every ".", "?" or "!", drops the marks themselves and trims the pieces. "Hi. Ok?"
     * gives "Hi" and "Ok", and "3.5" gives "3" and "5".
     */
    public static String[] splitIntoSentences(String text) {
        return split(text,".?!",true);
    }
    
    public static String[] getBigrams(String tokens[]) {
        return getNGrams(tokens, 2);
    }
    
    public static String[] getTrigrams(String tokens[]) {
        return getNGrams(tokens, 3);
    }
    
    public static String[] getNGrams(String tokens[], int n) {
        ArrayList<String> ngrams = new ArrayList<String>();
        addNGrams(tokens, n, ngrams);
        return ngrams.toArray(new String[ngrams.size()]);
    }
    
    /**
     * Slides a window of n tokens over start positions 0 to length-n. ["a","b","c"] with n 2 gives
     * "a b" and "b c", and fewer than n tokens give none.
     */
    public static void addNGrams(String []tokens, int n, List<String> ngrams) {
        for(int i=0;i<=tokens.length-n;i++) {
            String ngram = concatenate(tokens, i, i+n);
            ngrams.add(ngram);
        }
    }
    
    public static String[] getBigrams(String tokens[][]) {
        return getNGrams(tokens, 2);
    }
    
    public static String[] getTrigrams(String tokens[][]) {
        return getNGrams(tokens, 3);
    }
    
    public static String[] getNGrams(String tokens[][], int n) {
        ArrayList<String> ngrams = new ArrayList<String>();
        // N-grams are built inside each inner array only, never across the join between two
        // arrays.
        for(String[] t : tokens) addNGrams(t, n, ngrams);
        return ngrams.toArray(new String[ngrams.size()]);
    }
    
    public static boolean containsAny(String text, String[] tokens) {
        // An empty or null token array counts as a match, so both containsAny and containsAll
        // return true for it. The test is a plain substring match, so "cat" matches "concatenate".
        if(tokens == null || tokens.length == 0) return true;
        for(String token : tokens) {
            if(text.contains(token))
               return true;
        }
        return false;
    }
    
    public static boolean containsAll(String text, String[] tokens) {
        if(tokens == null || tokens.length == 0) return true;
        for(String token : tokens) {
            if(!text.contains(token))
               return false;
        }
        return true;
    }
    
    public static String[] filterStopwords(String[] tokens, WordSet stopwords) {
        // Keeps the tokens that are not in stopwords, in their input order, and keeps duplicates.
        ArrayList<String> list = new ArrayList<String>(tokens.length);
        for(String token : tokens)
            if(!stopwords.contains(token)) list.add(token);
        return list.toArray(new String[list.size()]);
    }
    
    public static String stripQuotations(String text) {
        // The regex is greedy and "." does not cross line breaks, so on each line it removes
        // everything from the first double quote to the last one. For example, a "b" c "d" e
        // becomes "a  e".
        return text.replaceAll("[\"].*[\"]","");
    }

}
