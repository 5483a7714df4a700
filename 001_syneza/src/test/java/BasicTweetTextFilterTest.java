/*
 * Runs BasicTweetTextFilter on one JSONObject whose "text" entry is overwritten before each case,
 * and checks whether each tweet is accepted. The cases expect a plain price such as $12.50 or a
 * percentage such as 10% to pass. They expect rejection for amounts with a magnitude suffix (m, b,
 * k), for text with no amount, for a reply that starts with an @ mention, and for text without a
 * URL.
 */
import com.syneza.deals.filter.BasicTweetTextFilter;
import com.syneza.shared.filter.FilterStackStatus;

import org.json.simple.JSONObject;
import org.junit.Assert;
import org.junit.Test;

public class BasicTweetTextFilterTest {
	
	@Test
	public void testBasicTweetTextFilter() throws Exception {
		BasicTweetTextFilter f = new BasicTweetTextFilter("BasicTweetTextFilter");
				
		FilterStackStatus status = null;
		JSONObject jsonObj = null;
		boolean rc = false;
		
		jsonObj = new JSONObject();
		jsonObj.put("text", "This deal costs $12,230.57m to execute. http://www.sample-deals.example");
		// Each call gets a new FilterStackStatus, so statuses from earlier cases cannot affect
		// later ones. The category argument is null because only the returned boolean is checked.
		rc = f.process(jsonObj, null, status =new FilterStackStatus("SiteFilter"));
		Assert.assertEquals(false, rc);
		
		jsonObj.put("text", "This deal costs $12.5b to execute. http://www.sample-deals.example");
		rc = f.process(jsonObj, null, status =new FilterStackStatus("SiteFilter"));
		Assert.assertEquals(false, rc);
		
		// "$.5k" has no integer part and is still expected to be rejected as a suffixed amount,
		// just like "$12.5b".
		jsonObj.put("text", "This deal costs $.5k to execute. http://www.sample-deals.example");
		rc = f.process(jsonObj, null, status =new FilterStackStatus("SiteFilter"));
		Assert.assertEquals(false, rc);
		
		
		jsonObj.put("text", "This deal costs $12.50 to execute. http://www.sample-deals.example");
		rc = f.process(jsonObj, null, status =new FilterStackStatus("SiteFilter"));
		Assert.assertEquals(true, rc);
		
		jsonObj.put("text", "This deal costs no money to execute. http://www.sample-deals.example");
		rc = f.process(jsonObj, null, status =new FilterStackStatus("SiteFilter"));
		Assert.assertEquals(false, rc);
		
		jsonObj.put("text", "I got a 10% discount on this phone. http://www.sample-deals.example");
		rc = f.process(jsonObj, null, status =new FilterStackStatus("SiteFilter"));
		Assert.assertEquals(true, rc);
		
		// This is the accepted 10% text with @someuser in front, so the leading mention alone
		// turns the result false.
		jsonObj.put("text", "@someuser I got a 10% discount on this phone. http://www.sample-deals.example");
		rc = f.process(jsonObj, null, status =new FilterStackStatus("SiteFilter"));
		Assert.assertEquals(false, rc);
		
		// The price is the same as in the accepted $12.50 case but the URL is gone, so this result
		// depends only on the URL.
		jsonObj.put("text", "This deal costs $12.50 to execute.");
		rc = f.process(jsonObj, null, status =new FilterStackStatus("SiteFilter"));
		Assert.assertEquals(false, rc);
	}
}
