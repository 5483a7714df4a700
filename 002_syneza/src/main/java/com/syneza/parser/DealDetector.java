/*
 * Abstract base for judging whether a tweet is about a deal, plus a command-line harness that
 * scores an implementation against labelled files. getInstance loads the concrete class by name
 * through reflection, and main calls initialize on it before any detection. JSON input goes from
 * detectDealJson to detectDeal(JSONObject), which pulls out "text" and "user.screen_name" and
 * hands them to the abstract detectDeal(screenName, text). The harness sends a line to the
 * detector only if it contains at least one required string and no forbidden one. It then reports
 * processed and skipped counts, accuracy, and false-positive and false-negative rates.
 */
package com.syneza.parser;

import com.syneza.text.PatternUtil;
import com.syneza.text.TextUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Detects deals (e.g. discounts/promotions) in a given tweet text.
 */
public abstract class DealDetector
{
    // By requiring any one of these to be found, we can avoid having to process
    // tweets which most likely are not about deals at all.
    // NOTE: Must be all lower-case because str.contains check is case-sensitive
    public static final String[] DEAL_REQUIRE_ANY_STRING =
    {
        "%",
        "$",
        "save on", "save money", "save with", "save up to",
        "for sale",
        "coupon",
        "#deal", "#discount", "#save", "#voucher", "#free",
        "#sale", "#offer", "#forsale", "#onsale", "#bargain",
    };

    // Blacklist of strings that mark a tweet as not being about deals.
    // NOTE: Must be all lower-case because str.contains check is case-sensitive
    public static final String[] DEAL_FORBIDDEN_STRINGS =
    {
        "commission",
        "affiliate",
    };

    /**
     * The named class must extend DealDetector and have an accessible no-argument constructor, or
     * getInstance fails.
     */
    private static String DEFAULT_INSTANCE_CLASSNAME = "com.syneza.parser.SimpleDealDetector";

    public static DealDetector getInstance()
    {
        try
        {
            // Any failure, such as a missing class, a throwing constructor or a failed cast, is
            // rethrown as RuntimeException with the cause attached.
            return (DealDetector) Class.forName(DEFAULT_INSTANCE_CLASSNAME).newInstance();
        }
        catch (Exception e)
        {
            throw new RuntimeException("Can't create DealDetector instance - " + e.getMessage(), e);
        }
    }

    /**
     * Subclasses can override this to prepare state; main calls it once, right after getInstance.
     */
    public void initialize()
    {
        // Default intialize. Does nothing.
    }

    /**
     * screenName may be null, because the test harness calls this with null.
     */
    public abstract boolean detectDeal(String screenName, String text);

    /**
     * A missing key gives null, which fails the instanceof check, so an absent "text", "user" or
     * "screen_name" ends in ParseException, as does a value of the wrong type.
     */
    public boolean detectDeal(JSONObject jsonTweet) throws ParseException
    {
        Object objText = jsonTweet.get("text");
        if (!(objText instanceof String))
            throw new ParseException(2,
                "String expected instead of " + (objText == null ? null : objText.getClass()));
        String strText = (String) objText;

        Object objUser = jsonTweet.get("user");
        if (!(objUser instanceof JSONObject))
            throw new ParseException(2,
                "JSONObject expected instead of " + (objUser == null ? null : objUser.getClass()));
        JSONObject jsonUser = (JSONObject) objUser;

        Object objScreenName = jsonUser.get("screen_name");
        if (!(objScreenName instanceof String))
            throw new ParseException(2,
                "String expected instead of " + (objScreenName == null ? null : objScreenName.getClass()));
        String strScreenName = (String) objScreenName;

        return detectDeal(strScreenName, strText);
    }

    /**
     * Malformed JSON makes the parser throw ParseException; valid JSON whose top level is not an
     * object, such as an array, is also rejected.
     */
    public boolean detectDealJson(String jsonText) throws ParseException
    {
        JSONParser jsonParser = new JSONParser();
        Object object = jsonParser.parse(jsonText);
        if (!(object instanceof JSONObject))
            throw new ParseException(2,
                "JSONObject expected instead of " + (object == null ? null : object.getClass()));
        JSONObject jsonTweet = (JSONObject) object;

        return detectDeal(jsonTweet);
    }

    public static void main(String[] args) throws Exception
    {
        DealDetector dealDetector = DealDetector.getInstance();
        dealDetector.initialize();

        System.out.println("==========");
        // A missing file only prints a notice in doTest, so the run continues with the remaining
        // files.
        File[] testFiles =
        {
            new File("stream/test-text/dealdetection.test"),
            new File("stream/train-text/dealdetection.train"),
            new File("stream/test-text/nn.txt"),
        };
        for (File testFile : testFiles)
        {
            doTest(dealDetector, testFile);
            System.out.println("==========");
        }
    }

