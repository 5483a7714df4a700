/*
 * Unit tests for the category filters. Each test builds a filter, feeds it tweet fields in a
 * JSONObject or a list of Category objects, and checks the outcome. Filters that choose a category
 * write its name into the CategoryFromFilter passed in, which starts as "/Unrecognized". Filters
 * that prune change the category list in place. Most calls get a new CategoryFromFilter and
 * FilterStackStatus, so one case does not carry over into the next.
 */
import com.syneza.shared.classifier.Category;
import com.syneza.shared.classifier.HybridClassifier;
import com.syneza.shared.classifier.filter.CatThresholdFilter;
import com.syneza.shared.classifier.filter.CategoryFromFilter;
import com.syneza.shared.classifier.filter.CategoryInteractionFilter;
import com.syneza.shared.classifier.filter.DisagreementFilter;
import com.syneza.shared.classifier.filter.RulesFilter;
import com.syneza.shared.classifier.filter.SiteFilter;
import com.syneza.shared.classifier.filter.UserScreenNameFilter;
import com.syneza.shared.filter.FilterStack;
import com.syneza.shared.filter.FilterStackStatus;

import java.io.IOException;
import java.util.ArrayList;

import org.json.simple.JSONObject;
import org.junit.Assert;
import org.junit.Test;

public class ClassifierFilterTest {

	@Test
	public void testCategoryFromFilter() {
		CategoryFromFilter c = new CategoryFromFilter();
		// Later asserts use this default name to mean that nothing matched.
		Assert.assertEquals("/Unrecognized", c.name);
	}
	
	@Test
	public void testUserScreenNameFilter() throws IOException {
		UserScreenNameFilter f = new UserScreenNameFilter("UserScreenNameFilter");
		CategoryFromFilter c = null;
		FilterStackStatus status = null;
		JSONObject jsonObj = null;
		
		jsonObj = new JSONObject();
		ArrayList<String> arr = new ArrayList<String>();
		arr.add("abcdefg");
		arr.add("DadsMusic");
		// userScreenName can hold a list of names as well as a single string, and one matching
		// entry in the list is enough to set the category.
		jsonObj.put("userScreenName", arr);
		f.process(jsonObj, c=new CategoryFromFilter(), status=new FilterStackStatus("UserScreenNameFilter"));
		Assert.assertEquals(c.name, "/Travel & Entertainment/Entertainment/Music & Movies");

		jsonObj = new JSONObject();
		jsonObj.put("userScreenName", "bookreader01");
		f.process(jsonObj, c=new CategoryFromFilter(), status=new FilterStackStatus("UserScreenNameFilter"));
		Assert.assertEquals(c.name, "/Travel & Entertainment/Entertainment/Books");

		jsonObj = new JSONObject();
		jsonObj.put("userScreenName", "unlooses");
		f.process(jsonObj, c=new CategoryFromFilter(), status=new FilterStackStatus("UserScreenNameFilter"));
		// When no screen name matches, the category keeps its default name.
		Assert.assertEquals(c.name, "/Unrecognized");
	}
	
	@Test
	public void testSiteFilter() throws Exception {
		SiteFilter f = new SiteFilter("SiteFilter");
		CategoryFromFilter c = null;
		FilterStackStatus status = null;
		JSONObject jsonObj = null;
	}

	@Test
	public void testRulesFilter() throws Exception {
		RulesFilter f = new RulesFilter("RulesFilter");
		CategoryFromFilter c = null;
		FilterStackStatus status = null;
		JSONObject jsonObj = null;

		jsonObj = new JSONObject();
		jsonObj.put("text", "Discounted ebook for you");
		f.process(jsonObj, c=new CategoryFromFilter(), status = new FilterStackStatus("RulesFilter"));
		Assert.assertEquals(c.name, "/Travel & Entertainment/Entertainment/Books");
		
		jsonObj = new JSONObject();
		jsonObj.put("text", "Get the latest from Disney #music");
		f.process(jsonObj, c=new CategoryFromFilter(), status = new FilterStackStatus("RulesFilter"));
		Assert.assertEquals(c.name, "/Travel & Entertainment/Entertainment/Music & Movies");
		
		jsonObj = new JSONObject();
		jsonObj.put("text", "#onsale 47% OFF Giuseppe Zanotti Black Strappy Crystal Embroidered Sandals at StyleBop http://bit.ly/b8lMTB");
		f.process(jsonObj, c=new CategoryFromFilter(), status = new FilterStackStatus("RulesFilter"));
		// A sale tweet with no book or music term is expected to stay unrecognized.
		Assert.assertEquals(c.name, "/Unrecognized");

		jsonObj = new JSONObject();
		ArrayList<String> arr = new ArrayList<String>();
		arr.add("#onsale 47% OFF Giuseppe Zanotti Black Strappy Crystal Embroidered Sandals at StyleBop http://bit.ly/b8lMTB");
		arr.add("this is a paperback");
		// In this list the first text matches nothing and the second ("paperback") gives Books, so
		// the filter has to check entries past one that does not match.
		jsonObj.put("text", arr);
		f.process(jsonObj, c=new CategoryFromFilter(), status = new FilterStackStatus("RulesFilter"));
		Assert.assertEquals(c.name, "/Travel & Entertainment/Entertainment/Books");
	}
	
