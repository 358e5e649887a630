/*
 * Runs the jobs that need the settings server against StubServer, which is started once as a
 * separate process for the whole class and stopped after it. ShadowServSet makes R.bool.serv_set
 * read true, so SplashActivity fetches its settings from the server. One test checks that each
 * fetched setting lands in MyHelper, then that the splash starts MainActivity after one
 * interstitial. The other points SlideFragment at a web product list and waits until images for
 * two pages have downloaded.
 */
package au.elmerix.ufpoknp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import au.elmerix.ufpoknp.helper.MyHelper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The jobs that reach the settings server, against stubs/StubServer.java serving stubs/www. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowServSet.class)
public class ServerTest {

	/**
	 * Kept static because the one server process serves every test in the class.
	 */
	private static Process server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = TestUtil.startStubServer("stubs/www");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		TestUtil.stopStubServer(server);
	}

	@Test
	public void serverSettingsAreStoredThenMainStartsAndInterstitialShows() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		// The long timeout allows for the settings fetch over the network before the splash
		// finishes.
		TestUtil.waitFor(() -> controller.get().isFinishing(), 30000);

		assertEquals("com.example.products", MyHelper.getPack());
		assertEquals("stub-interstitial-unit", MyHelper.getAdmIntersId());
		assertEquals("stub-banner-unit", MyHelper.getAdmBannerId());
		assertEquals("stub-native-unit", MyHelper.getAdmNativeId());
		assertEquals("stub-startapp-id", MyHelper.getStapId());
		assertTrue(MyHelper.getAdm_in() && MyHelper.getAdm_int());
		assertFalse(MyHelper.getAdm_bnr() || MyHelper.getAdm_out());
		assertEquals(4, MyHelper.getNativeRandom());
		assertEquals(2, MyHelper.getNativeRandomExit());
		int inters = MyHelper.getIntersRandom();
		// The interstitial count is drawn at random from the served range, so only its bounds can
		// be checked.
		assertTrue(inters >= 3 && inters <= 6);
		assertTrue(MyHelper.getStap_bnr() && MyHelper.getStartappOn());
		assertFalse(MyHelper.getStap_in() || MyHelper.getStap_int() || MyHelper.getStap_out()
				|| MyHelper.getStap_native() || MyHelper.getStap_nativeExit());

		controller.destroy();
		assertEquals(MainActivity.class.getName(),
				shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	@Test
	public void webProductImagesArrive() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
		SlideFragment fragment = (SlideFragment) controller.get().getSupportFragmentManager()
				.findFragmentByTag(SlideFragment.ARG_ITEM_ID);
		// The controller stops after start so that url can be changed before resume, when the
		// fragment's product list is expected to load.
		fragment.url = "https://config.example/home.json";
		controller.resume().visible();

		ViewPager pager = controller.get().findViewById(R.id.pager);
		// Both the shown page and its neighbour must have images, because the pager builds the
		// next page too and web images are set only when their ImageTask finishes.
		TestUtil.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0
				&& ((ImageView) pager.getChildAt(0)).getDrawable() != null
				&& ((ImageView) pager.getChildAt(1)).getDrawable() != null, 30000);
		assertEquals(3, pager.getAdapter().getCount());
	}
}
