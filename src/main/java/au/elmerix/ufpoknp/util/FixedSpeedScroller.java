/*
 * Replaces the duration of every scroll with the one fixed at construction, so a pager that uses
 * it animates each page change over the same time, whichever startScroll overload it calls.
 */
package au.elmerix.ufpoknp.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller whose every scroll takes the same duration, whatever its caller asks.
 */
public class FixedSpeedScroller extends Scroller {

	private final int mDuration;

	public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
		super(context, interpolator);
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
}
