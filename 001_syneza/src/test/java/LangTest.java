/*
 * Pins exact outputs of Lang's text helpers. cleanTweetForClassification and
 * preprocessTweetForDealDetection are compared to full expected strings. getStatusUrls must return
 * links in text order, end each link at whitespace, and finish quickly on a long run of host
 * characters.
 */
import com.syneza.shared.lang.Lang;

import java.util.ArrayList;

import org.junit.Assert;
import org.junit.Test;

public class LangTest {

    @Test
    public void cleanTweetForClassificationTest() {
        String text = null;
        String result = null;

        text = "TweetSteal - dealnews: Fender Hello Kitty Headphone Guitar Amp for $10 + free shipping - http://dn.ws/7u0p http://bit.ly/aBYrsN";
        result = Lang.cleanTweetForClassification(text);
        System.out.println(result);
        // The expected text keeps the blanks left by removed digits and words; "$10 +" becomes "$
        // +", so spacing is part of what is checked.
        Assert.assertEquals(result, "tweetsteal - dealnews: fender hello kitty headphone guitar amp for $   +  -");

        text = "Fender Hello Kitty Headphone Guitar Amp- $9.99 Shipped http://bit.ly/ch2aLw #deal #bargain #coupons #guitar";
        result = Lang.cleanTweetForClassification(text);
        System.out.println(result);
        Assert.assertEquals(result, "fender hello kitty headphone guitar amp- $ .   shipped     guitar");

        text = "Fender Hello Kitty Headphone Guitar Amp- $9.99 Shipped http://bit.ly/ch2aLw #deal #bargain #coupons #guitar";
        // Hashtag words are added without '#' ahead of the original hashtags, which are kept;
        // digits such as 9.99 survive here, unlike in the cleaning above.
        result = Lang.preprocessTweetForDealDetection(text);
        System.out.println(result);
        Assert.assertEquals(result, "fender hello kitty headphone guitar amp- $9.99 shipped  deal bargain coupons guitar #deal #bargain #coupons #guitar");

        text = "REFURBISHED Asus Laptop 2.2GHz Intel Pentium,15.6\" HD Screen, 3GB, 320GB, Win 7 Home Prem $344.99 Shipped http://tk2.us/Z-mCay";
        ArrayList<String> urls = Lang.getStatusUrls(text);
        Assert.assertEquals(1, urls.size());
        Assert.assertEquals("http://tk2.us/Z-mCay", urls.get(0));

        text = "Acer Aspire 15.6\" Laptop 2.2GHz w/ 3GB DDR3 Memory + 250GB Drive for $379.99 #deals http://buxr.com/d/56515 plus http://bit.ly/apLDLs";
        urls = Lang.getStatusUrls(text);
        Assert.assertEquals(2, urls.size());
        Assert.assertEquals("http://buxr.com/d/56515", urls.get(0));
        Assert.assertEquals("http://bit.ly/apLDLs", urls.get(1));

        text = "This is a complicated URL: http://www.dealsite.example/deals?query=crib&fdate=pastThreeDays&qt=&pageNum=2###!@, so let's see what happens";
        urls = Lang.getStatusUrls(text);
        Assert.assertEquals(1, urls.size());
        // The link is expected to keep "###!@" and to stop before the following comma.
        Assert.assertEquals("http://www.dealsite.example/deals?query=crib&fdate=pastThreeDays&qt=&pageNum=2###!@", urls.get(0));
        System.out.println(urls.get(0));
    }

    @Test(timeout = 2000)
    public void getStatusUrlsOfLongHostRunTest() {
        // A long run of host characters with no valid last character holds no URL, and must not stall.
        Assert.assertEquals(0, Lang.getStatusUrls("see http://" + "-".repeat(20000) + "! now").size());
    }
}
