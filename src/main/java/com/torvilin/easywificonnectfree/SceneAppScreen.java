/*
 * Builds the main screen on an AndEngine Scene and HUD: a Wi-Fi state icon with caption, a menu
 * button that opens an AppMenu, a grid of tiled action buttons in two columns and four rows, and,
 * when unpaid, a get-pro sprite. init must run first; until it finishes, getScene and getHUD
 * return null. The grid buttons share one pending action in g_nFunction: ACTION_DOWN records it
 * and shows a pressed tile, and ACTION_UP restores the tiles and passes the code to
 * MainActivity.runWifiButtonFunction. Touch handlers are gated on the menu being hidden and on the
 * shared AppVariables.m_bProceed flag.
 */
package com.torvilin.easywificonnectfree;

import android.util.Log;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;

public class SceneAppScreen {
	private Scene mScene;
	/**
	 * Holds the state icon, caption, arrow, separator line, menu button and the menu itself; it
	 * stays null until init runs.
	 */
	private HUD mHUD = null;
	private Sprite mGetProSprite;
	private MainActivity mMain;
	/**
	 * Set only at the very end of init; getScene and getHUD return null while it is false.
	 */
	boolean bInitialized;

	/**
	 * Created in init. Every touch handler asks it whether it is showing and declines or ignores
	 * the touch while it is.
	 */
	public AppMenu mMenu = null;
	/**
	 * False until createButtons first completes. After that, createButtons only resizes and moves
	 * the existing sprites instead of creating new ones.
	 */
	private boolean bIsBtnSet = false;

	/**
	 * Callers choose its tile index through setWifiState, and that index is passed on to the popup
	 * when the icon is tapped.
	 */
	public TiledSprite mMainWifiStateSprite;
	public Text mMainWifiStateCaption;

	/**
	 * Shows tile 0 or 1 as set by setWifiOnOffButton; unlike the other grid buttons, it never gets
	 * a pressed tile from clickButtonsFunction.
	 */
	public TiledSprite mBtnOnOffSprite = null;
	/**
	 * Each of these grid buttons rests on an even tile, as restored by resetButtons, and shows the
	 * next odd tile while pressed; the resting index equals the action code the button passes to
	 * clickButtonsFunction.
	 */
	private TiledSprite mBtnRadarSprite = null;
	private TiledSprite mBtnSettingsSprite = null;
	private TiledSprite mBtnResetSprite = null;
	private TiledSprite mBtnConnOpenSprite = null;
	private TiledSprite mBtnConnFavSprite = null;
	private TiledSprite mBtnConnDelSprite = null;
	private TiledSprite mBtnDisConnSprite = null;

	/**
	 * Pending action code, set on ACTION_DOWN and consumed by runButtonsFunction on ACTION_UP; -1
	 * means nothing is pending.
	 */
	private int g_nFunction = -1;
	/**
	 * Latches true on the first frame a positive advert height is seen, so the update handler lays
	 * out the buttons again only once.
	 */
	private boolean bIsAdSet = false;

	SceneAppScreen(MainActivity pMain) {
		mMain = pMain;
		bInitialized = false;
	}

