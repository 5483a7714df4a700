/*
 * Checks HybridClassifier's rule-based pre-classification and two post-classification filters.
 * preClassify gets a JSON status update with screen name, long URL and text, and the test reads
 * the name of the first Category it returns. The post filters change their category list in place.
 */
import com.syneza.shared.classifier.Category;
import com.syneza.shared.classifier.HybridClassifier;
import com.syneza.shared.classifier.filter.CatThresholdFilter;
import com.syneza.shared.classifier.filter.VilouxPostFilter;
import com.syneza.shared.filter.FilterStackStatus;

import java.util.ArrayList;

import org.json.simple.JSONObject;
import org.junit.Assert;
import org.junit.Test;

public class HybridPreClassifyTest {

	/**
	 * Only the top category's name is compared. An empty result would throw
	 * ArrayIndexOutOfBoundsException here instead of failing an assertion.
	 */
	private static String preClassify(HybridClassifier hc, String user, String longUrl, String text) {
		JSONObject o = new JSONObject();
		o.put("userScreenName", user);
		o.put("longUrl", longUrl);
		o.put("text", text);
		return hc.preClassify(o)[0].name;
	}

	@Test
	public void testPreClassifyOrder() throws Exception {
		HybridClassifier hc = new HybridClassifier();
		// Screen name, then site, then text rules: the first hit wins.
		Assert.assertEquals("/Travel & Entertainment/Entertainment/Music & Movies",
				preClassify(hc, "DadsMusic", "http://www.shopstyle.com/x", "Discounted ebook"));
		// The same site and text as the line above, but an ordinary screen name gives a different,
		// site-based category.
		Assert.assertEquals("/Clothing & Fashion", preClassify(hc, "sampleuser", "http://www.shopstyle.com/x", "Discounted ebook"));
		// An unreadable longUrl is skipped and the rules still apply.
		Assert.assertEquals("/Travel & Entertainment/Entertainment/Music & Movies", preClassify(hc, "sampleuser", "not a url", "A new album"));
		// Neither this site nor this text matches a rule, so the fallback category comes back.
		Assert.assertEquals("/Unrecognized", preClassify(hc, "sampleuser", "http://www.shop.example/", "vacation"));
	}

	@Test
	public void testPostFilters() throws Exception {
		// The wrapper pairs the raw status update with the category list that VilouxPostFilter
		// reads and rewrites.
		HybridClassifier.CategorizedTweet ct = new HybridClassifier.CategorizedTweet(new JSONObject(), new ArrayList<Category>());
		ct.statusUpdateObj.put("userScreenName", "VilouxShoes");
		ct.cats.add(new Category("/Clothing & Fashion/Shoes/Men's", 0.9));
		ct.cats.add(new Category("/Clothing & Fashion/Clothing/Kids", 0.8));
		// For this screen name, each category's last segment is expected to become Women's in
		// place. No output object is given.
		new VilouxPostFilter("VilouxPostFilter").process(ct, null, new FilterStackStatus("post"));
		Assert.assertEquals("/Clothing & Fashion/Shoes/Women's", ct.cats.get(0).name);
		Assert.assertEquals("/Clothing & Fashion/Clothing/Women's", ct.cats.get(1).name);

		// The deepest listed threshold decides: 0.8 passes /Electronics but not its child's 0.9.
		ArrayList<Category> cats = new ArrayList<Category>();
		cats.add(new Category("/Electronics/Car Electronics", 0.8));
		cats.add(new Category("/Electronics/Cameras", 0.8));
		// Categories below their threshold are removed from the list itself, so the list shrinks
		// from two entries to one.
		new CatThresholdFilter("CatThresholdFilter").process(cats, null, new FilterStackStatus("post"));
		Assert.assertEquals(1, cats.size());
		Assert.assertEquals("/Electronics/Cameras", cats.get(0).name);
	}
}
