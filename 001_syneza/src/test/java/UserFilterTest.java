/*
 * Checks UserFilter by screen name: process on a JSON object must reject HaggleAuctions and accept
 * dealnews.
 */
import com.syneza.deals.filter.UserFilter;
import com.syneza.shared.filter.FilterStackStatus;

import java.io.IOException;

import org.json.simple.JSONObject;
import org.junit.Assert;
import org.junit.Test;

public class UserFilterTest {
    @Test
    public void testFilter() throws IOException {
        UserFilter f = new UserFilter("UserFilter");
        FilterStackStatus status = new FilterStackStatus("UserFilter");

        JSONObject jsonObj = new JSONObject();

        boolean rc = false;

        // Only userScreenName is set; the filter is expected to decide from this entry alone.
        jsonObj.put("userScreenName", "HaggleAuctions");

        rc = f.process(jsonObj, null, status);

        System.out.println(status.getStatuses());

        Assert.assertEquals(false, rc);

        // The same map and status object are reused, and only userScreenName changes between the
        // two calls.
        jsonObj.put("userScreenName", "dealnews");

        rc = f.process(jsonObj, null, status);

        System.out.println(status.getStatuses());

        Assert.assertEquals(true, rc);
    }
}
