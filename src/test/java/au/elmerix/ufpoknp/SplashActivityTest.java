/*
 * Runs SplashActivity with the resource values as built, with no server shadow. It checks that the
 * logo is sized to half the shorter screen side, then that the splash finishes within ten seconds
 * and starts MainActivity.
 */
package au.elmerix.ufpoknp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void offlineSplashSizesLogoWaitsThenStartsMain() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();

		int w = splash.getResources().getDisplayMetrics().widthPixels;
		int h = splash.getResources().getDisplayMetrics().heightPixels;
		ImageView logo = splash.findViewById(R.id.imageView2);
		// For example, a 480 by 800 screen gives a 240 by 240 logo; integer division drops any
		// half pixel.
		assertEquals(Math.min(w, h) / 2, logo.getLayoutParams().width);
		assertEquals(Math.min(w, h) / 2, logo.getLayoutParams().height);

		TestUtil.waitFor(() -> splash.isFinishing(), 10000);
		controller.destroy();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
