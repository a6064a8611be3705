/*
 * Base class for the app's Robolectric tests, which build MainActivity and drive it through a
 * shadowed WifiManager. Before each test, resetAppState sets the app's statics back and gives the
 * device an empty scan list. A test then sets up saved networks, scan results and connection info,
 * and calls start. The helpers turn scene coordinates into touches on the render view, send
 * broadcasts and advance the main looper by set times so timers and slide animations run.
 * DeviceWifiManager is registered through @Config, so every WifiManager in the run uses it.
 */
package com.torvilin.easywificonnectfree;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.andengine.entity.Entity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Starts MainActivity the way Android does and drives it as a user would: taps on the render
 * view, the back key, dialog buttons and broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppTestCase.DeviceWifiManager.class)
public abstract class AppTestCase {
	/**
	 * Null until start runs, so tapAt, openMenu and broadcast need start to be called first.
	 */
	protected MainActivity activity;
	protected WifiManager wifi;
	protected DeviceWifiManager device;

	/** A device hands back a new scan list on each call, and takes reset and disconnect requests. */
	@Implements(WifiManager.class)
	public static class DeviceWifiManager extends ShadowWifiManager {
		/**
		 * Counts reassociate and disconnect calls made on this shadow, so tests compare them
		 * against absolute numbers.
		 */
		int reassociated = 0;
		int disconnected = 0;

		@Implementation
		@Override
		protected List<ScanResult> getScanResults() {
			// Returns a new list on each call, so the app can sort or change what it gets without
			// altering the stored scan results that later calls return.
			return new ArrayList<ScanResult>(super.getScanResults());
		}

		/** Android's mapping of an RSSI from -100 to -55 dBm onto the levels. */
		@Implementation
		protected static int calculateSignalLevel(int rssi, int numLevels) {
			// Clamping the low end keeps the result from going negative for very weak signals.
			if (rssi <= -100) {
				return 0;
			}
			if (rssi >= -55) {
				return numLevels - 1;
			}
			// Between the two bounds the level grows linearly and integer division truncates it.
			// For example, with 5 levels, -80 dBm gives 20*4/45 = 1 and -60 dBm gives 40*4/45 = 3.
			return (rssi + 100) * (numLevels - 1) / 45;
		}

		@Implementation
		protected boolean reassociate() {
			reassociated++;
			// Returning true makes the app see the request as accepted.
			return true;
		}

		@Implementation
		protected boolean disconnect() {
			disconnected++;
			return true;
		}
	}

	/** Robolectric keeps one class loader for the run, so the app's static state carries over. */
	@Before
	public void resetAppState() {
		// Every static that tests read, or that an earlier test may have changed, is reset before
		// the activity is built, so results don't depend on test order.
		AppVariables.m_bProceed = true;
		AppVariables.bIsPaused = false;
		AppVariables.m_nFunction = -1;
		AppVariables.m_nPopupType = -1;
		AppVariables.mHasInterstitial = false;
		AppVariables.mg_sSSID = "";
		AppVariables.mg_sBSSID = "";
		// Clearing the static dialogs keeps a dialog left by an earlier test's activity from being
		// seen by this one.
		MainActivity.dialog = null;
		MainActivity.dialogprogress = null;
		wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		device = (DeviceWifiManager) shadowOf(wifi);
		// An empty scan list means a test that never calls inRange sees no networks; inRange may
		// be called before or after start.
		device.setScanResults(new ArrayList<ScanResult>());
	}

	/** Launches the app and lets the 1 s loading timer pass: the main screen shows. */
	protected MainActivity start() {
		// setup() drives the activity through create, start and resume, so the engine and its
		// scenes exist when this returns.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 1.1 s clears the 1 s loading timer with a margin.
		idle(1.1);
		return activity;
	}

	protected void idle(double seconds) {
		// idleFor advances the looper clock and runs every task due within that window. Seconds
		// become whole milliseconds, for example 5.05 becomes 5050.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	/** One pass of the 5 s scan loop. */
	protected void tick() {
		// A little over one 5 s period, so the next scheduled scan pass runs and the captions and
		// lists pick up changes made to the device.
		idle(5.05);
	}

	/** A finger down and up at the centre of an engine entity, on the render view. */
	protected void tap(Entity entity) {
		// Converts the entity's local centre into scene coordinates, which is the camera space
		// tapAt expects.
		float[] centre = entity.convertLocalToSceneCoordinates(entity.getWidth() * 0.5f, entity.getHeight() * 0.5f);
		tapAt(centre[0], centre[1]);
	}

	protected void tapAt(float x, float y) {
		View view = activity.findViewById(R.id.xmllayoutRenderSurfaceView);
		// Scales camera coordinates to view pixels. For example, if the view is twice the camera's
		// width, x = 100 becomes 200.
		float viewX = x * view.getWidth() / activity.mCamera.getWidth();
		float viewY = y * view.getHeight() / activity.mCamera.getHeight();
		long now = SystemClock.uptimeMillis();
		// A DOWN and then an UP at the same point and time, so the engine's touch handling sees
		// one tap.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent event = MotionEvent.obtain(now, now, action, viewX, viewY, 0);
			view.dispatchTouchEvent(event);
			// Each obtained event goes back to the pool once it has been dispatched.
			event.recycle();
		}
		// Gives tasks posted by the touch handlers time to run before the test asserts.
		idle(0.1);
	}

	protected static ScanResult scan(String ssid, String bssid, String capabilities, int level, int frequency) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = bssid;
		result.capabilities = capabilities;
		result.level = level;
		result.frequency = frequency;
		return result;
	}

	protected void inRange(ScanResult... results) {
		// Replaces the whole scan list; the list is copied into a mutable ArrayList.
		device.setScanResults(new ArrayList<ScanResult>(Arrays.asList(results)));
	}

	/** A network saved on the device, as the system's Wi-Fi settings save it. */
	protected int save(String ssid) {
		WifiConfiguration config = new WifiConfiguration();
		// The SSID is wrapped in quotes. MainScreenTest.saved compares against the same quoted
		// form.
		config.SSID = "\"" + ssid + "\"";
		// Returns the network id that the shadow assigns, which tests compare with
		// getLastEnabledNetwork.
		return wifi.addNetwork(config);
	}

	protected void connectedTo(String ssid, String bssid, int rssi, String ip) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf(info).setBSSID(bssid);
		shadowOf(info).setRssi(rssi);
		shadowOf(info).setInetAddress(InetAddress.getByName(ip));
		// Replaces the connection info. The app's captions only reflect it after its next scan
		// pass, which is why tests call tick after this.
		device.setConnectionInfo(info);
	}

	/** The menu icon sits in the top right corner of the main screen; the panel takes 0.8 s to slide. */
	protected void openMenu() {
		// These are camera coordinates: 20 in from the right edge and 30 down from the top.
		tapAt(AppVariables.CAMERA_WIDTH - 20, 30);
		idle(1);
	}

	protected void broadcast(Intent intent) {
		// Receivers run on the main looper, so the short idle delivers the broadcast before the
		// test asserts.
		activity.sendBroadcast(intent);
		idle(0.1);
	}

	/** A private field of one of the app's screens, as a user sees it on screen. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField searches only the runtime class, so a field declared in a superclass
		// throws NoSuchFieldException.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		// The cast is unchecked; a wrong T fails with ClassCastException where the caller assigns
		// the result.
		return (T) field.get(owner);
	}

	/** The message line of the last custom toast. */
	protected static String toastMessage() {
		// Throws NullPointerException if no toast has been shown. It reads the custom layout's
		// message view, not the toast's text.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
	}
}
