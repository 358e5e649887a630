// Stand-in for the ad service's AdListener (an ad service is not rebuilt here): the callbacks
// that MyHelper overrides, each doing nothing by default.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdOpened() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
