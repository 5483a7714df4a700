/*
 * Runs a named, ordered list of Filter objects over one shared input and output object and returns
 * a FilterStackStatus recording the run. Filters run in the order they were added, and each gets
 * the same input, output and status, so any of them can write output and log messages. The run
 * stops at the first filter that returns false, and the status flag shows whether that happened.
 */
package com.syneza.shared.filter;

import java.util.ArrayList;

public class FilterStack
{
	protected String name;
	protected ArrayList<Filter> filters;

	public FilterStack(String name)
	{
		filters = new ArrayList<Filter>();
		this.name = name;
	}

	public void addFilter(Filter f)
	{
		filters.add(f);
	}

	public FilterStackStatus run(Object input, Object output)
	{
		FilterStackStatus status = new FilterStackStatus(name);
		status.addStatus("Started");
		// Starts true, so an empty stack, or one whose filters all return true, reports true.
		status.setFinalFilterReturnedTrue(true);

		// Perform all filters. Stop as soon as one of the filters return false.
		// The return result from the filter stack is the same as the last filter's result.
		for (Filter filter : filters)
		{
			// Set before each call so that addStatus tags the filter's messages with its name.
			status.setCurrFilter(filter.getName());
			if (filter.process(input, output, status) == false)
			{
				status.setFinalFilterReturnedTrue(false);
				break;
			}
		}
		// Cleared so the closing "Done" entry is not tagged with the last filter's name.
		status.setCurrFilter(null);

		status.addStatus("Done");
		return status;
	}

	public static void main(String[] args)
	{
		ArrayList<String> input = new ArrayList<String>(1);
		input.add("apple");

		ArrayList<String> output = new ArrayList<String>(1);

		FilterStack fs = new FilterStack("exp");

		fs.addFilter(new Filter("Filter 1")
		{
			public boolean process(Object input, Object output, FilterStackStatus status)
			{
				ArrayList<String> in = (ArrayList<String>)input;
				ArrayList<String> out = (ArrayList<String>)output;
				status.addStatus(name + " seen input " + in.get(0));
				out.add(in.get(0) + " is red");
				return true;
			}
		});

		fs.addFilter(new Filter("Filter 2")
		{
			public boolean process(Object input, Object output, FilterStackStatus status)
			{
				ArrayList<String> in = (ArrayList<String>)input;
				ArrayList<String> out = (ArrayList<String>)output;
				status.addStatus(name + " seen input " + in.get(0));
				out.add(in.get(0) + " is delicious");
				// Returning false stops the run here, so Filter 3 never adds its line and the
				// output holds only the "red" and "delicious" entries.
				return false;
			}
		});

		fs.addFilter(new Filter("Filter 3")
		{
			public boolean process(Object input, Object output, FilterStackStatus status)
			{
				ArrayList<String> in = (ArrayList<String>)input;
				ArrayList<String> out = (ArrayList<String>)output;
				status.addStatus(name + " seen input " + in.get(0));
				out.add(in.get(0) + " is cruncy");
				return true;
			}
		});

		FilterStackStatus status = fs.run(input, output);
		System.out.println("Output:");
		for (String out : output)
		{
			System.out.println(out);
		}
		System.out.println();
		System.out.println("Statuses:");
		System.out.println(status.getStatuses());
	}
}
