/*
 * Builds the radar screen: a Scene holding a green grid and a radar sweep that rotates forever,
 * plus a HUD with a top bar, back and refresh buttons, the network-type and sort-type captions
 * with drop-down arrows, an optional get-pro button, a central mobile icon with a Wi-Fi state
 * caption, and a found-networks count. init must run first; until it finishes, getScene and getHUD
 * return null. createupdateNetworkList and createupdateSortList build their entities while
 * bInitialized is false and later only change text and position. The sort caption is placed from
 * the network arrow, so the network list must be created or updated first. Every touch handler
 * forwards to MainActivity.
 */
package com.torvilin.easywificonnectfree;

import android.util.Log;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.ease.EaseLinear;

public class SceneRadarScreen {
	
	
	/**
	 * Spacing in pixels between grid lines in initBackground; the first line sits half a spacing
	 * (40) in from the edge.
	 */
	private static final int GRID_SIZE = 80;
	
	private MainActivity mMain;
	private Scene mScene;
	public HUD mHUD;
	
	/**
	 * Set true only as the last step of init; it selects the create or update path in the list
	 * methods and gates the two getters.
	 */
	boolean bInitialized;
	
	private Sprite mGoBackSprite;
	private Sprite mRefreshSprite;	
	
	private Sprite mListTypeSprite;
	private Text mListType;
	
	private Sprite mSortTypeSprite;
	private Text mSortType;
	
	private Sprite mGetProSprite;
	
	private Sprite mMobileSprite;
	private Text mMobileCaption;
	
	private Text mNetworkFoundCaption;
	
	/**
	 * Y of the bottom edge of the grey separator strip, that is MENU_LINESTART + 10. init sets it
	 * before initBackground and the found caption read it.
	 */
	private static float REC_HEIGHT = 0.0f;
	
	
	/**
	 * Only stores the activity; no engine entities exist until init runs.
	 */
	SceneRadarScreen(MainActivity pMain) {
		mHUD = null;
		
		mMain = pMain;				
		
		this.bInitialized = false;
	}
	
	/**
	 * Does nothing when mMain is null; bInitialized then stays false and both getters keep
	 * returning null.
	 */
	public void init() {
		if (mMain != null) {
			mScene = new Scene();
			mScene.setBackground(new Background(0, 0, 0));
			
			float pWidth, pHeight, pX, pY;			
			
			mHUD = new HUD();
			mHUD.setTouchAreaBindingOnActionDownEnabled(true);
			
			// A 10-pixel grey strip just below the dark top bar; its bottom edge becomes
			// REC_HEIGHT.
			Rectangle rc = new Rectangle(0, AppVariables.MENU_LINESTART, AppVariables.CAMERA_WIDTH, 10, mMain.getVertexBufferObjectManager());			
			rc.setColor(0.6f, 0.6f, 0.6f);						
			this.mHUD.attachChild(rc);
			// Must be set before initBackground, which sizes the radar sweep from it.
			REC_HEIGHT = rc.getY() + rc.getHeight();
			
			rc = new Rectangle(0, 0, AppVariables.CAMERA_WIDTH, AppVariables.MENU_LINESTART, mMain.getVertexBufferObjectManager());			
			rc.setColor(0.31373f, 0.31373f, 0.31373f);						
			this.mHUD.attachChild(rc);
			
			// The grid and radar are attached to the Scene rather than the HUD, so the HUD
			// controls draw over them.
			initBackground(mScene);	
			
			// Small screens get the back icon at half its texture size.
			pWidth = mMain.mResourceManager.mBackTextureRegion.getWidth() * (AppVariables.mIsSmall ? 0.5f : 1.0f);
			pHeight = mMain.mResourceManager.mBackTextureRegion.getHeight() * (AppVariables.mIsSmall ? 0.5f : 1.0f);
			
			// Pinned 10 pixels from the top-right corner.
			mGoBackSprite = new Sprite(AppVariables.CAMERA_WIDTH - pWidth - 10, 10, pWidth, pHeight, mMain.mResourceManager.mBackTextureRegion, mMain.getVertexBufferObjectManager())
			{
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					// Only ACTION_DOWN triggers the action; every action returns true, marking the
					// touch as handled.
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mMain.playButtonClick();
						
						mMain.loadSceneType(MainActivity.SceneType.APP);
						break;				
					}
					return true;
				};
			};  
			this.mHUD.attachChild(mGoBackSprite);
			mHUD.registerTouchArea(mGoBackSprite);
			
			pWidth = mMain.mResourceManager.mRefreshTextureRegion.getWidth() * (AppVariables.mIsSmall ? 0.5f : 1.0f);
			pHeight = mMain.mResourceManager.mRefreshTextureRegion.getHeight() * (AppVariables.mIsSmall ? 0.5f : 1.0f);
			
