package com.syneza.shared.filter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

public abstract class FilterWithResourceFile extends Filter 
{
	public abstract HashMap<String, String> getHash();
	public abstract void setHash(HashMap<String, String> hash);
	
	public FilterWithResourceFile(String name, String resourcePath) throws IOException
	{
		super(name);
		// Class.getResourceAsStream resolves the path relative to this class's package unless it
		// starts with "/". The stream is closed here, whether or not loadHash reads it.
		try (InputStream resourceAsStream = FilterWithResourceFile.class.getResourceAsStream(resourcePath))
		{
			loadHash(getHash(), resourceAsStream);
		}
	}
	
	public FilterWithResourceFile()
	{
	}
	
	protected void loadHash(HashMap<String, String> h, InputStream resourceAsStream) throws IOException
    {
		if (getHash() == null)
		{
			// Locks on the base class, so loads from every subclass are serialized against each
			// other.
			synchronized (FilterWithResourceFile.class)
			{
				// Check again to ensure another thread didn't already instantiate this while waiting
				// for the lock
				if (getHash() == null)
				{
					// Filled before it is published, so no other thread sees a partial map.
					HashMap<String, String> hash = new HashMap<String, String>();
					// Reads with the platform default charset.
					InputStreamReader isr = new InputStreamReader(resourceAsStream);
					BufferedReader br = new BufferedReader(isr);
					String line = null;
					while ((line = br.readLine()) != null)
					{
						line = line.trim();
						if (line.isEmpty() == false)
						{
							String[] fields = line.split("\t");
							// Lines with one field, or with more than two, map the first field to
							// itself and drop the rest.
							if (fields.length == 2)
							{
								hash.put(fields[0].trim(), fields[1].trim());
							}
							else
							{
								hash.put(fields[0].trim(), fields[0].trim());
							}
						}
					}
					br.close();
					isr.close();
					setHash(hash);
				}
			}
		}
    }
	
	public boolean process(Object input, Object output, FilterStackStatus status)
	{
		return true;
	}
}
