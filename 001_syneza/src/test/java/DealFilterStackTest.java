/*
 * Runs two FilterStacks over sample deal tweets and checks which ones pass. The first stack gets a
 * map of screen name, long URL and text, and applies user, site, spam and text filters in that
 * order. The second stack gets the bare text and applies URL, currency/percent and English
 * word-list filters. Each run returns a FilterStackStatus; the test reads its final flag for
 * acceptance and its list of named status messages.
 */
import com.syneza.deals.filter.BasicTweetTextFilter;
import com.syneza.deals.filter.CurrencyAndPercentFilter;
import com.syneza.deals.filter.EnglishWordListFilter;
import com.syneza.deals.filter.HasUrlFilter;
import com.syneza.deals.filter.SimpleSpamFilter;
import com.syneza.deals.filter.SiteFilter;
import com.syneza.deals.filter.UserFilter;
import com.syneza.shared.filter.FilterStack;
import com.syneza.shared.filter.FilterStackStatus;

import java.util.HashMap;

import org.junit.Assert;
import org.junit.Test;

public class DealFilterStackTest {

	/**
	 * Builds the map the tweet stack reads. Every sample shares the same long URL unless a test
	 * replaces it, so usually only the user and the text vary.
	 */
	private static HashMap<String, String> tweet(String user, String text) {
		HashMap<String, String> t = new HashMap<String, String>();
		t.put("userScreenName", user);
		t.put("longUrl", "http://www.overstock.com/deal");
		t.put("text", text);
		return t;
	}

	@Test
	public void testTweetStack() throws Exception {
		// Order matters: a filter that returns false stops the stack, so the filters after it add
		// no status entry.
		FilterStack fs = new FilterStack("deals");
		fs.addFilter(new UserFilter("UserFilter"));
		fs.addFilter(new SiteFilter("SiteFilter"));
		fs.addFilter(new SimpleSpamFilter("SimpleSpamFilter"));
		fs.addFilter(new BasicTweetTextFilter("BasicTweetTextFilter"));

		// No output object is passed; only the returned status is checked.
		Assert.assertTrue(fs.run(tweet("dealnews", "End table set $138 at Overstock http://bit.ly/cAa06U"), null).isFinalFilterReturnedTrue());

		// The spam filter stops the stack, so the text filter never runs.
		FilterStackStatus status = fs.run(tweet("dealnews", "Fix your credit, 50% off http://bit.ly/x"), null);
		Assert.assertFalse(status.isFinalFilterReturnedTrue());
		Assert.assertTrue(status.getStatuses().contains("SimpleSpamFilter: SimpleSpamFilter rejecting tweet due to 'credit'"));
		Assert.assertFalse(status.getStatuses().contains("BasicTweetTextFilter:"));

		// A blocked screen name fails even though its text is much like the accepted one above.
		Assert.assertFalse(fs.run(tweet("HaggleAuctions", "End table set $138 http://bit.ly/cAa06U"), null).isFinalFilterReturnedTrue());

		// The user and text are the same as in an accepted case, and only the long URL changes.
		// The rejection therefore comes from the site filter, and its message names the host.
		HashMap<String, String> t = tweet("dealnews", "End table set $138 http://bit.ly/cAa06U");
		t.put("longUrl", "http://www.spamdeals.example/deal?id=1");
		status = fs.run(t, null);
		Assert.assertFalse(status.isFinalFilterReturnedTrue());
		Assert.assertTrue(status.getStatuses().contains("SiteFilter: SiteFilter rejecting tweet due to site www.spamdeals.example"));
	}

	@Test
	public void testTextStack() throws Exception {
		FilterStack fs = new FilterStack("deal text");
		fs.addFilter(new HasUrlFilter("HasUrlFilter"));
		fs.addFilter(new CurrencyAndPercentFilter("CurrencyAndPercentFilter"));
		fs.addFilter(new EnglishWordListFilter("EnglishWordListFilter"));

		Assert.assertTrue(fs.run("Aquarium end tables for $138 at Overstock with free shipping http://bit.ly/cAa06U", null).isFinalFilterReturnedTrue());
		// Mostly German words fall below the short text threshold.
		Assert.assertFalse(fs.run("Sony bietet Nintendo Zusammenarbeit an, nur 20% http://bit.ly/9mjV6f", null).isFinalFilterReturnedTrue());
		// Japanese characters reject at once.
		Assert.assertFalse(fs.run("\u30BB\u30FC\u30EB 20% off http://bit.ly/x", null).isFinalFilterReturnedTrue());
	}
}
