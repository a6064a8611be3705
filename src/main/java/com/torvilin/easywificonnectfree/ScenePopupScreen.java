/*
 * Builds a reusable popup scene and shows it as a child of a parent AndEngine scene, in one of two
 * layouts: a mobile-connection panel with four action icons, or a wifi access-point panel with
 * status badges, a details text and connect/forget buttons. init must run first to create the
 * scene. Each onShowScene stores its arguments in fields, lays the entities out through
 * PositionPopupMobile or PositionPopupWifi (both begin with PositionPopupArrow), and then attaches
 * the scene to the parent. Entities are created while bContentInitialized is false, on the first
 * show, and only moved or updated on later shows. CloseChildScene removes the button touch areas
 * and resets the shared AppVariables.m_nPopupType and m_bProceed flags.
 */
package com.torvilin.easywificonnectfree;

import android.util.Log;
import android.widget.Toast;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.AutoWrap;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;

/**
 * Keeps one Scene for its whole life; the show methods fill fields that the layout methods and the
 * touch handlers read later.
 */
public class ScenePopupScreen {

	/**
	 * Supplies the vertex buffer manager, textures, fonts and the actions that the buttons run.
	 */
	private MainActivity mMain;

	/**
	 * Parent that the popup is attached to, set on every show; CloseChildScene dereferences it, so
	 * it needs an earlier onShowScene.
	 */
	private Scene mParentScene;

	// Main Scene sprites
	public Rectangle mBackgroundRect;
	/**
	 * Main panel; its height is refitted to the content after each layout.
	 */
	public Rectangle mBoxRect;
	/**
	 * Strip joining the arrow base to the panel; its size is set only when it is created.
	 */
	public Rectangle mGrayLine;
	/**
	 * Divider under the header row; the buttons and the details text are placed from its position.
	 */
	public Rectangle mDivLine;

	/**
	 * Points at the touched item, and is turned 180 degrees when RotatePopup moves the popup above
	 * the item.
	 */
	public Sprite mArrowSprite;

	
	// Text
	private Text mCaption;
	/**
	 * Details text of the wifi layout; it has no auto-wrap, so only the inserted line breaks split
	 * it.
	 */
	private Text mInfo;

	// Items
	// Mobile Connection
	public TiledSprite mPowerSprite;
	public Sprite mSettingsSprite;
	public Sprite mOpenSprite;
	public Sprite mFavSprite;
	/**
	 * Header icon of the mobile layout, using tile 8 of the wifi state texture.
	 */
	public Sprite mMobileSprite;
	
	// Wifi Connection
	public TiledSprite mWifiSprite;
	/**
	 * Badges packed left to right, so that only the flags that are set take up room.
	 */
	public Sprite mPtLockSprite, mPtFavSprite, mPtAdhocSprite;
	/**
	 * Tile 0 means connect and any other tile means disconnect; the tile is chosen from
	 * bIsConnected on each show.
	 */
	public TiledSprite mConnectDisconnectSprite;
	/**
	 * Visible and touchable only when the access point is a favourite.
	 */
	public Sprite mForgetSprite;
	
	/**
	 * Popup scene created in init and reused on every show.
	 */
	private Scene mScene;

	/**
	 * pX is the horizontal centre of the arrow and pY its top; pItemHeight is how far RotatePopup
	 * lifts the arrow above the item.
	 */
	private float pItemHeight = 0, pX = 0, pY = 0;
	
	/**
	 * Tile shown by mWifiSprite, given by the caller on each wifi show.
	 */
	private int nCurrentTileIndex = 0;
	/**
	 * bIsConnected gates the Open and Fav icons in the mobile layout and picks the connect tile in
	 * the wifi layout.
	 */
	private boolean bIsConnected = false, bFav = false, bSecure = false, bAdhoc = false;
	
	/**
	 * sInfo holds bracketed groups that are split onto separate lines before display.
	 */
	private String sCaption, sInfo, sSSID, sBSSID;
	
	/**
	 * -1 before any show, 0 for mobile and 1 for wifi; it picks the panel width and which touch
	 * areas CloseChildScene removes.
	 */
	public int mType = -1;
	
	// Initialise
	boolean bInitialized = false, bContentInitialized = false;

	/**
	 * Only stores the activity; no scene exists until init.
	 */
	ScenePopupScreen(MainActivity pMain) {
		mMain = pMain;
		bInitialized = false;
	}

	/**
	 * Does nothing when mMain is null, which leaves bInitialized false, so the shows do nothing
	 * and getScene returns null.
	 */
	public void init() {
		if (mMain != null) {
			Log.d("easywificonnect", "ScenePopupScreen:init");
			mScene = new Scene();
			mScene.setBackgroundEnabled(false);
			// Binds the later move and up events to the area that took the down event.
			mScene.setTouchAreaBindingOnActionDownEnabled(true);

			bInitialized = true;
		}
	}

