/*
 * Tests each main-screen button, the launch-time preference handling, the caption and signal icon,
 * the back key and the two Wi-Fi broadcasts. Each test arranges the shadowed device, calls start
 * and taps entities found by reflection. It then checks what the app did: the WifiManager shadow's
 * saved and enabled networks, its reassociate and disconnect counters, started intents, toasts and
 * the app's statics.
 */
package com.torvilin.easywificonnectfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.KeyEvent;

import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The main screen's jobs, the progress dialog, Get Pro, the back key and the Wi-Fi broadcasts. */
public class MainScreenTest extends AppTestCase {
	/**
	 * Used both as the shared-preferences file name and as the prefix of every key in it.
	 */
	private static final String PREFIX = AppVariables.m_sAppPackage;
	private static final String OFF = "Cancelled. Your phone wifi is currently turned off!";

	private Entity button(String name) throws Exception {
		return field(activity.mSceneAppScreen, name);
	}

	private String caption() {
		return activity.mSceneAppScreen.mMainWifiStateCaption.getText().toString();
	}

	/**
	 * Compares against the quoted form that save stores.
	 */
	private boolean saved(String ssid) {
		for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
			if (config.SSID.equals("\"" + ssid + "\"")) {
				return true;
			}
		}
		return false;
	}

	private void disconnectedBroadcast() {
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		// A DISCONNECTED NetworkInfo of type Wi-Fi; the app reacts by clearing the connection it
		// holds in AppVariables.
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		broadcast(intent);
	}

	private void pressBack() {
		// Only ACTION_DOWN is sent. The 1 s idle lets a menu slide-out or scene change finish.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle(1);
	}

	@Test
	public void settingsAtStartCountTheLaunchAndResetListAndSortType() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PREFIX, Context.MODE_PRIVATE);
		// Seeds a launch count of 4 and non-default list and sort types. Launch should raise the
		// count to 5 and write network type 0 and sort type 1.
		prefs.edit().putInt(PREFIX + ".totallaunchcount", 4).putInt(PREFIX + ".networktype", 1).putInt(PREFIX + ".sorttype", 2).commit();
		start();
		assertEquals(5, prefs.getInt(PREFIX + ".totallaunchcount", 0));
		assertEquals(0, prefs.getInt(PREFIX + ".networktype", -1));
		assertEquals(1, prefs.getInt(PREFIX + ".sorttype", -1));
	}

	@Test
	public void captionShowsTheConnectionAndItsSignal() throws Exception {
		// tick is needed before the caption check because the caption is filled in by the scan
		// loop, not at launch.
		connectedTo("Home", "00:11:22:33:44:01", -80, "192.168.1.20");
		start();
		tick();
		assertEquals("Home [192.168.1.20]", caption());
		// The icon is tile 3 at -80 dBm, and also at -40 dBm while the address is 0.0.0.0. It only
		// becomes 6 at -40 dBm once an address is held, so the icon depends on both signal and
		// address.
		assertEquals(3, activity.mSceneAppScreen.mMainWifiStateSprite.getCurrentTileIndex());

		connectedTo("Home", "00:11:22:33:44:01", -40, "0.0.0.0");
		tick();
		assertEquals("Home [Obtaining IP Address]", caption());
		assertEquals(3, activity.mSceneAppScreen.mMainWifiStateSprite.getCurrentTileIndex());

		connectedTo("Home", "00:11:22:33:44:01", -40, "10.0.0.7");
		tick();
		assertEquals(6, activity.mSceneAppScreen.mMainWifiStateSprite.getCurrentTileIndex());

		// With Wi-Fi off, the next pass clears the SSID and sets the numeric IP to -1.
		wifi.setWifiEnabled(false);
		tick();
		assertEquals("", AppVariables.mg_sSSID);
		assertEquals(-1, AppVariables.mg_nIPAddress);
	}

	@Test
	public void onOffButtonTogglesWifi() {
		start();
		tap(activity.mSceneAppScreen.mBtnOnOffSprite);
		assertFalse(wifi.isWifiEnabled());
		tap(activity.mSceneAppScreen.mBtnOnOffSprite);
		assertTrue(wifi.isWifiEnabled());
	}

	@Test
	public void radarButtonShowsRadarAndAsksForAnInterstitial() throws Exception {
		start();
		tap(button("mBtnRadarSprite"));
		assertEquals(MainActivity.SceneType.RADAR, activity.mCurrentSceneType);
		assertEquals(activity.mSceneRadarScreen.getScene(), activity.getEngine().getScene());
		// resetAppState sets mHasInterstitial to false, so true here comes from opening the radar.
		assertTrue(AppVariables.mHasInterstitial);
	}

	@Test
	public void otherNetworkButtonOpensWifiSettings() throws Exception {
		start();
		tap(button("mBtnSettingsSprite"));
		// getNextStartedActivity pops the oldest started intent.
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void connectOpenAddsAndEnablesTheStrongestOpenNetwork() throws Exception {
		// Home is strongest but secured. Library (no capabilities, -60) beats Cafe ([ESS], -75),
		// so only Library is added, with no key, and then enabled.
		inRange(scan("Cafe", "00:11:22:33:44:02", "[ESS]", -75, 2437), scan("Library", "00:11:22:33:44:03", "", -60, 2462),
				scan("Home", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -40, 2412));
		start();
		tap(button("mBtnConnOpenSprite"));
		List<WifiConfiguration> configs = wifi.getConfiguredNetworks();
		assertEquals(1, configs.size());
		assertEquals("\"Library\"", configs.get(0).SSID);
		assertNull(configs.get(0).preSharedKey);
		assertEquals(configs.get(0).networkId, (int) device.getLastEnabledNetwork().first);

		// With Wi-Fi off the button only shows the off toast; the config count stays at 1.
		wifi.setWifiEnabled(false);
		tap(button("mBtnConnOpenSprite"));
		assertEquals(OFF, toastMessage());
		assertEquals(1, wifi.getConfiguredNetworks().size());
	}

	@Test
	public void connectRememberedEnablesTheStrongestSavedNetworkInRange() throws Exception {
		// Work at -50 beats Home at -70. Away is saved but not in range, and Cafe is strongest but
		// not saved, so Work is the one enabled.
		save("Home");
		int work = save("Work");
		save("Away");
		inRange(scan("Home", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -70, 2412), scan("Work", "00:11:22:33:44:04", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
				scan("Cafe", "00:11:22:33:44:02", "[ESS]", -30, 2437));
		start();
		tap(button("mBtnConnFavSprite"));
		assertEquals(work, (int) device.getLastEnabledNetwork().first);
		assertTrue(wifi.isWifiEnabled());

		// Only the unsaved Cafe is left in range, so there is nothing to connect.
		inRange(scan("Cafe", "00:11:22:33:44:02", "[ESS]", -30, 2437));
		tap(button("mBtnConnFavSprite"));
		assertEquals("Found no Remembered wifi network\nthat is currently in range.", toastMessage());
	}

	@Test
	public void forgetRemovesTheSavedCurrentNetwork() throws Exception {
		save("Home");
		save("Work");
		connectedTo("Home", "00:11:22:33:44:01", -50, "192.168.1.20");
		start();
		// The tick lets the app read the current SSID, which the forget button needs.
		tick();
		tap(button("mBtnConnDelSprite"));
		assertFalse(saved("Home"));
		assertTrue(saved("Work"));

		// The broadcast clears the stored SSID, so a second forget has no name to remove.
		disconnectedBroadcast();
		tap(button("mBtnConnDelSprite"));
		assertEquals("Cancelled. Cannot determine wifi SSID name!", toastMessage());
	}

	@Test
	public void resetAsksToReassociate() throws Exception {
		start();
		tap(button("mBtnResetSprite"));
		assertEquals(1, device.reassociated);

		wifi.setWifiEnabled(false);
		tap(button("mBtnResetSprite"));
		assertEquals(OFF, toastMessage());
		// The counter stays at 1, so no reassociate request is made while Wi-Fi is off.
		assertEquals(1, device.reassociated);
	}

	@Test
	public void disconnectAsksToDisconnectOnlyWhenConnected() throws Exception {
		connectedTo("Home", "00:11:22:33:44:01", -50, "192.168.1.20");
		start();
		tick();
		tap(button("mBtnDisConnSprite"));
		assertEquals(1, device.disconnected);

		disconnectedBroadcast();
		tap(button("mBtnDisConnSprite"));
		assertEquals("Cancelled. Your phone wifi is currently not connected to any wifi network!", toastMessage());
		// The counter stays at 1 after the disconnect broadcast.
		assertEquals(1, device.disconnected);
	}

	@Test
	public void progressDialogOfAnActionGoesOnTheNextTick() throws Exception {
		start();
		tap(button("mBtnResetSprite"));
		// An action shows a ProgressDialog, and the following scan tick dismisses it.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertTrue(progress.isShowing());
		tick();
		assertFalse(progress.isShowing());
	}

	@Test
	public void getProOpensTheMarketForThePaidApp() throws Exception {
		start();
		tap(button("mGetProSprite"));
		// Get Pro starts a store intent for the paid package rather than the free one.
		assertEquals("market://details?id=com.torvilin.easywificonnect", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backKeyClosesWhatIsOpenThenGoesBackToMain() throws Exception {
		inRange(scan("Home", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412));
		connectedTo("Home", "00:11:22:33:44:01", -50, "192.168.1.20");
		start();
		tick();
		// The scene is switched directly, without tapping through the menu.
		activity.loadSceneType(MainActivity.SceneType.INFO);
		pressBack();
		assertEquals(MainActivity.SceneType.APP, activity.mCurrentSceneType);

		openMenu();
		assertTrue(activity.mSceneAppScreen.mMenu.IsMenuVisible());
		pressBack();
		assertFalse(activity.mSceneAppScreen.mMenu.IsMenuVisible());

		// The network popup is a child scene of the HUD, so back closes it and stays on APP.
		tap(activity.mSceneAppScreen.mMainWifiStateSprite);
		assertTrue(activity.mSceneAppScreen.getHUD().hasChildScene());
		pressBack();
		assertFalse(activity.mSceneAppScreen.getHUD().hasChildScene());
		assertEquals(MainActivity.SceneType.APP, activity.mCurrentSceneType);

		// On the radar, the first back closes the phone popup and the second returns to APP.
		tap(button("mBtnRadarSprite"));
		tap((Entity) field(activity.mSceneRadarScreen, "mMobileSprite"));
		assertTrue(activity.mSceneRadarScreen.getHUD().hasChildScene());
		pressBack();
		assertFalse(activity.mSceneRadarScreen.getHUD().hasChildScene());
		assertEquals(MainActivity.SceneType.RADAR, activity.mCurrentSceneType);
		pressBack();
		assertEquals(MainActivity.SceneType.APP, activity.mCurrentSceneType);
	}

	@Test
	public void wifiStateBroadcastsShowOnBothScreens() throws Exception {
		inRange(scan("Home", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412), scan("Cafe", "00:11:22:33:44:02", "[ESS]", -70, 2437));
		start();
		tick();
		Text radarCaption = field(activity.mSceneRadarScreen, "mMobileCaption");
		Text found = field(activity.mSceneRadarScreen, "mNetworkFoundCaption");
		TiledSprite onOff = activity.mSceneAppScreen.mBtnOnOffSprite;
		// The intent carries no extras, yet the result follows setWifiEnabled, so the app reads
		// the state from WifiManager.
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals("Wifi ON", caption());
		assertEquals("Wifi ON", radarCaption.getText().toString());
		// The on/off button is tile 1 when on and tile 0 when off.
		assertEquals(1, onOff.getCurrentTileIndex());
		assertEquals("2 Network(s) Found", found.getText().toString());

		wifi.setWifiEnabled(false);
		broadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		assertEquals("Wifi OFF", caption());
		assertEquals("Wifi OFF", radarCaption.getText().toString());
		assertEquals(0, onOff.getCurrentTileIndex());
		// When off, the count shows 0 even though the scan list still holds two networks.
		assertEquals("0 Network(s) Found", found.getText().toString());
	}

	@Test
	public void networkStateBroadcastClearsTheConnectionWhenNotConnected() throws Exception {
		connectedTo("Home", "00:11:22:33:44:01", -50, "192.168.1.20");
		start();
		tick();
		assertEquals("Home", AppVariables.mg_sSSID);
		// One disconnected broadcast clears the SSID, BSSID and both IP fields, and changes the
		// caption without waiting for a tick.
		disconnectedBroadcast();
		assertEquals("", AppVariables.mg_sSSID);
		assertEquals("", AppVariables.mg_sBSSID);
		assertEquals("", AppVariables.mg_sIPAddress);
		assertEquals(-1, AppVariables.mg_nIPAddress);
		assertEquals("Wifi Networks Available", caption());
	}
}
