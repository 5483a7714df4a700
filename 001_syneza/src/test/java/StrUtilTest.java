/*
 * Checks that cleanUrlParams drops every utm_ parameter while keeping the others in order. The
 * expected outputs keep separators where they fall, such as "?&p1" and a trailing "&" after "p=x".
 */
import com.syneza.shared.util.StrUtil;

import org.junit.Assert;
import org.junit.Test;

public class StrUtilTest {

	@Test
	public void testCleanUrlParams() {
		String str = null;

		str = StrUtil.cleanUrlParams("http://www.groupon.com/welcome_to_groupon?&p1=x1&utm_campaign=UserReferral&p=x&utm_medium=twitter&utm_source=uu123456&p2=x2");
		Assert.assertEquals(str, "http://www.groupon.com/welcome_to_groupon?&p1=x1&p=x&p2=x2");

		str = StrUtil.cleanUrlParams("http://www.groupon.com/welcome_to_groupon?utm_campaign=UserReferral&p=x&utm_medium=twitter&utm_source=uu123456");
		Assert.assertEquals(str, "http://www.groupon.com/welcome_to_groupon?p=x&");
	}
}
