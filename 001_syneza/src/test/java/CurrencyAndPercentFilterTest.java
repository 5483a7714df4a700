/*
 * Runs CurrencyAndPercentFilter over plain strings with one shared status object, and checks
 * whether each text counts as stating a dollar price or a percentage discount.
 */
import com.syneza.deals.filter.CurrencyAndPercentFilter;
import com.syneza.shared.filter.FilterStackStatus;

import org.junit.Assert;
import org.junit.Test;

public class CurrencyAndPercentFilterTest {
	
	@Test
	public void TestCurrencyAndPercentFilter() {
		CurrencyAndPercentFilter f = new CurrencyAndPercentFilter("currency and percent");
		String s = null;
		FilterStackStatus status = new FilterStackStatus("currency and percent filter status");
		
		boolean rc = true;
		
		s = "Thinking of buying a Kinect.  Can't wait!";
		rc = f.process(s, null, status);
		Assert.assertEquals(false, rc);

		s = "I made a lot of $ last year.";
		rc = f.process(s, null, status);
		// A bare dollar sign and a ticker such as $AAPL are not amounts, so a digit has to follow
		// the symbol.
		Assert.assertEquals(false, rc);
	
		s = "I bought a lot of $AAPL last year.";
		rc = f.process(s, null, status);
		Assert.assertEquals(false, rc);
	
		s = "Luvable Friends No Show Baby Socks, 6 Pack, White  Luvable Friends Buy new:  $5.99 (Ranking is updated hourly. Vi... http://amzn.to/9CGos0";
		rc = f.process(s, null, status);
		Assert.assertEquals(true, rc);
		
		s = "Benefit Cosmetics: 20% off sitewide:  Today only, Benefit Cosmetics takes 20% off sitewide via coupon code \"SUMMER... http://bit.ly/aFjRoJ";
		rc = f.process(s, null, status);
		Assert.assertEquals(true, rc);

		s = "Get 40 % off";
		rc = f.process(s, null, status);
		// A space between the number and the % sign still counts as a percentage.
		Assert.assertEquals(true, rc);

		s = "Tiger Direct Coupon - SAVE $100 or \u00A370 - Panasonic Viera 42\" Plasma HDTV TCP42C2 1080i/720p 600Hz 2000000:... http://tinyurl.com/66ayc3";
		rc = f.process(s, null, status);
		// A pound amount next to a valid dollar amount still makes the result false.
		Assert.assertEquals(false, rc);

		//test multi currency
		s = "Latest deal on pots and pans: save \u00A310";
		// A pound amount on its own is rejected as well.
		rc = f.process(s, null, status);
		Assert.assertEquals(false, rc);
	}
}
