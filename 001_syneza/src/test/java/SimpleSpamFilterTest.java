/*
 * Feeds SimpleSpamFilter a JSON object whose text offers a better credit rating, and expects
 * process to reject it while printing the collected statuses.
 */
import com.syneza.deals.filter.SimpleSpamFilter;
import com.syneza.shared.filter.FilterStackStatus;

import java.io.IOException;

import org.json.simple.JSONObject;
import org.junit.Assert;
import org.junit.Test;

public class SimpleSpamFilterTest {
    @Test
    public void testFilter() throws IOException {
        SimpleSpamFilter f = new SimpleSpamFilter("SimpleSpamFilter");
        FilterStackStatus status = new FilterStackStatus("SimpleSpamFilter");

        JSONObject jsonObj = new JSONObject();

        boolean rc = false;

        jsonObj.put("text", "Get a better credit rating, call free.");

        // Output is passed as null, so the verdict comes only from the return value.
        rc = f.process(jsonObj, null, status);

        System.out.println(status.getStatuses());

        Assert.assertEquals(false, rc);
    }
}