	// Show the mobile connection popup
	public void onShowScene(float pX, float pY, boolean bIsConnected, float pItemHeight, String caption, Scene pParentScene,
			boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch)
	{
		// Does nothing unless init has succeeded.
		if (bInitialized)
		{
			// Lowered while the popup is open; CloseChildScene raises it again.
			AppVariables.m_bProceed = false;
			
			mParentScene = pParentScene;
			
			this.pItemHeight = pItemHeight;
			this.pX = pX;
			this.pY = pY;
			
			mType = 0; // Mobile
			AppVariables.m_nPopupType = mType; 
			sCaption = caption;
			// Wifi-only fields are cleared so that no values from an earlier wifi show remain.
			sInfo = "";
			sSSID = "";
			sBSSID = "";
			this.bIsConnected = bIsConnected;
			bFav = false;
			bSecure = false;
			bAdhoc = false;
			
			// Layout runs before the attach, so the scene appears already in place.
			PositionPopupMobile();
			
			// Change Scene
			if (mParentScene.hasChildScene()) {
				// Removes any child scene already shown, which may be this popup from an earlier
				// show, so the new one replaces it.
				mParentScene.setChildScene(null);
			}
			
			// Set after the layout, so the first show creates the entities and every later show,
			// of either type, only moves them.
			bContentInitialized = true;
			mParentScene.setChildScene(mScene, pModalDraw, pModalUpdate, pModalTouch);
		}
	}

