/*
 * Tests the slide-in menu: its open and closed positions, its row layout, and the action behind
 * each of its seven rows. choose opens the panel, taps a row by index in m_MenuItem and waits out
 * the slide. Results are read from the settings dialog, shared preferences, AppVariables, started
 * intents and the current scene. Intents are popped in order, so every choose that starts one is
 * followed by exactly one started().
 */
package com.torvilin.easywificonnectfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The slide-in menu and each of its rows. */
public class MenuTest extends AppTestCase {
	private static final String PREFIX = AppVariables.m_sAppPackage;

	/** Opens the menu, taps a row and lets the panel slide out, which runs the row's action. */
	private void choose(int row) {
		openMenu();
		// Row indexes as these tests use them: 0 settings, 1 and 2 the social and video pages, 3
		// website, 4 rate, 5 email, 6 about.
		tap(activity.mSceneAppScreen.mMenu.m_MenuItem.get(row));
		idle(1);
	}

	private Intent started() {
		// Each call consumes one queued intent.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuIconSlidesThePanelInAndCloseIconSlidesItOut() throws Exception {
		start();
		openMenu();
		AppMenu menu = activity.mSceneAppScreen.mMenu;
		assertTrue(menu.IsMenuVisible());
		// Open, the panel's x is the camera's centre width plus 50. Closed, it sits at the camera
		// width plus 10, just off the right edge.
		assertEquals(AppVariables.CAMERA_CENTERWIDTH + 50, menu.getX(), 0.01);
		tap((Entity) field(menu, "mMenuSprite"));
		idle(1);
		assertFalse(menu.IsMenuVisible());
		assertEquals(AppVariables.CAMERA_WIDTH + 10, menu.getX(), 0.01);
	}

	@Test
	public void menuRowsKeepTheirSpacingOnAPanelThatStartsLower() {
		start();
		AppMenu menu = activity.mSceneAppScreen.mMenu;
		// A second menu built 100 lower with the same size. Each of its seven rows must sit
		// exactly 100 lower, so rows are placed relative to the panel's top rather than at fixed
		// positions.
		AppMenu lower = new AppMenu(AppVariables.CAMERA_WIDTH, 100, menu.getWidth(), menu.getHeight(), activity.getVertexBufferObjectManager(), activity, new Scene(), 0);
		for (int row = 0; row < 7; row++) {
			assertEquals(menu.m_MenuItem.get(row).getY() + 100, lower.m_MenuItem.get(row).getY(), 0.01);
		}
	}

	@Test
	public void settingsRowSavesBothOptionsAndCancelDropsTheChange() {
		start();
		choose(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		CheckBox levelAsImage = dialog.findViewById(R.id.optionDisplayLevelAsImage);
		CheckBox ignore5GHz = dialog.findViewById(R.id.optionIgnore5GHz);
		// On first open both options are checked.
		assertTrue(levelAsImage.isChecked());
		assertTrue(ignore5GHz.isChecked());
		levelAsImage.performClick();
		ignore5GHz.performClick();
		// Save writes both preference keys and the matching AppVariables statics.
		dialog.findViewById(R.id.buttonSaveSettings).performClick();
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(PREFIX, Context.MODE_PRIVATE);
		assertFalse(prefs.getBoolean(PREFIX + ".displaylevelimg", true));
		assertFalse(prefs.getBoolean(PREFIX + ".ignore5ghz", true));
		assertFalse(AppVariables.m_bDisplayLevelImg);
		assertFalse(AppVariables.m_bIgnore5GHz);

		choose(0);
		dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.optionIgnore5GHz)).performClick();
		dialog.findViewById(R.id.buttonCancelSettings).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(AppVariables.m_bIgnore5GHz);
		assertFalse(prefs.getBoolean(PREFIX + ".ignore5ghz", true));
	}

	@Test
	public void facebookAndYouTubeRowsOpenTheAppOrTheWebPage() {
		start();
		choose(1);
		// With the social app not installed, each row opens a web page.
		assertEquals("http://www.facebook.com/pages/Studio-Page/000000000000000", started().getDataString());
		choose(2);
		assertEquals("http://www.youtube.com/watch?v=tNd-97Ucaao", started().getDataString());

		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Installing the package in the shadow package manager makes the same row open the app's
		// own profile link instead.
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		choose(1);
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("fb://profile/000000000000000", intent.getDataString());
	}

	@Test
	public void websiteRateAndEmailRowsStartTheirIntents() {
		start();
		choose(3);
		assertEquals("http://studio.example", started().getDataString());
		choose(4);
		assertEquals("market://details?id=com.torvilin.easywificonnectfree", started().getDataString());
		choose(5);
		Intent chooser = started();
		// The email row wraps an ACTION_SEND in a chooser. The inner intent is in EXTRA_INTENT and
		// its subject is the app name.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(activity.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void aboutRowShowsTheInfoScreenWithBackAndGetPro() throws Exception {
		start();
		choose(6);
		assertEquals(MainActivity.SceneType.INFO, activity.mCurrentSceneType);
		// The info screen opened from the menu shows both Back and Get Pro; Back returns to APP.
		Entity back = field(activity.mSceneInfoScreen, "mGoBackSprite");
		assertTrue(back.isVisible());
		assertTrue(((Entity) field(activity.mSceneInfoScreen, "mGetProSprite")).isVisible());
		tap(back);
		assertEquals(MainActivity.SceneType.APP, activity.mCurrentSceneType);
	}
}
