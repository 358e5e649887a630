/*
 * Drives MainActivity under Robolectric with settings fixed offline: no ads and an interstitial
 * count of "0". Each test gets a fresh activity from the @Before method. It then waits for the
 * pager's adapter, since the product list is set by work that finishes after setup. The tests
 * cover tapping through the three bundled pages, the store link on the last page, the back key and
 * the interstitial count.
 */
package au.elmerix.ufpoknp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import au.elmerix.ufpoknp.helper.MyHelper;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;
	private ViewPager pager;

	@Before
	public void offline() throws Exception {
		MyHelper.setPack("X");
		MyHelper.setAdm_in(false);
		MyHelper.setAdm_int(false);
		// "0" makes getIntersRandom return 0, which notifyPagerPageChanged in MainActivity treats
		// as never showing an interstitial.
		MyHelper.setIntersRandom("0");
		showPages();
	}

	private void showPages() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		pager = activity.findViewById(R.id.pager);
		TestUtil.waitFor(() -> pager.getAdapter() != null, 10000);
	}

	private void tap() {
		pager.getChildAt(0).performClick();
	}

	@Test
	public void bundledPagesLoadAndTapsMoveOnThenWrap() {
		assertEquals(3, pager.getAdapter().getCount());
		assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
		assertEquals(3, ((CircleIndicator) activity.findViewById(R.id.indicator)).getChildCount());
		tap();
		assertEquals(1, pager.getCurrentItem());
		// From page 1, two more taps reach page 2 and then wrap to page 0, so three taps on three
		// pages end where they began.
		tap();
		tap();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void tapOnLastPageOpensStoreForPack() {
		MyHelper.setPack("com.example.app");
		pager.setCurrentItem(2, false);
		tap();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.example.app", intent.getDataString());
	}

	@Test
	public void backOnFirstPageLeaves() {
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backOnLastPageGoesToFirstAndStays() {
		pager.setCurrentItem(2, false);
		// onBackPressed asks SlideFragment.reqBackPress; an answer of 0 means the pager was sent
		// to page 0, so the activity must not finish.
		activity.onBackPressed();
		assertEquals(0, pager.getCurrentItem());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void interstitialShowsAfterDrawnNumberOfPageChanges() throws Exception {
		MyHelper.setAdm_in(true);
		// The interstitial is set up and loaded before the range is changed, and showPages then
		// builds a new activity, whose onCreate draws 2 from "2-2".
		MyHelper.setInters(activity, "unit");
		MyHelper.load();
		MyHelper.setIntersRandom("2-2");
		showPages();
		tap();
		// With 2 drawn, the first tap counts one page change and shows nothing; the second reaches
		// 2, shows the ad once and logs one line under "InterstitialAd".
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		tap();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
