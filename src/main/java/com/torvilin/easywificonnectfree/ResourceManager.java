/*
 * Loads the app's bitmaps, fonts and click sound into AndEngine textures, and keeps the resulting
 * regions, fonts and sound in public fields that scenes read directly. init must run first,
 * because every loader reaches the texture, font and sound managers and the assets through the
 * stored activity. The Load methods do not depend on each other: each points a shared asset
 * factory at its folder, places or packs its images into its own atlas, and uploads that atlas.
 * The region, font and sound fields stay null until their loader has run.
 */
package com.torvilin.easywificonnectfree;

import android.graphics.Color;
import android.util.Log;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.debug.Debug;

public class ResourceManager {

    // ---------------------------------------------
    // TEXTURE REGIONS
    // ---------------------------------------------

    private MainActivity mMain;
    public BuildableBitmapTextureAtlas mMainWifiStateTexture;
    public TiledTextureRegion mMainWifiStateTextureRegion;		//Main Wifi state button
    public BuildableBitmapTextureAtlas mSmWifiStateTexture;
    public TiledTextureRegion mSmWifiStateTextureRegion;		//Small Wifi State
    public BuildableBitmapTextureAtlas mRadarTexture;
    public ITextureRegion mRadarTextureRegion;				//Radar image
    public ITextureRegion mRadarPointTextureRegion;		        //Radar point
    public TextureRegion mInfoTextureRegion;		            //Info texture region
    public TextureRegion mGetProTextureRegion;                  //Get Pro version item
    public BuildableBitmapTextureAtlas mMenuItemsTexture;
    public TiledTextureRegion mMenuItemsTextureRegion;	//Menu items texture
    public BitmapTextureAtlas mMenusTexture;
    public TextureRegion mMobileRadarTextureRegion;	    //Mobile radar icon
    public TextureRegion mMenuTextureRegion;              //Icon of popup menu
    public TextureRegion mDropDownTextureRegion;          //Drop down
    public TextureRegion mCloseTextureRegion;             //Close texture region
    public TextureRegion mLockTextureRegion;              //lock texture region
    public TextureRegion mAdhocTextureRegion;             //adhoc texture region
    public TextureRegion mArrowTextureRegion;             //arrow texture region
    public TextureRegion mRefreshTextureRegion;           //Refresh icon
    public TextureRegion mBackTextureRegion;              //Back texture region
    public TextureRegion mFavTextureRegion;               //favorites texture region
    public TextureRegion mSettingsTextureRegion;          //Settings texture region
    public TextureRegion mWizardTextureRegion;            //Wizard texture rgion
    public BitmapTextureAtlas mInfoTexture;
    public TiledTextureRegion mBtnTextureRegion;	        //Texture regions of main buttons
    public BuildableBitmapTextureAtlas mBtnTexture;
    public TiledTextureRegion mPopupBtnTextureRegion;	        //Texture regions of popup buttons
    public BuildableBitmapTextureAtlas mPopupBtnTexture;


    public Font mBoldFont;
    public Font mRegFont;
    public Font mRadarFont;

    // ---------------------------------------------
    // SOUND VARIABLES
    // ---------------------------------------------

    public Sound soundButtonClick = null;
    /**
     * File name of the click sound, looked up under sfx/ by LoadSoundResources; a change takes
     * effect only on the next load.
     */
    public String soundButtonClickPath = "button_click.ogg";

    // ---------------------------------------------
    // FUNCTIONS
    // ---------------------------------------------

    ResourceManager()
    {
        /* No Code */
    }

    /**
     * Stores the activity that every Load method uses without a null check, so this must be called
     * before any of them.
     */
    public void init(MainActivity pMain)
    {
        mMain = pMain;
    }

