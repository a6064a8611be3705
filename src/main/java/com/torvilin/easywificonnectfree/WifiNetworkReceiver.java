/*
 * Handles network broadcasts. Whenever Wi-Fi is not connected, it clears the cached connection
 * details in AppVariables and updates the caption on mMain.mSceneAppScreen. A connected Wi-Fi
 * network leaves everything unchanged; any other case blanks the strings, sets the numeric IP to
 * −1 and shows a status message.
 */
package com.torvilin.easywificonnectfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import org.andengine.entity.scene.Scene;

public class WifiNetworkReceiver extends BroadcastReceiver {

	private MainActivity mMain;
	private Scene mScene;
	
	public  WifiNetworkReceiver(MainActivity pMain, Scene pScene) {
		mMain = pMain;
		mScene = pScene;
		 
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			// A null action or a missing network-info extra throws here, and the catch below only
			// logs it.
			if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

				// Connected Wi-Fi keeps the cached details as they are.
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
						&& networkInfo.isConnected()) {
					// wifi is connected
				} else {
					// Blank strings and −1 mark that there is no current connection.
					AppVariables.mg_sSSID = "";
					AppVariables.mg_sBSSID = "";
					AppVariables.mg_sMSCADD = "";
					AppVariables.mg_sIPAddress = "";
					AppVariables.mg_nIPAddress = -1;
					AppVariables.mg_sState = "";

					// In this branch the caption reads "Wifi Networks Available", while the other
					// branches show "Wifi is Disconnected".
					mMain.mSceneAppScreen
							.setWifiState("Wifi Networks Available", 0);
				}
			} else if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				NetworkInfo networkInfo = intent
						.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);

				// A disconnected Wi-Fi network, or another network type, clears the cache and
				// shows "Wifi is Disconnected"; a connected Wi-Fi network keeps it.
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
						&& !networkInfo.isConnected()) {

					AppVariables.mg_sSSID = "";
					AppVariables.mg_sBSSID = "";
					AppVariables.mg_sMSCADD = "";
					AppVariables.mg_sIPAddress = "";
					AppVariables.mg_nIPAddress = -1;
					AppVariables.mg_sState = "";

					mMain.mSceneAppScreen.setWifiState("Wifi is Disconnected", 0);
				} else if (networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
					AppVariables.mg_sSSID = "";
					AppVariables.mg_sBSSID = "";
					AppVariables.mg_sMSCADD = "";
					AppVariables.mg_sIPAddress = "";
					AppVariables.mg_nIPAddress = -1;
					AppVariables.mg_sState = "";

					mMain.mSceneAppScreen.setWifiState("Wifi is Disconnected", 0);
				}
			} else {
				// Any other action also clears the cache.
				AppVariables.mg_sSSID = "";
				AppVariables.mg_sBSSID = "";
				AppVariables.mg_sMSCADD = "";
				AppVariables.mg_sIPAddress = "";
				AppVariables.mg_nIPAddress = -1;
				AppVariables.mg_sState = "";

				mMain.mSceneAppScreen.setWifiState("Wifi is Disconnected", 0);
			}
		}
		catch (Exception ex) {
			// Failures, including a null mSceneAppScreen, are logged and the broadcast is dropped.
			Log.d("easywificonnect", "onReceive ERROR: " + ex.getMessage());
		}

	}
}
