/*
 * Checks that AlphanumericFilter rewrites the text of a TextWrapper in place, so the test reads
 * its result back from tw.text instead of from a return value.
 */
import com.syneza.deals.filter.AlphanumericFilter;
import com.syneza.deals.filter.TextWrapper;
import com.syneza.shared.filter.FilterStackStatus;

import org.junit.Assert;
import org.junit.Test;

public class AlphanumericFilterTest {

	@Test
	public void alphanumericFilterTest() {
		AlphanumericFilter af = new AlphanumericFilter("Alphanumeric");
		TextWrapper tw = new TextWrapper();
		tw.text = "Bensbargains- Aquarium 24\" End Table Set $138 at Overstock: Overstock has the Aquarium 24\" End Table Set for $150 ... http://bit.ly/cAa06U";
		FilterStackStatus status =new FilterStackStatus("stopword filter status");
		
		af.process(tw, null, status);
		System.out.println(tw.text);
		
		// Each character that is not a letter or digit becomes exactly one space, and runs of
		// spaces are not merged: "$150 ... http" turns into " 150     http" (five spaces for " ...
		// "), and "://" turns into three spaces.
		Assert.assertEquals("Bensbargains  Aquarium 24  End Table Set  138 at Overstock  Overstock has the Aquarium 24  End Table Set for  150     http   bit ly cAa06U", tw.text);
		
	}
}
