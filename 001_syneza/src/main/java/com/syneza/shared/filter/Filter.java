package com.syneza.shared.filter;

import org.apache.log4j.Logger;

/**
 * One step of a FilterStack. A filter reads the shared input, may write to the shared output, and
 * returns false to stop the stack.
 */
public class Filter
{
	protected Logger logger = Logger.getLogger(getClass());
	protected String name;

	public Filter()
	{
		this.name = getClass().getSimpleName();
	}

	public Filter(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public boolean process(Object input, Object output, FilterStackStatus status)
	{
		return true;
	}
}
