/*
 * Controls the banner ad view in the activity layout, looked up by its id, and one interstitial
 * ad. The public methods post work to the UI thread through runOnUiThread, and the private methods
 * there change the views or load ads. The interstitial is loaded and then shown after a fixed
 * delay, but only if it has finished loading by then.
 */
package com.torvilin.easywificonnectfree;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ScreenAdvertisement {
	
	/**
	 * Created with its ad unit id in the constructor; only showDisplayInterstitial loads and shows
	 * it.
	 */
	private InterstitialAd interstitial;
	
	final MainActivity mMain;
	/**
	 * Layout id of the banner; the view is looked up again on every call.
	 */
	final int advertisementId;

	public ScreenAdvertisement(MainActivity pMain,final int advertisementId) {
		
		Log.d("easywificonnect", "ScreenAdvertisement");
		interstitial = new InterstitialAd(pMain);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		
		this.mMain = pMain;
		this.advertisementId = advertisementId;
	}

	/**
	 * Returns the banner's current height in pixels, or 0 if the lookup or cast fails. It is not
	 * posted to the UI thread.
	 */
	public float getAdHeight() {
		float pY = 0;
		
		try  {
			
			final AdView adView = (AdView) this.mMain.findViewById(this.advertisementId);
			
			pY = adView.getHeight();
		}
		catch (Exception ex) {
			Log.d("easywificonnect", "ScreenAdvertisement:getAdHeight " + ex.getMessage());
		}
		
		return pY;
	
	}
	
	/**
	 * Each call makes the banner visible, enables it and requests a fresh ad.
	 */
	private void showAds() {
		try {
			final AdView adView = (AdView) this.mMain.findViewById(this.advertisementId);

			adView.setVisibility(View.VISIBLE);
			adView.setEnabled(true);

			final AdRequest adRequest = new AdRequest.Builder()
	        .build();			
				
			adView.loadAd(adRequest);
		}
		catch (Exception ex) {
			Log.d("easywificonnect", "ScreenAdvertisement:showAds " + ex.getMessage());
		}
	}
	
	/**
	 * INVISIBLE keeps the banner's layout space, so getAdHeight still reports its height.
	 */
	private void unshowAds() {
		try {
			final AdView adView = (AdView) this.mMain.findViewById(this.advertisementId);

			adView.setVisibility(View.INVISIBLE);
			adView.setEnabled(false);
		}
		catch (Exception ex) {
			Log.d("easywificonnect", "ScreenAdvertisement:unshowAds " + ex.getMessage());
		}
	}
	
	private void showDisplayInterstitial() {

		Log.d("easywificonnect", "ScreenAdvertisement:showDisplayInterstitial");
       
		try {
			AdRequest adRequestIN = new AdRequest.Builder()
	        .build();
	
			interstitial.loadAd(adRequestIN);
			
			// Give the interstitial some time to load before showing it
			new Handler().postDelayed(
				    new Runnable() {
				        @Override
				        public void run() {
				        	// Reaches the interstitial through mMain.mAdvertisement rather than
				        	// this object's field. If loading has not finished after 5000 ms,
				        	// nothing is shown.
				        	Log.d("easywificonnect", "ScreenAdvertisement:showDisplayInterstitial " + mMain.mAdvertisement.interstitial.isLoaded());
				
							if (mMain.mAdvertisement.interstitial.isLoaded()) {
								mMain.mAdvertisement.interstitial.show();
							}
				        }
				    }, 5000);
			}
		catch (Exception ex) {
			Log.d("easywificonnect", "ScreenAdvertisement:showDisplayInterstitial " + ex.getMessage());
		}
	}
	
	/**
	 * View changes must happen on the UI thread, so callers on other threads go through this
	 * wrapper.
	 */
	public void showAdvertisement() {
		this.mMain.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showAds();
			}
		});
	}

	public void hideAdvertisement() {
		this.mMain.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				unshowAds();
			}
		});
	}

	public void displayInterstitial() {
		this.mMain.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showDisplayInterstitial();
			}
		});
	}
}