	/**
	 * initialize
	 */
	public void init() {
		// Without an activity nothing is built and bInitialized stays false, so the getters keep
		// returning null.
		if (mMain == null)
			return;

		final float y_shift = 5.0f;

		float nX, nY;

		mScene = new Scene();
		mScene.setBackground(new Background(0.31373f, 0.31373f, 0.31373f));

		mHUD = new HUD();

		// With binding on ACTION_DOWN, later move and up events go to the area that received the
		// down, even if the finger leaves it.
		mHUD.setTouchAreaBindingOnActionDownEnabled(true);

		// On small screens the state icon and the menu icon are drawn at half their texture size,
		// while the arrow and the get-pro image are instead enlarged on normal screens.
		float fWidth = mMain.mResourceManager.mMainWifiStateTextureRegion
				.getWidth(0)
				* (AppVariables.mIsSmall ? 0.5f : 1f);
		float fHeight = mMain.mResourceManager.mMainWifiStateTextureRegion
				.getHeight(0)
				* (AppVariables.mIsSmall ? 0.5f : 1f);

		nX = 0.0f;
		nY = y_shift;

		// Tapping the icon shows details of the access point matching AppVariables.mg_sSSID and
		// mg_sBSSID; returning false leaves the touch unhandled for other touch areas.
		mMainWifiStateSprite = new TiledSprite(nX, nY, fWidth, fHeight,
				mMain.mResourceManager.mMainWifiStateTextureRegion,
				mMain.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean bResult = true;
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					{
						Log.d("easywificonnect",
								"mMainWifiStateSprite: IsMenuVisible:" + mMenu.IsMenuVisible() + " AppVariables.m_bProceed: " + AppVariables.m_bProceed);
						if (mMenu.IsMenuVisible())
							bResult = false;
						else {
							if (!AppVariables.m_bProceed)
								return false;
							
							// The shared flag is cleared before the lookup, so handlers that check
							// it decline touches meanwhile. It is restored here only when no
							// access point is found; otherwise it is still false when this handler
							// returns.
							AppVariables.m_bProceed = false;
							
							accesspt_item acpt = mMain.getAccessPt(AppVariables.mg_sSSID, AppVariables.mg_sBSSID);
							if (acpt != null) {
								mMain.playButtonClick();
								// m_nSignalSort is shown as the level, so a value of -65 yields
								// the line "Level: -65 dBm".
								String sLevel = String.valueOf(acpt.m_nSignalSort);
								String sInfo = String.format("BSSID: %s\nLevel: %s dBm\nSecurity:\n%s", 
										acpt.m_sAccessPtBSSID, 
										sLevel,
										acpt.m_sSecurity);
								Log.d("easywificonnect", "mMainWifiStateSprite: sInfo:" + sInfo);
								// The icon's current tile index is passed along with the access
								// point's tag, BSSID and its secured and adhoc flags.
								mMain.showWifiPopupMain(mHUD, mMainWifiStateSprite, acpt.m_sAccessPtTag, sInfo, true, acpt.m_bSecured, acpt.m_bAdhoc, 
										acpt.m_sAccessPtTag, acpt.m_sAccessPtBSSID, mMainWifiStateSprite.getCurrentTileIndex());
							} else {
								AppVariables.m_bProceed = true;
								bResult = false;
							}
						}
					}
					break;

				case TouchEvent.ACTION_UP:
					break;

				default:
					break;
				}
				return bResult;
			}
		};
		mMainWifiStateSprite.setCurrentTileIndex(0);
		mHUD.attachChild(mMainWifiStateSprite);
		mHUD.registerTouchArea(mMainWifiStateSprite);

		/** create Text object as titlebar caption */
		nX = mMainWifiStateSprite.getX() + mMainWifiStateSprite.getWidth();
		nY = y_shift;

		// When no maximum length is given, AndEngine sizes a Text's buffer from its initial
		// string, so this long placeholder fixes how many characters later setText calls,
		// including those from setWifiState, can show.
		mMainWifiStateCaption = new Text(nX, nY,
				mMain.mResourceManager.mBoldFont,
				"Really long text to initialize the size of it for now",
				new TextOptions(HorizontalAlign.LEFT),
				mMain.getVertexBufferObjectManager());
		mMainWifiStateCaption.setColor(1f, 1f, 1f);
		mMainWifiStateCaption.setText("SCANNING");
		// Centres the caption vertically on the icon. With the icon at y 5 and 64 high and a
		// caption 24 high, y is 5 + (64 - 24) * 0.5 = 25.
		nY = mMainWifiStateSprite.getY()
				+ (mMainWifiStateSprite.getHeight() - mMainWifiStateCaption
						.getHeight()) * 0.5f;
		mMainWifiStateCaption.setPosition(nX, nY);
		mHUD.attachChild(mMainWifiStateCaption);

		fWidth = mMain.mResourceManager.mArrowTextureRegion.getWidth()
				* (AppVariables.mIsSmall ? 1f : 2f);
		fHeight = mMain.mResourceManager.mArrowTextureRegion.getHeight()
				* (AppVariables.mIsSmall ? 1f : 2f);
		// Centres the arrow horizontally under the state icon, starting at the icon's bottom edge.
		nX = mMainWifiStateSprite.getX() + mMainWifiStateSprite.getWidth()
				* 0.5f - fWidth * 0.5f;
		nY = mMainWifiStateSprite.getY() + mMainWifiStateSprite.getHeight();

		Sprite sp;

		sp = new Sprite(nX, nY, fWidth, fHeight,
				mMain.mResourceManager.mArrowTextureRegion,
				mMain.getVertexBufferObjectManager());
		mHUD.attachChild(sp);

		// Published through AppVariables as the top of the 10-pixel separator line. It starts 2 or
		// 4 pixels above the arrow's bottom so the line overlaps it, and the get-pro sprite below
		// is placed from it.
		AppVariables.MENU_LINESTART = sp.getY() + fHeight
				- (AppVariables.mIsSmall ? 2f : 4f);

		Rectangle rc = new Rectangle(0, AppVariables.MENU_LINESTART,
				AppVariables.CAMERA_WIDTH, 10.0f,
				mMain.getVertexBufferObjectManager());
		rc.setColor(0.6f, 0.6f, 0.6f);
		mHUD.attachChild(rc);

		// add the menu button to the hud
		fWidth = mMain.mResourceManager.mMenuTextureRegion.getWidth()
				* (AppVariables.mIsSmall ? 0.5f : 1f);
		fHeight = mMain.mResourceManager.mMenuTextureRegion.getHeight()
				* (AppVariables.mIsSmall ? 0.5f : 1f);
		// Right-aligned 10 pixels in from the camera edge and 15 pixels lower than the state icon.
		nX = AppVariables.CAMERA_WIDTH - fWidth - 10;
		nY = y_shift + 15;

		sp = new Sprite(nX, nY, fWidth, fHeight,
				mMain.mResourceManager.mMenuTextureRegion,
				mMain.getVertexBufferObjectManager()) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean bResult = true;
				switch (pSceneTouchEvent.getAction()) {
				case TouchEvent.ACTION_DOWN:
					// The menu opens only when it is hidden and the proceed flag is set; otherwise
					// the touch is declined.
					if (!mMenu.IsMenuVisible() && AppVariables.m_bProceed) {
						mMain.playButtonClick();
						mMenu.showhideMenu(true, -1);
					} else
						bResult = false;
					break;

				case TouchEvent.ACTION_UP:
					break;

				default:
					break;
				}
				return bResult;
			}
		};

		mHUD.attachChild(sp);
		mHUD.registerTouchArea(sp);

		// create the menu and add it to hud, we pass menu width as we postion
		// it out of the screen
		mMenu = new AppMenu(AppVariables.CAMERA_WIDTH, 0,
				AppVariables.CAMERA_WIDTH - AppVariables.CAMERA_CENTERWIDTH,
				AppVariables.CAMERA_HEIGHT,
				mMain.getVertexBufferObjectManager(), mMain, mHUD,
				AppVariables.CAMERA_CENTERWIDTH + (50));

		mMenu.setColor(1.0f, 1.0f, 1.0f);

		// Builds the grid with whatever advert height is reported now; the update handler below
		// calls it again once a positive height appears.
		createButtons();

		if (!AppVariables.mIsPaid) {
			fWidth = mMain.mResourceManager.mGetProTextureRegion.getWidth()
					* (AppVariables.mIsSmall ? 1f : 1.6f);
			fHeight = mMain.mResourceManager.mGetProTextureRegion.getHeight()
					* (AppVariables.mIsSmall ? 1f : 1.6f);
			// The added 30 or 40 pixels push part of the image past the right edge of the camera.
			nX = AppVariables.CAMERA_WIDTH - fWidth
					+ (AppVariables.mIsSmall ? 30 : 40);
			nY = AppVariables.MENU_LINESTART + 10;

			mGetProSprite = new Sprite(nX, nY, fWidth, fHeight,
					mMain.mResourceManager.mGetProTextureRegion,
					mMain.getVertexBufferObjectManager()) {
				@Override
				public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
						float pTouchAreaLocalX, float pTouchAreaLocalY) {
					boolean bResult = true;
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN:
						if (!mMenu.IsMenuVisible() && AppVariables.m_bProceed) {
							mMain.playButtonClick();
							mMain.LaunchAdsFree();
						} else
							bResult = false;
						break;

					case TouchEvent.ACTION_UP:
						break;

					default:
						break;
					}
					return bResult;
				}
			};

			// Unlike the other top controls, this sprite goes on the scene rather than the HUD.
			mScene.attachChild(mGetProSprite);
			mScene.registerTouchArea(mGetProSprite);
		}

		// Same action-down binding as the HUD, so each grid button also receives the ACTION_UP
		// that runs its pending action.
		mScene.setTouchAreaBindingOnActionDownEnabled(true);
		// lay the buttons out again once the ad height becomes known
		mScene.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// Runs every frame. In the unpaid build, the first frame with a positive advert
				// height rebuilds the grid so the four rows fit above the advert. Paid builds
				// never lay out the buttons again here.
				if (!AppVariables.mIsPaid) {
					float nAdHeight = mMain.mAdvertisement.getAdHeight();
					if (!bIsAdSet && nAdHeight > 0) {
						createButtons();
					}
					if (nAdHeight > 0)
						bIsAdSet = true;
				}
			}
		});

		bInitialized = true;
	}

	/**
	 * When the menu is hidden and proceed is set, plays the click, advances the button to its
	 * pressed tile (settings goes from 4 to 5) and stores nFunction as pending, returning true.
	 * Otherwise it returns false and nothing changes.
	 */
	public boolean clickButtonsFunction(TiledSprite pButton, int nFunction) {
		boolean bResult = false;
		try {
			if (!mMenu.IsMenuVisible() && AppVariables.m_bProceed) {
				mMain.playButtonClick();
				pButton.setCurrentTileIndex(pButton.getCurrentTileIndex() + 1);
				g_nFunction = nFunction;
				bResult = true;
			}
		} catch (Exception ex) {
			Log.d("easywificonnect", "clickButtonsFunction: error "
					+ ex.getMessage().toString());
		}

		return bResult;
	}

	/**
	 * Only the even codes 0 to 14 reach MainActivity, with the scene passed along; -1 does
	 * nothing. Clearing afterwards stops a further ACTION_UP without a new down from repeating the
	 * action, but an exception from runWifiButtonFunction skips the clearing.
	 */
	public void runButtonsFunction() {
		try {
			switch (g_nFunction) {
			case 0:
			case 2:
			case 4:
			case 6:
			case 8:
			case 10:
			case 12:
			case 14:
				mMain.runWifiButtonFunction(g_nFunction, mScene);
				break;

			default:
				break;
			}
			g_nFunction = -1;
		} catch (Exception ex) {
			Log.d("easywificonnect", "runButtonsFunction: error "
					+ ex.getMessage().toString());
		}
	}

	/**
	 * Sets the icon frame and caption together; any exception is logged and swallowed rather than
	 * passed to the caller.
	 */
	public void setWifiState(String sState, int nTileIndex) {
		try {
			mMainWifiStateSprite.setCurrentTileIndex(nTileIndex);
			mMainWifiStateCaption.setText(sState);
		} catch (Exception ex) {
			Log.d("easywificonnect", "setWifiState: error "
					+ ex.getMessage().toString());
		}
	}

	/**
	 * Only this button takes its tile from Wi-Fi state: 1 when on, 0 when off.
	 */
	public void setWifiOnOffButton(boolean bWifiOn) {
		try {
			if (bWifiOn)
				mBtnOnOffSprite.setCurrentTileIndex(1);
			else
				mBtnOnOffSprite.setCurrentTileIndex(0);
		} catch (Exception ex) {
			Log.d("easywificonnect", "setWifiOnOffButton: error "
					+ ex.getMessage().toString());
		}

	}

	/**
	 * Returns the seven other grid buttons to their resting tiles after a press; the on/off button
	 * is left alone, so its Wi-Fi tile survives.
	 */
	public void resetButtons() {
		try {
			mBtnRadarSprite.setCurrentTileIndex(2);
			mBtnSettingsSprite.setCurrentTileIndex(4);
			mBtnResetSprite.setCurrentTileIndex(12);
			mBtnConnOpenSprite.setCurrentTileIndex(6);
			mBtnConnFavSprite.setCurrentTileIndex(8);
			mBtnConnDelSprite.setCurrentTileIndex(10);
			mBtnDisConnSprite.setCurrentTileIndex(14);
		} catch (Exception ex) {
			Log.d("easywificonnect", "resetButtons: error "
					+ ex.getMessage().toString());
		}
	}

	/**
	 * Lays out the grid below the state icon. The first call creates the eight buttons; later
	 * calls keep the same sprites and only resize and move them, so their handlers and tiles
	 * persist.
	 */
	public void createButtons() {
		try {
			float nX, nY, nAdHeight = 0;

			if (!AppVariables.mIsPaid)
				nAdHeight = mMain.mAdvertisement.getAdHeight();

			// Each square's side is the smaller of half the camera width and a quarter of the
			// height between the icon (plus 40) and the advert, minus 5. For a 480 by 800 camera
			// with a 64-high icon at y 5, nStartY is 109; with no advert, (800 - 109) * 0.25 - 5 =
			// 167.75, which is below 240, so both become 167.75.
			AppVariables.BUTTON_WIDTH = AppVariables.CAMERA_WIDTH * 0.5f;
			
			float nMinus_y = 40f;

			float nStartY = mMainWifiStateSprite.getY()
					+ mMainWifiStateSprite.getHeight() + nMinus_y;
			AppVariables.BUTTON_HEIGHT = (AppVariables.CAMERA_HEIGHT - nStartY - nAdHeight) * 0.25f - 5;

			if (AppVariables.BUTTON_WIDTH > AppVariables.BUTTON_HEIGHT)
				AppVariables.BUTTON_WIDTH = AppVariables.BUTTON_HEIGHT;
			else
				AppVariables.BUTTON_HEIGHT = AppVariables.BUTTON_WIDTH;

			// The left column ends at the camera centre and the right column starts there, so the
			// grid stays centred horizontally for any side length.
			nX = AppVariables.CAMERA_CENTERWIDTH - AppVariables.BUTTON_WIDTH;
			float nX2 = AppVariables.CAMERA_CENTERWIDTH;
			nY = nStartY;
			if (!bIsBtnSet) {
				mBtnOnOffSprite = new TiledSprite(nX, nY,
						AppVariables.BUTTON_WIDTH, AppVariables.BUTTON_HEIGHT,
						mMain.mResourceManager.mBtnTextureRegion,
						mMain.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bResult = true;
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							// Records action 0 without changing its tile. While the menu is
							// visible it still returns true, claiming the touch without recording
							// anything.
							if (!mMenu.IsMenuVisible()) {
								if (!AppVariables.m_bProceed)
									bResult = false;
								else {
									mMain.playButtonClick();
									g_nFunction = 0;
								}
							}
							break;
						case TouchEvent.ACTION_UP:
							// There is no resetButtons call here, so the tile set by
							// setWifiOnOffButton stays.
							runButtonsFunction();
							break;
						default:
							break;
						}
						return bResult;
					}
				};
				mBtnOnOffSprite.setCurrentTileIndex(0);
				mScene.attachChild(mBtnOnOffSprite);
				mScene.registerTouchArea(mBtnOnOffSprite);

				mBtnRadarSprite = new TiledSprite(nX2, nY,
						AppVariables.BUTTON_WIDTH, AppVariables.BUTTON_HEIGHT,
						mMain.mResourceManager.mBtnTextureRegion,
						mMain.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bResult = true;
						// This runs before the action switch, so every touch event delivered to
						// this button in the unpaid build, not only ACTION_DOWN, calls
						// displayInterstitial and sets mHasInterstitial.
						if (!AppVariables.mIsPaid) {
							mMain.mAdvertisement.displayInterstitial();
							AppVariables.mHasInterstitial = true;
						}

						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							bResult = clickButtonsFunction(mBtnRadarSprite, 2);
							break;
						case TouchEvent.ACTION_UP:
							resetButtons();
							runButtonsFunction();
							break;
						default:
							break;
						}

						return bResult;
					}
				};

				mBtnRadarSprite.setCurrentTileIndex(2);
				mScene.attachChild(mBtnRadarSprite);
				mScene.registerTouchArea(mBtnRadarSprite);

				// Each row starts at the bottom edge of the row above, so the rows touch without
				// gaps.
				nY = mBtnOnOffSprite.getY() + mBtnOnOffSprite.getHeight();

				mBtnSettingsSprite = new TiledSprite(nX, nY,
						AppVariables.BUTTON_WIDTH, AppVariables.BUTTON_HEIGHT,
						mMain.mResourceManager.mBtnTextureRegion,
						mMain.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bResult = true;
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							bResult = clickButtonsFunction(mBtnSettingsSprite,
									4);
							break;
						case TouchEvent.ACTION_UP:
							resetButtons();
							runButtonsFunction();
							break;
						default:
						}
						return bResult;
					}
				};

				mBtnSettingsSprite.setCurrentTileIndex(4);
				mScene.attachChild(mBtnSettingsSprite);
				mScene.registerTouchArea(mBtnSettingsSprite);

				mBtnResetSprite = new TiledSprite(nX2, nY,
						AppVariables.BUTTON_WIDTH, AppVariables.BUTTON_HEIGHT,
						mMain.mResourceManager.mBtnTextureRegion,
						mMain.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bResult = true;
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							bResult = clickButtonsFunction(mBtnResetSprite, 12);
							break;
						case TouchEvent.ACTION_UP:
							resetButtons();
							runButtonsFunction();
							break;
						default:
						}
						return bResult;
					}
				};

				mBtnResetSprite.setCurrentTileIndex(12);
				mScene.attachChild(mBtnResetSprite);
				mScene.registerTouchArea(mBtnResetSprite);

				nY = mBtnSettingsSprite.getY()
						+ mBtnSettingsSprite.getHeight();
				mBtnConnOpenSprite = new TiledSprite(nX, nY,
						AppVariables.BUTTON_WIDTH, AppVariables.BUTTON_HEIGHT,
						mMain.mResourceManager.mBtnTextureRegion,
						mMain.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bResult = true;
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							bResult = clickButtonsFunction(mBtnConnOpenSprite,
									6);
							break;
						case TouchEvent.ACTION_UP:
							resetButtons();
							runButtonsFunction();
							break;
						default:
						}
						return bResult;
					}
				};

				mBtnConnOpenSprite.setCurrentTileIndex(6);
				mScene.attachChild(mBtnConnOpenSprite);
				mScene.registerTouchArea(mBtnConnOpenSprite);

				mBtnConnFavSprite = new TiledSprite(nX2, nY,
						AppVariables.BUTTON_WIDTH, AppVariables.BUTTON_HEIGHT,
						mMain.mResourceManager.mBtnTextureRegion,
						mMain.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bResult = true;
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							bResult = clickButtonsFunction(mBtnConnFavSprite,
									8);
							break;
						case TouchEvent.ACTION_UP:
							resetButtons();
							runButtonsFunction();
							break;
						default:
						}
						return bResult;
					}
				};

				mBtnConnFavSprite.setCurrentTileIndex(8);
				mScene.attachChild(mBtnConnFavSprite);
				mScene.registerTouchArea(mBtnConnFavSprite);

				nY = mBtnConnOpenSprite.getY()
						+ mBtnConnOpenSprite.getHeight();

				mBtnConnDelSprite = new TiledSprite(nX, nY,
						AppVariables.BUTTON_WIDTH, AppVariables.BUTTON_HEIGHT,
						mMain.mResourceManager.mBtnTextureRegion,
						mMain.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bResult = true;
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							bResult = clickButtonsFunction(mBtnConnDelSprite,
									10);
							break;
						case TouchEvent.ACTION_UP:
							resetButtons();
							runButtonsFunction();
							break;
						default:
						}
						return bResult;
					}
				};

				mBtnConnDelSprite.setCurrentTileIndex(10);
				mScene.attachChild(mBtnConnDelSprite);
				mScene.registerTouchArea(mBtnConnDelSprite);

				mBtnDisConnSprite = new TiledSprite(nX2, nY,
						AppVariables.BUTTON_WIDTH, AppVariables.BUTTON_HEIGHT,
						mMain.mResourceManager.mBtnTextureRegion,
						mMain.getVertexBufferObjectManager()) {
					@Override
					public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
							float pTouchAreaLocalX, float pTouchAreaLocalY) {
						boolean bResult = true;
						switch (pSceneTouchEvent.getAction()) {
						case TouchEvent.ACTION_DOWN:
							bResult = clickButtonsFunction(mBtnDisConnSprite,
									14);
							break;
						case TouchEvent.ACTION_UP:
							resetButtons();
							runButtonsFunction();
							break;
						default:
						}
						return bResult;
					}
				};

				mBtnDisConnSprite.setCurrentTileIndex(14);
				mScene.attachChild(mBtnDisConnSprite);
				mScene.registerTouchArea(mBtnDisConnSprite);
			} else {
				// we are not initializing but changing positions
				// 1st row
				mScene.unregisterTouchArea(mBtnOnOffSprite);
				// Size and position change while the button is out of the scene's touch areas; it
				// is registered again right after.
				mBtnOnOffSprite.setWidth(AppVariables.BUTTON_WIDTH);
				mBtnOnOffSprite.setHeight(AppVariables.BUTTON_HEIGHT);
				mBtnOnOffSprite.setPosition(nX, nY);
				mScene.registerTouchArea(mBtnOnOffSprite);

				mScene.unregisterTouchArea(mBtnRadarSprite);
				mBtnRadarSprite.setWidth(AppVariables.BUTTON_WIDTH);
				mBtnRadarSprite.setHeight(AppVariables.BUTTON_HEIGHT);
				mBtnRadarSprite.setPosition(nX2, nY);
				mScene.registerTouchArea(mBtnRadarSprite);
				// 2nd row
				nY = mBtnOnOffSprite.getY() + mBtnOnOffSprite.getHeight();

				mScene.unregisterTouchArea(mBtnSettingsSprite);
				mBtnSettingsSprite.setWidth(AppVariables.BUTTON_WIDTH);
				mBtnSettingsSprite.setHeight(AppVariables.BUTTON_HEIGHT);
				mBtnSettingsSprite.setPosition(nX, nY);
				mScene.registerTouchArea(mBtnSettingsSprite);

				mScene.unregisterTouchArea(mBtnResetSprite);
				mBtnResetSprite.setWidth(AppVariables.BUTTON_WIDTH);
				mBtnResetSprite.setHeight(AppVariables.BUTTON_HEIGHT);
				mBtnResetSprite.setPosition(nX2, nY);
				mScene.registerTouchArea(mBtnResetSprite);

				// 3rd row
				nY = mBtnSettingsSprite.getY()
						+ mBtnSettingsSprite.getHeight();

				mScene.unregisterTouchArea(mBtnConnOpenSprite);
				mBtnConnOpenSprite.setWidth(AppVariables.BUTTON_WIDTH);
				mBtnConnOpenSprite.setHeight(AppVariables.BUTTON_HEIGHT);
				mBtnConnOpenSprite.setPosition(nX, nY);
				mScene.registerTouchArea(mBtnConnOpenSprite);

				mScene.unregisterTouchArea(mBtnConnFavSprite);
				mBtnConnFavSprite.setWidth(AppVariables.BUTTON_WIDTH);
				mBtnConnFavSprite.setHeight(AppVariables.BUTTON_HEIGHT);
				mBtnConnFavSprite.setPosition(nX2, nY);
				mScene.registerTouchArea(mBtnConnFavSprite);

				// 4th row
				nY = mBtnConnOpenSprite.getY()
						+ mBtnConnOpenSprite.getHeight();

				mScene.unregisterTouchArea(mBtnConnDelSprite);
				mBtnConnDelSprite.setWidth(AppVariables.BUTTON_WIDTH);
				mBtnConnDelSprite.setHeight(AppVariables.BUTTON_HEIGHT);
				mBtnConnDelSprite.setPosition(nX, nY);
				mScene.registerTouchArea(mBtnConnDelSprite);

				mScene.unregisterTouchArea(mBtnDisConnSprite);
				mBtnDisConnSprite.setWidth(AppVariables.BUTTON_WIDTH);
				mBtnDisConnSprite.setHeight(AppVariables.BUTTON_HEIGHT);
				mBtnDisConnSprite.setPosition(nX2, nY);
				mScene.registerTouchArea(mBtnDisConnSprite);
			}
			// Reached only when no exception occurred, so a failed first build leaves the next
			// call on the create branch.
			bIsBtnSet = true;
		} catch (Exception ex) {
			Log.d("easywificonnect", "createButtons: error "
					+ ex.getMessage().toString());
		}
	}
	
	/**
	 * Both getters return null until init has completed.
	 */
	public Scene getScene() {
		if (!bInitialized)
			return null;
		return mScene;
	}

	public HUD getHUD() {
		if (!bInitialized)
			return null;
		return mHUD;
	}
}
