/*
 * Stand-in for the Google Mobile Ads SDK's AdView: a View in the layout. No ad network is reached:
 * a request shows a blank stand-in ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void loadAd(final AdRequest pAdRequest) {
		// The SDK's AdView requests an ad here; this only paints the view grey.
		this.setBackgroundColor(Color.LTGRAY);
	}
}
