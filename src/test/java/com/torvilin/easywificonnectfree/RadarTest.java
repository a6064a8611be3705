/*
 * Tests the radar screen. Scan results and saved networks are set up on the device, and the tests
 * check the labels the app builds in m_AccessPt: their order, colours, shortening and signal text.
 * They also cover the list-type and sort dialogs, the network and phone popups, which are child
 * scenes of the HUD, the free-build refusals, and the password dialog. Labels are found by their
 * m_sAccessPtTag and popup parts by reflection; each test calls tick after start so the scan loop
 * fills the list.
 */
package com.torvilin.easywificonnectfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The radar screen, its pickers and popups, and the password dialog. */
public class RadarTest extends AppTestCase {
	private static final String PREFIX = AppVariables.m_sAppPackage;
	/**
	 * The toast text the free build shows for connect and forget in the popup.
	 */
	private static final String FREE = "Not available on free version. To have this feature please upgrade to the paid version.";

	private void threeNetworksAndA5GHzOne() {
		// Delta is on 5180 MHz, in the 5 GHz band; the rest are on 2.4 GHz. By signal: Delta -30,
		// Charlie -40, Alpha -60, Bravo -80. Only Bravo is open.
		inRange(scan("Alpha", "00:11:22:33:44:0a", "[WPA2-PSK-CCMP][ESS]", -60, 2412), scan("Bravo", "00:11:22:33:44:0b", "[ESS]", -80, 2437),
				scan("Charlie", "00:11:22:33:44:0c", "[WPA2-PSK-CCMP][ESS]", -40, 2462), scan("Delta", "00:11:22:33:44:0d", "[WPA2-PSK-CCMP][ESS]", -30, 5180));
	}

	private void openRadar() throws Exception {
		tap((Entity) field(activity.mSceneAppScreen, "mBtnRadarSprite"));
		// Lets the scene switch finish before the test continues.
		idle(0.2);
	}

	private List<String> labels() {
		List<String> labels = new ArrayList<String>();
		for (accesspt_item item : activity.m_AccessPt) {
			// m_AccessPt is in display order, so this list reflects the current sort.
			labels.add(item.getText().toString());
		}
		return labels;
	}

	private accesspt_item label(String ssid) {
		for (accesspt_item item : activity.m_AccessPt) {
			// Matches on the tag, not the shown text, so shortened labels are still found. Returns
			// null when no label matches.
			if (item.m_sAccessPtTag.equals(ssid)) {
				return item;
			}
		}
		return null;
	}

	private String popupInfo() throws Exception {
		return ((Text) field(activity.mWifiPopup, "mInfo")).getText().toString();
	}

	@Test
	public void liveListLeavesOut5GHzAndSortsBySignalNameOrOpenFirst() throws Exception {
		threeNetworksAndA5GHzOne();
		connectedTo("Charlie", "00:11:22:33:44:0c", -40, "192.168.1.20");
		start();
		openRadar();
		tick();
		tick();
		assertEquals("3 Network(s) Found", ((Text) field(activity.mSceneRadarScreen, "mNetworkFoundCaption")).getText().toString());
		// Delta is left out because the 5 GHz option starts on, and the rest are sorted strongest
		// first. The connected Charlie is drawn green and the others red.
		assertEquals(List.of("Charlie", "Alpha", "Bravo"), labels());
		assertEquals(1f, label("Charlie").getColor().getGreen(), 0);
		assertEquals(0f, label("Charlie").getColor().getRed(), 0);
		assertEquals(1f, label("Alpha").getColor().getRed(), 0);
		for (accesspt_item item : activity.m_AccessPt) {
			assertTrue(item.hasParent());
		}

		// Sort type 0 orders by name. Sort type 2 puts the open Bravo first, then the secured ones
		// by signal: Charlie -40 before Alpha -60.
		AppVariables.m_nSortType = 0;
		tap((Entity) field(activity.mSceneRadarScreen, "mRefreshSprite"));
		assertEquals(List.of("Alpha", "Bravo", "Charlie"), labels());
		AppVariables.m_nSortType = 2;
		tap((Entity) field(activity.mSceneRadarScreen, "mRefreshSprite"));
		assertEquals(List.of("Bravo", "Charlie", "Alpha"), labels());
	}