    /**
     * Each line is a label character ('1' means deal, any other character means not a deal), one
     * separator character, then the text. For example, "1 50% off shoes" is a deal with the text
     * "50% off shoes". A one-character line makes substring(2) throw.
     */
    public static void doTest(DealDetector dealDetector, File testFile) throws IOException
    {
        System.out.println("Loading test file '" + testFile + "'");
        if (!testFile.exists())
        {
            System.out.println("Test file '" + testFile + "' not found.");
            return;
        }

        System.out.println("----------");
        BufferedReader in = new BufferedReader(new FileReader(testFile));
        String line = null;
        // Verbose output prints every correct line with prefix CP or CN and every skipped line
        // with SP or SN; FN and FP lines print regardless.
        boolean verbose = true;
        int linesRead = 0;
        int linesProcessed = 0;
        int linesSkipped = 0;
        int positivesProcessed = 0;
        int negativesProcessed = 0;
        int positivesSkipped = 0;
        int negativesSkipped = 0;
        int correct = 0;
        int correctpositives = 0;
        int correctnegatives = 0;
        int falsepositives = 0;
        int falsenegatives = 0;

        try
        {
            while ((line = in.readLine()) != null)
            {
                // Blank lines are neither counted nor tested.
                if (line.length() == 0)
                    continue;

                linesRead++;

                boolean isDeal = (line.charAt(0) == '1');
                String text = line.substring(2);
                // Both the filter and the detector see this lowercased, URL-processed text, not
                // the raw line.
                text = PatternUtil.removeUrls(text.toLowerCase());

                // For example, "save up to 30% today" passes, while "coupon via affiliate link"
                // contains a forbidden string and is skipped.
                if (TextUtil.containsAny(text, DEAL_REQUIRE_ANY_STRING) &&
                    !TextUtil.containsAny(text, DEAL_FORBIDDEN_STRINGS))
                {
                    if (isDeal)
                        positivesProcessed++;
                    else
                        negativesProcessed++;

                    boolean predictedDeal = dealDetector.detectDeal(null, text);
                    if (isDeal == predictedDeal)
                    {
                        correct++;
                        if (isDeal)
                            correctpositives++;
                        else
                            correctnegatives++;
                        if (verbose)
                            System.out.println("C" + (isDeal ? "P" : "N") + ": " + text);
                    }

                    // Only processed lines can count as errors, so a deal skipped by the prefilter
                    // is never counted as a false negative.
                    if (isDeal && !predictedDeal)
                    {
                        System.out.println("FN: " + text);
                        falsenegatives++;
                    }
                    else if (!isDeal && predictedDeal)
                    {
                        System.out.println("FP: " + text);
                        falsepositives++;
                    }

                    linesProcessed++;
                }
                else
                {
                    linesSkipped++;
                    if (isDeal)
                        positivesSkipped++;
                    else
                        negativesSkipped++;

                    if (verbose)
                        System.out.println("S" + (isDeal ? "P" : "N") +  ": " + text);
                }
            }
        }
        finally
        {
            // Closing in finally releases the file even if a detector call throws partway through.
            in.close();
        }

        // The separator appears only when at least one FP or FN line was printed above it.
        if (falsepositives > 0 || falsenegatives > 0)
            System.out.println("----------");

        // Percentages are taken over all counted lines; for example, 8 processed out of 10 gives
        // 80.0%. The 1.0 factor forces floating-point division, so zero lines gives NaN rather
        // than an exception.
        System.out.println(MessageFormat.format("There are {0}[{1}P+{2}N] test cases - {3}({4,number,0.0%})[{5}P+{6}N] processed, {7}({8,number,0.0%})[{9}P+{10}N] skipped",
            linesRead, positivesProcessed + positivesSkipped, negativesProcessed + negativesSkipped,
            linesProcessed, 1.0 * linesProcessed / linesRead, positivesProcessed, negativesProcessed,
            linesSkipped, 1.0 * linesSkipped / linesRead, positivesSkipped, negativesSkipped));
        System.out.println("----------");
        // Accuracy is taken over processed lines only; for example, 18 correct out of 20 gives
        // 90.0%.
        System.out.println(MessageFormat.format("Detection accuracy: {0}[{1}P+{2}N]/{3}[{4}P+{5}N]({6,number,0.0%}), FP: {7}({8,number,0.0%}), FN: {9}({10,number,0.0%})",
            correct, correctpositives, correctnegatives,
            linesProcessed, positivesProcessed, negativesProcessed,
            1.0 * correct / linesProcessed,
            falsepositives, 1.0 * falsepositives / linesProcessed,
            falsenegatives, 1.0 * falsenegatives / linesProcessed));
        // FP rate is FP/(FP+correct negatives) and FN rate is FN/(FN+correct positives); for
        // example, 2 false positives and 18 correct negatives give 10.0%.
        System.out.println(MessageFormat.format("Detection accuracy: FP Rate: {0,number,0.0%}, FN Rate: {1,number,0.0%}",
            1.0 * falsepositives / (falsepositives + correctnegatives),
            1.0 * falsenegatives / (falsenegatives + correctpositives)));
    }
}
