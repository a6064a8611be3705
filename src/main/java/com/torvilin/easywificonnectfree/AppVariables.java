/*
 * Process-wide settings and state held in mutable static fields, read and written directly by
 * other classes. getInstance returns one shared instance, but every field is static, so the
 * instance carries no state of its own.
 */
package com.torvilin.easywificonnectfree;

public class AppVariables {
	AppVariables() {}
	/**
	 * Log tag used for the menu's error messages.
	 */
	public static final String sTAG = "easywificonnect";
	public static String m_sAppPackage = "com.torvilin.easywificonnectfree";
	public static boolean mInitialized = false;
	public static boolean mMultiTouchSupported = false;
	public static boolean mIsPaid = false;
	public static boolean isAmazon = false;
	/**
	 * When true, menu row icons are drawn at 60% and the close icon at 50%.
	 */
	public static boolean mIsSmall = false;
	public static int nTotalLaunch = 0;
	
	public static boolean mHasInterstitial = false;
	
	public static boolean m_bProceed = true;
	public static int m_nFunction = -1;
	public static int m_nFunctionTimer = 3;
	public static int m_nRadarInterval = 5;
	public static int m_nPopupType = -1;
	public static int mg_nTempValue1 = -1;
	public static int mg_nTempValue2 = -1;
	
	
	public static int CAMERA_WIDTH = 480;
	public static int CAMERA_HEIGHT = 320;
	
	/**
	 * Computed once when the class loads, from the initial size (480 * 0.5 = 240); later changes
	 * to CAMERA_WIDTH or CAMERA_HEIGHT do not update these values.
	 */
	public static float CAMERA_CENTERWIDTH = CAMERA_WIDTH * 0.5f;
	public static float CAMERA_CENTERHEIGHT = CAMERA_HEIGHT * 0.5f;
	
	/**
	 * Y of the menu's main divider in the menu's local space, which also sets where the first menu
	 * row starts.
	 */
	public static float MENU_LINESTART = 0;
	public static float BUTTON_WIDTH = 100;
	public static float BUTTON_HEIGHT = 100;
	
	public static boolean bIsPaused = false;
	public static boolean m_bIgnore5GHz = true;
	
	public static boolean m_bDisplayLevelImg = true;
	public static int m_nNetworkType = 0;
	public static int m_nSortType = 1;
	
	public static String mg_sSSID = "";
	public static String mg_sBSSID = "";
	public static String mg_sMSCADD = "";
	public static String mg_sIPAddress = "";
	
	public static int mg_nLevel = -1;
	public static int mg_nSpeed = -1;
	public static int mg_nIPAddress = -1;
	
	public static String mg_sState = "";
	
	

	private static final AppVariables INSTANCE = new AppVariables();

    // Static 'instance' method
    public static AppVariables getInstance( ) {
    return INSTANCE;
    }
}
