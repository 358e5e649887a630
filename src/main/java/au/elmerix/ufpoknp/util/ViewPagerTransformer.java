package au.elmerix.ufpoknp.util;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Animates page changes by each page's position: -1 is one page to the left, 0 the page shown,
 * 1 one page to the right.
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {

	public enum TransformType {
		FLOW, DEPTH, ZOOM, SLIDE_OVER
	}

	private final TransformType mTransformType;

	public ViewPagerTransformer(TransformType transformType) {
		mTransformType = transformType;
	}

	@Override
	public void transformPage(View page, float position) {
		// Every call writes all five properties. Positions outside a case get these defaults,
		// which also undo an earlier transform on the same view.
		float alpha = 1;
		float scale = 1;
		float translationX = 0;
		float rotationY = 0;
		switch (mTransformType) {
			case FLOW:
				// pages turn about their vertical axis as they leave
				rotationY = -30f * position;
				break;
			case DEPTH:
				// the page on the right comes up from behind the shown one
				if (position > 0 && position < 1) {
					alpha = 1 - position;
					// Scale runs from 1 at position 0 to 0.75 at 1. For example, at 0.5 the scale
					// is 0.875 and alpha 0.5.
					scale = 0.75f + 0.25f * (1 - position);
					// This cancels the page's own slide, so it stays behind the shown page instead
					// of entering from the right.
					translationX = -page.getWidth() * position;
				}
				break;
			case ZOOM:
				// pages shrink and fade as they move away from the centre
				if (position > -1 && position < 1) {
					scale = Math.max(0.85f, 1 - Math.abs(position));
					// This maps scale 0.85..1 onto alpha 0.5..1. For example, position 0.1 gives
					// scale 0.9 and alpha about 0.667.
					alpha = 0.5f + 0.5f * (scale - 0.85f) / 0.15f;
				}
				break;
			case SLIDE_OVER:
				// the page on the left stays put, shrinking and fading, while the next slides over it
				if (position < 0 && position > -1) {
					scale = 1 + 0.2f * position;
					alpha = 1 + position;
					translationX = -page.getWidth() * position;
				}
				break;
		}
		page.setAlpha(alpha);
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setTranslationX(translationX);
		page.setRotationY(rotationY);
	}
}