	@Test
	public void knownListShowsSavedNetworksOutOfRangeGreyWithNoLevel() throws Exception {
		threeNetworksAndA5GHzOne();
		save("Alpha");
		save("Away");
		save("CoffeeShopGuest");
		start();
		// Set after start, because launch writes network type 0.
		AppVariables.m_nNetworkType = 1;
		openRadar();
		tick();
		// Only saved networks are listed. CoffeeShopGuest is longer than the label allows, so it
		// is shown as its first four and last four letters joined by "..", giving Coff..uest.
		assertEquals(List.of("Alpha", "Away", "Coff..uest"), labels());
		// A saved network out of range is grey (red 0.6) and shows "--"; one in range shows its
		// RSSI.
		assertEquals(0.6f, label("Away").getColor().getRed(), 0.001);
		assertEquals("--", ((Text) field(label("Away"), "mSignalText")).getText().toString());
		assertEquals("-60", ((Text) field(label("Alpha"), "mSignalText")).getText().toString());

		// Now only Away is in range, so it moves to the front and Alpha joins the out-of-range
		// ones.
		inRange(scan("Away", "00:11:22:33:44:0e", "[ESS]", -70, 2412));
		tick();
		assertEquals(List.of("Away", "Alpha", "Coff..uest"), labels());
	}

	@Test
	public void radarBackButtonReturnsToMain() throws Exception {
		start();
		openRadar();
		tap((Entity) field(activity.mSceneRadarScreen, "mGoBackSprite"));
		assertEquals(MainActivity.SceneType.APP, activity.mCurrentSceneType);
		assertEquals(activity.mSceneAppScreen.getScene(), activity.getEngine().getScene());
	}

	@Test
	public void networkTypeCaptionOpensTheDialogAndSavesTheChoice() throws Exception {
		start();
		openRadar();
		Text caption = field(activity.mSceneRadarScreen, "mListType");
		assertEquals("Live Networks", caption.getText().toString());
		tap(caption);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Picking Known sets type 1, saves it, updates the caption and closes the dialog.
		dialog.findViewById(R.id.optionNetworKnown).performClick();
		assertEquals(1, AppVariables.m_nNetworkType);
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences(PREFIX, Context.MODE_PRIVATE).getInt(PREFIX + ".networktype", -1));
		assertEquals("Known Networks", caption.getText().toString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sortCaptionOpensTheDialogAndSavesTheChoice() throws Exception {
		start();
		openRadar();
		Text caption = field(activity.mSceneRadarScreen, "mSortType");
		assertEquals("By Signal", caption.getText().toString());
		tap(caption);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// By Name is sort type 0, and it is saved the same way.
		dialog.findViewById(R.id.optionSortName).performClick();
		assertEquals(0, AppVariables.m_nSortType);
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences(PREFIX, Context.MODE_PRIVATE).getInt(PREFIX + ".sorttype", -1));
		assertEquals("By Name", caption.getText().toString());
	}

	@Test
	public void networkPopupShowsDetailsAndAnswersFreeBuildOnConnectAndForget() throws Exception {
		threeNetworksAndA5GHzOne();
		save("Alpha");
		start();
		openRadar();
		tick();
		tap(label("Alpha"));
		assertTrue(activity.mSceneRadarScreen.getHUD().hasChildScene());
		// BSSID, level in dBm, then each bracketed capability on its own line.
		assertEquals("BSSID: 00:11:22:33:44:0a\nLevel: -60 dBm\nSecurity:\n[WPA2-PSK-CCMP]\n[ESS]", popupInfo());
		// Lock and favourite icons show because Alpha is secured and saved.
		assertTrue(activity.mWifiPopup.mPtLockSprite.isVisible());
		assertTrue(activity.mWifiPopup.mPtFavSprite.isVisible());

		tap(activity.mWifiPopup.mConnectDisconnectSprite);
		assertEquals(FREE, toastMessage());
		// The free build only shows the toast; no network is enabled.
		assertNull(device.getLastEnabledNetwork());

		tap(label("Alpha"));
		int shown = ShadowToast.shownToastCount();
		tap(activity.mWifiPopup.mForgetSprite);
		assertEquals(FREE, toastMessage());
		// Exactly one toast is added and the network stays saved.
		assertEquals(shown + 1, ShadowToast.shownToastCount());
		assertEquals(1, wifi.getConfiguredNetworks().size());

		tap(label("Alpha"));
		assertTrue(activity.mSceneRadarScreen.getHUD().hasChildScene());
		// A tap near the bottom-left corner, outside the box, closes the popup and leaves
		// m_bProceed true.
		tapAt(2, AppVariables.CAMERA_HEIGHT - 60);
		assertFalse(activity.mSceneRadarScreen.getHUD().hasChildScene());
		assertTrue(AppVariables.m_bProceed);
	}

