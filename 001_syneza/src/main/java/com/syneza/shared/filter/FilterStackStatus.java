/*
 * Collects timestamped log lines and the final outcome for one filter stack run; while currFilter
 * is non-null, each added line is also tagged with that filter's name.
 */
package com.syneza.shared.filter;

import java.util.ArrayList;

public class FilterStackStatus
{
	protected ArrayList<String> statuses;
	protected String name;
	protected String currFilter = null;

	protected boolean finalFilterReturnedTrue = false;

	public FilterStackStatus(String name)
	{
		statuses = new ArrayList<String>();
		this.name = name;
	}

	public String getCurrFilter()
	{
		return currFilter;
	}

	public void setCurrFilter(String currFilter)
	{
		this.currFilter = currFilter;
	}

	public void addStatus(String msg)
	{
		if (currFilter != null)
		{
			msg = currFilter + ": " + msg;
		}
		// With currFilter "Filter 1", the message "x" is stored as "<millis>: Filter 1: x".
		statuses.add(System.currentTimeMillis() + ": " + msg);
	}

	public String getStatuses()
	{
		StringBuffer sb = new StringBuffer();
		// The header line names the stack, and each stored line follows on its own line.
		sb.append("FilterStackStatus for: " + name + "\n");
		for (String status : statuses)
		{
			sb.append(status + "\n");
		}
		return sb.toString();
	}

	public boolean isFinalFilterReturnedTrue()
	{
		return finalFilterReturnedTrue;
	}

	public void setFinalFilterReturnedTrue(boolean finalFilterFlag)
	{
		finalFilterReturnedTrue = finalFilterFlag;
	}
}
