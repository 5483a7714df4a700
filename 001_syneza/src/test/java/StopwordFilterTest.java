/*
 * Runs StopwordFilter, loaded from "/deals-stopwords.txt", over a wrapped deal tweet and checks
 * the text it rewrites in place. The result must be lowercased, with punctuation and the dollar
 * sign gone, listed words dropped and numbers kept.
 */
import com.syneza.deals.filter.StopwordFilter;
import com.syneza.deals.filter.TextWrapper;
import com.syneza.shared.filter.FilterStackStatus;

import org.junit.Assert;
import org.junit.Test;

public class StopwordFilterTest {
	@Test
	public void TestStopwordFilter() throws Exception {
		StopwordFilter sf = new StopwordFilter("stopword filter", "/deals-stopwords.txt");
		TextWrapper tw = new TextWrapper();
		tw.text = "Bensbargains- Aquarium 24\" End Table Set $138 at Overstock: Overstock has the Aquarium 24\" End Table Set for $150 ... http://bit.ly/cAa06U";
		FilterStackStatus status = new FilterStackStatus("stopword filter status");
		sf.process(tw, null, status);
		System.out.println(tw.text);
		Assert.assertEquals("aquarium 24 table set 138 overstock overstock aquarium 24 table set 150 bit caa06u", tw.text);
	}
}
