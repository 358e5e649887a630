/*
 * Unit tests for MyHelper's interstitial count and JSONParser.getHome. "0" must draw 0, and a
 * "3-5" range must stay within 3 to 5 over fifty draws. Products keep the order and the image
 * strings of the "home" array, whether each is an asset path or a web address.
 */
package au.elmerix.ufpoknp.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyHelperTest {

	@Test
	public void intersRandomZeroIsNeverAndRangeStaysInBounds() {
		MyHelper.setIntersRandom("0");
		assertEquals(0, MyHelper.getIntersRandom());
		MyHelper.setIntersRandom("3-5");
		for (int i = 0; i < 50; i++) {
			int n = MyHelper.getIntersRandom();
			assertTrue(n + " out of 3-5", n >= 3 && n <= 5);
		}
	}

	@Test
	public void getHomeReadsImagesInOrder() throws Exception {
		List<Product> products = JSONParser.getHome(new JSONObject("{\"home\": [{\"image\": \"a.png\"}, {\"image\": \"https://h/b.png\"}]}"));
		assertEquals(2, products.size());
		assertEquals("a.png", products.get(0).getImage());
		assertEquals("https://h/b.png", products.get(1).getImage());
	}
}