	// Show the wifi access point popup
	public void onShowScene(float pX, float pY, float pItemHeight, String caption, String info,
			boolean bFav, boolean bSecure, boolean bAdhoc, String sSSID, String sBSSID,
			int nCurrentTileIndex,	Scene pParentScene,
			boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {

		if (bInitialized)
		{
			AppVariables.m_bProceed = false;
			
			mParentScene = pParentScene;
			
			this.pItemHeight = pItemHeight;
			this.pX = pX;
			this.pY = pY;
			mType = 1; // Wifi
			AppVariables.m_nPopupType = mType;
			sCaption = caption;
			sInfo = info;
			this.sSSID = sSSID;
			this.sBSSID = sBSSID;
			this.nCurrentTileIndex = nCurrentTileIndex;
			this.bFav = bFav;
			this.bSecure = bSecure;
			this.bAdhoc = bAdhoc;
			// Counts as connected when the stored current SSID equals this one, ignoring case;
			// compareToIgnoreCase returns 0 only then.
			if (AppVariables.mg_sSSID.compareToIgnoreCase(this.sSSID) == 0)
				bIsConnected = true;
			else bIsConnected = false; 
			
			PositionPopupWifi();

			// Change Scene
			if (mParentScene.hasChildScene()) {
				mParentScene.setChildScene(null);
			}
			
			bContentInitialized = true;
			mParentScene.setChildScene(mScene, pModalDraw, pModalUpdate, pModalTouch);
		}
	}
	
	/**
	 * Does nothing when the parent has no child scene, so a second call after the popup is gone
	 * has no effect.
	 */
	public void CloseChildScene()
	{
		if (bInitialized)
		{
			if (mParentScene.hasChildScene()) 
			{
				// Both layouts register their buttons' touch areas on every show, so they are
				// removed here to keep each one listed once.
				switch (mType)
				{
					case 0: // Mobile
						mScene.unregisterTouchArea(mPowerSprite);
						mScene.unregisterTouchArea(mSettingsSprite);
						mScene.unregisterTouchArea(mOpenSprite);
						mScene.unregisterTouchArea(mFavSprite);
						break;
					case 1: // Wifi
						mScene.unregisterTouchArea(mConnectDisconnectSprite);
						mScene.unregisterTouchArea(mForgetSprite);
						break;
				}
				
				// back() detaches the popup from its parent before the shared flags are reset.
				mScene.back();
				AppVariables.m_nPopupType = -1; 
				AppVariables.m_bProceed = true;
			}		
		}
	}
	
	/**
	 * Lays out the shared frame: a backdrop that closes the popup on tap, the arrow, the gray
	 * strip and the panel. Each entity is created on the first show and only moved later.
	 */
	public void PositionPopupArrow()
	{
		try
		{
			if (!bContentInitialized)
			{
	            // Full-screen backdrop; it consumes every touch, and a down event closes the
	            // popup.
	            mBackgroundRect = new Rectangle(0, 0, AppVariables.CAMERA_WIDTH, AppVariables.CAMERA_HEIGHT, mMain.getVertexBufferObjectManager()) {
	                @Override
	                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
	                	
	                    switch (pSceneTouchEvent.getAction()) {
	                        case TouchEvent.ACTION_DOWN:
	                        	CloseChildScene();
	                        	
	                            break;
	                    }
	                    
	                    return true;
	                };
	            };
	            mBackgroundRect.setColor(0, 0, 0);
	            mBackgroundRect.setAlpha(0.5f);
	            mScene.attachChild(mBackgroundRect);
	            // Registered only when it is created and never removed in CloseChildScene, so it
	            // stays active across shows.
	            mScene.registerTouchArea(mBackgroundRect);
			}
			else
			{
				// Reset on reuse, since earlier shows may have changed it.
				mBackgroundRect.setPosition(0, 0);
	            mBackgroundRect.setAlpha(0.5f);
			}
			
			// The arrow is drawn at twice its texture size unless the screen is small.
			float pWidth = mMain.mResourceManager.mArrowTextureRegion.getWidth() * (AppVariables.mIsSmall ? 1.0f : 2.0f);
			float pHeight = mMain.mResourceManager.mArrowTextureRegion.getHeight() * (AppVariables.mIsSmall ? 1.0f : 2.0f);
			// Centres the arrow on pX, with its top at pY.
			float pItemX = pX - pWidth * 0.5f;
			float pItemY = pY;

			if (!bContentInitialized)
			{
				mArrowSprite = new Sprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mArrowTextureRegion, mMain.getVertexBufferObjectManager());
				mScene.attachChild(mArrowSprite);
			}
			else
			{
				mArrowSprite.setPosition(pItemX, pItemY);
			}
			
			// Clears any 180-degree turn left by RotatePopup on an earlier show.
			mArrowSprite.setRotation(0);
			
			// Mobile panels span the camera width minus 50 or 100; wifi panels are a fixed 300 or
			// 400 wide.
			pWidth = AppVariables.CAMERA_WIDTH - (AppVariables.mIsSmall ? 50.0f : 100.0f);
			if (mType == 1)
			{
				if (AppVariables.mIsSmall)
					pWidth = 300;
				else pWidth = 400;
			}
			
			pHeight = 10;
			
			pItemX = pX - pWidth * 0.5f;
			// Keeps the panel on screen: with a 480-wide camera, pX 440 and width 400, 440-200=240
			// and 240+400=640>480, so X becomes 80.
			if (pItemX < 0)
				pItemX = 0;
			else if (pItemX + pWidth > AppVariables.CAMERA_WIDTH)
				pItemX = AppVariables.CAMERA_WIDTH - pWidth;
			else pItemX = pX - pWidth * 0.5f;
			
			// The strip overlaps the arrow base by 2 or 4 pixels so that no gap shows.
			pItemY = mArrowSprite.getY() + mArrowSprite.getHeight() - (AppVariables.mIsSmall ? 2.0f : 4.0f);

			if (!bContentInitialized)
			{
				mGrayLine = new Rectangle(pItemX, pItemY, pWidth, pHeight, mMain.getVertexBufferObjectManager());	
				mGrayLine.setColor(0.6f, 0.6f, 0.6f);
				mScene.attachChild(mGrayLine);
			}
			else
			{
				mGrayLine.setPosition(pItemX, pItemY);
			}

			pWidth = AppVariables.CAMERA_WIDTH - (AppVariables.mIsSmall ? 50.0f : 100.0f);
			if (mType == 1)
			{
				if (AppVariables.mIsSmall)
					pWidth = 300;
				else pWidth = 400;
			}
			// Starting height only; each layout method refits it to its content.
			pHeight = AppVariables.mIsSmall ? 300.0f : 400.0f;
			
			// Panel shares the strip's X and sits directly below it.
			pItemX = mGrayLine.getX();
			pItemY = mGrayLine.getY() + mGrayLine.getHeight();
			
			if (!bContentInitialized)
			{
				mBoxRect = new Rectangle(pItemX, pItemY, pWidth, pHeight, mMain.getVertexBufferObjectManager());
				mBoxRect.setColor(0.31373f, 0.31373f, 0.31373f);
				mScene.attachChild(mBoxRect);	
			}
			else
			{
				mBoxRect.setPosition(pItemX, pItemY);
			}

		}
		catch (Exception ex)
		{
			// Any exception is logged and swallowed, so the layout stops at the failing step while
			// the show still attaches the scene.
			Log.d("easywificonnect", "PositionPopupArrow ERROR: " + ex.getMessage());
		}
	}
	
	/**
	 * Mobile layout: header icon and caption, divider, then a centred row of four square icons,
	 * with the panel refitted under them.
	 */
	public void PositionPopupMobile()
	{
		try
		{
			PositionPopupArrow();
			
			// Connection
			float pWidth = mMain.mResourceManager.mMainWifiStateTextureRegion.getWidth(0) * (AppVariables.mIsSmall ? 0.5f : 1.0f);
			float pHeight = mMain.mResourceManager.mMainWifiStateTextureRegion.getHeight(0) * (AppVariables.mIsSmall ? 0.5f : 1.0f);
			float pItemX = mGrayLine.getX() + 5.0f;
			float pItemY = mGrayLine.getY() + mGrayLine.getHeight() + 10.0f;
			if (!bContentInitialized)
			{
				mMobileSprite = new Sprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mMainWifiStateTextureRegion.getTextureRegion(8), mMain.getVertexBufferObjectManager());
				mScene.attachChild(mMobileSprite);
			}
			else
			{
				mMobileSprite.setPosition(pItemX, pItemY);
			}
			
			// Caption
			pItemX = mMobileSprite.getX() + mMobileSprite.getWidth() + 5.0f;
			pItemY = mMobileSprite.getY();
			// Wrap width leaves 15 pixels: a 5-pixel left margin, a 5-pixel gap after the icon and
			// a 5-pixel right margin.
			float pWrapWidth = mBoxRect.getWidth() - mMobileSprite.getWidth() - 15.0f;
			
			if (!bContentInitialized)
			{
				// The placeholder's length sets how many characters the caption can later hold. It
				// is created at pX,pY and moved below; whichever layout shows first creates it
				// with its own font.
				mCaption = new Text(pX, pY, mMain.mResourceManager.mRegFont, "Current network found in the sife scan result", new TextOptions(AutoWrap.WORDS, pWrapWidth, HorizontalAlign.LEFT), mMain.getVertexBufferObjectManager());
				mCaption.setColor(1, 1, 1);
				mScene.attachChild(mCaption);
			}
			
			mCaption.setText(sCaption);
			
			// Centres the caption on the icon vertically: icon 64 and caption 24 give an offset of
			// 20.
			pItemY = mMobileSprite.getY() + (mMobileSprite.getHeight() - mCaption.getHeight()) * 0.5f;
			mCaption.setPosition(pItemX, pItemY);
			
			// Divider Line
			pWidth = mBoxRect.getWidth() - 20.0f;
			pHeight = 2;
			
			// This line is centered on the box, which may be clamped away from the touch X.
			pItemX = mBoxRect.getX() + (mBoxRect.getWidth() - pWidth) * 0.5f;
			pItemY = mMobileSprite.getY() + mMobileSprite.getHeight() + 10.0f;
			
			if (!bContentInitialized)
			{
				mDivLine = new Rectangle(pItemX, pItemY, pWidth, pHeight, mMain.getVertexBufferObjectManager());	
				mDivLine.setColor(0.6f, 0.6f, 0.6f);
				mScene.attachChild(mDivLine);
			}
			else
			{
				mDivLine.setPosition(pItemX, pItemY);
			}
			
			// 4 Icons
			pWidth = (mBoxRect.getWidth() - (AppVariables.mIsSmall ? 15.0f : 20.0f)) * 0.25f;
			pHeight = pWidth;
			
			// Offsets of -2, -1, 0 and +1 widths from this centre make the row span four widths,
			// centred on the panel.
			float pCenterX = mBoxRect.getX() + mBoxRect.getWidth() * 0.5f;
			
			// Power
			pItemX = pCenterX - 2.0f * pWidth;
			pItemY = mDivLine.getY() + mDivLine.getHeight() + 10.0f;
			
			if (!bContentInitialized)
			{
				// Power icon; its tile mirrors the main screen's on/off button.
				mPowerSprite = new TiledSprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mBtnTextureRegion, mMain.getVertexBufferObjectManager()) {
					@Override
		            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						
						switch (pSceneTouchEvent.getAction()) {
		                    case TouchEvent.ACTION_DOWN:
		                    	// The popup closes before the action runs, so m_bProceed is
		                    	// already true and the scene detached when runWifiButtonFunction
		                    	// runs.
		                    	mMain.playButtonClick();
		                    	CloseChildScene();
		                    	mMain.runWifiButtonFunction(0, mScene);
		                    	break;              	
		                }

		                return true;
		            };
				};
				mPowerSprite.setCurrentTileIndex(mMain.mSceneAppScreen.mBtnOnOffSprite.getCurrentTileIndex());
				mScene.attachChild(mPowerSprite);
	            mScene.registerTouchArea(mPowerSprite);
			}
			else
			{
				mPowerSprite.setPosition(pItemX, pItemY);
	            // Re-registered on every show because CloseChildScene removed it.
	            mScene.registerTouchArea(mPowerSprite);
	            mPowerSprite.setCurrentTileIndex(mMain.mSceneAppScreen.mBtnOnOffSprite.getCurrentTileIndex());
			}
			
			// Settings
			pItemX = pCenterX - 1.0f * pWidth;
			pItemY = mDivLine.getY() + mDivLine.getHeight() + 10.0f;
			
			if (!bContentInitialized)
			{
				mSettingsSprite = new Sprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mBtnTextureRegion.getTextureRegion(4), mMain.getVertexBufferObjectManager()) {
					@Override
		            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						
						switch (pSceneTouchEvent.getAction()) {
		                    case TouchEvent.ACTION_DOWN:
		                    	mMain.playButtonClick();
		                    	CloseChildScene();
		                    	mMain.runWifiButtonFunction(4, mScene);
		                    	break;              	
		                }

		                return true;
		            };
				};
				mScene.attachChild(mSettingsSprite);
	            mScene.registerTouchArea(mSettingsSprite);			
			}
			else
			{
				mSettingsSprite.setPosition(pItemX, pItemY);
	            mScene.registerTouchArea(mSettingsSprite);			
			}
					
			// Open
			pItemX = pCenterX + 0.0f * pWidth;
			pItemY = mDivLine.getY() + mDivLine.getHeight() + 10.0f;
			
			if (!bContentInitialized)
			{
				mOpenSprite = new Sprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mBtnTextureRegion.getTextureRegion(6), mMain.getVertexBufferObjectManager()) {
					@Override
		            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						
						switch (pSceneTouchEvent.getAction()) {
		                    case TouchEvent.ACTION_DOWN:
		                    	// Ignores the tap when not connected; returning false leaves the
		                    	// touch to other areas such as the backdrop.
		                    	if (!bIsConnected)
		                    		return false;
		                    	
		                    	mMain.playButtonClick();
		                    	CloseChildScene();
		                    	mMain.runWifiButtonFunction(6, mScene);
		                    	break;              	
		                }

		                return true;
		            };
				};
				mScene.attachChild(mOpenSprite);
	            mScene.registerTouchArea(mOpenSprite);			
			}
			else
			{
				mOpenSprite.setPosition(pItemX, pItemY);
	            mScene.registerTouchArea(mOpenSprite);	
			}
			
			// Fav
			pItemX = pCenterX + 1.0f * pWidth;
			pItemY = mDivLine.getY() + mDivLine.getHeight() + 10.0f;
			
			if (!bContentInitialized)
			{
				mFavSprite = new Sprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mBtnTextureRegion.getTextureRegion(8), mMain.getVertexBufferObjectManager()) {
					@Override
		            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						
						switch (pSceneTouchEvent.getAction()) {
		                    case TouchEvent.ACTION_DOWN:
		                    	if (!bIsConnected)
		                    		return false;
		                    	
		                    	mMain.playButtonClick();
		                    	CloseChildScene();
		                    	mMain.runWifiButtonFunction(8, mScene);
		                    	break;              	
		                }

		                return true;
		            };
				};
				mScene.attachChild(mFavSprite);
	            mScene.registerTouchArea(mFavSprite);			
			}
			else
			{
				mFavSprite.setPosition(pItemX, pItemY);
	            mScene.registerTouchArea(mFavSprite);	
			}
									
			// Adjust Height
			pHeight = mPowerSprite.getY() + mPowerSprite.getHeight() - mBoxRect.getY() + 10;
			mBoxRect.setHeight(pHeight);			
		}
		catch (Exception ex)
		{
			Log.d("easywificonnect", "PositionPopupMobile ERROR: " + ex.getMessage());
		}		
	}	
	
	/**
	 * Wifi layout: status icon, badges, caption, divider, details text, and connect/forget
	 * buttons; then it refits the panel and flips the popup above the item if it would run past
	 * the visible height.
	 */
	public void PositionPopupWifi()
	{
		try
		{
			PositionPopupArrow();
		
			// Connection
			float pWidth = mMain.mResourceManager.mMainWifiStateTextureRegion.getWidth(0) * (AppVariables.mIsSmall ? 0.5f : 1.0f);
			float pHeight = mMain.mResourceManager.mMainWifiStateTextureRegion.getHeight(0) * (AppVariables.mIsSmall ? 0.5f : 1.0f);
			float pItemX = mGrayLine.getX() + 5.0f;
			float pItemY = mGrayLine.getY() + mGrayLine.getHeight() + 10.0f;
			if (!bContentInitialized)
			{
				mWifiSprite = new TiledSprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mMainWifiStateTextureRegion, mMain.getVertexBufferObjectManager());
				mScene.attachChild(mWifiSprite);
			}
			else
			{
				mWifiSprite.setPosition(pItemX, pItemY);
			}
			// Tile comes from the caller on every show.
			mWifiSprite.setCurrentTileIndex(nCurrentTileIndex);
			
			// Counts the visible badges so the next one packs left: with secure off and fav and
			// adhoc on, fav sits at offset 0 and adhoc at one badge width.
			float Multiplier = 0;
			pWidth = (AppVariables.mIsSmall ? 20.0f : 30.0f);
			pHeight = (AppVariables.mIsSmall ? 20.0f : 30.0f);
			
			// Secure 
			pItemX = mGrayLine.getX() + 5.0f + pWidth * Multiplier;
			pItemY = mGrayLine.getY() + mGrayLine.getHeight() + 10.0f;
			if (!bContentInitialized)
			{
				mPtLockSprite = new Sprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mLockTextureRegion, mMain.getVertexBufferObjectManager());
				mScene.attachChild(mPtLockSprite);
			}
			else
			{
				mPtLockSprite.setPosition(pItemX, pItemY);
			}
			if (bSecure)
			{
				mPtLockSprite.setVisible(true);
				Multiplier++;
			}
			else
				mPtLockSprite.setVisible(false);
			
			
			// Favorite
			pItemX = mGrayLine.getX() + 5.0f + pWidth * Multiplier;
			if (!bContentInitialized)
			{
				mPtFavSprite = new Sprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mFavTextureRegion, mMain.getVertexBufferObjectManager());
				mScene.attachChild(mPtFavSprite);
			}
			else
			{
				mPtFavSprite.setPosition(pItemX, pItemY);
			}
			if (bFav)
			{
				mPtFavSprite.setVisible(true);
				Multiplier++;
			}
			else
				mPtFavSprite.setVisible(false);
			
			
			// Adhoc
			pItemX = mGrayLine.getX() + 5.0f + pWidth * Multiplier;
			if (!bContentInitialized)
			{
				mPtAdhocSprite = new Sprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mAdhocTextureRegion, mMain.getVertexBufferObjectManager());
				mScene.attachChild(mPtAdhocSprite);
			}
			else
			{
				mPtAdhocSprite.setPosition(pItemX, pItemY);
			}
			if (bAdhoc)
			{
				mPtAdhocSprite.setVisible(true);
				Multiplier++;
			}
			else
				mPtAdhocSprite.setVisible(false);
			
			
			// SSID
			pItemX = mWifiSprite.getX() + mWifiSprite.getWidth() + 5.0f;
			pItemY = mWifiSprite.getY();
			// Same 15-pixel allowance as the mobile caption, measured against the status icon.
			float pWrapWidth = mBoxRect.getWidth() - mWifiSprite.getWidth() - 15.0f;
			
			if (!bContentInitialized)
			{
				mCaption = new Text(pItemX, pItemY, mMain.mResourceManager.mRadarFont, "Current network found in the sife scan result", new TextOptions(AutoWrap.WORDS, pWrapWidth, HorizontalAlign.LEFT), mMain.getVertexBufferObjectManager());
				mCaption.setColor(1, 1, 1);
				mScene.attachChild(mCaption);
			}
			
			mCaption.setText(sCaption);
			
			pItemY = mWifiSprite.getY() + (mWifiSprite.getHeight() - mCaption.getHeight()) * 0.5f;
			mCaption.setPosition(pItemX, pItemY);
			
			// Divider Line
			pWidth = mBoxRect.getWidth() - (AppVariables.mIsSmall ? 20.0f : 50.0f);
			pHeight = 2;
			
			pItemX = mBoxRect.getX() + (mBoxRect.getWidth() - pWidth) * 0.5f;
			pItemY = mWifiSprite.getY() + mWifiSprite.getHeight() + 10.0f;
			
			if (!bContentInitialized)
			{
				mDivLine = new Rectangle(pItemX, pItemY, pWidth, pHeight, mMain.getVertexBufferObjectManager());	
				mDivLine.setColor(0.6f, 0.6f, 0.6f);
				mScene.attachChild(mDivLine);
			}
			else
			{
				mDivLine.setPosition(pItemX, pItemY);
			}
			
			// SSID Details
			pItemX = mDivLine.getX();
			pItemY = mDivLine.getY() + 10.0f;
			
			if (!bContentInitialized)
			{
				// Long placeholder text so the Text buffer can hold any details string
				String sDetails = "Current network found in the sife scan result";
				// Runs only once, on creation; later shows reuse the same Text and only move it.
				for (int i = 1; i <= 130; i++)
					sDetails += " add word ";
				mInfo = new Text(pItemX, pItemY, mMain.mResourceManager.mRadarFont, sDetails, new TextOptions(HorizontalAlign.LEFT), mMain.getVertexBufferObjectManager());
				mInfo.setColor(1, 1, 1);
				mScene.attachChild(mInfo);
				
			}
			else
			{
				mInfo.setPosition(pItemX, pItemY);
			}
			
			// Puts each bracketed group on its own line: "[a][b]" becomes "[a]\n[b]".
			String sDetails = sInfo.replace("][", "]\n[");
			mInfo.setText(sDetails);
			
											
			// Connection buttons
			pWidth = mDivLine.getWidth() * 0.5f;
			
			float pFactor = AppVariables.mIsSmall ? 0.6f : 0.8f;
			pHeight = mMain.mResourceManager.mPopupBtnTextureRegion.getHeight(0) * pFactor;
						
			// Connect
			pItemX = mDivLine.getX() - 5.0f;
			pItemY = mInfo.getY() + mInfo.getHeight() + 10.0f;
			
			if (!bContentInitialized)
			{				
				mConnectDisconnectSprite = new TiledSprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mPopupBtnTextureRegion, mMain.getVertexBufferObjectManager()) {
					@Override
		            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						
						switch (pSceneTouchEvent.getAction()) {
		                    case TouchEvent.ACTION_DOWN:
		                    	mMain.playButtonClick();
		                    	
		                    	// Returns false before closing, so in the free version the touch goes
		                    	// on to the backdrop, which closes the popup after the toast.
		                    	if (!AppVariables.mIsPaid)
		                    	{
		                    		mMain.LaunchCustomToast(R.drawable.ic_launcher, "Easy Wifi Connect", "Not available on free version. To have this feature please upgrade to the paid version.", Toast.LENGTH_LONG);
		                    		return false;
		                    	}
		                    	
		                    	// Reads the tile before closing: 0 connects to the stored access
		                    	// point, any other value runs function 14.
		                    	int nIndex = mConnectDisconnectSprite.getCurrentTileIndex();
		                    	
		                    	CloseChildScene();
		                    	if (nIndex == 0) // Connect
		                    	{
		                    		Log.d("easywificonnect", "sSSID: " + sSSID + " - sBSSID: " + sBSSID);
		                    		// Looks the access point up by SSID and BSSID; when none is
		                    		// found the handler returns false after the popup is already
		                    		// closed.
		                    		accesspt_item acpt = mMain.getAccessPt(sSSID, sBSSID);
		                    		if (acpt != null)
		                    			mMain.Wifi_ConnectAccesspoint(acpt, -1);
		                    		else
		                    			return false;
		                    	}
		                    	else mMain.runWifiButtonFunction(14, mScene);
		                    	break;              	
		                }

		                return true;
		            };
				};
				// Tile 1 when connected, so the button acts as disconnect.
				mConnectDisconnectSprite.setCurrentTileIndex(bIsConnected ? 1 : 0);
				mScene.attachChild(mConnectDisconnectSprite);
	            mScene.registerTouchArea(mConnectDisconnectSprite);
			}
			else
			{
				mConnectDisconnectSprite.setPosition(pItemX, pItemY);
	            mScene.registerTouchArea(mConnectDisconnectSprite);
	            mConnectDisconnectSprite.setCurrentTileIndex(bIsConnected ? 1 : 0);
			}
												
			// Forget
			pItemX = mDivLine.getX() + mDivLine.getWidth() + 5.0f - pWidth;
			pItemY = mInfo.getY() + mInfo.getHeight() + 10.0f;
			
			if (!bContentInitialized)
			{
				mForgetSprite = new Sprite(pItemX, pItemY, pWidth, pHeight, mMain.mResourceManager.mPopupBtnTextureRegion.getTextureRegion(2), mMain.getVertexBufferObjectManager()) {
					@Override
		            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
						
						switch (pSceneTouchEvent.getAction()) {
		                    case TouchEvent.ACTION_DOWN:
		                    	mMain.playButtonClick();
		                    	
		                    	if (!AppVariables.mIsPaid)
		                    	{
		                    		mMain.LaunchCustomToast(R.drawable.ic_launcher, "Easy Wifi Connect", "Not available on free version. To have this feature please upgrade to the paid version.", Toast.LENGTH_LONG);
		                    		return false;
		                    	}
		                    	
		                    	CloseChildScene();
		                    	
		                    	// The function id and timer are set before the progress dialog and
		                    	// the removal of the configuration stored for this SSID.
		                    	AppVariables.m_nFunction = R.drawable.ic_wififorget;
		                    	AppVariables.m_nFunctionTimer = 3;
		                    	mMain.ShowProgressDialog(mMain, AppVariables.m_nFunction, "Forget Wifi Network...", "Forget Currently Connected Wifi Network... Please wait.", false);
		                    	mMain.Wifi_RemoveWifiAccesspointConfiguration(sSSID);
		                    	break;              	
		                }

		                return true;
		            };
				};
				mScene.attachChild(mForgetSprite);
				// Only favourites get a touchable Forget; otherwise it is hidden and unregistered
				// so an invisible button cannot be tapped.
				if (bFav)
				{
					mScene.registerTouchArea(mForgetSprite);	
					mForgetSprite.setVisible(true);
				}
				else
				{
					mScene.unregisterTouchArea(mForgetSprite);	
					mForgetSprite.setVisible(false);
				}
			}
			else
			{
				mForgetSprite.setPosition(pItemX, pItemY);
				if (bFav)
				{
					mScene.registerTouchArea(mForgetSprite);	
					mForgetSprite.setVisible(true);
				}
				else
				{
					mScene.unregisterTouchArea(mForgetSprite);	
					mForgetSprite.setVisible(false);
				}
			}
			
									
			// Adjust Height
			pHeight = mConnectDisconnectSprite.getY() + mConnectDisconnectSprite.getHeight() - mBoxRect.getY() + 10;
			mBoxRect.setHeight(pHeight);
			
			// Possible to not see the popup, now rotate it if so.
			float pTotalHeight = mGrayLine.getHeight() + pHeight + mArrowSprite.getHeight();
			float pDisplayHeight = AppVariables.CAMERA_HEIGHT;
			if (!AppVariables.mIsPaid)
    			pDisplayHeight -= mMain.mAdvertisement.getAdHeight();		
			float pMaxY = mArrowSprite.getY() + pTotalHeight;
			if (pMaxY > pDisplayHeight && mType == 1)
				RotatePopup();

				
		}
		catch (Exception ex)
		{
			Log.d("easywificonnect", "PositionPopupWifi ERROR: " + ex.getMessage());
		}
	}
	
	/**
	 * Flips the popup above the item: the arrow turns and rises, the strip and panel stack above
	 * it, and the content is laid again downward from the new panel top with the same spacing as
	 * PositionPopupWifi.
	 */
	public void RotatePopup()
	{
		try
		{
			// Rotate the arrow status - base is top
			mArrowSprite.setRotation(180);
			
			float pItemX = mArrowSprite.getX();
			// Lifts the arrow by its own height plus the item height: Y 600, arrow 40 and item 80
			// give 480.
			float pItemY = mArrowSprite.getY() - mArrowSprite.getHeight() - pItemHeight;
			mArrowSprite.setPosition(pItemX, pItemY);
			
			// Re-calc position of grey line
			pItemX = mGrayLine.getX();
			// Puts the strip's bottom on the arrow top, again overlapping by 2 or 4 pixels.
			pItemY = mArrowSprite.getY() - mGrayLine.getHeight() +  (AppVariables.mIsSmall ? 2.0f : 4.0f);
			mGrayLine.setPosition(pItemX, pItemY);
			
			// Position main grey area
			pItemX = mBoxRect.getX();
			// Panel ends where the strip begins; its height is the one refitted in
			// PositionPopupWifi.
			pItemY = mGrayLine.getY() - mBoxRect.getHeight();
			mBoxRect.setPosition(pItemX, pItemY);
	    	
			// Position wifi icon
	    	pItemX = mWifiSprite.getX();
	    	pItemY = mBoxRect.getY() + 10.0f;
	    	mWifiSprite.setPosition(pItemX, pItemY);
	    	
	    	// The security, favorite and adhoc
	    	float Multiplier = 0;
	    	// Secure 
			pItemX = mGrayLine.getX() + 5.0f + mPtLockSprite.getWidth() * Multiplier;
			pItemY = mBoxRect.getY() + 10.0f;
			mPtLockSprite.setPosition(pItemX, pItemY);
			if (bSecure)
			{
				mPtLockSprite.setVisible(true);
				Multiplier++;
			}
			else
				mPtLockSprite.setVisible(false);
			
			
			// Favorite
			pItemX = mGrayLine.getX() + 5.0f + mPtFavSprite.getWidth() * Multiplier;
			mPtFavSprite.setPosition(pItemX, pItemY);
			if (bFav)
			{
				mPtFavSprite.setVisible(true);
				Multiplier++;
			}
			else
				mPtFavSprite.setVisible(false);
						
			// Adhoc
			pItemX = mGrayLine.getX() + 5.0f + mPtAdhocSprite.getWidth() * Multiplier;
			mPtAdhocSprite.setPosition(pItemX, pItemY);
			if (bAdhoc)
			{
				mPtAdhocSprite.setVisible(true);
				Multiplier++;
			}
			else
				mPtAdhocSprite.setVisible(false);
						
			
			
	    	// Move caption
	    	pItemX = mCaption.getX();
	    	pItemY = mWifiSprite.getY() + (mWifiSprite.getHeight() - mCaption.getHeight()) * 0.5f;
	    	mCaption.setPosition(pItemX, pItemY);
	    	
	    	// Position divider line
	    	pItemX = mDivLine.getX();
	    	pItemY = mWifiSprite.getY() + mWifiSprite.getHeight() + 10.0f;
	    	mDivLine.setPosition(pItemX, pItemY);
	    	
			// Position SSID Details
			pItemX = mInfo.getX();
			pItemY = mDivLine.getY() + 10.0f;
			mInfo.setPosition(pItemX, pItemY);
			
			// Position Connect with new position
			pItemX = mConnectDisconnectSprite.getX();
			pItemY = mInfo.getY() + mInfo.getHeight() + 10.0f;
	    	// The Connect area is registered again after the move.
	    	mScene.unregisterTouchArea(mConnectDisconnectSprite);
			mConnectDisconnectSprite.setPosition(pItemX, pItemY);
            mScene.registerTouchArea(mConnectDisconnectSprite);
			
			// Position Forget with new position
			pItemX = mForgetSprite.getX();
			pItemY = mInfo.getY() + mInfo.getHeight() + 10.0f;
	    	mScene.unregisterTouchArea(mForgetSprite);
			mForgetSprite.setPosition(pItemX, pItemY);
			// Forget gets its area back only for favourites, matching the rule used on show.
			if (bFav)
			{
				mScene.registerTouchArea(mForgetSprite);	
				mForgetSprite.setVisible(true);
			}
			else
			{
				mScene.unregisterTouchArea(mForgetSprite);	
				mForgetSprite.setVisible(false);
			}
			
		}
		catch (Exception ex)
		{
			Log.d("easywificonnect", "RotatePopup ERROR: " + ex.getMessage());
		}
	}

	/**
	 * Returns null until init has succeeded.
	 */
	public Scene getScene()
	{
		return !bInitialized ? null : mScene;
	}
}
