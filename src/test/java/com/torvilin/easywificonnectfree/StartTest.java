/*
 * Builds and starts MainActivity under Robolectric, then checks its start-up in order. First the
 * info scene shows with the banner ad view visible. After idle(1.1) the app scene is the engine's
 * scene and has its on/off sprite, the radar scene is built, and receivers exist for the two Wi-Fi
 * broadcasts. A tick later the main caption must show the exact state text, and mHasInterstitial
 * must go from false to true across idle(15).
 */
package com.torvilin.easywificonnectfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {
	@Test
	public void startShowsInfoThenMainScreenRadarReceiversAndAds() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(MainActivity.SceneType.INFO, activity.mCurrentSceneType);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

		idle(1.1);
		assertEquals(MainActivity.SceneType.APP, activity.mCurrentSceneType);
		assertEquals(activity.mSceneAppScreen.getScene(), activity.getEngine().getScene());
		assertNotNull(activity.mSceneAppScreen.mBtnOnOffSprite);
		assertNotNull(activity.mSceneRadarScreen.getScene());
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)));
		assertTrue(shadowOf(activity.getApplication()).hasReceiverForIntent(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)));

		tick();
		assertEquals("<unknown ssid> [Obtaining IP Address]", activity.mSceneAppScreen.mMainWifiStateCaption.getText().toString());
		assertFalse(AppVariables.mHasInterstitial);
		idle(15);
		assertTrue(AppVariables.mHasInterstitial);
	}
}
