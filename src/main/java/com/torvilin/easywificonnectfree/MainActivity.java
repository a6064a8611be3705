package com.torvilin.easywificonnectfree;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.WakeLockOptions;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.ui.activity.LayoutGameActivity;
import org.andengine.util.HorizontalAlign;

/**
 * AndEngine calls the lifecycle methods below in a fixed order: onCreateEngineOptions, then
 * onCreateResources, then onCreateScene, then onPopulateScene. Later steps rely on fields that
 * earlier steps set, such as mCamera, mResourceManager and the info scene.
 */
public class MainActivity extends LayoutGameActivity 
{
	/**
	 * Created in onCreateResources; the info and menu sets are loaded there and the rest later by
	 * loadResources, so sounds and fonts from the later sets are absent during the first second.
	 */
	public ResourceManager mResourceManager;
	
	public Camera mCamera;
	private Scene mCurrentScene;
	
	/**
	 * Read by onKeyDown to decide what the back key does; loadSceneType is the only method that
	 * changes it after onCreateScene.
	 */
	public SceneType mCurrentSceneType = SceneType.INFO;
	
	public SceneInfoScreen mSceneInfoScreen;
	public SceneAppScreen mSceneAppScreen;
	public SceneRadarScreen mSceneRadarScreen;
	
	/**
	 * Two popup instances share the screen; AppVariables.m_nPopupType decides which one the back
	 * key closes (0 selects the mobile popup, any other value the Wi-Fi popup).
	 */
	public ScenePopupScreen mMobilePopup;
	public ScenePopupScreen mWifiPopup;
	
	/**
	 * Static references shared by every dialog method, so each new dialog replaces the previous
	 * reference and the button handlers dismiss whichever dialog was assigned last.
	 */
	static Dialog dialog=null;
	static ProgressDialog dialogprogress=null;
	public SharedPreferences m_prefs =null;
	
	private HUD mCurrentHUD = null;
	
	public ScreenAdvertisement mAdvertisement=null;
	
	/**
	 * Scratch fields reused on every loop pass in UpdateAccessPt; they hold the last pair handed
	 * to AddAccessPt, not a selected network.
	 */
	WifiConfiguration m_Wificonfig = null;
	ScanResult m_WifiScan=null;
	/**
	 * Obtained in InitializeWifi, which runs from loadScenes; startScanning is called after that,
	 * so the timer ticks always see it set.
	 */
	WifiManager m_Wifi = null;
	 
	/**
	 * Registered at most once by InitializeWifi and unregistered in onDestroy.
	 */
	BroadcastReceiver receiverState=null;
	BroadcastReceiver receiverNetwork=null;

	accesspt_item m_AccessPtSprite=null;	
	/**
	 * Items currently placed on the radar; emptied and refilled on every scan by ClearAccessPt and
	 * AddAccessPt.
	 */
	ArrayList<accesspt_item> m_AccessPt = new ArrayList<accesspt_item>();
	/**
	 * Sprites taken off the radar by ClearAccessPt; AddAccessPt takes from the front of this list
	 * before it constructs new ones.
	 */
	ArrayList<accesspt_item> m_AccessPtqueue = new ArrayList<accesspt_item>();
	ArrayList<accesspt_item> m_AccessPtTemp = new ArrayList<accesspt_item>();
	/**
	 * Refilled from WifiManager on every scan; the connect helpers filter m_WifiScanResult in
	 * place after refreshing it, and ClearAccessPt empties both lists.
	 */
	List<WifiConfiguration> m_WifiConfigs;
	List<ScanResult> m_WifiScanResult;
	int nRunningSec;
	
	/**
	 * LayoutGameActivity inflates this layout and renders the engine into the surface view whose
	 * id getRenderSurfaceViewID returns.
	 */
	@Override
	protected int getLayoutID()
	{
		return R.layout.activity_main;
	}

	@Override
	protected int getRenderSurfaceViewID()
	{
		return R.id.xmllayoutRenderSurfaceView;
	}

	/**
	 * Loads persisted settings into AppVariables under keys prefixed with the package name; the
	 * defaults are network type 0, sort type 1, 5 GHz ignored and level images shown. Any
	 * exception is only logged, so the AppVariables values set before the failure stay in place.
	 */
	public void InitializeSettings(){
		
		 try{
			m_prefs = getSharedPreferences(AppVariables.m_sAppPackage, Context.MODE_PRIVATE);
			AppVariables.m_nNetworkType = m_prefs.getInt(AppVariables.m_sAppPackage + ".networktype", 0);
			AppVariables.m_nSortType = m_prefs.getInt(AppVariables.m_sAppPackage + ".sorttype", 1);
			AppVariables.m_bIgnore5GHz = m_prefs.getBoolean(AppVariables.m_sAppPackage + ".ignore5ghz", true);
			AppVariables.m_bDisplayLevelImg = m_prefs.getBoolean(AppVariables.m_sAppPackage + ".displaylevelimg", true);
			AppVariables.nTotalLaunch = m_prefs.getInt(AppVariables.m_sAppPackage + ".totallaunchcount", 0);
			// The launch count is incremented before it is stored, so the first launch saves 1 and
			// a device with a stored 4 saves 5.
			AppVariables.nTotalLaunch++;
			m_prefs.edit().putInt(AppVariables.m_sAppPackage + ".totallaunchcount", AppVariables.nTotalLaunch).commit();
			// When the build is not paid, network type and sort type are forced back to 0 and 1
			// and written back, whatever was stored earlier.
			if(!AppVariables.mIsPaid){
				AppVariables.m_nNetworkType = 0;
				m_prefs.edit().putInt(AppVariables.m_sAppPackage + ".networktype", AppVariables.m_nNetworkType).commit();
				AppVariables.m_nSortType = 1;
				m_prefs.edit().putInt(AppVariables.m_sAppPackage + ".sorttype", AppVariables.m_nSortType).commit();	
			}
		 }catch(Exception ex){
			 Log.d("easywificonnect", "InitializeSettings ERROR: " + ex.getMessage()); 
		 }
		
	}
	/**
	 * The keep-screen-on flag is set on the window here in addition to the engine wake lock set in
	 * onCreateEngineOptions.
	 */
	@Override
	protected void onCreate(Bundle pSavedInstanceState) 
	{
	    super.onCreate(pSavedInstanceState);
    	Log.d("easywificonnect", "onCreate"); 
	    getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
	}
	
	@Override
	protected void onDestroy() 
	{
		// The receivers registered in InitializeWifi are released with the activity.
		if(receiverState!=null)
			unregisterReceiver(receiverState);
		if(receiverNetwork!=null)
			unregisterReceiver(receiverNetwork);
		super.onDestroy();
	}
	
