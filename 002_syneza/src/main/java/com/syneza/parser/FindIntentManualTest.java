/*
 * Interactive console loop for English text that reads lines from standard input until end of
 * stream and prints the intent analysis of each. For each line it shows the original and prepared
 * text, then each parsed sentence twice, as plain words and as phrase objects. It then prints the
 * result items after four stages: raw, merged similar items, postprocessed, and with normalized
 * tags. The merge and postprocess steps each return a new MatchResult that the next stage takes.
 * normalizeTags is called on the postprocessed result, and that same object is printed again after
 * the call.
 */
package com.syneza.parser;

import com.syneza.nlp.Language;
import com.syneza.parser.match.MatchEngine;
import com.syneza.parser.match.MatchResult;
import com.syneza.parser.match.MatchResultItem;
import com.syneza.parser.match.Text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * A manual test bench to find intent in entered text.
 * 
 */
public class FindIntentManualTest {

    public static void main(String[] args) throws IOException {
        MatchEngine.setDebug(false);
        // Loads the English intent engine before the first prompt so the first entered line does
        // not bear the startup cost; the returned instance is not kept.
        MatchEngine.getInstance("intent", Language.ENGLISH); // + cold start
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line = null;
        while (true) {
            System.out.println("Enter the text line:");
            line = in.readLine();
            // End of input, such as a closed pipe, ends the loop.
            if (line == null) {
                break;
            }
            test(line);
        }
    }

    public static void test(String text) {
        System.out.println("Input: " + text);
        System.out.println("----------");

        // Prepare and parse text
        MatchResult matchResult = Intent.findIntentWithResult(text, false, false);
        System.out.println("Original Text: " + matchResult.getOriginalText());
        System.out.println("Prepared Text: " + matchResult.getPreparedText());

        // Text result
        System.out.println("----------");
        System.out.println("Parsed Text: ");
        Text parsedText = matchResult.getParsedText();
        // With no parsed text, the sentence output and all intent stages are skipped and the
        // result is reported as not detected.
        if (parsedText == null) {
            System.out.println("----------");
            System.out.println("Intent: Not detected");
            return;
        }
        List<Phrase[]> sentences = parsedText.getSentences();
        boolean firstSentence = true;
        for (Phrase[] sentence : sentences) {
            // The separator goes only between sentences, never before the first one.
            if (!firstSentence) {
                System.out.println("    ------");
            }
            System.out.print("    ");
            for (Phrase phrase : sentence) {
                System.out.print(phrase.concatenate() + " ");
            }
            System.out.println();
            System.out.print("    ");
            for (Phrase phrase : sentence) {
                System.out.print(phrase + " ");
            }
            System.out.println();
            firstSentence = false;
        }
        if (matchResult.hasResultItems()) {

            System.out.println("----------");
            System.out.println("All intents:");
            printResults(matchResult);

            // Each stage works on the output of the one before it, so this order of merge, then
            // postprocess, then tag normalization decides what each printout shows.
            MatchResult mergedMatchResult = matchResult.mergeSimilarItems();
            System.out.println("----------");
            System.out.println("Merged similar intents:");
            printResults(mergedMatchResult);

            MatchResult postprocessedMatchResult = mergedMatchResult.postprocess();
            System.out.println("----------");
            System.out.println("Postprocessed intents:");
            printResults(postprocessedMatchResult);

            Intent.normalizeTags(postprocessedMatchResult);
            System.out.println("----------");
            System.out.println("Normalized tags:");
            printResults(postprocessedMatchResult);

        } else {
            System.out.println("----------");
            System.out.println("Intent: Not detected");
        }
        System.out.println("==========");
    }

    /**
     * Prints each item's matched rules, tags, intent class and verb, then its matched phrase as
     * plain words and with full data (IP), and its main nouns (MN), with a separator between
     * items.
     */
    public static void printResults(MatchResult result) {
        List<MatchResultItem> resultItems = result.getResultItems();
        boolean firstResultItem = true;
        for (MatchResultItem resultItem : resultItems) {
            if (!firstResultItem) {
                System.out.println("    ------");
            }
            System.out.println("  Rules: " + resultItem.getMatchedRules());
            System.out.println("  Tags:  " + resultItem.getMatchTags());
            System.out.println("  Intent class: " + Intent.getIntentClass(resultItem));
            System.out.println("  Intent verb:  " + Intent.getIntentVerb(resultItem));
            Phrase intent = resultItem.getMatchedPhrase();
            Token[] mainNouns = resultItem.getMainNouns();
            System.out.println("    IP: " + intent.concatenate());
            System.out.println("    IP: " + intent.concatenateWithFullData());
            System.out.println("    MN: " + Token.concatenate(mainNouns));
            firstResultItem = false;
        }
    }
}
