/*
 * Text helpers for short status messages: one finds http and https URLs, and two prepare a message
 * for later processing by removing those URLs, lowercasing it and handling hashtags. The delimiter
 * strings list whitespace and punctuation but leave out '#' (the second also leaves out the
 * apostrophe), so a StringTokenizer built on them keeps hashtags whole.
 * cleanTweetForClassification also drops stop tags found by StopTags and turns digits into spaces.
 */
package com.syneza.shared.lang;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Lang 
{
	public static final String EnglishPunctuationPlusWhitespaceMinusHash = "\t\n\r `~!@$%^&*()-_=+[]{}\\|;:'\",.<>/?";
	public static final String EnglishPunctuationPlusWhitespaceMinusHashAndQuote = "\t\n\r `~!@$%^&*()-_=+[]{}\\|;:\",.<>/?";
	
	public static ArrayList<String> getStatusUrls(String statusText)
    {
        ArrayList<String> urls = new ArrayList<String>();

        // The final character class keeps a match from ending on a period, comma or closing
        // parenthesis, so sentence punctuation after a URL stays out of the match.
        Pattern urlPattern = Pattern.compile("https?://([-\\w\\.]+)(:\\d+)?(/([-\\w/_\\.]*(\\?\\S+)?)?)?[A-Za-z0-9+&@#/%=~_|$]");
        Matcher m = urlPattern.matcher(statusText);
        while (m.find())
        {
                urls.add(m.group());
        }

        return urls;
    }
	
	public static String cleanTweetForClassification(String statusText)
    {
        ArrayList<String> urls = Lang.getStatusUrls(statusText);
        for (String url : urls)
        {
                statusText = statusText.replace(url, "");
        }
        statusText = statusText.toLowerCase();
        
        statusText = statusText.replace("free shipping", "");
        statusText = statusText.replace("justin bieber", "");
   
        // strip out digits and stop tags
        StringTokenizer tokenizer = new StringTokenizer(statusText, Lang.EnglishPunctuationPlusWhitespaceMinusHash);
        while (tokenizer.hasMoreElements())
        {
                String token = tokenizer.nextToken();
                if (StopTags.isStopTag(token) == true)
                {
                        // replace drops every occurrence of the tag text anywhere in statusText,
                        // not only this token.
                        statusText = statusText.replace(token, "");                      
                }
                char[] ca = statusText.toCharArray();
                for (int i=0; i<ca.length; i++)
                {
                        char c = ca[i];
                        if (Character.isDigit(c))
                        {
                                // Digits become spaces instead of being removed, so "abc123def" is
                                // left as separate words.
                                ca[i] = ' ';
                        }
                }
                statusText = new String(ca);
        }

        // replace hashtag character
        statusText = statusText.replace("#", "");
        
        return statusText.trim();
    }
	
	public static String preprocessTweetForDealDetection(String statusText)
    {
		// strip out urls
        ArrayList<String> urls = Lang.getStatusUrls(statusText);
        for (String url : urls)
        {
                statusText = statusText.replace(url, "");
        }
        
        // lowercase
        statusText = statusText.toLowerCase();
        
        // collect hashtags
        String hashTags = "";
        StringTokenizer tokenizer = new StringTokenizer(statusText, Lang.EnglishPunctuationPlusWhitespaceMinusHash);
        while (tokenizer.hasMoreElements())
        {
                String token = tokenizer.nextToken();
                if (token.startsWith("#"))
                {
                	// cache hashtags
                	hashTags = hashTags + " " + token;
                }
        }

        // replace hashtag character
        statusText = statusText.replace("#", "");
        
        // append cached hashtags
        statusText = statusText + hashTags;
        
        return statusText.trim();
    }
	
	public static void main(String[] args) 
	{
		String statusText = "REFURBISHED Asus Laptop 2.2GHz Intel Pentium,15.6\" HD Screen, 3GB, 320GB, Win 7 Home Prem $344.99 Shipped http://tk2.us/Z-mCay";
		ArrayList<String> urls = Lang.getStatusUrls(statusText);
		for (String url : urls)
		{
			System.out.println(url);
		}
	}
}
