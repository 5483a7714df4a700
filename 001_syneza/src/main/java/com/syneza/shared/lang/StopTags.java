package com.syneza.shared.lang;

import java.util.HashMap;

public class StopTags 
{
	// stop tags that should never be used as features
	public final static String[] stopTags = {"#deal", "#deals", "#discount", "#sale", "#sales", "#onsale", "#bargain", "#offer", "#free", "#coupon", "#coupons", "#cheaptweet"};
	private static HashMap<String, String> hash = new HashMap<String, String>();
	
	static
	{
		for (int i=0; i<stopTags.length; i++)
		{
			hash.put(stopTags[i], stopTags[i]);
		}
	}
	
	/**
	 * Entries keep their '#', so "#SALE " matches after trimming and lowercasing but a bare "sale"
	 * does not.
	 */
	public static boolean isStopTag(String s)
	{
		// remove surrounding whitespace and lowercase before looking up stop tag
		if (hash.get(s.trim().toLowerCase()) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
