/*
 * Judges whether text reads as English by looking each word up in a shared word table. process
 * rejects text holding any char from 0x2E80 to 0xD7A3, lowercases the rest and strips links,
 * entities and domain names with removeStuff. It then counts the all-letter tokens and the share
 * of them found in the table, also trying plural forms. Text of three or fewer words always
 * passes; four to six words must meet the short threshold, and more words the long one. The table
 * sits in a static field reached through getHash and setHash, so all instances share it, and it
 * must be set before process meets a word.
 */
package com.syneza.deals.filter;

import com.syneza.shared.filter.FilterStackStatus;
import com.syneza.shared.filter.FilterWithResourceFile;
import com.syneza.shared.lang.Lang;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EnglishWordListFilter extends FilterWithResourceFile {
    /**
     * Minimum ratio of English words to counted words: threshold applies above six words, and
     * thresholdShort to four through six words.
     */
    private float threshold, thresholdShort;
    private static float THRESHOLD_DEAFULT = 0.50f;
    private static float THRESHOLD_SHORT_DEAFULT = 0.40f;

    /**
     * Static, so one table serves every instance; process looks it up with lowercase tokens and
     * checks only for a non-null value.
     */
    private static HashMap<String,String> hash = null;

    public EnglishWordListFilter(String name) throws IOException {
        this(name, THRESHOLD_DEAFULT, THRESHOLD_SHORT_DEAFULT);
    }

    public EnglishWordListFilter(String name, float threshold, float thresholdShort) throws IOException {
        super(name, "/5desk.txt");
        this.threshold      = threshold;
        this.thresholdShort = thresholdShort;
    }

    @Override
    public HashMap<String,String> getHash() {
        return hash;
    }

    @Override
    public void setHash(HashMap<String,String> h) {
        hash = h;
    }

    @Override
    public boolean process(Object input, Object output, FilterStackStatus status) {
        boolean rc = true;

        String text = (String)input;

        // This runs on the original text before lowercasing, so a single such character rejects
        // the whole input however English the rest is.
        if(hasForeignChar(text)) {
            status.addStatus("Has foreign char: "+text);
            return false;
        }

        text = text.toLowerCase();

        text = removeStuff(text);

        int numWords        = 0;
        int numEnglishWords = 0;

        // '#' and digits are not delimiters, so hashtags stay whole tokens and are skipped, and a
        // token such as "a4" is logged as a non-word and not counted at all.
        StringTokenizer tokenizer = new StringTokenizer(text, "\t\n\r `~!@$%^&*()-_=+[]{}\\|;:'\",.<>/?");

        while(tokenizer.hasMoreElements()) {
            String token = tokenizer.nextToken();

            if(token.startsWith("#")) {
                continue;
            }

            if (isAllLetters(token)) {
                numWords++;
                boolean isEnglishWord = false;
                if (hash.get(token) != null) {
                    isEnglishWord = true;
                } else {
                    // is it a plural of a word?
                    if(token.endsWith("es")) {
                        String token2 = token.substring(0, token.length()-2);
                        if (hash.get(token2) != null) {
                            isEnglishWord = true;
                        }
                    }
                    if (!isEnglishWord) {
                        if(token.endsWith("s")) {
                            String token2 = token.substring(0, token.length()-1);
                            if (hash.get(token2) != null) {
                                isEnglishWord = true;
                            }
                        }
                    }
                }

                if (isEnglishWord) {
                    status.addStatus("Saw English word "+token);
                    numEnglishWords++;
                } else {
                    status.addStatus("Saw non-English word "+token);
                }
            }
            else {
                status.addStatus("Saw non-word token "+token);
            }
        }

        // With no counted words this is 0/0 in float arithmetic, which gives NaN rather than an
        // exception; the three-or-fewer branch then returns true anyway.
        float ratio = (float)numEnglishWords / (float)numWords;

        status.addStatus("numEnglishWords / numWords = "+numEnglishWords+" / "+numWords+" = "+ratio);

        // Example: 7 words with 3 English gives 0.43, under the default 0.50, so false; 5 words
        // with 2 English gives 0.40, which meets the short default, so true.
        if(numWords <= 3) {
            rc = true; // we're going to assume anything with 3 word or less is a good entry
            status.addStatus("Returning true because 3 or fewer words.");
        }
        else if(numWords >= 4 && numWords <= 6) {
            rc = ratio >= thresholdShort;
            status.addStatus("Returning "+rc+" [short text threshold "+thresholdShort+"]");
        }
        else {
            rc = ratio >= threshold;
            status.addStatus("Returning "+rc+" [long text threshold "+threshold+"]");
        }

        return rc;
    }

    /**
     * Accented Latin letters fall below this range; instead, isAllLetters treats tokens holding
     * them as non-words.
     */
    private boolean hasForeignChar(String text) {
        for(int i=0; i<text.length(); i++) {
            char c = text.charAt(i);
            if(c >= 0x2E80 && c <= 0xD7A3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Deletes each URL that Lang.getStatusUrls finds, replacing every occurrence of that exact
     * string, before the two regex passes below.
     */
    public String removeStuff(String text) {
        ArrayList<String> urls = Lang.getStatusUrls(text);
        for(String url : urls) {
            text = text.replace(url, "");
        }

        // Removes entities such as "&amp;"; the pattern is lowercase only, since the text is
        // already lowercased.
        Pattern   pattern = Pattern.compile("&[a-z]+;");
        Matcher   m  = pattern.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, "");
        }
        m.appendTail(sb);

        text = sb.toString();

        pattern = Pattern.compile("[\\w]+\\.(com|net|org)");
        m  = pattern.matcher(text);
        sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, "");
        }
        m.appendTail(sb);

        text = sb.toString();

        return text;
    }

    private boolean isAllLetters(String token) {
        char[] c = token.toCharArray();
        for (int i = 0; i < c.length; i++) if (c[i] < 'a' || c[i] > 'z') return false;
        return true;
    }

    /**
     * Standalone check that prints each character outside the Basic Latin and Latin-1 Supplement
     * blocks; it does not call the filter.
     */
    public static void main(String[] argv) throws IOException {
        String str = "This is \u6211and\u30CE\u30AF\u30ED\u30EC\u30FC\u30B6\u30FC\u30D7\u30EA\u30F3\u30BF/A4 and that";

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.BASIC_LATIN &&
                    Character.UnicodeBlock.of(c) != Character.UnicodeBlock.LATIN_1_SUPPLEMENT)
                System.out.println("bad:" + str.charAt(i));
        }
    }

    /**
     * Runs process on one mixed-script line and prints the statuses and the result; the line is
     * rejected at the foreign-character check.
     */
    public static void testOneLine() throws IOException {
        EnglishWordListFilter f = new EnglishWordListFilter("EnglishWordListFilter");

        FilterStackStatus  status = null;

        String line = "\u00a3\u00a3\u00a3\u00a3\u00a3\u6fc0\u5b89\uff01\u3011\u672c\u683c\u30e2\u30ce\u30af\u30ed\u30ec\u30fc\u30b6\u30fc\u30d7\u30ea\u30f3\u30bf/A4\u3000\u30ea\u30b3\u30fc IPSiO SP4000\u3000515310 \u304c\u30a2\u30de\u30be\u30f3\u3067\u3010\uffe58,999\u3011(\u9001\u6599\u7121\u6599)\u3067\u3059\u3002 http://tinyurl.com/299l4yq #amazon #discount";

        boolean rc = true;

        rc = f.process(line, null, status = new FilterStackStatus("SiteFilter"));
        System.out.println(status.getStatuses());
        System.out.println(rc + " - " + line);
    }

    /**
     * Runs process on every line of a local file and prints each verdict. The reader uses the
     * platform default charset, and closing the BufferedReader in finally also closes the wrapped
     * streams.
     */
    public static void testFile() throws IOException {
        EnglishWordListFilter f = new EnglishWordListFilter("EnglishWordListFilter");

        FilterStackStatus  status = null;

        FileInputStream     fis = new FileInputStream("/Users/exampleuser/work/data/test/deals2.txt");
        InputStreamReader   isr = new InputStreamReader(fis);
        BufferedReader       br = new BufferedReader(isr);
        String               line = null;

        try {
            while((line = br.readLine()) != null) {
                boolean rc = true;

                rc = f.process(line, null, status = new FilterStackStatus("SiteFilter"));
                System.out.println(rc + " - " + line);
            }
        } finally {
            br.close();
        }
    }

}
