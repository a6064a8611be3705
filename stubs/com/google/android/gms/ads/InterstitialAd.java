/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd. No ad network is reached: a request
 * loads a blank stand-in ad at once, and showing it displays nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String mAdUnitId;
	private boolean mLoaded = false;

	public InterstitialAd(final Context pContext) {
	}

	public void setAdUnitId(final String pAdUnitId) {
		this.mAdUnitId = pAdUnitId;
	}

	public void loadAd(final AdRequest pAdRequest) {
		// The SDK loads asynchronously and may fail to load.
		this.mLoaded = true;
	}

	public boolean isLoaded() {
		return this.mLoaded;
	}

	public void show() {
		this.mLoaded = false;
	}
}
