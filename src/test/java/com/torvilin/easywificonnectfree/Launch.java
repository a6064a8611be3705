/*
 * Prints which scene is showing, and the main caption, after launch. It advances the looper far
 * enough for loading and one scan pass. It asserts nothing, so it only fails if launch or those
 * first passes throw.
 */
package com.torvilin.easywificonnectfree;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command: Robolectric, standing for Android, launches MainActivity; the main looper
 * runs past the 1 s load and one 5 s scan tick, and the screen that shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {
	@Test
	public void launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 6100 ms covers the 1 s load, one 5 s scan tick and a 100 ms margin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
		System.out.println("Screen: " + activity.mCurrentSceneType);
		System.out.println("Caption: " + activity.mSceneAppScreen.mMainWifiStateCaption.getText());
	}
}
