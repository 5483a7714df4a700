package com.syneza.parser.smart;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Assert;
import org.junit.Test;

public class PhraseFilterTest {

	/**
	 * The shipped phrases-brands.json, read from the module folder as PhraseFilter.main reads it:
	 * each phrase's id, then its canonical name.
	 */
	@Test
	public void shippedBrandPhrasesAreRead() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		PhraseFilter pf;
		try {
			pf = PhraseFilter.createInstance("phrases-brands.json");
		} finally {
			System.setOut(out);
		}
		Assert.assertNotNull(pf);
		String[] lines = printed.toString("UTF-8").split("\r?\n");
		Assert.assertEquals("1", lines[0]);
		Assert.assertEquals("Samsung Galaxy", lines[1]);
		Assert.assertEquals(12, lines.length);
	}
}