			mRefreshSprite = new Sprite(10, 10, pWidth, pHeight, mMain.mResourceManager.mRefreshTextureRegion, mMain.getVertexBufferObjectManager())
			{
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mMain.playButtonClick();
						
						mMain.refreshRadarView();
						break;				
					}
					return true;
				};
			}; 
			this.mHUD.attachChild(mRefreshSprite);
			mHUD.registerTouchArea(mRefreshSprite);
						
			// Created only when AppVariables.mIsPaid is false. The scale is 1.0 on small screens
			// and 1.6 otherwise, and pX adds 30 or 40, so part of the sprite lies past the
			// camera's right edge.
			if (AppVariables.mIsPaid == false) {
				pWidth = mMain.mResourceManager.mGetProTextureRegion.getWidth() * (AppVariables.mIsSmall ? 1.0f : 1.6f);
				pHeight = mMain.mResourceManager.mGetProTextureRegion.getHeight() * (AppVariables.mIsSmall ? 1.0f : 1.6f);
				pX = AppVariables.CAMERA_WIDTH - pWidth + (AppVariables.mIsSmall ? 30 : 40);
				pY = AppVariables.MENU_LINESTART + 10;
							
				mGetProSprite = new Sprite(pX, pY, pWidth, pHeight, mMain.mResourceManager.mGetProTextureRegion, mMain.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:						
							mMain.playButtonClick();
							
							mMain.LaunchAdsFree();
							break;				
						}
						return true;
					};
				};		
				this.mHUD.attachChild(mGetProSprite);
				mHUD.registerTouchArea(mGetProSprite);
			}
			
			// Order matters: createupdateSortList reads mListTypeSprite, which this call creates,
			// and both read mRefreshSprite, which must already exist.
			createupdateNetworkList();
			
			createupdateSortList();
			
			pWidth = mMain.mResourceManager.mMobileRadarTextureRegion.getWidth() * (AppVariables.mIsSmall ? 0.6f : 1.2f);
			pHeight = mMain.mResourceManager.mMobileRadarTextureRegion.getHeight() * (AppVariables.mIsSmall ? 0.6f : 1.2f);
			// Centres the icon in the camera, for example (800 − 200) × 0.5 = 300.
			pX = (AppVariables.CAMERA_WIDTH - pWidth) * 0.5f;
			pY = (AppVariables.CAMERA_HEIGHT - pHeight) * 0.5f;
					
			mMobileSprite = new Sprite(pX, pY, pWidth, pHeight, mMain.mResourceManager.mMobileRadarTextureRegion, mMain.getVertexBufferObjectManager())
			{
				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						mMain.playButtonClick();
						
						mMain.showMobilePopup(mHUD);					
						break;				
					}
					return true;
				};
			}; 
			this.mHUD.attachChild(mMobileSprite);
			mHUD.registerTouchArea(mMobileSprite);
			
			pX = (AppVariables.CAMERA_WIDTH - pWidth) * 0.5f;
			pY = mMobileSprite.getY() + mMobileSprite.getHeight();
			
			// In AndEngine the constructor string's length fixes how many characters this Text can
			// hold later.
			mMobileCaption = new Text(pX, pY, mMain.mResourceManager.mRegFont, "Wifi Current State", new TextOptions(HorizontalAlign.CENTER), mMain.getVertexBufferObjectManager());
			mMobileCaption.setText("Wifi State Unknown");
			// Re-centres the caption horizontally, because its width changed with the new text.
			pX = (AppVariables.CAMERA_WIDTH - mMobileCaption.getWidth()) * 0.5f;			
			mMobileCaption.setPosition(pX, pY);
			this.mHUD.attachChild(mMobileCaption);
									
			pX = 5;
			// Five pixels right of the edge and five below the separator strip.
			pY = REC_HEIGHT + 5;
			
			mNetworkFoundCaption = new Text(pX, pY, mMain.mResourceManager.mRegFont, "Current networ found in the sife scan result", new TextOptions(HorizontalAlign.LEFT), mMain.getVertexBufferObjectManager());
			mNetworkFoundCaption.setColor(1, 1, 1);
			mNetworkFoundCaption.setText("Network Search");
			this.mHUD.attachChild(mNetworkFoundCaption);
			
			// Replaces "Network Search" with "0 Network(s) Found".
			setWifiNetworkFound(0);							

			mScene.setTouchAreaBindingOnActionDownEnabled(true);
			
			this.bInitialized = true;
		}
	}
	
	/**
	 * Formats the count, for example 3 gives "3 Network(s) Found". If init has not run, the null
	 * caption throws and the exception is only logged.
	 */
	public void setWifiNetworkFound(int nCount)
	{
		try {
			String s = String.format("%d Network(s) Found", nCount);
			mNetworkFoundCaption.setText(s);
		}
		catch (Exception ex) {
			Log.d("easywificonnect", "setWifiNetworkFound ERROR: " + ex.getMessage());
		}
	}
	
	/**
	 * Sets the text, then re-centres the caption under the mobile icon, because the text width
	 * changes. Failures are logged, not thrown.
	 */
	public void setWifiState(String sState, Color pColor)
	{
		try {
			mMobileCaption.setText(sState);
			float pX = (AppVariables.CAMERA_WIDTH - mMobileCaption.getWidth()) * 0.5f;
			float pY = mMobileSprite.getY() + mMobileSprite.getHeight();
			
			mMobileCaption.setPosition(pX, pY);
			mMobileCaption.setColor(pColor);
		}
		catch (Exception ex) {
			Log.d("easywificonnect", "setWifiState ERROR: " + ex.getMessage());
		}
	}
	
	/**
	 * m_nNetworkType 1 gives "Known Networks" and any other value gives "Live Networks". The first
	 * pass builds the touchable caption and its drop-down arrow; later passes change the text and
	 * slide the arrow to the caption's new right edge.
	 */
	public void createupdateNetworkList() {
		try {
			// Ten pixels right of the refresh button; this starting pY is used only by the
			// constructor and is replaced before positioning.
			float pX = mRefreshSprite.getX() + mRefreshSprite.getWidth() + 10;
			float pY = mRefreshSprite.getY() + mRefreshSprite.getHeight() * 0.5f;
						
			String sCaption = null;
			 
			switch (AppVariables.m_nNetworkType) {
			case 1:
				sCaption = "Known Networks";
				break;
			default:
				sCaption = "Live Networks";				
			}
			
			if (!this.bInitialized) {
				mListType = new Text(pX, pY, mMain.mResourceManager.mRegFont, "Known Networks  ", new TextOptions(HorizontalAlign.LEFT), mMain.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							mMain.playButtonClick();
							
							mMain.DialogNetworkType(mMain);
							break;				
						}
						return true;
					};
				};
								
				mListType.setColor(1, 1, 1);
				mListType.setText(sCaption);
				
				// Centres the caption vertically on the refresh button, using the caption's height
				// after setText.
				pY =  mRefreshSprite.getY() + (mRefreshSprite.getHeight() - mListType.getHeight()) * 0.5f;
				mListType.setPosition(pX, pY);  
				this.mHUD.attachChild(mListType);
				mHUD.registerTouchArea(mListType);
										
				float pWidth = mMain.mResourceManager.mDropDownTextureRegion.getWidth() * (AppVariables.mIsSmall ? 0.4f : 0.6f);
				float pHeight = mMain.mResourceManager.mDropDownTextureRegion.getHeight() * (AppVariables.mIsSmall ? 0.4f : 0.6f);
				pX = mListType.getX() +  mListType.getWidth();
				// Aligns the bottom of the arrow with the bottom of the refresh button.
				pY = mRefreshSprite.getY() + mRefreshSprite.getHeight() - pHeight;
				
				mListTypeSprite = new Sprite(pX, pY, pWidth, pHeight, mMain.mResourceManager.mDropDownTextureRegion, mMain.getVertexBufferObjectManager());
				this.mHUD.attachChild(mListTypeSprite);				
								
			}
			else {
				mListType.setText(sCaption);
								
				pY =  mRefreshSprite.getY() + (mRefreshSprite.getHeight() - mListType.getHeight()) * 0.5f;
				mListType.setPosition(pX, pY);  
				
				pX = mListType.getX() +  mListType.getWidth();
				// Keeps the y the arrow got at creation; only x follows the caption.
				pY = mListTypeSprite.getY();
				mListTypeSprite.setPosition(pX, pY);
			}
		}
		catch (Exception ex) {
			Log.d("easywificonnect", "createupdateNetworkList ERROR: " + ex.getMessage());
		}
	}
	
	/**
	 * m_nSortType 0 gives "By Name", 2 gives "Open First" and any other value gives "By Signal".
	 * pX is taken from the network arrow's current position, so if the network caption width
	 * changes, calling this afterwards moves the sort caption along with it.
	 */
	public void createupdateSortList()
	{
		try {
			float pX = mListTypeSprite.getX() + mListTypeSprite.getWidth() + 10;
			float pY = mRefreshSprite.getY() + mRefreshSprite.getHeight() * 0.5f;
						
			String sCaption = null;
			
			switch (AppVariables.m_nSortType) {
			case 0:
				sCaption = "By Name";
				break;
			case 2:
				sCaption = "Open First";
				break;
			default:
				sCaption = "By Signal";				
			}
			
		    if (!this.bInitialized) {
		    	mSortType = new Text(pX, pY, mMain.mResourceManager.mRegFont, "Open First  ", new TextOptions(HorizontalAlign.LEFT), mMain.getVertexBufferObjectManager())
				{
					@Override
					public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
							final float pTouchAreaLocalY) {
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							mMain.playButtonClick();
							
							mMain.DialogSortType(mMain);							
							break;				
						}
						return true;
					};
				};
								
				mSortType.setColor(1, 1, 1);
				mSortType.setText(sCaption);
				
				pY =  mRefreshSprite.getY() + (mRefreshSprite.getHeight() - mSortType.getHeight()) * 0.5f;
				mSortType.setPosition(pX, pY);  
				this.mHUD.attachChild(mSortType);
				mHUD.registerTouchArea(mSortType);
										
				float pWidth = mMain.mResourceManager.mDropDownTextureRegion.getWidth() * (AppVariables.mIsSmall ? 0.4f : 0.6f);
				float pHeight = mMain.mResourceManager.mDropDownTextureRegion.getHeight() * (AppVariables.mIsSmall ? 0.4f : 0.6f);
				pX = mSortType.getX() +  mSortType.getWidth();
				pY = mRefreshSprite.getY() + mRefreshSprite.getHeight() - pHeight;
				
				mSortTypeSprite = new Sprite(pX, pY, pWidth, pHeight, mMain.mResourceManager.mDropDownTextureRegion, mMain.getVertexBufferObjectManager());
				this.mHUD.attachChild(mSortTypeSprite);				
								
			}
			else {
				mSortType.setText(sCaption);
								
				pY =  mRefreshSprite.getY() + (mRefreshSprite.getHeight() - mSortType.getHeight()) * 0.5f;
				mSortType.setPosition(pX, pY);  
				
				pX = mSortType.getX() +  mSortType.getWidth();
				pY = mSortTypeSprite.getY();
				mSortTypeSprite.setPosition(pX, pY);
			}
		}
		catch (Exception ex) {
			Log.d("easywificonnect", "createupdateSortList ERROR: " + ex.getMessage());
		}
	}
	
	/**
	 * Vertical lines are drawn at 40, 120, 200… while below CAMERA_WIDTH; for width 800 that is 10
	 * lines. Horizontal lines follow the same rule for height. The sweep is a square of side
	 * CAMERA_CENTERHEIGHT − REC_HEIGHT whose bottom-right corner sits at half the camera width and
	 * height. It rotates about that corner, 0 to 360 degrees every 3 seconds at constant speed,
	 * looping forever.
	 */
	private void initBackground(IEntity pEntity) {
		Line line;
				
		for (int i = GRID_SIZE / 2; i < AppVariables.CAMERA_WIDTH; i += GRID_SIZE) { 
			line = new Line(i, 0, i, AppVariables.CAMERA_HEIGHT, mMain.getVertexBufferObjectManager());
			// Opaque half-intensity green.
			line.setColor(0, 0.5f, 0, 1);
			pEntity.attachChild(line);
		}
		
		for (int i = GRID_SIZE / 2; i < AppVariables.CAMERA_HEIGHT; i += GRID_SIZE) {
			line = new Line(0, i, AppVariables.CAMERA_WIDTH, i, mMain.getVertexBufferObjectManager());
			line.setColor(0, 0.5f, 0, 1);
			pEntity.attachChild(line);
		}				
		
		float pWidth = AppVariables.CAMERA_CENTERHEIGHT - REC_HEIGHT;
		float pHeight = AppVariables.CAMERA_CENTERHEIGHT - REC_HEIGHT;
		float pX = (AppVariables.CAMERA_WIDTH / 2) - pWidth;
		float pY = (AppVariables.CAMERA_HEIGHT / 2) - pHeight;
		Sprite radarSprite = new Sprite(pX, pY, pWidth, pHeight, mMain.mResourceManager.mRadarTextureRegion, mMain.getVertexBufferObjectManager());
		// Tints the radar texture full green.
		radarSprite.setColor(0, 1, 0, 1);
			
		radarSprite.setRotationCenter(radarSprite.getWidth(), radarSprite.getHeight());
		radarSprite.registerEntityModifier(new LoopEntityModifier(new RotationModifier(3, 0, 360, EaseLinear.getInstance())));
		pEntity.attachChild(radarSprite);						
	}
	
	/**
	 * Returns null until init has completed.
	 */
	public Scene getScene()
	{
		return this.bInitialized == false ? null : mScene;
	}
	
	public HUD getHUD()
	{
		return this.bInitialized == false ? null : mHUD;
	}
}
