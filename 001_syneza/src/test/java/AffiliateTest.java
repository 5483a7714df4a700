import com.syneza.affiliate.Affiliate;

import org.junit.Assert;
import org.junit.Test;

public class AffiliateTest {
	
	@Test
	public void testAffiliate() {
		String url = null;
		String finalUrl = null;
		
		Affiliate aff = new Affiliate();
		//test a straight replace
		//I need to find the place where there is already a ? and append after
		url = "http://www.amazon.com/dp/B0002L5FTI/?a=s";
		// An existing query string is kept and the tag is appended after it with &, not with a
		// second ?.
		finalUrl = aff.putAffiliateCode(url);
		Assert.assertEquals("http://www.amazon.com/dp/B0002L5FTI/?a=s&tag=AFFILIATE_TAG-20", finalUrl);
		
		//test that it adds a ? when needed
		url = "http://www.amazon.com/dp/B0002L5FTI";
		// With no ? in the URL, one is added before the tag.
		finalUrl = aff.putAffiliateCode(url);
		System.out.println(finalUrl);
		Assert.assertEquals("http://www.amazon.com/dp/B0002L5FTI?tag=AFFILIATE_TAG-20", finalUrl);
		
		//test removal and replace of old affiliate
		url = "http://www.amazon.com/dp/B0002L5FTI/?a=s&tag=abcdef&z=y";
		// An existing tag parameter is overwritten in place, so the parameters after it keep their
		// order.
		finalUrl = aff.putAffiliateCode(url);
		Assert.assertEquals("http://www.amazon.com/dp/B0002L5FTI/?a=s&tag=AFFILIATE_TAG-20&z=y", finalUrl);

		//test same from sample data
		url = "http://www.amazon.com/Kids-Grain-Vintage-Genuine-Leather/dp/B00106CL2S/ref=pd_zg_rss_nr_a_1234356011_9?ie=UTF8&tag=OTHER_AFFILIATE_TAG-20";
		// A different tag already in the URL is replaced, not added twice.
		finalUrl = aff.putAffiliateCode(url);
		Assert.assertEquals("http://www.amazon.com/Kids-Grain-Vintage-Genuine-Leather/dp/B00106CL2S/ref=pd_zg_rss_nr_a_1234356011_9?ie=UTF8&tag=AFFILIATE_TAG-20", finalUrl);
	}
}