	@Test
	public void testFilterStack() throws Exception {
		FilterStack fs = new FilterStack("test filter stack");
		fs.addFilter(new UserScreenNameFilter("UserScreenNameFilter"));
		fs.addFilter(new SiteFilter("SiteFilter"));
		fs.addFilter(new RulesFilter("RulesFilter"));
		
		JSONObject jsonObj = null;
		CategoryFromFilter c = null;
		FilterStackStatus status = null;
	}
	
	@Test
	public void testCategoryInteractionFilter() {
		ArrayList<Category> cats = new ArrayList<Category>();
		// The post-classification filters read and edit the public cats list of a CategorizedTweet
		// directly.
		HybridClassifier.CategorizedTweet ct = new HybridClassifier.CategorizedTweet();
		ct.cats = new ArrayList<Category>();
		ct.cats.add(new Category("/Travel & Entertainment/Entertainment/Books", 0.7));
		ct.cats.add(new Category("/Home & Family/Toys & Games/Pretend Play & Dress-up", 0.68));
		CategoryInteractionFilter f = new CategoryInteractionFilter("CategoryInteractionFilter");
		FilterStackStatus status = null;
		
		// Books at 0.7 and a pretend-play toy category at 0.68 reduce to Books alone, so the
		// filter drops the weaker of two categories it treats as clashing.
		f.process(ct, null, status=new FilterStackStatus("UserScreenNameFilter"));
		Assert.assertEquals(1, ct.cats.size());
		Assert.assertEquals("/Travel & Entertainment/Entertainment/Books", ct.cats.get(0).name);
	}
	
	@Test
	public void testDisagreementFilter() {
		DisagreementFilter f = new DisagreementFilter("DisagreementFilter");
		FilterStackStatus status = null;
		HybridClassifier.CategorizedTweet ct = new HybridClassifier.CategorizedTweet();
		ct.cats = new ArrayList<Category>();
		
		ct.cats = new ArrayList<Category>();
		ct.cats.add(new Category("/Travel & Entertainment/Entertainment/Books", 0.7));
		ct.cats.add(new Category("/Travel & Entertainment/Travel/Hotels", 0.68));
		// Books and Hotels share the top-level Travel & Entertainment branch, yet the filter
		// empties the whole list instead of keeping the stronger one.
		f.process(ct, null, status=new FilterStackStatus("DisagreementFilter"));
		Assert.assertEquals(0, ct.cats.size());
		
		ct.cats = new ArrayList<Category>();
		ct.cats.add(new Category("/Sports & Outdoors/Apparel", 0.7));
		ct.cats.add(new Category("/Clothing & Fashion/Clothing/Specialty Apparel", 0.68));
		// Sports apparel and clothing sit under different top-level branches but both are kept, so
		// agreement is not decided by the first path segment alone.
		f.process(ct, null, status=new FilterStackStatus("DisagreementFilter"));
		Assert.assertEquals(2, ct.cats.size());

		// The same list is reused here: adding Books to the two apparel entries that agree makes
		// the set disagree, and all three entries are removed.
		ct.cats.add(new Category("/Travel & Entertainment/Entertainment/Books", 0.67));
		f.process(ct, null, status=new FilterStackStatus("DisagreementFilter"));
		Assert.assertEquals(0, ct.cats.size());
	}
	
	@Test
	public void testCatThresholdFilter() throws IOException {
		CatThresholdFilter f = new CatThresholdFilter("CatThresholdFilter");
		FilterStackStatus status = null;
		HybridClassifier.CategorizedTweet ct = new HybridClassifier.CategorizedTweet();
		ct.cats = new ArrayList<Category>();
		
		// The five entries reduce to two, with order kept. Clothing & Fashion passes at 0.70 while
		// Hunting & Fishing fails at the same 0.70, so each category has its own threshold. Home
		// Decor at 0.57 is also dropped, as is one of the two Exterior Accessories entries, which
		// carry the same name with different probabilities.
		ct.cats.add(new Category("/Auto & Tools/Automotive/Exterior Accessories", 0.75));
		ct.cats.add(new Category("/Auto & Tools/Automotive/Exterior Accessories", 0.60));
		ct.cats.add(new Category("/Sports & Outdoors/Hunting & Fishing", 0.70));
		ct.cats.add(new Category("/Clothing & Fashion", 0.70));
		ct.cats.add(new Category("/Home & Family/Furniture & Decor/Home Decor", 0.57));
		f.process(ct, null, status=new FilterStackStatus("CatThresholdFilter"));
		System.out.println(status.getStatuses());
		Assert.assertEquals(2, ct.cats.size());
		Assert.assertEquals("/Auto & Tools/Automotive/Exterior Accessories", ct.cats.get(0).name);
		Assert.assertEquals("/Clothing & Fashion", ct.cats.get(1).name);

		// A filter built with its own file uses that file's thresholds, beside one with the default file.
		ArrayList<Category> cats = new ArrayList<Category>();
		cats.add(new Category("/Clothing & Fashion", 0.70));
		// The two-argument constructor takes a resource path for its thresholds. Under that file
		// 0.70 no longer clears Clothing & Fashion, and process also accepts a plain ArrayList of
		// Category.
		new CatThresholdFilter("strict", "/strictCatThresholds.txt").process(cats, null, new FilterStackStatus("strict"));
		Assert.assertEquals(0, cats.size());
	}
}