	@Test
	public void popupOfALowLabelFlipsAboveItWithItsIconsInTheBox() throws Exception {
		List<ScanResult> six = new ArrayList<ScanResult>();
		for (int i = 0; i < 6; i++) {
			// Six networks from -40 to -45 dBm, so Net5 is the weakest and gets the lowest label.
			six.add(scan("Net" + i, "00:11:22:33:44:1" + i, "[WPA2-PSK-CCMP][ESS]", -40 - i, 2412));
		}
		device.setScanResults(six);
		start();
		openRadar();
		tick();
		tap(label("Net5"));
		ScenePopupScreen popup = activity.mWifiPopup;
		// The popup flips above the label: the grey line meets the box's bottom edge and the lock
		// icon lines up with the Wi-Fi icon.
		assertEquals(popup.mGrayLine.getY(), popup.mBoxRect.getY() + popup.mBoxRect.getHeight(), 0.01);
		assertEquals(popup.mWifiSprite.getY(), popup.mPtLockSprite.getY(), 0.01);
	}

	@Test
	public void wifiStateIconOpensThePopupOfTheCurrentNetwork() throws Exception {
		threeNetworksAndA5GHzOne();
		connectedTo("Alpha", "00:11:22:33:44:0a", -60, "192.168.1.20");
		start();
		tick();
		tap(activity.mSceneAppScreen.mMainWifiStateSprite);
		assertTrue(activity.mSceneAppScreen.getHUD().hasChildScene());
		assertTrue(popupInfo().startsWith("BSSID: 00:11:22:33:44:0a\n"));
		// Opened from the main screen for the connected network, the connect button shows tile 1.
		assertEquals(1, activity.mWifiPopup.mConnectDisconnectSprite.getCurrentTileIndex());
	}

	@Test
	public void phonePopupPowerShortcutTogglesWifi() throws Exception {
		start();
		openRadar();
		tap((Entity) field(activity.mSceneRadarScreen, "mMobileSprite"));
		// The phone popup is mType 0.
		assertEquals(0, activity.mMobilePopup.mType);
		assertTrue(activity.mSceneRadarScreen.getHUD().hasChildScene());
		// Power turns Wi-Fi off and closes the popup.
		tap(activity.mMobilePopup.mPowerSprite);
		assertFalse(wifi.isWifiEnabled());
		assertFalse(activity.mSceneRadarScreen.getHUD().hasChildScene());

		tap((Entity) field(activity.mSceneRadarScreen, "mMobileSprite"));
		tap(activity.mMobilePopup.mOpenSprite);
		// With Wi-Fi off, the open shortcut shows no dialog and only closes the popup.
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(activity.mSceneRadarScreen.getHUD().hasChildScene());
	}

	@Test
	public void connectingToAnOutOfRangeNetworkLeavesTheButtonsWorking() throws Exception {
		save("Away");
		start();
		AppVariables.m_nNetworkType = 1;
		tick();
		// Connecting to a saved network that is out of range enables nothing, and it leaves
		// m_bProceed true so the on/off button still responds.
		activity.Wifi_ConnectAccesspoint(label("Away"), -1);
		assertTrue(AppVariables.m_bProceed);
		assertNull(device.getLastEnabledNetwork());
		tap(activity.mSceneAppScreen.mBtnOnOffSprite);
		assertFalse(wifi.isWifiEnabled());
	}

	@Test
	public void passwordDialogAsksForAPasswordAndAddsTheSecuredNetwork() throws Exception {
		threeNetworksAndA5GHzOne();
		start();
		tick();
		// Called directly with an icon, a caption, a details line and the label.
		activity.EnterPasswordDialog(activity, R.drawable.ic_wifiopen, "Alpha", "BSS: 00:11:22:33:44:0a", label("Alpha"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		for (int id : new int[] { R.id.imgGenPopupImg, R.id.txtGenPopupCaption, R.id.txtGenPopupDetails, R.id.optionShowPassword }) {
			assertNotNull(dialog.findViewById(id));
		}
		Button connect = dialog.findViewById(R.id.btnConnect);
		connect.performClick();
		// An empty password only shows a toast and keeps the dialog open.
		assertEquals("Password cannot be empty!", toastMessage());
		assertTrue(dialog.isShowing());

		((EditText) dialog.findViewById(R.id.txtPassword)).setText("secret12");
		connect.performClick();
		assertFalse(dialog.isShowing());
		WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
		assertEquals("\"Alpha\"", added.SSID);
		// The key is stored wrapped in quotes, and the new config is the one enabled.
		assertEquals("\"secret12\"", added.preSharedKey);
		assertEquals(added.networkId, (int) device.getLastEnabledNetwork().first);
	}
}
