/*
 * Tests ClassifierClient and the taxonomy helpers in Util against the classifier that the
 * StandInClassifier class rule provides. A client built with null and -1 is expected to reach that
 * rule's service. A client aimed at localhost on deadPort() shows, by not throwing, that blank or
 * hard-mapped text is answered without a request. The Util checks are pure string conversions that
 * use no service.
 */
import com.syneza.shared.classifier.Category;
import com.syneza.shared.classifier.ClassifierClient;
import com.syneza.shared.classifier.Util;

import java.io.IOException;

import org.junit.Assert;
import org.junit.ClassRule;
import org.junit.Ignore;
import org.junit.Test;

public class ClassifierTest {
	@ClassRule
	public static StandInClassifier classifier = new StandInClassifier();

	@Ignore("Only the production classifier's exact probabilities satisfy these; that service is lost and the stand-in computes its own")
	@Test
	public void testClassifier() {
		try{
			ClassifierClient client = new ClassifierClient(null, -1);
			Category[] cats = client.classify("IOGEAR Phaser 3-in-1 Presentation Mouse for $23 + free shipping - http://dn.ws/7vlx");
			
			Assert.assertEquals(cats[0].toString(), "{\"name\":\"/Electronics/Computers & Accessories/Computer Accessories\",\"probability\":0.6573328980349665}");
			Assert.assertEquals(cats[1].toString(), "{\"name\":\"/Electronics/Computers & Accessories/Mice & Keyboards\",\"probability\":0.6518485998853639}");
			String arrJsonStr = Util.categoryArrayToJsonString(cats);
			Assert.assertEquals(arrJsonStr, "[{\"name\":\"/Electronics/Computers & Accessories/Computer Accessories\",\"probability\":0.6573328980349665},{\"name\":\"/Electronics/Computers & Accessories/Mice & Keyboards\",\"probability\":0.6518485998853639}]");
		} catch (IOException e) {
			e.printStackTrace();
			assert(false);
		}
	}

	@Test
	public void testClassifyThroughService() throws IOException {
		ClassifierClient client = new ClassifierClient(null, -1);
		Category[] cats = client.classify("IOGEAR Phaser 3-in-1 Presentation Mouse for $23 + free shipping - http://dn.ws/7vlx");
		// Only the branch of the top category and a probability in (0, 1] are checked, so the test
		// holds for any model that puts this text under computer accessories.
		Assert.assertTrue(cats[0].name.startsWith("/Electronics/Computers & Accessories/"));
		Assert.assertTrue(cats[0].probability > 0 && cats[0].probability <= 1);
		// The service's /Beauty/Hair Care comes back in the site's taxonomy.
		cats = client.classify("Pantene shampoo and conditioner for dry hair, 2 for $5");
		Assert.assertEquals("/Health & Beauty/Beauty/Hair Care", cats[0].name);
		// The service classifies a short text only when the request allows it.
		Assert.assertEquals(0, client.classify("shampoo").length);
		// The boolean overload grants that permission, and its answer is still converted to the
		// site taxonomy.
		Assert.assertEquals("/Health & Beauty/Beauty/Hair Care", client.classify("shampoo", true)[0].name);
	}

	@Test
	public void testNoRequestForEmptyOrHardMappedText() throws IOException {
		// Nothing listens there, so a request would throw.
		ClassifierClient client = new ClassifierClient("http://localhost", StandInClassifier.deadPort());
		Assert.assertEquals(0, client.classify("  ").length);
		// A hard-mapped word returns one category with probability 1.0, and blank text returns an
		// empty array; neither case sends a request.
		Category[] cats = client.classify("cars");
		Assert.assertEquals(1, cats.length);
		Assert.assertEquals("/Automotive", cats[0].name);
		Assert.assertEquals(1.0, cats[0].probability, 0);
	}

	@Test
	public void testClassifierUtil() {
		String f = Util.convertCategoryToIndexFormat("/Electronics/Computers & Accessories/Mice & Keyboards");
		// Each path segment gets its depth as a prefix and its spaces become underscores, so
		// segment 2 "Mice & Keyboards" becomes "2/Mice_&_Keyboards".
		Assert.assertEquals(f, "0/Electronics 1/Computers_&_Accessories 2/Mice_&_Keyboards");

		f = Util.convertCategoryToWebsiteTaxonomy("/Tools & Home Improvement/Appliances");
		// The service path is placed under one of the site's top-level groups, such as Auto &
		// Tools, and the rest of the path is kept unchanged.
		Assert.assertEquals(f, "/Auto & Tools/Tools & Home Improvement/Appliances");

		f = Util.convertCategoryToWebsiteTaxonomy("/Automotive/Car Care");
		Assert.assertEquals(f, "/Auto & Tools/Automotive/Car Care");

		f = Util.convertCategoryToWebsiteTaxonomy("/Shoes/Women's");
		Assert.assertEquals(f, "/Clothing & Fashion/Shoes/Women's");

		f = Util.convertCategoryToWebsiteTaxonomy("/Video Games/More Systems");
		Assert.assertEquals(f, "/Electronics/Video Games/More Systems");
	}
}
