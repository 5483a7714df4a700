/*
 * Tests EnglishWordListFilter: removeStuff strips markup and links from a tweet, and process
 * accepts the English deal texts while rejecting the German one.
 */
import com.syneza.deals.filter.EnglishWordListFilter;
import com.syneza.shared.classifier.filter.CategoryFromFilter;
import com.syneza.shared.filter.FilterStackStatus;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Ignore;
import org.junit.Test;

public class EnglishWordListFilterTest {

	@Test
	public void testRemoveStuff() throws IOException {
		EnglishWordListFilter f = new EnglishWordListFilter("EnglishWordListFilter");
		String s = "&gt; &quot; OROLA INC - T505 MOTOROKR (89149N) #sale #deal http://www.sample-deals.example/abc/def?ghi=1&xyz=2 blueberries.net";
		// removeStuff drops HTML entities such as &gt; and &quot;, the full URL and the bare
		// domain, but keeps hashtags and product codes; trim then removes the spaces left at both
		// ends.
		s = f.removeStuff(s).trim();
		System.out.println(s);
		Assert.assertEquals("OROLA INC - T505 MOTOROKR (89149N) #sale #deal", s);
	}
	
	@Ignore("The mostly Spanish line passes only with the original /5desk.txt's exact contents, which are lost")
	@Test
	public void testEnglishWordListFilter() throws Exception {
		EnglishWordListFilter f = new EnglishWordListFilter("EnglishWordListFilter");
		CategoryFromFilter c = null;
		FilterStackStatus status = null;
		
		boolean rc = true;
		String s = null;
		
		// All-caps brand and model names with deal hashtags are expected to pass.
		s = "MOTOROLA INC - T505 MOTOROKR (89149N) #sale #deal http://www.xxx.yyy http://www.xxx.yyy";
		rc = f.process(s, null, status =new FilterStackStatus("SiteFilter"));
		Assert.assertEquals(true, rc);
		
		s = "APC AP9559 16A 230V Basic Rack Mount PDU #discount http://www.xxx.yyy";
		rc = f.process(s, null, status =new FilterStackStatus("SiteFilter"));
		Assert.assertEquals(true, rc);
		
		s = "Teds-Shed: 5 DAYS 2go! £50 min spend - #free delivery - FREE shipping when you spend £50 at Teds-Shed using offer code. http://bit.ly/9p2RaO";
		rc = f.process(s, null, status =new FilterStackStatus("SiteFilter"));
		Assert.assertEquals(true, rc);

		s = "DIV - Sony bietet Nintendo Zusammenarbeit an http://bit.ly/9mjV6f";
		rc = f.process(s, null, status =new FilterStackStatus("SiteFilter"));
		// German text is rejected even though it includes names such as Sony and Nintendo.
		Assert.assertEquals(false, rc);

		s = "Programacion para esta noche: Friends, 7pm - Warner Channel. Numbers, 6:30pm - A&E. Seinfeld, 7pm - Sony. Law & Order, 7pm - AXN";
		rc = f.process(s, null, status =new FilterStackStatus("SiteFilter"));
		// A mostly Spanish schedule full of English show titles is expected to pass, so the filter
		// does not require every word to be English.
		Assert.assertEquals(true, rc);
	}
}