    /**
     * Places the splash and Get Pro images at fixed offsets in a 512x512 atlas instead of packing
     * them. The splash starts at the top-left corner and Get Pro at y = 350, so a splash taller
     * than 350 pixels would overlap it.
     */
    public void LoadInfoScreenResources() {
        // The factory's asset base path is static, so each loader sets it again rather than
        // relying on what an earlier call left.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        mInfoTexture = new BitmapTextureAtlas(mMain.getTextureManager(), 512, 512, TextureOptions.BILINEAR);
        // Covers the whole atlas with an empty source first, so pixels that neither image covers
        // are uploaded blank.
        mInfoTexture.addEmptyTextureAtlasSource(0, 0, 512, 512);
        mInfoTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mInfoTexture, mMain, "splashscreen.png", 0, 0);   //Main PNG
        mGetProTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mInfoTexture, mMain, "getpro.png", 0, 350);  //Get PRO Button
        mInfoTexture.load();
    }

    /**
     * Unlike the fixed-offset loaders, this one lets the builder choose where the radar and radar
     * point images go inside the 512x256 atlas.
     */
    public void LoadRadarScreenResources() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        mRadarTexture = new BuildableBitmapTextureAtlas(mMain.getTextureManager(), 512, 256, TextureOptions.BILINEAR);
        mRadarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mRadarTexture, mMain, "radar.png");         //Main PNG
        mRadarPointTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mRadarTexture, mMain, "radarpoint.png");         //Radar point PNG
        try {
            // The builder arguments are border spacing, spacing between sources and padding per
            // source. Here one pixel of spacing separates the two images, so bilinear sampling at
            // one image's edge does not pick up the other.
            mRadarTexture.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 0));
            mRadarTexture.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            Debug.e(e);
            Log.d("easywificonnect", "LoadRadarScreenResources: " + e.getMessage().toString());
        }
    }

    /**
     * Places twelve icons at hand-set offsets in a 300x300 atlas, mostly on 65-pixel steps (0, 65,
     * 130, 195). Moving or enlarging an icon means checking that it still fits and does not
     * overlap its neighbours.
     */
    public void LoadMenuScreenResources() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        mMenusTexture = new BitmapTextureAtlas(mMain.getTextureManager(), 300, 300, TextureOptions.BILINEAR);
        mMenusTexture.addEmptyTextureAtlasSource(0, 0, 300, 300);
        mMobileRadarTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "ic_mobile.png", 0, 0);
        mMenuTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "ic_menu.png", 65, 0);
        mDropDownTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "ic_dropdown.png", 130, 0);
        mCloseTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "ic_close.png", 195, 0);
        mRefreshTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "ic_menu_refresh.png", 0, 65);
        mBackTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "ic_back.png", 65, 65);
        mFavTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "ic_fav.png", 0, 130);
        mLockTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "ic_lock.png", 65, 130);
        mAdhocTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "ic_cannot.png", 130, 130);
        mArrowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "arrow_gray.png", 0, 195);
        mSettingsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "ic_wifisettings.png", 65, 195);
        mWizardTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mMenusTexture, mMain, "ic_wizard.png", 136, 195);
        mMenusTexture.load();
    }

    /**
     * Splits menuitems.png into a 3 by 2 grid, giving six equally sized tiles that sprites select
     * by index. The image is packed into a 256x256 atlas.
     */
    public void LoadMenusResources()
    {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        mMenuItemsTexture = new BuildableBitmapTextureAtlas(mMain.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        mMenuItemsTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMenuItemsTexture, mMain, "menuitems.png", 3, 2);
        try {
            // The arguments (0, 0, 1) give one pixel of padding around the image instead of
            // spacing; every tiled loader below uses the same setting.
            mMenuItemsTexture.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
            mMenuItemsTexture.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            Debug.e(e);
            Log.d("easywificonnect", "LoadMenusResources: " + e.getMessage().toString());
        }
    }

    /**
     * Same pattern as LoadMenusResources, with main_wifistate.png cut into 3 by 3 = 9 tiles in a
     * 256x256 atlas.
     */
    public void LoadMainWifiStateBtnResources()
    {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        mMainWifiStateTexture = new BuildableBitmapTextureAtlas(mMain.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        mMainWifiStateTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mMainWifiStateTexture, mMain, "main_wifistate.png", 3, 3);
        try {
            mMainWifiStateTexture.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
            mMainWifiStateTexture.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            Debug.e(e);
            Log.d("easywificonnect", "LoadMainWifiStateBtnResources: " + e.getMessage().toString());
        }
    }

    /**
     * Cuts small_wifistate.png into 3 by 2 = 6 tiles. The 80x80 atlas leaves little room, so a
     * larger image makes build throw and the atlas stays unloaded.
     */
    public void LoadSmWifiStateBtnResources()
    {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        mSmWifiStateTexture = new BuildableBitmapTextureAtlas(mMain.getTextureManager(), 80, 80, TextureOptions.BILINEAR);
        mSmWifiStateTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mSmWifiStateTexture, mMain, "small_wifistate.png", 3, 2);
        try {
            mSmWifiStateTexture.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
            mSmWifiStateTexture.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            Debug.e(e);
            Log.d("easywificonnect", "LoadSmWifiStateBtnResources: " + e.getMessage().toString());
        }
    }

    /**
     * Cuts buttons.png into 4 by 4 = 16 tiles in a 1030x1030 atlas, the largest here; the image
     * plus its padding must fit within that size.
     */
    public void LoadMainBtnResources() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        mBtnTexture = new BuildableBitmapTextureAtlas(mMain.getTextureManager(), 1030, 1030, TextureOptions.BILINEAR);
        mBtnTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mBtnTexture, mMain, "buttons.png", 4, 4);
        try {
            mBtnTexture.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
            mBtnTexture.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            Debug.e(e);
            Log.d("easywificonnect", "LoadMainBtnResources: " + e.getMessage().toString());
        }
    }

    /**
     * Cuts popup_buttons.png into a single column of three tiles stacked vertically, in a 260x300
     * atlas.
     */
    public void LoadPopupBtnResources() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        mPopupBtnTexture = new BuildableBitmapTextureAtlas(mMain.getTextureManager(), 260, 300, TextureOptions.BILINEAR);
        mPopupBtnTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mPopupBtnTexture, mMain, "popup_buttons.png", 1, 3);
        try {
            mPopupBtnTexture.build(new BlackPawnTextureAtlasBuilder<>(0, 0, 1));
            mPopupBtnTexture.load();
        } catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) {
            Debug.e(e);
            Log.d("easywificonnect", "LoadPopupBtnResources: " + e.getMessage().toString());
        }
    }

    /**
     * Creates three antialiased white fonts from the same Aller_Rg.ttf file, each rendered into
     * its own 256x256 texture. Sizes depend on AppVariables.mIsSmall, which must already be set.
     * The first two fonts use 24 on small screens and 30 otherwise, so they come out identical.
     * The radar font uses 18 or 24.
     */
    public void LoadFontScreenResources() {
        // The font factory keeps its own base path, separate from the bitmap factory's, so fonts
        // are found under font/ whatever the bitmap loaders set.
        FontFactory.setAssetBasePath("font/");
        final ITexture fontBoldTexture = new BitmapTextureAtlas(mMain.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        mBoldFont = FontFactory.createFromAsset(mMain.getFontManager(), fontBoldTexture, mMain.getAssets(), "Aller_Rg.ttf", (AppVariables.mIsSmall ? 24 : 30), true, Color.WHITE);
        mBoldFont.load();

        final ITexture fontRegTexture = new BitmapTextureAtlas(mMain.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        mRegFont = FontFactory.createFromAsset(mMain.getFontManager(), fontRegTexture, mMain.getAssets(), "Aller_Rg.ttf", (AppVariables.mIsSmall ? 24 : 30), true, Color.WHITE);
        mRegFont.load();

        final ITexture fontRadarTexture = new BitmapTextureAtlas(mMain.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
        mRadarFont = FontFactory.createFromAsset(mMain.getFontManager(), fontRadarTexture, mMain.getAssets(), "Aller_Rg.ttf", (AppVariables.mIsSmall ? 18 : 24), true, Color.WHITE);
        mRadarFont.load();
    }

    /**
     * Loads sfx/ plus soundButtonClickPath through the engine's sound manager and sets the volume
     * to full (1.0). Any exception is logged and swallowed, and soundButtonClick keeps its
     * previous value, which is null after a first failed load. Code that plays it has to allow for
     * null.
     */
    public void LoadSoundResources() {
        try {
            soundButtonClick = SoundFactory.createSoundFromAsset(mMain.getEngine().getSoundManager(), mMain, "sfx/" + soundButtonClickPath);
            soundButtonClick.setVolume(1.0f);
        } catch (final Exception e) {
            Log.d("easywificonnect", e.getMessage());
            Debug.e("Error", e);
        }
    }
}
