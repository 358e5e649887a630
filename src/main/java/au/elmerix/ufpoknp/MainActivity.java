package au.elmerix.ufpoknp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import au.elmerix.ufpoknp.helper.MyHelper;

/**
 * Hosts the SlideFragment, shows an interstitial every few page changes, and lets back return to
 * the first page before leaving.
 */
public class MainActivity extends FragmentActivity implements SlideFragment.MyPagerListener {

	private int pageChanges;
	private int intersAt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Only on a fresh start. After recreation the fragment manager restores the tagged
		// fragment itself, and adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new SlideFragment(), SlideFragment.ARG_ITEM_ID).commit();
		}
		// This is drawn again on every create, so a new instance starts counting from 0 towards a
		// fresh threshold.
		intersAt = MyHelper.getIntersRandom();
	}

	/** Counts page changes; at the drawn number (0: never) the interstitial shows and a new one is drawn. */
	@Override
	public void notifyPagerPageChanged(boolean from_last_page) {
		if (intersAt == 0) return;
		pageChanges++;
		if (pageChanges >= intersAt) {
			pageChanges = 0;
			intersAt = MyHelper.getIntersRandom();
			MyHelper.showAd2();
		}
	}

	@Override
	public void onBackPressed() {
		SlideFragment fragment = (SlideFragment) getSupportFragmentManager().findFragmentByTag(SlideFragment.ARG_ITEM_ID);
		// 0: the fragment went back to its first page, so the app stays
		if (fragment == null || fragment.reqBackPress() != 0) {
			super.onBackPressed();
		}
	}
}
