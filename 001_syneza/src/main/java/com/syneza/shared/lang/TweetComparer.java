/*
 * Decides whether two strings share enough of the same space-separated words, ignoring case.
 */
package com.syneza.shared.lang;

import java.util.HashMap;
import java.util.Iterator;

public class TweetComparer
{
    public boolean wordSetSimilar(String s1, String s2)
    {
        double THRESHOLD = 0.7;

        s1 = s1.toLowerCase();

        s2 = s2.toLowerCase();

        String[] arr1 = s1.split(" ");
        String[] arr2 = s2.split(" ");

        HashMap<String, Integer> smallerHash = new HashMap<String, Integer>();
        HashMap<String, Integer> biggerHash = new HashMap<String, Integer>();

        // Ranking is by word count with duplicates included, so the divisor below is the
        // distinct-word count of the text with more words.
        String[] shorterArr, longerArr = null;
        if (arr1.length <= arr2.length)
        {
                shorterArr = arr1;
                longerArr = arr2;
        }
        else
        {
                shorterArr = arr2;
                longerArr = arr1;
        }

        for (int i=0; i<shorterArr.length; i++)
        {
                smallerHash.put(shorterArr[i], 1);
        }

        for (int i=0; i<longerArr.length; i++)
        {
                biggerHash.put(longerArr[i], 1);
        }

        int hits = 0;

        Iterator it = smallerHash.keySet().iterator();
        while (it.hasNext())
        {
                if (biggerHash.get(it.next()) != null)
                {
                        hits++;
                }
        }

        // Distinct shorter-text words found in the longer text, over the longer text's distinct
        // words: "a b c" against "A b c d" gives 3/4 = 0.75, which meets the 0.7 threshold.
        double ratioOfHits = ((double)hits)/((double)biggerHash.size());
        if (ratioOfHits >= THRESHOLD)
        {
                return true;
        }
        else
        {
                return false;
        }
    }
}
