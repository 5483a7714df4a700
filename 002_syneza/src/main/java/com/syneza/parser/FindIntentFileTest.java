/*
 * Reads a tab-separated file line by line, takes the third field as text, and runs intent
 * extraction on it twice: once with noun phrases and once with full phrases. Lines where either
 * run finds an intent are numbered and written with both result lists to a UTF-8 log file. Lines
 * with no intent are skipped. The static writer out is opened in main and must be set before test
 * or printResults run.
 */
package com.syneza.parser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * A manual test bench to find intent on text items from file. The output is
 * written into file.
 * 
 */
public class FindIntentFileTest {

    private static PrintWriter out;

    private static int intentCount = 0;

    public static void main(String[] args) throws IOException {
        // The input path has a default when no argument is given, while the output name is fixed
        // and relative to the working directory.
        File filein = new File(args.length > 0 ? args[0] : "../Twitter/raw-tweets.txt");
        File fileout = new File("tweetintent.log");
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(filein), "UTF-8"));
        out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileout), "UTF-8")));
        String line = null;
        int lineNr = 0;
        try {
            while ((line = in.readLine()) != null) {
                lineNr++;
                // Consecutive tabs count as one separator, so empty fields are skipped. A line
                // with fewer than three fields makes nextToken throw NoSuchElementException and
                // end the run, and the finally block still closes both files.
                StringTokenizer st = new StringTokenizer(line, "\t");
                st.nextToken();
                st.nextToken();
                String text = st.nextToken();
                test(lineNr, text);
                // Progress goes to stderr every 100 lines, so it stays out of the log file.
                if (lineNr % 100 == 0) {
                    System.err.println(lineNr + " lines processed.");
                }
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void test(int lineNr, String text) {
        Phrase[] intentNP = Intent.findIntent(text, true); // Extract with noun phrase in intent
        Phrase[] intentFP = Intent.findIntent(text, false); // Extract with full phrase in intent
        if (intentNP.length == 0 && intentFP.length == 0) {
            return;
        }
        // Counts only the texts that produced output, so log entry numbers can differ from input
        // line numbers.
        intentCount++;
        out.println(intentCount + ". Text(" + lineNr + "): " + text);
        out.println("-----");
        printResults(intentNP, true); // With noun phrase in intent
        out.println("---");
        printResults(intentFP, false); // With full phrase in intent
        out.println("=====");
    }

    public static void printResults(Phrase[] intents, boolean nounPhraseInIntent) {
        if (intents == null || intents.length == 0) {
            return;
        }
        for (Phrase intent : intents) {
            out.println(" " + intent.concatenateWithPOS());
        }
    }
}
