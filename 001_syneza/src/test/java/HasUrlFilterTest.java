/*
 * Checks HasUrlFilter on two tweets: one ending in a link is accepted, and one without a link is
 * rejected even though it contains dots, as in "sis....dem".
 */
import com.syneza.deals.filter.HasUrlFilter;
import com.syneza.shared.filter.FilterStackStatus;

import org.junit.Assert;
import org.junit.Test;

public class HasUrlFilterTest {
	
	@Test
	public void TestHasUrlFilter() {
		String text = null;
		boolean rc = false;
		HasUrlFilter f = new HasUrlFilter("HasUrlFilter");
		FilterStackStatus status = new FilterStackStatus("HasUrlFilter status");
		
		text = "MTV in ad deal with Warner Music Group http://bit.ly/9agute";
		rc = f.process(text, null, status);
		Assert.assertEquals(true, rc);
		
		text = "this big stinking soldier came up to ma sis....dem nuh know how fi deal wid ppl";
		rc = f.process(text, null, status);
		Assert.assertEquals(false, rc);
	}
}
