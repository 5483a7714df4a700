/*
 * Checks text helpers: PatternUtil's numbered replace and restore through a shared map, smiley
 * replacement and variable resolution. It also covers Dictionary key creation and reading.
 * TokenLinkedStore lookups are checked by exact path, by start and by any token subset.
 */
package com.syneza.text;

import com.syneza.util.TokenLinkedStore;

import java.io.ByteArrayInputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.junit.Assert;
import org.junit.Test;

/**
 * The rules of the 002 text utilities the parsers and trainers rest on.
 */
public class TextUtilitiesTest {
	@Test
	public void replacesAndRestoresPatterns() {
		Map<String, String> map = new HashMap<String, String>();
		String text = "see http://a.com/x and https://b.org now";
		// Each URL becomes "URL" plus a running number, and the map records each replaced URL so
		// it can be put back.
		String replaced = PatternUtil.replaceAll(text, Patterns.URL, new MessageFormat("URL{0}"), map);
		Assert.assertEquals("see URL0 and URL1 now", replaced);
		// The same map continues the numbering, so the third URL becomes URL2; "$5" is not
		// matched.
		Assert.assertEquals("URL2 $5", PatternUtil.replaceAll("http://c.net $5", Patterns.URL, new MessageFormat("URL{0}"), map));
		// Restoring with the shared map gives back the first text exactly.
		Assert.assertEquals(text, PatternUtil.reverseReplaceAll(replaced, java.util.regex.Pattern.compile("URL\\d+"), map));
		try {
			// URL9 was never issued, so restoring it throws.
			PatternUtil.reverseReplaceAll("URL9", java.util.regex.Pattern.compile("URL\\d+"), map);
			Assert.fail();
		} catch (RuntimeException e) {
		}
		// ":)" is replaced, but ":D" followed by a letter is left alone.
		Assert.assertEquals("hi SMILE :Dx", PatternUtil.replaceSmileys("hi :) :Dx", "SMILE"));
	}

	/** Values go in as they are: an empty one still replaces its variable, a "$" is no group reference. */
	@Test
	public void resolvesVariables() {
		Map<String, String> vars = new HashMap<String, String>();
		vars.put("none", "");
		vars.put("price", "$5");
		java.util.regex.Pattern var = java.util.regex.Pattern.compile("\\{(\\w+)\\}");
		Assert.assertEquals("sale", PatternUtil.resolveVariables("{none}sale", var, vars));
		Assert.assertEquals("only $5 today", PatternUtil.resolveVariables("only {price} today", var, vars));
	}

	@Test
	public void dictionaryCreatesKeysOnlyWhenAsked() throws Exception {
		Dictionary dict = new Dictionary();
		Assert.assertNull(dict.getKey("deal"));
		Assert.assertEquals(0, dict.size());
		// Ids start at 1; asking again, even with creation off, returns the same id.
		Assert.assertEquals(Integer.valueOf(1), dict.getKey("deal", true));
		Assert.assertEquals(Integer.valueOf(1), dict.getKey("deal", false));
		dict.read(new ByteArrayInputStream("7\tprice\n".getBytes("UTF-8")));
		// After reading "7\tprice", a new key takes the next id past it: 7 + 1 = 8.
		Assert.assertEquals(Integer.valueOf(8), dict.getKey("sale", true));
		Assert.assertEquals("price", dict.getValue(7));
	}

	@Test
	public void tokenLinkedStoreFindsPaths() {
		TokenLinkedStore<String> store = new TokenLinkedStore<String>();
		store.add(new String[] { "new" }, "N");
		store.add(new String[] { "new", "york" }, "NY");
		store.add(new String[] { "york" }, "Y");
		// Only the full path "new york" returns its value; paths are ordered, so "york new" finds
		// nothing.
		Assert.assertEquals("[NY]", String.valueOf(store.getValues(new String[] { "new", "york" })));
		Assert.assertNull(store.getValues(new String[] { "york", "new" }));
		// Only paths that start at the first token count, giving "new" and "new york" but not
		// "york".
		Assert.assertEquals("[N, NY]", String.valueOf(store.findValuesByStart(TextUtil.split("new york city"))));
		// Here any position may start a path, so "york" is found too; three values are stored in
		// all.
		Assert.assertEquals("[N, NY, Y]", String.valueOf(store.findValuesByAnyTokenSubset(TextUtil.split("in new york"))));
		Assert.assertEquals(3, store.countValues());
	}
}
