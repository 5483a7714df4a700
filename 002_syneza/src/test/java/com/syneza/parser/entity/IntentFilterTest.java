package com.syneza.parser.entity;

import com.syneza.text.TextUtil;

import java.io.File;
import java.io.PrintWriter;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IntentFilterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Tweets without an intent phrase are dropped; the others give intent and subject columns.
	 */
	@Test
	public void testFilter() throws Exception {
		File in = folder.newFile("tweets.txt");
		File out = new File(folder.getRoot(), "tweets-filtered.txt");
		try (PrintWriter writer = new PrintWriter(in, "UTF-8")) {
			writer.println("1\talice\tI want to buy a new laptop");
			writer.println("2\tbob\tGreat game last night");
		}
		IntentFilter.main(new String[] { in.getPath(), out.getPath() });
		String[] lines = TextUtil.readLines(out);
		Assert.assertEquals(1, lines.length);
		Assert.assertEquals("1\talice\twant to buy\ta new laptop\tI want to buy a new laptop", lines[0]);
	}
}
