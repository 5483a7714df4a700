/*
 * Checks that HardCategoryMappingFilter maps listed words directly to a fixed category by setting
 * CategoryFromFilter.name, with a null status.
 */
import com.syneza.shared.classifier.filter.CategoryFromFilter;
import com.syneza.shared.classifier.filter.HardCategoryMappingFilter;
import com.syneza.shared.filter.FilterStackStatus;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class HardCategoryMappingFilterTest {
	
	@Test
	public void testHardCategoryMappingFilter() throws IOException {
		HardCategoryMappingFilter f = new HardCategoryMappingFilter("HardCategoryMappingFilter");
		CategoryFromFilter c = new CategoryFromFilter();
		FilterStackStatus status = null;
		boolean rc = true;
		
		String s = null;
		
		s = "car";
		rc = f.process(s, c, status);
		Assert.assertEquals("/Automotive", c.name);
		
		s = "cars";
		rc = f.process(s, c, status);
		// The plural "cars" maps to the same category as "car".
		Assert.assertEquals("/Automotive", c.name);
		
		s = "abcdefg";
		rc = f.process(s, c, status);
		// The same CategoryFromFilter is reused, so null here shows that the filter clears the
		// name on a miss instead of leaving "/Automotive" from the previous case.
		Assert.assertEquals(null, c.name);
	}
}
