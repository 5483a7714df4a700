/*
 * Loads a stop-word list from a tab-separated text file into a map from word to type, and caches
 * one loaded list per canonical file path. getInstance takes a null path or filename from system
 * properties, with the filename falling back to "stopwords.txt". Lines starting with "#" are
 * skipped; a line with one field gets NORMAL_TYPE, and otherwise the second field is the type.
 */
package com.syneza.shared.lang;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class StopWords 
{
	public final static String NORMAL_TYPE = "N";
	
	protected final static String COMMENT_CHAR = "#";
	/**
	 * Shared by all callers and read or written only while holding the StopWords class lock.
	 */
	protected static HashMap<String, StopWords> instanceHash = new HashMap<String, StopWords>();
	protected HashMap<String, String> stopwordHash = new HashMap<String, String>();
	
	private StopWords(String path, String filename) throws IOException 
	{
		File f = new File(path, filename);
		FileInputStream fis = new FileInputStream(f);
        BufferedReader br = new BufferedReader(new InputStreamReader(fis));
        
        String line = null;
        try
        {
        	while ((line = br.readLine()) != null)
        	{
        		// Trimmed first, so an indented "#" line still counts as a comment.
        		line = line.trim();
        		if (line.startsWith(StopWords.COMMENT_CHAR))
        		{
        			continue;
        		}
        	
        		String[] toks = line.split("\t");
        		if (toks.length == 0)
        		{
        			continue;
        		}
        		else if (toks.length == 1)
        		{
        			String type = NORMAL_TYPE;
        			stopwordHash.put(toks[0], type);
        		}
        		else
        		{
        			String type = toks[1];
        			stopwordHash.put(toks[0], type);
        		}
        	}
        }
        finally
        {
        	br.close();
        }
	}
	
	public static StopWords getInstance(String path, String filename) throws IOException 
	{
		if (path == null)
		{
			// If this property is also unset, path stays null and File resolves the filename
			// against the working directory.
			path = System.getProperty("com.syneza.stopwords.path");
		}
		
		if (filename == null)
		{
			filename = System.getProperty("com.syneza.stopwords.filename");
			if (filename == null)
			{
				filename = "stopwords.txt";
			}
		}
		
		File f = new File(path, filename);
		// Keying the cache by canonical path lets different spellings of one file share an
		// instance.
		String fullPath = f.getCanonicalPath();
		
		StopWords instance = null;
		
		// DCL optimization to reduce number of places where we need
		// to pay the High performance cost of synchronization
		synchronized(StopWords.class)
		{
			instance = instanceHash.get(fullPath);
		}

		if (instance == null)
		{
			synchronized(StopWords.class)
			{
				// Check again to ensure another thread didn't already instantiate this while waiting
				// for the lock
				instance = instanceHash.get(fullPath);
				if (instance == null)
				{
					// Loading under the lock makes concurrent callers for one path wait instead of
					// reading the file twice; an IOException leaves nothing cached.
					instance = new StopWords(path, filename);
					instanceHash.put(fullPath, instance);
				}
			}
		}
		return instance;
	}
	
	public boolean isStopWord(String word)
	{
		// The word is not trimmed or lowercased, so it matches only an identical first field from
		// the file.
		if (stopwordHash.get(word) != null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public String getStopWordType(String word)
	{
		return stopwordHash.get(word);
	}
	
	public static void main(String[] args) throws IOException 
	{
		StopWords sw = StopWords.getInstance(args.length > 0 ? args[0] : "/Users/someuser/work/dev/scala/classifier/dict",
				args.length > 1 ? args[1] : "intentStopwords.txt");
		System.out.println(sw.isStopWord("the"));
	}
}