	/**
	 * First engine callback; it clears mInitialized, which onCreateScene sets again once the first
	 * scene exists.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		Log.d("easywificonnect", "onCreateEngineOptions"); 
		
		AppVariables.mInitialized = false;
		if (MultiTouch.isSupported(this)) 
		{
			AppVariables.mMultiTouchSupported = true;
			
		}else{
			AppVariables.mMultiTouchSupported = false;
		}
		
		// determine screen size
		Display display = getWindowManager().getDefaultDisplay(); 
		 
		// The raw display size in pixels becomes the camera size, so scene coordinates equal
		// pixels; the centre values are truncated halves, for example 1080 by 1920 gives 540 and
		// 960, and an odd width of 481 gives 240.
		@SuppressWarnings("deprecation")
		int width = display.getWidth(); 						
        @SuppressWarnings("deprecation")
		int height = display.getHeight(); 						
        AppVariables.CAMERA_WIDTH = width;
        AppVariables.CAMERA_HEIGHT = height;
        AppVariables.CAMERA_CENTERWIDTH = (int) (AppVariables.CAMERA_WIDTH * 0.5f);
        AppVariables.CAMERA_CENTERHEIGHT = (int) (AppVariables.CAMERA_HEIGHT * 0.5f);
        String s = String.format("W:%d H:%d", AppVariables.CAMERA_WIDTH, AppVariables.CAMERA_HEIGHT);
        Log.d("easywificonnect", s); 
        
        // Widths of 590 pixels or less select the small layout, which DisplayAccessPt uses for a
        // smaller start radius (130 instead of 170) and a wider fallback ring spacing.
        AppVariables.mIsSmall = false;
        if(AppVariables.CAMERA_WIDTH <= 590)
        	AppVariables.mIsSmall = true;
        		
        // Settings are read before any scene is built, so scene code that reads the sort and
        // network type sees the stored values.
        InitializeSettings();
        
		this.mCamera = new Camera(0, 0, AppVariables.CAMERA_WIDTH, AppVariables.CAMERA_HEIGHT);
		
		// The resolution policy uses the same width and height as the camera, so the ratio always
		// matches the display and no letterboxing is added.
		final EngineOptions mEngineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(AppVariables.CAMERA_WIDTH,AppVariables.CAMERA_HEIGHT), this.mCamera);
		mEngineOptions.setWakeLockOptions(WakeLockOptions.SCREEN_ON);
		mEngineOptions.getAudioOptions().setNeedsSound(true);
				
		return mEngineOptions;
	}

	/**
	 * Only the info and menu assets are loaded here; the radar, buttons, fonts and sounds follow
	 * in loadResources, run by the one-second timer from onPopulateScene.
	 */
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception 
	{
		Log.d("easywificonnect", "onCreateResources"); 
		mResourceManager = new ResourceManager();
		mResourceManager.init(this);
		mResourceManager.LoadInfoScreenResources();
		mResourceManager.LoadMenuScreenResources();
						
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
		
	/**
	 * Builds the info scene as the first scene shown, plus both popup scenes; mInitialized becomes
	 * true just before the engine is handed the scene.
	 */
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception 
	{
		Log.d("easywificonnect", "onCreateScene"); 
		this.mEngine.registerUpdateHandler(new FPSLogger());
		
		// Unpaid builds create the advertisement view and show it at once; paid builds leave
		// mAdvertisement null, which makes setShowHideAds do nothing.
		if(!AppVariables.mIsPaid){
			mAdvertisement = new ScreenAdvertisement(MainActivity.this, R.id.adView);
			setShowHideAds(true);
		}
		
		mSceneInfoScreen = new SceneInfoScreen();
		mSceneInfoScreen.init(this);
		mCurrentScene = mSceneInfoScreen.getScene();
		mCurrentSceneType = SceneType.INFO;
		
		mMobilePopup = new ScenePopupScreen(this);
		mMobilePopup.init();
		
		mWifiPopup = new ScenePopupScreen(this);
		mWifiPopup.init();
				
		AppVariables.mInitialized = true; 
		pOnCreateSceneCallback.onCreateSceneFinished(this.mCurrentScene);
		
		if(!AppVariables.mIsPaid){
			runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	
	            	// The Handler is created inside runOnUiThread, so it posts to the main looper
	            	// and the interstitial is shown 20000 ms, that is 20 seconds, after scene
	            	// creation.
	            	Handler handler = new Handler();
	            	handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							mAdvertisement.displayInterstitial();
	            			AppVariables.mHasInterstitial = true;
						}}, 20000);
	            }
			});			
		}
	}
	
	/**
	 * Schedules a one-shot timer of one second; the handler unregisters itself first so it never
	 * fires again, then runs the deferred setup.
	 */
	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception 
	{
		Log.d("easywificonnect", "onPopulateScene"); 
		
		this.mEngine.registerUpdateHandler(new TimerHandler(1f, new ITimerCallback() 
		{
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{
				mEngine.unregisterUpdateHandler(pTimerHandler);
				// The order is required: loadScenes builds mSceneAppScreen and sets m_Wifi,
				// loadSceneType(APP) needs that scene, and startScanning needs m_Wifi for its
				// ticks.
				loadResources();
				loadScenes();
				mSceneInfoScreen.setShowBack();
				loadSceneType(SceneType.APP);
				startScanning();
			}
		}));

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	/**
	 * Registers a repeating timer of AppVariables.m_nRadarInterval seconds; reset re-arms it after
	 * each tick. Each tick runs on the engine update thread and first lets hideProgress close a
	 * finished action's dialog, then rescans and refreshes the status caption.
	 */
	public void startScanning(){
		
		this.mEngine.registerUpdateHandler(new TimerHandler(AppVariables.m_nRadarInterval, new ITimerCallback() 
		{
			public void onTimePassed(final TimerHandler pTimerHandler)
			{				
				
				hideProgress();
				
				UpdateAccessPt();
				
				UpdateCurrent();
				
				pTimerHandler.reset();
			}
		}));
	}
	
	/**
	 * Rescans at once instead of waiting for the next tick; it is still skipped while m_bProceed
	 * is false or a previous layout is running.
	 */
	public void refreshRadarView(){
		UpdateAccessPt();
	}
	
	/**
	 * Copies the current connection into the AppVariables mg_ fields and updates the main caption;
	 * when Wi-Fi is off, the strings are emptied and the numbers set to -1, and the caption is
	 * left unchanged.
	 */
	public void UpdateCurrent(){
		
		try{
			
			if(m_Wifi.isWifiEnabled() == false){
				
				AppVariables.mg_sSSID = "";
				AppVariables.mg_sBSSID = "";
				AppVariables.mg_sMSCADD = "";
				AppVariables.mg_sIPAddress = "";
				AppVariables.mg_nIPAddress = -1;
				AppVariables.mg_nLevel = -1;
				AppVariables.mg_nSpeed = -1;
				AppVariables.mg_sState = "";
				
			}else{
				
				String sCurrent="";
				int nSignalPicID=2;
				WifiInfo currentWifiInfo = m_Wifi.getConnectionInfo();
				if(currentWifiInfo.getSSID()==null){
					AppVariables.mg_sSSID = "";
				}else{
					AppVariables.mg_sSSID = currentWifiInfo.getSSID();
				}
				
				// The platform reports SSIDs wrapped in double quotes, so the quotes are stripped;
				// a stored value of "Home" in quotes becomes Home.
				AppVariables.mg_sSSID= AppVariables.mg_sSSID.replace("\"", "");
				
				if(currentWifiInfo.getBSSID()==null){
					AppVariables.mg_sBSSID="";
				}else{
					AppVariables.mg_sBSSID = currentWifiInfo.getBSSID();
				}
				
				if(currentWifiInfo.getSupplicantState()==null){
					AppVariables.mg_sState = "";
				}else{
					AppVariables.mg_sState = currentWifiInfo.getSupplicantState().toString();
				}
				
				AppVariables.mg_nLevel = currentWifiInfo.getRssi();
				AppVariables.mg_nSpeed = currentWifiInfo.getLinkSpeed();
				AppVariables.mg_nIPAddress = currentWifiInfo.getIpAddress();
				// getIpAddress packs the first octet in the lowest byte, so each octet is shifted
				// out from low to high; 0x0101A8C0 yields 192.168.1.1.
				AppVariables.mg_sIPAddress = String.format("%d.%d.%d.%d",
						(currentWifiInfo.getIpAddress() & 0xff),
						(currentWifiInfo.getIpAddress() >> 8 & 0xff),
						(currentWifiInfo.getIpAddress() >> 16 & 0xff),
						(currentWifiInfo.getIpAddress() >> 24 & 0xff));
					
                // An address of 0 means no IP yet; the caption then shows the obtaining text with
                // the current tile kept, and with an empty SSID nothing is updated at all.
                if(AppVariables.mg_nIPAddress==0){
                	if(AppVariables.mg_sSSID.length() >0){
	                	sCurrent = String.format("%s [Obtaining IP Address]", AppVariables.mg_sSSID);
	                	mSceneAppScreen.setWifiState(sCurrent, mSceneAppScreen.mMainWifiStateSprite.getCurrentTileIndex());	
	                }
                }else{
                	sCurrent = String.format("%s [%s]", AppVariables.mg_sSSID, AppVariables.mg_sIPAddress);
    				// Five levels give 0 to 4, and the chain maps each level to tile index level
    				// plus 2, so level 3 shows tile 5 and level 0 shows tile 2.
    				int nLevel = WifiManager.calculateSignalLevel(currentWifiInfo.getRssi(), 5);
    				
    				if(nLevel==4)
    					nSignalPicID = 6;
    				else if(nLevel==3)
    					nSignalPicID = 5;
    				else if(nLevel==2)
    					nSignalPicID = 4;
    				else if(nLevel==1)
    					nSignalPicID = 3;
    				else 
    					nSignalPicID = 2;
                	
        			mSceneAppScreen.setWifiState(sCurrent, nSignalPicID);
                }
				
			}
		
		}catch(Exception ex){
			
			Log.d("easywificonnect", "UpdateCurrent ERROR: " + ex.getMessage());
		}
		
	}
	
	/**
	 * Dispatches a button code from the scenes; only the even codes 0 to 14 listed below do
	 * anything. Actions that need Wi-Fi check it first and show a toast instead; the others tag a
	 * progress dialog through m_nFunction so that the next hideProgress call can close it.
	 */
	public void runWifiButtonFunction(int nFunction, Scene pScene) 
	{				
		try
		{
			switch(nFunction)
			{
				// Toggles the radio; the state change is reported later through the registered
				// receivers, not here.
				case 0: //ON OFF
					if (m_Wifi.isWifiEnabled()){
						m_Wifi.setWifiEnabled(false);
					}else{
						m_Wifi.setWifiEnabled(true);
					}
					break;
	
				case 2: //RADAR
					loadSceneType(SceneType.RADAR);	
					break;
					
				case 4: //OTHER NETWORK
					startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
					break;
					
				// The connect runs synchronously on the calling thread after the progress dialog
				// is requested; the dialog is posted to the UI thread and stays until hideProgress
				// sees m_bProceed true.
				case 6: //CONNECT OPEN NETWORK
					
					if (!(m_Wifi.isWifiEnabled())){
						LaunchCustomToast(R.drawable.ic_wifiopen, "Connect Open Wifi", "Cancelled. Your phone wifi is currently turned off!", Toast.LENGTH_SHORT);
						return;
					}
					
					AppVariables.m_nFunction = R.drawable.ic_wifiopen;
					AppVariables.m_nFunctionTimer = 3;
					ShowProgressDialog(MainActivity.this, AppVariables.m_nFunction, "Connecting...", "Connect to Best Signal Open Wifi Network... Please wait.", false);
					GetOpenAccessPoints_ConnectToIt_AndSaveConfig(true);
					break;
					
				// After the remembered-network connect request, Wi-Fi is switched off and on again
				// in that order.
				case 8: //CONNECT TO FAV NETWORK
							
					if (!(m_Wifi.isWifiEnabled())){
						LaunchCustomToast(R.drawable.ic_wififav, "Connect Remembered Wifi", "Cancelled. Your phone wifi is currently turned off!", Toast.LENGTH_SHORT);
						return;
					}					
					
					AppVariables.m_nFunction = R.drawable.ic_wififav;
					AppVariables.m_nFunctionTimer = 3;
					ShowProgressDialog(MainActivity.this, AppVariables.m_nFunction, "Connecting...", "Connect to Best Signal Remembered Wifi Network... Please wait.", false);
					Wifi_ConnectFavAccesspoint();
					m_Wifi.setWifiEnabled(false);
					m_Wifi.setWifiEnabled(true);				
					break;					
					
				// Needs a non-empty SSID from the last UpdateCurrent; every configuration whose
				// quoted SSID matches it exactly is removed.
				case 10: //REMOVE CURRENT
					
					if (!(m_Wifi.isWifiEnabled())){
						LaunchCustomToast(R.drawable.ic_wififorget, "Forget Current Wifi Connection", "Cancelled. Your phone wifi is currently turned off!", Toast.LENGTH_SHORT);
						return;
					}	
					
					if(AppVariables.mg_sSSID.length() == 0){
						LaunchCustomToast(R.drawable.ic_wififorget, "Forget Current Wifi Connection", "Cancelled. Cannot determine wifi SSID name!", Toast.LENGTH_SHORT);
						return;
					}
					
					AppVariables.m_nFunction = R.drawable.ic_wififorget;
					AppVariables.m_nFunctionTimer = 3;
					
					ShowProgressDialog(MainActivity.this, AppVariables.m_nFunction, "Forget Wifi Network...", "Forget Currently Connected Wifi Network... Please wait.", false);

					Wifi_RemoveWifiAccesspointConfiguration(AppVariables.mg_sSSID);
					break;

				// Asks the platform to reassociate with the current network; the dialog is closed
				// on the next tick whatever the result.
				case 12: //RENEW				
					
					if (!(m_Wifi.isWifiEnabled()))
					{	
						LaunchCustomToast(R.drawable.ic_wifireset, "Reset your Wifi Network", "Cancelled. Your phone wifi is currently turned off!", Toast.LENGTH_SHORT);
					}else
					{
						AppVariables.m_nFunction = R.drawable.ic_wifireset;
						AppVariables.m_nFunctionTimer = 3;
						ShowProgressDialog(MainActivity.this, AppVariables.m_nFunction, "Resetting...", "Reset your Wifi Network... Please wait.", false);
						m_Wifi.reassociate();
					}
					break;
					
				// Needs both Wi-Fi on and a known SSID; the toast differs for each of the two
				// failed checks.
				case 14: //DISCONNECT				
					
					if (m_Wifi.isWifiEnabled())
					{	
						if(AppVariables.mg_sSSID.length() == 0){
							LaunchCustomToast(R.drawable.ic_disconnectbig, "Disconnect your Wifi Network", "Cancelled. Your phone wifi is currently not connected to any wifi network!", Toast.LENGTH_SHORT);
							return;
						}
						
						AppVariables.m_nFunction = R.drawable.ic_disconnectbig;
						AppVariables.m_nFunctionTimer = 3;
						ShowProgressDialog(MainActivity.this, AppVariables.m_nFunction, "Disconnecting...", "Disconnect your Wifi Network... Please wait.", false);
						m_Wifi.disconnect();
					}else
					{
						LaunchCustomToast(R.drawable.ic_disconnectbig, "Disconnect your Wifi Network", "Cancelled. Your phone wifi is currently turned off!", Toast.LENGTH_SHORT);
					}
					break;
				default:break;
			}
		}
		catch(Exception ex)
		{
			Log.d("easywificonnect", "runWifiButtonFunction: error " + ex.getMessage().toString()); 
		}
	}
	
	/**
	 * Fetches the WifiManager on every call, but each receiver is created and registered only when
	 * its field is still null, so repeated calls do not double-register; both receivers get the
	 * scene passed in.
	 */
	public void InitializeWifi(Scene pScene){
		
		try{
			
			m_Wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			if(receiverState==null){
				receiverState = new WifiStateChangeReceiver(this, pScene);
			    registerReceiver(receiverState,
			            new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
			}
			
			if(receiverNetwork==null){
				receiverNetwork = new WifiNetworkReceiver(this, pScene);
				registerReceiver(receiverNetwork,
			            new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
			}
			
		}catch(Exception ex){
			Log.d("easywificonnect", "InitializeWifi: error " + ex.getMessage().toString()); 
		}
	}
	
	/**
	 * Loads the asset sets deferred from onCreateResources inside one try block, so a failure in
	 * one set skips every set after it.
	 */
	public void loadResources() 
	{
		try
		{
			Log.d("easywificonnect", "loadResources"); 
			 
			mResourceManager.LoadRadarScreenResources();
			mResourceManager.LoadMainBtnResources();
			mResourceManager.LoadPopupBtnResources();
			mResourceManager.LoadMainWifiStateBtnResources();
			mResourceManager.LoadSmWifiStateBtnResources();
			mResourceManager.LoadMenusResources();
			mResourceManager.LoadFontScreenResources();		
			mResourceManager.LoadSoundResources();			
		}
		catch(Exception ex)
		{
			Log.d("easywificonnect", "loadResources: error " + ex.getMessage().toString()); 
		}
	}
	
	/**
	 * Builds the app and radar scenes, then wires Wi-Fi to the app scene; InitializeWifi must come
	 * last because its receivers take that scene.
	 */
	private void loadScenes() 
	{
		try
		{
			Log.d("easywificonnect", "loadScenes"); 
			
			mSceneAppScreen = new SceneAppScreen(this);
			mSceneAppScreen.init();
			mSceneRadarScreen = new SceneRadarScreen(this);
			mSceneRadarScreen.init();

			InitializeWifi(mSceneAppScreen.getScene());
			
		}
		catch(Exception ex)
		{
			Log.d("easywificonnect", "loadScenes: error " + ex.getMessage().toString()); 
		}
	}
	
	/**
	 * Switches the engine to the chosen scene and its HUD and records the type for onKeyDown; the
	 * camera is recentred first so every scene opens at the same view.
	 */
	public void loadSceneType(SceneType enumType) 
	{
		try
		{
			Scene pScene = null;
			HUD pHUD = null;
			switch (enumType)
			{
			case INFO:
				pScene = mSceneInfoScreen.getScene();
				pHUD = mSceneInfoScreen.getHUD();
				break;
			case APP:
				pScene = mSceneAppScreen.getScene();
				pHUD = mSceneAppScreen.getHUD();
				break;
			case RADAR:
				pScene = mSceneRadarScreen.getScene();
				pHUD = mSceneRadarScreen.getHUD();
				break;
			default:
				break;
			
			}
			this.mCamera.setCenter(AppVariables.CAMERA_WIDTH / 2, AppVariables.CAMERA_HEIGHT / 2);	
			
			mCurrentScene = pScene;
			this.mEngine.setScene(this.mCurrentScene);
			
			mCurrentHUD = pHUD;
			this.mCamera.setHUD(mCurrentHUD);
			
			mCurrentSceneType = enumType;
		}
		catch(Exception ex)
		{
			Log.d("easywificonnect", "loadSceneType: error " + ex.getMessage().toString()); 
		}
	}
	
	public void playButtonClick()
	{
		try
		{
			// The click sound exists only after loadResources, so presses during the first second
			// play nothing.
			if (mResourceManager.soundButtonClick != null)
			{
				mResourceManager.soundButtonClick.play();
			}
		}
		catch(Exception ex)
		{
			Log.d("easywificonnect", "playButtonClick: error " + ex.getMessage().toString()); 
		}
	}
		
	/**
	 * Ends the whole process with exit code 0 rather than finishing the activity.
	 */
	public void exitApplication()
	{		
		System.gc();
		System.exit(0);
	}
	
	/**
	 * Forwards only while the menu is visible; otherwise the call does nothing.
	 */
	public void showhideMenu(boolean bShow, int nFunction)
	{
		try
		{			
			if(mSceneAppScreen.mMenu.IsMenuVisible())
			{
				mSceneAppScreen.mMenu.showhideMenu(bShow, nFunction);
			}			
		}
		catch(Exception ex)
		{
			Log.d("easywificonnect", "showhideMenu: error " + ex.getMessage().toString()); 
		}
	}	
	
   
   /**
    * Opens the store page of the paid package; AppVariables.isAmazon picks which store link is
    * used. Any failure, such as no app handling the link, is swallowed.
    */
   public void LaunchAdsFree(){
	   runOnUiThread(new Runnable() {
            @Override
            public void run() {
                   try{
                	   Intent goToMarket = null;
                	   if(AppVariables.isAmazon){
                		   goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.torvilin.easywificonnect"));
                	   }else{
                		   goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.torvilin.easywificonnect"));
               	            	   
                	   }
                	   startActivity(goToMarket);                      
                   }catch(Exception ex){
                   }
            }
	   }); 
   }
      
   /**
    * Opens a web page in a browser activity; failures are swallowed.
    */
   public void LaunchMarket(){
	   runOnUiThread(new Runnable() {
           @Override
       public void run() {
               try{
                   Intent intent = new Intent(Intent.ACTION_VIEW, 
	                       Uri.parse("http://studio.example"));
                   startActivity(intent);                      
               }catch(Exception ex){
               }
           }
	   }); 
   }

   /**
    * Same store choice as LaunchAdsFree, but for this app's own package name from
    * AppVariables.m_sAppPackage.
    */
   public void LaunchRateUs(){
	   runOnUiThread(new Runnable() {
           @Override
      	   public void run() {
               try{
            	   Intent goToMarket = null;
            	   if(AppVariables.isAmazon){
            		   goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + AppVariables.m_sAppPackage));
            	   }else{
            		   goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + AppVariables.m_sAppPackage));
           	   
            	   }
            	   startActivity(goToMarket);                      
            	   
               }catch(Exception ex){
               }
           }
	   });
   }
      
   /**
    * Opens a send chooser with the app name as subject and an empty body; failures are swallowed.
    */
   public void LaunchEmailUs(){
	   runOnUiThread(new Runnable() {
           @Override
       public void run() {
               try{
                   
            	   String sAppName =  getResources().getString(R.string.app_name);
            	   Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		   	    	emailIntent.setType("plain/text");
		   	    	emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, 
		   	    	    new String[] {"contact@studio.example"});
		   	    	emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sAppName);
		   	    	emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
		   	    	MainActivity.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
            	          
               }catch(Exception ex){
               }
           }
	   });
   }
   
   public void LaunchYoutube(){
	   runOnUiThread(new Runnable() {
           @Override
       public void run() {
        	   // getPackageInfo throws when the named app is not installed, so the catch branch
        	   // opens the same video through its web link instead.
        	   String videoId = "tNd-97Ucaao";	        	   
               try{
            	   MainActivity.this.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
                   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+videoId));
                   intent.putExtra("VIDEO_ID", videoId);
                   MainActivity.this.startActivity(intent); 
               } catch (final Exception ex) {
            	          Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.youtube.com/watch?v=" + videoId));
            	          MainActivity.this.startActivity(intent);
               } 
           }
	   });
   }
   
   public void LaunchFacebook(){
	   runOnUiThread(new Runnable() {
           @Override
       public void run() {
               try{
            	   // Same pattern as LaunchYoutube: the package lookup throws when the app is
            	   // absent and the catch opens the web page.
            	   MainActivity.this.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                   Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/000000000000000"));
                   MainActivity.this.startActivity(intent); 
               } catch (final Exception ex) {
            	          Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.facebook.com/pages/Studio-Page/000000000000000"));
            	          MainActivity.this.startActivity(intent);
               } 
           }
	   });
   }
   		   
	/**
	 * Does nothing when no advertisement object exists; a paid build forces hiding even when
	 * showing is requested.
	 */
	public void setShowHideAds(boolean bShow){
	    
	    if(mAdvertisement!=null){    		
			 
			if(AppVariables.mIsPaid)
				bShow = false;
			
			Log.d("easywificonnect", "setShowHideAds: " + String.valueOf(bShow)); 
			if(bShow)
				mAdvertisement.showAdvertisement();
			else
				mAdvertisement.hideAdvertisement();
	    }
	}
	
	/**
	 * Handles only the back key on ACTION_DOWN and returns false for every key. Each scene backs
	 * out one layer: the info scene goes to the app scene, the radar scene closes a popup or
	 * returns to the app scene.
	 */
	@Override     
	public boolean onKeyDown(int keyCode, KeyEvent event){
		 
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
		{
			playButtonClick();
			switch (mCurrentSceneType) {
				case INFO:
					loadSceneType(SceneType.APP);
					break;
				
				case APP:
					// On the app scene the order is menu first, then an open popup, and only then
					// the process exit.
					if(mSceneAppScreen.mMenu.IsMenuVisible()){
						mSceneAppScreen.mMenu.showhideMenu(false, -1);
					}else{
						if(mSceneAppScreen.getHUD().hasChildScene()){
							if(AppVariables.m_nPopupType == 0)
								mMobilePopup.CloseChildScene();
							else
								mWifiPopup.CloseChildScene();	
						}else{
							exitApplication();
						}
					}
					break;
					
				case RADAR:
					if(mSceneRadarScreen.getHUD().hasChildScene()){
						if(AppVariables.m_nPopupType == 0)
							mMobilePopup.CloseChildScene();
						else
							mWifiPopup.CloseChildScene();
					}else{
						loadSceneType(SceneType.APP);
					}
					break;
					
				default:
					exitApplication();
					break;
			}	
		}
		 
		 return false;
    }

	
	public void showMobilePopup(Scene pScene)
	{	
		// Runs on the update thread because the popup changes the scene graph; it is placed at the
		// screen centre, 20 pixels lower, and gets the current caption and Wi-Fi state.
		runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				
				float pX = AppVariables.CAMERA_CENTERWIDTH;
				float pY = AppVariables.CAMERA_CENTERHEIGHT + 20;
				String sCaption = mSceneAppScreen.mMainWifiStateCaption.getText().toString();
				
				mMobilePopup.onShowScene(pX, pY, m_Wifi.isWifiEnabled(), mSceneAppScreen.mMainWifiStateCaption.getHeight(), sCaption, pScene, false, false, true);
			}
		});		
	}
	
	public void showWifiPopupMain(Scene pScene, final TiledSprite pSprite, String sCaption, String sInfo, boolean bFav, boolean bSecure, boolean bAdhoc, String sSSID, String sBSSID, int nCurrentTileIndex) 
	{		
		runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// The popup anchors at the sprite's horizontal middle and bottom edge; a
					// sprite at x 100, y 200, 60 wide and 40 high gives 130 and 240.
					final float pX = pSprite.getX() + (pSprite.getWidth() * 0.5f);
					final float pY = pSprite.getY() + pSprite.getHeight();
					mWifiPopup.onShowScene(pX, pY, pSprite.getHeight(), sCaption, sInfo, bFav, bSecure, bAdhoc, sSSID, sBSSID, nCurrentTileIndex, pScene, false, false, true);					
				}
			});
		
		
	}
	
	
	public void showWifiPopup(Scene pScene, final Text pText, String sCaption, String sInfo, boolean bFav, boolean bSecure,  boolean bAdhoc, String sSSID, String sBSSID, int nCurrentTileIndex)
	{
		
		runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					// Same anchor rule as showWifiPopupMain, using the text entity's bounds
					// instead of a sprite.
					final float pX = pText.getX() + (pText.getWidth() * 0.5f);
					final float pY = pText.getY() + pText.getHeight();
					mWifiPopup.onShowScene(pX, pY, pText.getHeight(), sCaption, sInfo, bFav, bSecure,  bAdhoc, sSSID, sBSSID, nCurrentTileIndex, pScene, false, false, true);
				}
			});
		
	}
	
	public void EnterPasswordDialog(final Context context, final int nIconID, String sCaption, String sDetails, final accesspt_item item){
		
		runOnUiThread(new Runnable() {
		@Override
		public void run() 
		{
		// Without a scan result there is nothing to connect to, so no dialog is built and
		// m_bProceed is not touched.
		if(item.m_WifiScan==null)
	      {
	    	  return;
	      }
		
	      // Closing the gate pauses radar scans while the dialog is open; Cancel, the EAP path and
	      // an empty password reopen it, and a submitted password reopens it through
	      // Wi-Fi_addNewAccessPoint.
	      AppVariables.m_bProceed = false;
	      final boolean bEAP;
	      // EAP is detected by substring in the capabilities, as in [WPA2-EAP-CCMP][ESS]; such
	      // networks get a note, no password field, and a Connect button that opens the system
	      // Wi-Fi settings.
	      if(item.m_WifiScan.capabilities.contains("EAP"))
	    	  	bEAP = true;
	      else
	    	  	bEAP = false;
	      
	      dialog = new Dialog(context);
		  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  dialog.setContentView(R.layout.dialog_password);
		  dialog.setCancelable(false);
		  
		  ImageView image = (ImageView) dialog.findViewById(R.id.imgGenPopupImg);
		  image.setImageResource(nIconID);
		  
	   	  TextView TextCaption = (TextView) dialog.findViewById(R.id.txtGenPopupCaption);
		  TextCaption.setText(sCaption);
		  
		  TextView TextDetails = (TextView) dialog.findViewById(R.id.txtGenPopupDetails);
		  String sDetailsMod = sDetails;
		  if(bEAP)
			 sDetailsMod = sDetailsMod + "\n\n" + "EAP is currently not supported.\nYou can use Android wifi setting\nto connect to this network.";
		  TextDetails.setText(sDetailsMod);
		  
		  final EditText Password  = (EditText) dialog.findViewById(R.id.txtPassword);
          Password.setHint("Enter Password");
          // The password variation masks the text; the Show Password box switches between this
          // type and plain text.
          Password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
          if(bEAP)
        	  Password.setVisibility(View.GONE);
      
          
          final CheckBox ShowPass = (CheckBox) dialog.findViewById(R.id.optionShowPassword);
          ShowPass.setChecked(false);
          if(bEAP)
          	ShowPass.setVisibility(View.GONE);
          
          ShowPass.setOnCheckedChangeListener(new OnCheckedChangeListener() {
    		
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView,
    					boolean isChecked) {
    				try
    				{
    					if (isChecked)
    					{
    						//Show Password 
    						Password.setInputType(InputType.TYPE_CLASS_TEXT);
    					}
    					else
    					{
    						//Hide Password 
    						Password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    					}
    				}
    				catch(Exception ex)
    				{
    					
    				}
    			}
    			
    		});
          
          Button btnConnect = (Button) dialog.findViewById(R.id.btnConnect);
          btnConnect.setOnClickListener(new View.OnClickListener()
          {
          		@Override
              	public void onClick(View arg0)
          		{
  					try
  					{
  		    			if(bEAP)
  		    			{
  		    				AppVariables.m_bProceed = true;
  		    				dialog.dismiss();
  		    				startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
  		    			}
  		    			else
  		    			{
	  						String sPassword = Password.getText().toString();
	  						// An empty password keeps the dialog open and shows a toast, while
	  						// scans resume because the gate is reopened.
	  						if(sPassword.length()==0)
	  						{
	  							AppVariables.m_bProceed = true;
	  							LaunchCustomToast(R.drawable.wifi_signal, "Connect", "Password cannot be empty!", Toast.LENGTH_SHORT);
	  						}
	  						else
	  						{
	  							Log.d("easywificonnect", "EnterPasswordDialog: Password entered"); 
								dialog.dismiss();
	  							AppVariables.m_nFunction = R.drawable.wifi_signal;
	  							AppVariables.m_nFunctionTimer = 3;
	  							ShowProgressDialog(MainActivity.this, AppVariables.m_nFunction, "Connecting Wifi Network...", "Connecting from Currently Connected Wifi Network... Please wait.", false);
	  			    			// Security level 2 selects the WPA or WEP branch of
	  			    			// Wifi_addNewAccessPoint, and forced enables the new network at
	  			    			// once; the wifi_signal dialog closes on the next tick.
	  			    			Wifi_addNewAccessPoint(item.m_WifiScan, sPassword, 2, false, true);		            			
	  						}
  		    			}
  					}
  					catch(Exception ex)
  					{
  						
  					}
              	}
          	});
          	
          	Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
          	btnCancel.setOnClickListener(new View.OnClickListener()
          	{
          		@Override
              	public void onClick(View arg0)
          		{
          			try
        			{
          				AppVariables.m_bProceed = true;
          				dialog.dismiss();
        			}
        			catch(Exception ex)
        			{
        					
        			}
          		}
          	});
          
          	dialog.show();
		}});
		
	}
	
	/**
	 * Edits two settings through staging values: the checkboxes change only mg_nTempValue1 and
	 * mg_nTempValue2 (1 or 0), and Save copies them into AppVariables and preferences. Cancel, or
	 * dismissing the dialog, leaves the saved settings untouched.
	 */
	public void PopupSettings(final Context context)
	{
		runOnUiThread(new Runnable() {
		@Override
		public void run() 
		{	  				
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.popup_settings);
				dialog.setCancelable(true);
							
				if(AppVariables.m_bDisplayLevelImg)
					AppVariables.mg_nTempValue1 = 1;
				else 
					AppVariables.mg_nTempValue1 = 0;
				
				if(AppVariables.m_bIgnore5GHz)
					AppVariables.mg_nTempValue2 = 1;
				else 
					AppVariables.mg_nTempValue2 = 0;
				
				final CheckBox checkDisplay = (CheckBox) dialog.findViewById(R.id.optionDisplayLevelAsImage);
				if(AppVariables.mg_nTempValue1==1)
					checkDisplay.setChecked(true);
				else
					checkDisplay.setChecked(false);
				
				final CheckBox check5GHz = (CheckBox) dialog.findViewById(R.id.optionIgnore5GHz);
				if(AppVariables.mg_nTempValue2==1)
					check5GHz.setChecked(true);
				else
					check5GHz.setChecked(false);
				
				checkDisplay.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		    		
	    			@Override
	    			public void onCheckedChanged(CompoundButton buttonView,
	    					boolean isChecked) {
	    				try
	    				{
	    					if (isChecked)
	    					{
	    						AppVariables.mg_nTempValue1 = 1;
	    					}
	    					else
	    					{
	    						AppVariables.mg_nTempValue1 = 0;
	    					}
	    				}
	    				catch(Exception ex)
	    				{
	    					
	    				}
	    			}
	    			
	    		});
				
				check5GHz.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		    		
	    			@Override
	    			public void onCheckedChanged(CompoundButton buttonView,
	    					boolean isChecked) {
	    				try
	    				{
	    					if (isChecked)
	    					{
	    						AppVariables.mg_nTempValue2 = 1;
	    					}
	    					else
	    					{
	    						AppVariables.mg_nTempValue2 = 0;
	    					}
	    				}
	    				catch(Exception ex)
	    				{
	    					
	    				}
	    			}
	    			
	    		});
				
				Button btnCancel = (Button) dialog.findViewById(R.id.buttonCancelSettings);
				btnCancel.setOnClickListener(new View.OnClickListener()
				{
					@Override
			    	public void onClick(View arg0)
					{
						try
						{
							dialog.dismiss();
						}
						catch(Exception ex)
						{
 					
						}
					}
				});
				
				Button btnSave = (Button) dialog.findViewById(R.id.buttonSaveSettings);
				btnSave.setOnClickListener(new View.OnClickListener()
				{
					@Override
			    	public void onClick(View arg0)
					{
						try
						{
							// Uses the same preference file and key prefix as InitializeSettings,
							// so saved values are read back on the next launch.
							SharedPreferences prefs = getSharedPreferences(AppVariables.m_sAppPackage, MODE_PRIVATE);
							if(AppVariables.mg_nTempValue1==1)
								AppVariables.m_bDisplayLevelImg = true;
							else
								AppVariables.m_bDisplayLevelImg = false;
							prefs.edit().putBoolean(AppVariables.m_sAppPackage + ".displaylevelimg", AppVariables.m_bDisplayLevelImg).commit();
							
							if(AppVariables.mg_nTempValue2==1)
								AppVariables.m_bIgnore5GHz = true;
							else
								AppVariables.m_bIgnore5GHz = false;
							prefs.edit().putBoolean(AppVariables.m_sAppPackage + ".ignore5ghz", AppVariables.m_bIgnore5GHz).commit();
							
							dialog.dismiss();
						}
						catch(Exception ex)
						{
  				
						}
					}
				});
				
				dialog.show();				
		}}); 
	}
	
	/**
	 * Lets the user choose network type 0, built from the live scan, or 1, built from configured
	 * networks. Each listener writes the value, persists it, closes the dialog and rebuilds the
	 * radar's network and sort lists; on an uncheck event each writes the opposite value.
	 */
	public void DialogNetworkType(final Context context)
	{
		runOnUiThread(new Runnable() {
		@Override
		public void run() 
		{	  				
				try
				{
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_networktype);
				dialog.setCancelable(true);
								
				final RadioButton checkLiveNetwork = (RadioButton) dialog.findViewById(R.id.optionNetworkLive);
				checkLiveNetwork.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		    		
	    			@Override
	    			public void onCheckedChanged(CompoundButton buttonView,
	    					boolean isChecked) {
	    				try
	    				{
	    					if (isChecked)
	    					{
	    						AppVariables.m_nNetworkType = 0;
	    					}
	    					else
	    					{
	    						AppVariables.m_nNetworkType = 1;
	    					}
	    					m_prefs.edit().putInt(AppVariables.m_sAppPackage + ".networktype", AppVariables.m_nNetworkType).commit();
							
	    					dialog.dismiss();
	    					
	    					mSceneRadarScreen.createupdateNetworkList();
	    					mSceneRadarScreen.createupdateSortList();
	    				}
	    				catch(Exception ex)
	    				{
	    					
	    				}
	    			}
	    			
	    		});
				
				final RadioButton checkKnownNetwork = (RadioButton) dialog.findViewById(R.id.optionNetworKnown);
				checkKnownNetwork.setOnCheckedChangeListener(new OnCheckedChangeListener() {
		    		
	    			@Override
	    			public void onCheckedChanged(CompoundButton buttonView,
	    					boolean isChecked) {
	    				try
	    				{
	    					if (isChecked)
	    					{
	    						AppVariables.m_nNetworkType = 1;
	    					}
	    					else
	    					{
	    						AppVariables.m_nNetworkType = 0;
	    					}
	    					m_prefs.edit().putInt(AppVariables.m_sAppPackage + ".networktype", AppVariables.m_nNetworkType).commit();
	    					
	    					dialog.dismiss();
	    					
	    					mSceneRadarScreen.createupdateNetworkList();
	    					mSceneRadarScreen.createupdateSortList();

	    					}
	    				catch(Exception ex)
	    				{
	    					
	    				}
	    			}
	    			
	    		});

				
			// The initial check state is set after the listeners are attached, so these calls go
			// through the listeners above whenever they change a button's state.
			if(AppVariables.m_nNetworkType == 0)
			{
				checkLiveNetwork.setChecked(true);
				checkKnownNetwork.setChecked(false);
			}else
			{
				checkLiveNetwork.setChecked(false);
				checkKnownNetwork.setChecked(true);
			}
		   								
			dialog.show();
				
			}catch(Exception ex)
			{ Log.d("easywificonnect", "DialogNetworkType: error " + ex.getMessage().toString());  }
			
		}});	
		
	}
	
	/**
	 * Offers sort type 0 by name, 1 by signal or 2 open networks first. Each listener persists the
	 * current value and closes the dialog on both check and uncheck events, but changes the value
	 * only when checked.
	 */
	public void DialogSortType(final Context context)
	{
		runOnUiThread(new Runnable() {
		@Override
		public void run() 
		{	  				
				
			try
			{
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_sorttype);
			dialog.setCancelable(true);
							
			final RadioButton checkSortName = (RadioButton) dialog.findViewById(R.id.optionSortName);
			checkSortName.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    		
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView,
    					boolean isChecked) {
    				try
    				{
    					if (isChecked)
    					{
    						AppVariables.m_nSortType = 0;
    					}
    					m_prefs.edit().putInt(AppVariables.m_sAppPackage + ".sorttype", AppVariables.m_nSortType).commit();
						
    					dialog.dismiss();
    					mSceneRadarScreen.createupdateSortList();
    					
    				}
    				catch(Exception ex)
    				{
    					
    				}
    			}
    			
    		});
			
			final RadioButton checkSortSignal = (RadioButton) dialog.findViewById(R.id.optionSortSignal);
			checkSortSignal.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    		
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView,
    					boolean isChecked) {
    				try
    				{
    					if (isChecked)
    					{
    						AppVariables.m_nSortType = 1;
    					}
    					m_prefs.edit().putInt(AppVariables.m_sAppPackage + ".sorttype", AppVariables.m_nSortType).commit();
						
    					dialog.dismiss();
    					mSceneRadarScreen.createupdateSortList();
    					
    				}
    				catch(Exception ex)
    				{
    					
    				}
    			}
    			
    		});
			
			final RadioButton checkSortOpen = (RadioButton) dialog.findViewById(R.id.optionSortOpenFirst);
			checkSortOpen.setOnCheckedChangeListener(new OnCheckedChangeListener() {
	    		
    			@Override
    			public void onCheckedChanged(CompoundButton buttonView,
    					boolean isChecked) {
    				try
    				{
    					if (isChecked)
    					{
    						AppVariables.m_nSortType = 2;
    					}
    					m_prefs.edit().putInt(AppVariables.m_sAppPackage + ".sorttype", AppVariables.m_nSortType).commit();
						
    					dialog.dismiss();
    					mSceneRadarScreen.createupdateSortList();
    					
    				}
    				catch(Exception ex)
    				{
    					
    				}
    			}
    			
    		});
			
			// Any stored value other than 0 or 1 shows the open-first option as selected.
			if(AppVariables.m_nSortType == 0)
			{
				checkSortName.setChecked(true);
			}
			else if(AppVariables.m_nSortType == 1)
			{
				checkSortSignal.setChecked(true);
			}else
			{
				checkSortOpen.setChecked(true);
			}
			
			dialog.show();
			
			}catch(Exception ex)
			{ Log.d("easywificonnect", "DialogSortType: error " + ex.getMessage().toString());  
			}
			
		}}); 
	}
	
	
	/**
	 * Builds a spinner dialog on the UI thread; a title and icon are set only when the caption is
	 * non-empty. The previous dialog reference is dropped, not dismissed, and hideProgress closes
	 * the dialog the reference points to.
	 */
	public void ShowProgressDialog(final Context context, final int nIconID, final String sCaption, final String sMessage, final boolean bCanCancel)
	{
		runOnUiThread(new Runnable() {
		@Override
		public void run() 
		{	  				
	     	try
	     	{
	     		dialogprogress=null;
	     		
				dialogprogress = new ProgressDialog(context);
				if(sCaption.length()>0)
				{
					dialogprogress.setTitle(sCaption);
					dialogprogress.setIcon(nIconID);
				}
				dialogprogress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialogprogress.setMessage(sMessage);
				dialogprogress.setIndeterminate(true);
				dialogprogress.setCancelable(bCanCancel);
				dialogprogress.show();
				
	     	}
	     	catch(Exception ex)
	     	{ Log.d("easywificonnect", "ShowProgressDialog: error " + ex.getMessage().toString());  }
			
		}}); 		
	}
	
	/**
	 * Inflates the custom toast layout on the UI thread and fills the image, caption and message
	 * only where each view exists; it is centred vertically for the given duration.
	 */
	public void LaunchCustomToast(final int nImgID,final String sCaption,final String sMessage,final int nDuration)
	{
		runOnUiThread(new Runnable() {
		@Override
		public void run() 
		{	  				
			try
			{
		   		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
				View layout = inflater.inflate(R.layout.toast_custom,  (ViewGroup) findViewById(R.id.toast_layoutRoot));  
				
				if(layout != null)
				{
					ImageView image = (ImageView) layout.findViewById(R.id.toast_img);
					if(image != null)
						image.setImageResource(nImgID);
					
					TextView txtCaption = (TextView) layout.findViewById(R.id.toast_caption);
					if(txtCaption != null)
						txtCaption.setText(sCaption);
					
					TextView txtDetails = (TextView) layout.findViewById(R.id.toast_message);
					if(txtDetails != null)
						txtDetails.setText(sMessage);
					
					Toast toast = new Toast(getApplicationContext());  
					toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);  				
					toast.setDuration(nDuration);  
					toast.setView(layout);  
					toast.show();					
				}
			}
			catch(Exception ex)
			{ Log.d("easywificonnect", "LaunchCustomToast: error " + ex.getMessage().toString());  }
			
		}}); 		
	}
	
	
	/**
	 * Called at the start of every scan tick. Open and remembered-network connects keep their
	 * dialog until m_bProceed is true and leave m_nFunctionTimer as set; every other function, or
	 * none, closes its dialog on this tick and resets both the timer and m_nFunction to 0 and -1.
	 */
	public void hideProgress()
	{
		try
		{
			if(AppVariables.m_nFunction == R.drawable.ic_wififav)
	    	{
				if(AppVariables.m_bProceed)
				{
					AppVariables.m_nFunction=-1;
					if(dialogprogress != null)
					{
						dialogprogress.dismiss();
						dialogprogress=null;
					}
				}
	    	}
	    	else if(AppVariables.m_nFunction == R.drawable.ic_wifiopen)
	    	{
				if(AppVariables.m_bProceed)
				{
					AppVariables.m_nFunction=-1;
					if(dialogprogress != null)
					{
						dialogprogress.dismiss();
						dialogprogress=null;
					}
				}
	    	}
	    	else
	    	{
		    	if(AppVariables.m_nFunction == R.drawable.ic_wififorget)
		    	{
					if(dialogprogress != null)
					{
						dialogprogress.dismiss();
						dialogprogress=null;
					}
		    	}else if(AppVariables.m_nFunction == R.drawable.ic_wifireset)
		    	{
		    		if(dialogprogress != null)
					{
						dialogprogress.dismiss();
						dialogprogress=null;
					}
		    	}
				else if(AppVariables.m_nFunction == R.drawable.wifi_signal)
		    	{
					if(dialogprogress != null)
					{
						dialogprogress.dismiss();
						dialogprogress=null;
					}
		    	}	    	
				else if(AppVariables.m_nFunction == R.drawable.ic_disconnectbig)
		    	{
					if(dialogprogress != null)
					{
						dialogprogress.dismiss();
						dialogprogress=null;
					}
		    	}
		    	
		    	
		    	AppVariables.m_nFunctionTimer = 0; 
		    	AppVariables.m_nFunction = -1;	
	    	}
		}
		catch(Exception ex)
		{ Log.d("easywificonnect", "hideProgress: error " + ex.getMessage().toString());  }
	}
	
	/**
	 * Finds the first radar item whose tag equals the SSID ignoring case and, when a BSSID is
	 * given, whose BSSID also matches ignoring case. An empty SSID or an empty list gives null,
	 * and an empty BSSID accepts the first SSID match.
	 */
	public accesspt_item getAccessPt(String sSSID, String sBSSID)
	{
		accesspt_item acpt=null;
		try
		{
			if(sSSID.length()==0)
				return acpt;
			if(m_AccessPt.size()==0)
				return acpt;
			
			boolean bFound=false;
			for(accesspt_item n : m_AccessPt)  // Loop through
	    	  {
				if(sSSID.compareToIgnoreCase(n.m_sAccessPtTag) ==0)
				{
					if(sBSSID.length()>0)
					{
						if(sBSSID.compareToIgnoreCase(n.m_sAccessPtBSSID) ==0)
						{
							acpt = n;
							bFound=true;
						}
					}
					else
					{
						acpt = n;
						bFound=true;
					}
				}
				
				if(bFound)
					break;
	    	  }
		}
		catch(Exception ex)
        { Log.d("easywificonnect", "getAccessPt ERROR: " + ex.getMessage()); }
		return acpt;
	}
	
	/**
	 * Places the sorted items on rings around the radar centre and always clears bIsPaused when it
	 * finishes. The ring count is the item count divided by 8, rounded up, and the spacing is the
	 * space between start radius and screen half-width divided by that count, with 80 or 120 used
	 * when the result is below 30.
	 */
	public void DisplayAccessPt()
	{
	    int nCount=0;
	    int nNoDistInterval=0;
	    float pDist=0f;
	    float pAngle=30f;
	    float pInterval=0f;
	    float pStartDist=170f;
	    float pAngleInterval=30f;
	    float pDistInterval=0f;
	    int nItemCount=0;
	    int nIndex=0;
		try
		{
			nCount = m_AccessPt.size();
			
			if(nCount == 0){
				AppVariables.bIsPaused = false;
				return;
			}	
			
			// With 20 items and a half-width of 540: 20 / 8 truncates to 2, the remainder 4 adds a
			// ring for 3, and the spacing is (540 - 170) / 3, about 123.3.
			double dNoDistInterval = (double) nCount / 8.0f;
			nNoDistInterval = (int) dNoDistInterval;
            if(nCount%8 > 0)
            	nNoDistInterval += 1;
            
            if(AppVariables.mIsSmall)
	            pStartDist = 130f;
		         
		    if(nNoDistInterval >0)		         
			  pInterval = (AppVariables.CAMERA_CENTERWIDTH-pStartDist) / nNoDistInterval;
		    
		    if(pInterval < 30f){
		         if(AppVariables.mIsSmall)
		        	 pInterval = 120f;
		         else 
		        	 pInterval = 80f;
		    }
			
		     pDistInterval = pInterval;
		     pDist=pStartDist;			     
		     pAngle=30f;
		     pAngleInterval=30f;
		     nItemCount=0;
		     nIndex=0;
		     
			 nCount = m_AccessPt.size();
			
		     for(int i=0; i<nCount; i++)
		     {		    	
		    	 if(nIndex >= nCount)
		    	 {
		    		 AppVariables.bIsPaused = false;
		    		 return;
		    	 }
		    	 try
		    	 {
							 // Angles step by 30 from 30, so the first ring uses 30 to 360; 360 is
							 // passed as 0, the same direction.
							 if(pAngle==360f)
							 {		 	
								 m_AccessPt.get(i).ShowPt(pDist, 0.0f);
		                	}
		                	else
		                	{
		                		m_AccessPt.get(i).ShowPt(pDist, pAngle);
		                	}
				 }
				catch(Exception ex)
				{
					AppVariables.bIsPaused = false;
					Log.d("easywificonnect", "DisplayAccessPt: ShowPt: error " + ex.getMessage().toString());
				}
				
				nIndex++;
				nItemCount++;
		    	pAngle += pAngleInterval;
		    	// Past 360 the radius grows by one spacing and the next ring starts at 45, giving
		    	// 45 to 345; so the first ring holds 12 items and each later ring 11.
		    	if(pAngle > 360f)
		    	{
		    		pDist += pDistInterval;
		    		if(pAngle == 45f)
		    			pAngle=30f;
		    		else
		    			pAngle=45f;
		    		pAngleInterval=30f;
		    	}
		        if(nItemCount == 8)
		         {
		         	nItemCount=0;
		         }
		     }	
		     
		     AppVariables.bIsPaused = false;
		}
		catch(Exception ex)
	    {
			AppVariables.bIsPaused = false;
			Log.d("easywificonnect", "DisplayAccessPt: error " + ex.getMessage().toString());
	    }
	}

	
	/**
	 * Rebuilds the radar list unless the gate is closed or a layout is still running, and marks a
	 * layout as running before it starts. startScan only requests a new scan; getScanResults
	 * returns the latest results already available, so a tick shows the results of an earlier
	 * scan.
	 */
	public void UpdateAccessPt()
	{			
		 try
		 {
			 if(AppVariables.m_bProceed==false)
			 {
				 Log.d("easywificonnect", "UpdateAccessPt:AppVariables.m_bProceed=false");
				 return;
			 }
			 
			 if(AppVariables.bIsPaused)
			 {
				 Log.d("easywificonnect", "UpdateAccessPt:AppVariables.bIsPaused=true");
				 return;
			 }
			 
			 AppVariables.bIsPaused = true;
		     m_Wifi.startScan();
			 // Recycling the old sprites before the results are read means a failure below leaves
			 // an empty radar, not a stale one.
			 ClearAccessPt();
		     if(m_Wifi.isWifiEnabled()==false)
		     {
		    	mSceneRadarScreen.setWifiNetworkFound(0);
		     	AppVariables.mg_sSSID = "";
		        AppVariables.mg_sBSSID = "";
		        ClearAccessPt();
		        AppVariables.bIsPaused = false;
		     }
		     else
		     {
		    	 int nCount=0;
		    	 int nLevel=0;
		    	 if(AppVariables.m_nNetworkType == 0)
		    	 {
		    		 m_WifiScanResult = m_Wifi.getScanResults();	
		    		 m_WifiConfigs = m_Wifi.getConfiguredNetworks();
		    		 nCount=0;
		    		 // Type 0 walks the scan results: each result kept by the band filter gets the
		    		 // configuration with the same unquoted SSID ignoring case, or null, and its 0
		    		 // to 4 signal level.
		    		 for(ScanResult n : m_WifiScanResult)
		    		 {
			    			
			    			m_WifiScan = n;
			    			boolean bAdd=true;
			    			if(AppVariables.m_bIgnore5GHz)
			    			{
			    				//5 GHz band frequencies lie above 4000 MHz
			    				if(n.frequency > 4000)
			    					bAdd=false;
			    				else
			    					bAdd=true;
			    			}
			    			if(bAdd==false)
			    				continue;
			    			
			    			String sScanName = n.SSID;
			 	    		m_Wificonfig = null;
			    			
			 	    		
					 		for (WifiConfiguration config : m_WifiConfigs)
				    		 {
						 		String sTemp = config.SSID;
						 		String sFavName = sTemp;
						 		if(sTemp.contains("\""))
						 		{
						 			// Splitting a quoted SSID on quotes gives an empty first piece
						 			// and the name second, so index 1 is the bare name.
						 			String[] sList = sTemp.split("\"");
						 			sFavName = sList[1].toString();
						 		}
								if(sFavName.compareToIgnoreCase(sScanName)==0)
								{
									m_Wificonfig = config;
									break;
								}		    		
				    		 }
					 		
			    			nLevel = WifiManager.calculateSignalLevel(m_WifiScan.level, 5);
			    			
			    			nCount++;
				    		AddAccessPt(m_Wificonfig, m_WifiScan, AppVariables.m_nNetworkType, nLevel);
		    		
		    		 }
		    		 
		    	 }
		    	 else
		    	 {
		    		 m_WifiScanResult = m_Wifi.getScanResults();	
		    		 m_WifiConfigs = m_Wifi.getConfiguredNetworks();
		    		 nCount=0;
		    		 // Type 1 walks the configured networks: each gets the first scan result with
		    		 // the same name, or null with level -1 when it is out of range, so
		    		 // out-of-range networks still appear.
		    		 for (WifiConfiguration config : m_WifiConfigs)
		    		 {
		    			m_WifiScan = null;
		    			m_Wificonfig = config;
		    			
		    			String sFavName = "";
		    			String sTemp = config.SSID;
				 		if(sTemp.contains("\""))
				 		{
				 			String[] sList = sTemp.split("\"");
				 			sFavName = sList[1].toString();
				 		}
				 		else
				 		{
				 			sFavName = sTemp;
				 		}
				 		
		    			nLevel = -1;
		    			
		    			for(ScanResult n : m_WifiScanResult)
			    		{				    			
			    			String sScanName = n.SSID;
			    			if(sFavName.compareToIgnoreCase(sScanName)==0)
				    		{	
			    				m_WifiScan = n;
			    				nLevel = WifiManager.calculateSignalLevel(m_WifiScan.level, 5);
				    			break;
				    		}				    			
			    		} 
		    			
				    	nCount++;	    		        	      

				    	AddAccessPt(m_Wificonfig, m_WifiScan, AppVariables.m_nNetworkType, nLevel);
		    			
		    		 }			    		 
		    	 }
				 
		    	 // The count reports every item added, which for type 0 excludes results removed
		    	 // by the 5 GHz filter.
		    	 mSceneRadarScreen.setWifiNetworkFound(nCount);
		    	 
				 if(AppVariables.m_nSortType == 2)
		    		  Collections.sort(m_AccessPt, new accesspt_item_sort(2, true)); //sort open
		        else if(AppVariables.m_nSortType == 1)
		    	  	  Collections.sort(m_AccessPt, new accesspt_item_sort(1, false)); //sort signal
		        else
		    	     Collections.sort(m_AccessPt, new accesspt_item_sort(0, true)); // sort SSID	  
			    
				 DisplayAccessPt();										
		     }
		 }catch(Exception ex)
		 {
			 AppVariables.bIsPaused = false;
			 Log.d("easywificonnect", "UpdateAccessPt ERROR: " + ex.getMessage());
		 }
	}
	
	/**
	 * Adds one radar item at position 0,0; DisplayAccessPt moves it later. The first queued sprite
	 * is refilled through Set and leaves the queue, and only an empty queue leads to a new sprite
	 * on the radar scene.
	 */
	public void AddAccessPt(WifiConfiguration config, ScanResult scan, int nType, int nLevel)
    {	 
		float pX = 0.0f;
		float pY = 0.0f;
		
		try
        {       	
			 int nQueueCount = m_AccessPtqueue.size();
			 if(nQueueCount > 0)
			 {				
				 accesspt_item pAccessPtSprite = m_AccessPtqueue.get(0);
				 pAccessPtSprite.Set(pX, pY, config, scan, nType, nLevel);	
				 m_AccessPt.add(pAccessPtSprite);
				 m_AccessPtqueue.remove(0);
			 }
			 else
			 {
				 accesspt_item pAccessPtSprite = new accesspt_item(pX, pY, mResourceManager.mRadarFont, "Network Access Name Must Allocate Long Name", new TextOptions(HorizontalAlign.LEFT), getVertexBufferObjectManager(), this, mSceneRadarScreen.getScene(), config, scan, nType, nLevel);				 
				 m_AccessPt.add(pAccessPtSprite);			
			 }
		}
		catch(Exception e) {
			Log.d("easywificonnect", "AddAccessPt" + e.getMessage());
		}
    }
	
	/**
	 * Walks backwards so removing by index never shifts an item not yet visited; each item is
	 * taken off the scene through Remove and kept in the queue for reuse.
	 */
	public void ClearAccessPt(){
		 try
		 {
			 if(m_AccessPt!=null){
			
				 int nNoCount = m_AccessPt.size();		
				 if(nNoCount > 0)
				 {
					 for(int i=nNoCount-1; i>=0; i--)
		        	 {		
		        		m_AccessPt.get(i).Remove();	
		        		m_AccessPtqueue.add(m_AccessPt.get(i));
						m_AccessPt.remove(i);
		        	 }
				 }
			 }
			 
			 // Emptying these lists makes them empty for any caller that reads them before the
			 // next scan refills them.
			 if(m_WifiConfigs!=null){
				 m_WifiConfigs.clear(); 
			 }
			 
			 if(m_WifiScanResult!=null){
				 m_WifiScanResult.clear();
			 }

		 }catch(Exception ex)
		 {
			 Log.d("easywificonnect", "ClearAccessPt ERROR: " + ex.getMessage());
		 }
	}
	 
	 /**
	  * Refreshes the lists, keeps only scan results whose SSID is longer than one character and
	  * matches a configured network, picks the strongest, and connects through its radar item with
	  * option 1, which adds no second dialog. The gate is reopened on every exit, including
	  * exceptions.
	  */
	 public void Wifi_ConnectFavAccesspoint()
	 {
		 try
		 {				 
			 UpdateAccessPt();
			 Log.d("easywificonnect", "Wifi_ConnectFavAccesspoint: UpdateAccessPt");
			 AppVariables.m_bProceed = false;
			
			 Log.d("easywificonnect", "sResults Size: " + String.valueOf(m_WifiScanResult.size()));
			 
			
            if(m_WifiScanResult.size() ==0){
            	AppVariables.m_bProceed = true;
            	LaunchCustomToast(R.drawable.ic_wififav, "Connect Remembered", "Found no Remembered wifi network\nthat is currently in range.", Toast.LENGTH_SHORT);
            	return;
            }
            
            int nFav = m_WifiConfigs.size();
            if(nFav ==0){
            	AppVariables.m_bProceed = true;
            	LaunchCustomToast(R.drawable.ic_wififav, "Connect Remembered", "Found no Remembered wifi network\nthat is currently in range.", Toast.LENGTH_SHORT);
            	return;
            }
            
            // Backward iteration lets remove(i) run without skipping the next result.
            for (int i = m_WifiScanResult.size() - 1; i >= 0; i--) 
            {
                boolean bFound=false;
                if(m_WifiScanResult.get(i).SSID.length() > 1)
                {
                	for(int k=0; k < m_WifiConfigs.size(); k++)
                	{
                		String sTemp = m_WifiConfigs.get(k).SSID;
				 		String sSSID = sTemp;
				 		if(sTemp.contains("\""))
				 		{
				 			String[] sList = sTemp.split("\"");
				 			sSSID = sList[1].toString();
				 		}
						if(sSSID.compareToIgnoreCase(m_WifiScanResult.get(i).SSID) ==0)
						{
							Log.d("easywificonnect", "SSID: " + sSSID + " BSSID: " + m_WifiConfigs.get(k).BSSID + " Fav");
						   bFound=true;
						   break;
						}
                	}
                }
                if(bFound==false)
                   m_WifiScanResult.remove(i);                    
            }
            
            Log.d("easywificonnect", "m_WifiScanResult Size: " + String.valueOf(m_WifiScanResult.size()));
            if(m_WifiScanResult.size() >0){
            	ScanResult scan = Wifi_calculateBestAP(m_WifiScanResult);
            	// The connect works on radar items, so the best scan result is looked up by SSID
            	// and BSSID; when no item matches, nothing is connected and no toast is shown.
            	accesspt_item acpt = getAccessPt(scan.SSID, scan.BSSID);
            	if(acpt!=null)
            		Wifi_ConnectAccesspoint(acpt, 1);
            }else{
            	LaunchCustomToast(R.drawable.ic_wififav, "Connect Remembered", "Found no Remembered wifi network\nthat is currently in range.", Toast.LENGTH_SHORT);
            }
		 }
		 catch(Exception ex)
		 {
			 Log.d("easywificonnect", "Wifi_ConnectFavAccesspoint ERROR: " + ex.getMessage());
		 }
		 AppVariables.m_bProceed = true;
	 }
	 
	 public void Wifi_ConnectAccesspoint(accesspt_item item, int nOption)
	 {
		 try
		 {
			 AppVariables.m_bProceed = false;
			 // An item without signal returns before the final line, so the gate is opened here.
			 if(item.m_bHasSignal==false){
				 AppVariables.m_bProceed = true;
				 return;
			 }
			 // A known configuration is enabled by its network id with the others disabled; option
			 // -1 is the only case that also opens a progress dialog here.
			 if(item.m_WifiConfig != null)
			 {	
				 if(nOption==-1){
					 AppVariables.m_nFunction = R.drawable.wifi_signal;
					 AppVariables.m_nFunctionTimer = 3;
					 ShowProgressDialog(this, AppVariables.m_nFunction, "Connecting Wifi Network...", "Connecting from Currently Connected Wifi Network... Please wait.", false);
				 }			 
				 m_Wifi.enableNetwork(item.m_WifiConfig.networkId, true);
			 }
			 else
			 {
				 // An open network without configuration gets a new open configuration and is
				 // enabled at once.
				 if(!item.m_bSecured){
					 if(item.m_WifiScan != null)
					 {
						  AppVariables.m_nFunction = R.drawable.wifi_signal;
						  AppVariables.m_nFunctionTimer = 3;
						  ShowProgressDialog(this, AppVariables.m_nFunction, "Connecting Wifi Network...", "Connecting from Currently Connected Wifi Network... Please wait.", false);
						  Wifi_addNewAccessPoint(item.m_WifiScan, "", 0, false, true);
					 }
					
				 }else{
					 if(item.m_WifiScan != null){
						 String sSecurity = item.m_WifiScan.capabilities;
						 String sInfo="";
						 // Long capability strings are split into one bracket group per line;
						 // [WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS] is 34 characters, counts 3 pieces,
						 // and becomes three lines, each closed with its bracket.
						 if(sSecurity.length() == 0)
						 {
							 sSecurity = "Open";
							 sInfo = String.format("BSS: %s\nSecurity: %s", item.m_WifiScan.BSSID, sSecurity);
						 }
						 else if(sSecurity.length() > 30)
						 {
							 int nCount = getStringIndexCount(sSecurity, "]", 15);
							 if(nCount > 1)
							 {
								 String sList = sSecurity;
								 sSecurity = "";
								 for(int i=0; i<nCount; i++)
								 {
									 sSecurity = sSecurity + sList.split("]")[i].toString();
									 if(i<nCount-1)
										 sSecurity = sSecurity +  "]\n";	
									 else
										 sSecurity = sSecurity +  "]";
								 }
								 sInfo = String.format("BSS: %s\nSecurity:\n%s", item.m_WifiScan.BSSID, sSecurity);
							 }else{
								 sInfo = String.format("BSS: %s\nSecurity: %s", item.m_WifiScan.BSSID, sSecurity);
							 }
								 
						 }
						 else
						 {
							 sInfo = String.format("BSS: %s\nSecurity: %s", item.m_WifiScan.BSSID, sSecurity);
						 }
						 Log.d("easywificonnect", "Wifi_ConnectAccesspoint: " + sInfo);
						 EnterPasswordDialog(this, R.drawable.ic_wifiopen, item.m_sAccessPtTag, sInfo, item);
					 }
					
				 }
			 }
		 }
		 catch(Exception ex)
		 {
			 Log.d("easywificonnect", "Wifi_ConnectAccesspoint ERROR: " + ex.getMessage());
		 }
		 AppVariables.m_bProceed = true;
	 }
	 
	 /**
	  * Removes every configured network whose SSID equals the quoted name exactly, case included,
	  * closing the gate during the walk and reopening it after, also on failure.
	  */
	 public  void Wifi_RemoveWifiAccesspointConfiguration(String SSIDName)
	 {
		 try 
		 {
			 AppVariables.m_bProceed = false;
			 Log.d("easywificonnect", "Wifi_RemoveWifiAccesspointConfiguration Config networkID: " + SSIDName + " to be removed.");		
			 for( WifiConfiguration wc : m_Wifi.getConfiguredNetworks() )
			 { 
				 Log.d("easywificonnect", "Wifi_RemoveWifiAccesspointConfiguration Entered to be removed.");		 
				 if( wc.SSID.equals("\""+SSIDName+"\"")  )  
				 {                     
					m_Wifi.removeNetwork( wc.networkId);
					Log.d("easywificonnect", "Wifi_RemoveWifiAccesspointConfiguration Config networkID: " + String.valueOf(wc.networkId) + "removed.");
				 } 
			 } 		 
			 AppVariables.m_bProceed = true;
		 }
		 catch(Exception ex) 
		 {
			 AppVariables.m_bProceed = true;
			 Log.d("easywificonnect", "Wifi_RemoveWifiAccesspointConfiguration Error : " +  ex.getLocalizedMessage());
		 }
 	}

	 /**
	  * Holds the configuration most recently built by Wifi_addNewAccessPoint.
	  */
	 private WifiConfiguration wc = null;
	 /**
	  * Refreshes the lists, keeps only open scan results, picks the strongest and adds an open
	  * configuration for it, enabling it at once when forced is true. An empty result list ends
	  * with a toast, and the gate is reopened on every exit.
	  */
	 public  void GetOpenAccessPoints_ConnectToIt_AndSaveConfig(boolean forced)
	 {
		 try
		 {			 
			 UpdateAccessPt();
			 Log.d("easywificonnect", "GetOpenAccessPoints_ConnectToIt_AndSaveConfig: UpdateAccessPt");
			 AppVariables.m_bProceed = false;
			 
			 Log.d("easywificonnect", "sResults Size: " + String.valueOf(m_WifiScanResult.size()));
			
            if(m_WifiScanResult.size() ==0){
            	AppVariables.m_bProceed = true;
            	LaunchCustomToast(R.drawable.ic_wifiopen, "Connect Open", "Found no open wifi network\nthat is currently in range.", Toast.LENGTH_SHORT);
            	return;
            }
            
            boolean bRemove = false;

                // keep only open networks; restart the scan after each removal
                for (int i=0; i<m_WifiScanResult.size(); i++)
                {
                	// A result counts as open when its capabilities are null, empty or exactly
                	// [ESS] ignoring case; [WPA2-PSK-CCMP][ESS] is removed.
                	if(m_WifiScanResult.get(i).capabilities == null || m_WifiScanResult.get(i).capabilities.length() < 1)
                        bRemove=false;
                    else if(m_WifiScanResult.get(i).capabilities.compareToIgnoreCase("[ESS]") == 0)
                        bRemove=false;
                    else
                        bRemove=true;
                    
                    if(bRemove){
                    	 Log.d("easywificonnect", m_WifiScanResult.get(i).SSID + " " + m_WifiScanResult.get(i).capabilities);
                         m_WifiScanResult.remove(i);
                         // Setting i to -1 makes the loop increment restart at index 0; for
                         // [WPA2-PSK][ESS] then [ESS], the first is removed and the rescan keeps
                         // [ESS].
                         i=-1;
                    }else{
                    	Log.d("easywificonnect", m_WifiScanResult.get(i).SSID + " " + "open");
                    }
                        
                }
                
                Log.d("easywificonnect", "sResults Size: " + String.valueOf(m_WifiScanResult.size()));
             
                if(m_WifiScanResult.size() >0){
	               	ScanResult scan = Wifi_calculateBestAP(m_WifiScanResult);
                	Wifi_addNewAccessPoint(scan, "", 0, false, forced);
                }else{
                	LaunchCustomToast(R.drawable.ic_wifiopen, "Connect Open", "Found no open wifi network\nthat is currently in range.", Toast.LENGTH_SHORT);
                }
                AppVariables.m_bProceed = true;
		 }
		 catch(Exception ex) 
		 {
			 AppVariables.m_bProceed = true;
			 Log.d("easywificonnect", "GetOpenAccessPoints_ConnectToIt_AndSaveConfig Error returned " +  ex.getLocalizedMessage());		 
		 }
	 }

	 /**
	  * Returns the strongest result by the platform's signal comparison, keeping the earlier one
	  * on ties; levels -70, -55, -55 pick the first -55. On an empty list the log line throws, the
	  * catch runs, and null is returned. It sets the shared gate true on return, including when a
	  * caller had closed it.
	  */
	 public static ScanResult Wifi_calculateBestAP(List<ScanResult> sResults)
	 {
		 ScanResult bestSignal = null;
		 try 
		 {
			 AppVariables.m_bProceed = false;
			 for (ScanResult result : sResults) 
			 {
				 if (bestSignal == null || WifiManager.compareSignalLevel(bestSignal.level, result.level) < 0)
				 {
					 bestSignal = result;
				 }
			 }
			 String message = String.format("%s networks found. %s is the strongest. %s is the bsid", 
					 sResults.size(), bestSignal.SSID, bestSignal.BSSID);
			 Log.d("easywificonnect", message); 
			 AppVariables.m_bProceed = true;
			
		 }
		 catch(Exception ex)
		 {
			 AppVariables.m_bProceed = true;
			 Log.d("easywificonnect", "Wifi_calculateBestAP Error returned " +  ex.getLocalizedMessage());
		} 
		return bestSignal;
	 }
	 
	 /**
	  * Replaces any saved configuration of the same SSID with a new one and adds it. Level 0
	  * builds an open network; level 2 builds WPA when the capabilities contain WPA, otherwise WEP
	  * when they contain WEP; any other level adds the bare SSID.
	  */
	 public  void Wifi_addNewAccessPoint(ScanResult scanResult, String sPassword, int SecurityLevel, boolean isSSIDHidden, boolean forced)
	 {
		try
		{
			AppVariables.m_bProceed = false;
			boolean bWEP=false;
			boolean bWPA=false;
			String sSecurity = scanResult.capabilities;
			if(sSecurity.length() > 0)
			{
				if(sSecurity.contains("WEP"))
					bWEP=true;
				if(sSecurity.contains("WPA"))
					bWPA=true;
			}
			Wifi_RemoveWifiAccesspointConfiguration(scanResult.SSID);
			wc = new WifiConfiguration();
			// Configured SSIDs are stored in double quotes, so Cafe becomes the quoted form that
			// Wifi_RemoveWifiAccesspointConfiguration compares against.
			wc.SSID = String.format("\"%s\"", scanResult.SSID);
			wc.hiddenSSID = isSSIDHidden;
			switch (SecurityLevel)
			{
				case 0: /*open network: no key management, enabled status*/
					wc.status = WifiConfiguration.Status.ENABLED;
					wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
					wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
					wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);
					break;
				case 2:
					if(bWPA)
					{
						// A quoted key marks an ASCII passphrase rather than a hex key; the WEP
						// key below is quoted the same way.
						wc.preSharedKey = String.format("\"%s\"", sPassword);
						wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
						wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
						wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
						wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
						wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
						wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
						wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
					}
					else if(bWEP)
					{
						wc.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
						wc.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
						wc.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
						wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
						wc.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
						wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
						wc.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
						wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
						wc.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
						wc.wepKeys[0] = String.format("\"%s\"", sPassword);
						wc.wepTxKeyIndex = 0;
					}
					break;
			}
		    
			// addNetwork returns the new network id, or -1 when the configuration is refused; that
			// id is passed to enableNetwork as is.
			int res = m_Wifi.addNetwork(wc);
		    Log.d("easywificonnect", "add Network returned " + res); 
			
			if(forced){
				boolean b = m_Wifi.enableNetwork(res, true);
				Log.d("easywificonnect", "enableNetwork forced true returned " + b);
			}else{
				// Without forced, the network is enabled only when the current SSID is null, which
				// String.valueOf turns into the text null.
				if (String.valueOf(m_Wifi.getConnectionInfo().getSSID()).toLowerCase().contentEquals("null")){
					boolean b = m_Wifi.enableNetwork(res, true);
			    	Log.d("easywificonnect", "enableNetwork null ssid returned " + b); 
				}
			}
	   
		    Log.d("easywificonnect", "enableNetwork completed successfully");
			AppVariables.m_bProceed = true;
		}
		catch(Exception ex) 
		{
			AppVariables.m_bProceed = true;
			Log.d("easywificonnect", "Wifi_addNewAccessPoint returned " +  ex.getLocalizedMessage());
		}
	 }

	 //Helper Functions
	 
	 public static int getStringIndexCount(String s, String sDelimiter, int nMaxLoop)
	 {
		// Counts the pieces from splitting the string on the delimiter, at most nMaxLoop + 1. It
		// adds one per index and takes one back when that index is out of range; [A][B][C] split
		// on ] gives 3, and an empty string gives 1.
		int nRet=0;
		for(int i=0; i<=nMaxLoop; i++)
		{
			try
			{
						nRet++;
						String[] sList = s.split(sDelimiter);
			  		    sList[i].toString();
					}
			catch(Exception ex)
			{
			    nRet--;
			    Log.d("easywificonnect", "getStringIndexCount ERROR: " + ex.getMessage());
			    break;
			}
		}
		
		return nRet;
	 }
	 
	/**
	 * Selects which scene and HUD loadSceneType shows and how onKeyDown handles the back key.
	 */
	public enum SceneType
    {
        INFO,
        APP,
        RADAR;
    }  
}
