/*
 * Checks that Affiliate leaves unchanged both a URL it does not rewrite and a non-URL string. It
 * then checks TweetComparer's word-set similarity and two MiscUtil helpers.
 */
import com.syneza.affiliate.Affiliate;
import com.syneza.shared.lang.TweetComparer;
import com.syneza.shared.util.MiscUtil;

import org.junit.Assert;
import org.junit.Test;

public class TextToolsTest {

	@Test
	public void testAffiliateLeavesOtherUrls() {
		Affiliate aff = new Affiliate();
		Assert.assertEquals("http://www.bestbuy.com/p?id=1", aff.putAffiliateCode("http://www.bestbuy.com/p?id=1"));
		Assert.assertEquals("not a url", aff.putAffiliateCode("not a url"));
	}

	@Test
	public void testTweetComparerAndMiscUtil() {
		TweetComparer tc = new TweetComparer();
		// Different case and one extra word still count as similar; texts that share no words do
		// not.
		Assert.assertTrue(tc.wordSetSimilar("Big TV sale now", "big tv sale now today"));
		Assert.assertFalse(tc.wordSetSimilar("big tv sale", "cheap shoes for kids"));

		Assert.assertArrayEquals(new String[] {"a", "b", "c"}, MiscUtil.concatAll(new String[] {"a"}, new String[0], new String[] {"b", "c"}));
		// An unparsable property value falls back to the default 3, while a numeric one is parsed.
		System.setProperty("TextToolsTest.n", "x7");
		Assert.assertEquals(3, MiscUtil.getSystemProperty("TextToolsTest.n", 3));
		System.setProperty("TextToolsTest.n", "7");
		Assert.assertEquals(7, MiscUtil.getSystemProperty("TextToolsTest.n", 3));
	}
}
