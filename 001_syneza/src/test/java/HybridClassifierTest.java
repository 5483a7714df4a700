/*
 * Checks HybridClassifier on small JSON inputs. preClassify and classify must both put the ebook
 * text in the Books category, and classify must put a baby-gift text that has a link under Gifts.
 * A classifier pointed at an unused port must still answer from its rules, and must return an
 * empty array for empty text.
 */
import com.syneza.shared.classifier.Category;
import com.syneza.shared.classifier.HybridClassifier;

import java.io.IOException;

import org.json.simple.JSONObject;
import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Test;

public class HybridClassifierTest {
    /**
     * Registered as a JUnit class rule, so it wraps all tests in this class once rather than each
     * test separately.
     */
    @ClassRule
    public static StandInClassifier classifier = new StandInClassifier();

    @Test
    public void testPreClassifiy() throws IOException {

        JSONObject jsonObj = new JSONObject();

        jsonObj.put("userScreenName", "exampleShopper");
        jsonObj.put("longUrl", "http://www.xshopstyle.com/action/apiVisitRetailer?id=153694882&pid=uid7025-686455-82&sc=1");
        jsonObj.put("text", "Discounted ebook for you");

        HybridClassifier hc   = new HybridClassifier();

        Category[] catArr = hc.preClassify(jsonObj);

        // Exactly one category is required, not just a matching first entry.
        Assert.assertEquals(1, catArr.length);
        Assert.assertEquals("/Travel & Entertainment/Entertainment/Books", catArr[0].name);

        if(catArr.length > 0) {
            System.out.println("preClassify(): "+catArr[0]);
        }
    }

    @Test
    public void testClassify() throws IOException {

        HybridClassifier hc = new HybridClassifier();

        JSONObject jsonObj = new JSONObject();

        jsonObj.put("userScreenName", "exampleShopper");
        jsonObj.put("longUrl", "http://www.xshopstyle.com/action/apiVisitRetailer?id=153694882&pid=uid7025-686455-82&sc=1");
        jsonObj.put("text", "Discounted ebook for you");

        Category[] catArr = hc.classify(jsonObj);

        Assert.assertEquals(1, catArr.length);
        Assert.assertEquals("/Travel & Entertainment/Entertainment/Books", catArr[0].name);

        // Only "text" is replaced; the userScreenName and longUrl entries set earlier stay in the
        // same object.
        jsonObj.put("text", "Join Enfamil Family Beginnings and getup to $250 in free gifts, and trusted advice for the amazing journey ahead. http://bit.ly/cA463u");

        catArr = hc.classify(jsonObj);

        Assert.assertEquals(1, catArr.length);
        Assert.assertEquals("/Home & Family/Baby Products/Gifts", catArr[0].name);

        if(catArr.length > 0) {
            System.out.println("classify(): "+catArr[0]);
        }
    }

    @Test
    public void testRuleMatchedOrEmptyTextNeverReachesService() throws IOException {
        // Nothing listens there: a request would fail and classify would return null.
        HybridClassifier hc = new HybridClassifier("http://localhost", StandInClassifier.deadPort());
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("userScreenName", "exampleShopper");
        jsonObj.put("text", "Discounted ebook for you");
        Assert.assertEquals("/Travel & Entertainment/Entertainment/Books", hc.classify(jsonObj)[0].name);

        // Empty text must yield a zero-length array rather than null.
        jsonObj.put("text", "");
        Assert.assertEquals(0, hc.classify(jsonObj).length);
    }
}
