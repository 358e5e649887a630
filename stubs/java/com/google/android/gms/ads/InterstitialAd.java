// Stand-in for the ad service's InterstitialAd (an ad service is not rebuilt here). No ad is
// fetched: a request loads when an ad unit id is set, and showing logs the unit id under the tag
// "InterstitialAd" in place of a full-screen ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	/** The error code the ad service gives for an invalid request. */
	private static final int ERROR_CODE_INVALID_REQUEST = 1;

	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = adUnitId != null && !adUnitId.isEmpty();
		if (loaded) {
			// The callbacks run inside loadAd here. The ad service reports load results later,
			// asynchronously.
			listener.onAdLoaded();
		} else {
			listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false;
		Log.i("InterstitialAd", "shown: " + adUnitId);
		listener.onAdOpened();
		listener.onAdClosed();
	}
}
