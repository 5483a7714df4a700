package com.syneza.shared.intent.filter;

import com.syneza.shared.filter.Filter;
import com.syneza.shared.lang.StopWords;

import java.io.IOException;

/**
 * A filter over the stopwords of intent targets, read through the shared StopWords cache from
 * the given folder and file.
 */
public class TargetabilityStopwordFilter extends Filter
{
	protected StopWords stopWords;

	public TargetabilityStopwordFilter(String path, String filename) throws IOException
	{
		super("TargetabilityStopwordFilter");
		stopWords = StopWords.getInstance(path, filename);
	}
}
