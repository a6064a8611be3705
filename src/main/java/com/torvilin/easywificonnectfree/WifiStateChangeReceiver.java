/*
 * Mirrors the device's Wi-Fi adapter state onto the radar and app screens held by the main
 * activity. Each broadcast triggers a fresh read of the state from the activity's WifiManager; the
 * intent's extras are not used. For each state it pushes a label, a colour or numeric code, and
 * the on/off button setting to both screens. Nothing is updated while the app is paused, and any
 * exception is logged and dropped.
 */
package com.torvilin.easywificonnectfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.util.Log;

import org.andengine.entity.scene.Scene;
import org.andengine.util.color.Color;

public class WifiStateChangeReceiver extends BroadcastReceiver {
	private MainActivity mMain;
	private Scene mScene;
	public WifiStateChangeReceiver(MainActivity pMain, Scene pScene) {
		this.mMain = pMain;
		this.mScene = pScene;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try
		{
			// While paused the broadcast is ignored, so the screens may show a stale state until
			// the next broadcast arrives after resuming.
			if(AppVariables.bIsPaused == false)
			{
				// getWifiState is read once, so the branches all test the same value.
				int nState = mMain.m_Wifi.getWifiState();
				if( nState == WifiManager.WIFI_STATE_ENABLED)
				{
					mMain.mSceneRadarScreen.setWifiState("Wifi ON", Color.GREEN);
					mMain.mSceneAppScreen.setWifiState("Wifi ON", 2);
					mMain.mSceneAppScreen.setWifiOnOffButton(true);
				}
				else if( nState == WifiManager.WIFI_STATE_DISABLED)
				{
					mMain.mSceneRadarScreen.setWifiState("Wifi OFF", Color.RED);
					mMain.mSceneAppScreen.setWifiState("Wifi OFF", 1);
					mMain.mSceneAppScreen.setWifiOnOffButton(false);
					// With Wi-Fi off, the radar's found-network count is forced to zero rather
					// than left at the last scan's value.
					mMain.mSceneRadarScreen.setWifiNetworkFound(0);
				}
				else if( nState == WifiManager.WIFI_STATE_DISABLING)
				{
					mMain.mSceneRadarScreen.setWifiState("Wifi DISABLING", Color.YELLOW);
					mMain.mSceneAppScreen.setWifiState("Wifi DISABLING", 2);
					mMain.mSceneAppScreen.setWifiOnOffButton(false);
					mMain.mSceneRadarScreen.setWifiNetworkFound(0);
				}
				else if( nState == WifiManager.WIFI_STATE_ENABLING)
				{
					mMain.mSceneRadarScreen.setWifiState("Wifi ENABLING", Color.YELLOW);
					mMain.mSceneAppScreen.setWifiState("Wifi ENABLING", 2);
					// The button reads on for ENABLING as well as ENABLED, so it tracks the
					// requested state rather than only the finished one.
					mMain.mSceneAppScreen.setWifiOnOffButton(true);
				}
				else
				{
					mMain.mSceneRadarScreen.setWifiState("Wifi State Unknown", Color.WHITE);
					mMain.mSceneAppScreen.setWifiState("Wifi State Unknown", 0);
					mMain.mSceneAppScreen.setWifiOnOffButton(false);
					mMain.mSceneRadarScreen.setWifiNetworkFound(0);
				}
			}
		}
		catch (Exception ex)
		{
			// Nothing is rethrown, so a failure in one screen update leaves the later updates in
			// that branch undone.
			Log.d("easywificonnect", "onReceive: error "+ex.getMessage() );		
		}

	}
}
