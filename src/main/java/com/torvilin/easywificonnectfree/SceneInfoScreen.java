/*
 * Builds the info screen: a grey scene with the splash image centred, plus a divider, a back
 * button and, when not paid, a Get Pro button, all three created hidden. init needs the splash,
 * Get Pro and back regions to be loaded already. setShowBack later reveals the hidden items and
 * places them using the current MENU_LINESTART.
 */
package com.torvilin.easywificonnectfree;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.util.GLState;

public class SceneInfoScreen {

    // ---------------------------------------------
    // VARIABLES
    // ---------------------------------------------

    private MainActivity mMain;
    private Scene mScene;
    private HUD mHUD = null;
    /**
     * Set only at the very end of init, so the getters return null for a scene that was never
     * fully built.
     */
    boolean bInitialized = false;
    private Rectangle DivRc;
    private Sprite mInfoSprite;
    private Sprite mGetProSprite;
    private Sprite mGoBackSprite;

    // ---------------------------------------------
    // CONSTRUCTOR
    // ---------------------------------------------
    SceneInfoScreen() {
        //no code
    }

    public void init(MainActivity pMain) {
        this.mMain = pMain;

        if(mMain != null) {
            mScene = new Scene();
            // Colour components run from 0 to 1, so 80/255 gives a dark grey.
            mScene.setBackground(new Background(80f / 255f, 80f / 255f, 80f / 255f));

            DivRc = new Rectangle(0, AppVariables.MENU_LINESTART, AppVariables.CAMERA_WIDTH, 10, mMain.getVertexBufferObjectManager());
            DivRc.setColor(0.6f, 0.6f, 0.6f);
            DivRc.setVisible(false);
            mScene.attachChild(DivRc);

            float fW, fH;

            // The splash is drawn at 1.6 times its texture size, except on small screens, where it
            // keeps its own size.
            fW = mMain.mResourceManager.mInfoTextureRegion.getWidth()*(AppVariables.mIsSmall ? 1f : 1.6f);
            fH = mMain.mResourceManager.mInfoTextureRegion.getHeight()*(AppVariables.mIsSmall ? 1f : 1.6f);
            mInfoSprite = new Sprite(0f, 0f, fW, fH, mMain.mResourceManager.mInfoTextureRegion, mMain.getVertexBufferObjectManager())
            {
                @Override
                protected void preDraw(GLState pGLState, Camera pCamera) {
                    super.preDraw(pGLState, pCamera);
                    pGLState.enableDither();
                }
            };
            // Centres the splash on the camera. With a camera 480 wide and a sprite 400 wide, x =
            // (480 - 400) * 0.5 = 40; y is worked out the same way from the heights.
            mInfoSprite.setPosition((AppVariables.CAMERA_WIDTH - mInfoSprite.getWidth()) * 0.5f, (AppVariables.CAMERA_HEIGHT - mInfoSprite.getHeight()) * 0.5f);
            mScene.attachChild(mInfoSprite);

            fW = mMain.mResourceManager.mBackTextureRegion.getWidth()*(AppVariables.mIsSmall ? 0.5f : 1f);
            fH = mMain.mResourceManager.mBackTextureRegion.getHeight()*(AppVariables.mIsSmall ? 0.5f : 1f);
            // Sits 10 pixels in from the top-right corner, and is drawn at half size on small
            // screens.
            mGoBackSprite = new Sprite(AppVariables.CAMERA_WIDTH-fW-10, 10, fW, fH, mMain.mResourceManager.mBackTextureRegion, mMain.getVertexBufferObjectManager())
            {
                @Override
                public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                    // Only ACTION_DOWN plays the click and returns to the APP scene. Returning
                    // true for every action marks the touch as handled.
                    switch(pSceneTouchEvent.getAction()) {
                        case TouchEvent.ACTION_DOWN :
                            mMain.playButtonClick();
                            mMain.loadSceneType(MainActivity.SceneType.APP);
                    }
                    return true;
                }
            };
            mGoBackSprite.setVisible(false);
            mScene.attachChild(mGoBackSprite);
            mScene.registerTouchArea(mGoBackSprite);

            if(!AppVariables.mIsPaid) {
                fW = mMain.mResourceManager.mGetProTextureRegion.getWidth() * (AppVariables.mIsSmall ? 1f : 1.6f);
                fH = mMain.mResourceManager.mGetProTextureRegion.getHeight() * (AppVariables.mIsSmall ? 1f : 1.6f);
                // Lets the button stick out past the right edge by 30 or 40 pixels. With a camera
                // 480 wide and a button 200 wide on a small screen, x = 480 - 200 + 30 = 310, so
                // the button spans 310 to 510.
                float x = AppVariables.CAMERA_WIDTH - fW + (AppVariables.mIsSmall ? 30f : 40f);
                // The divider is 10 pixels high starting at MENU_LINESTART, so the button begins
                // just below it.
                float y = AppVariables.MENU_LINESTART + 10;
                mGetProSprite = new Sprite(x, y, fW, fH, mMain.mResourceManager.mGetProTextureRegion, mMain.getVertexBufferObjectManager()) {
                    @Override
                    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                        switch (pSceneTouchEvent.getAction()) {
                            case TouchEvent.ACTION_DOWN:
                                mMain.playButtonClick();
                                mMain.LaunchAdsFree();
                        }
                        return true;
                    }
                };
                mGetProSprite.setVisible(false);
                mScene.attachChild(mGetProSprite);
                mScene.registerTouchArea(mGetProSprite);
            }

            // After a touch goes down on an area, the later events of that touch go to the same
            // area even if the finger moves off it.
            mScene.setTouchAreaBindingOnActionDownEnabled(true);
            bInitialized = true;
        }
    }

    /**
     * Must follow init, which builds the sprites used here. It repeats init's position formulas
     * with the current MENU_LINESTART, so the items follow that value rather than the one seen at
     * init.
     */
    public void setShowBack() {
        //Update Positions of items
        DivRc.setPosition(0, AppVariables.MENU_LINESTART);
        DivRc.setVisible(true);
        mGoBackSprite.setVisible(true);
        if(!AppVariables.mIsPaid)
        {
            float x = AppVariables.CAMERA_WIDTH - mGetProSprite.getWidth() + (AppVariables.mIsSmall ? 30f : 40f);
            float y = AppVariables.MENU_LINESTART + 10;
            mGetProSprite.setPosition(x,y);
            mGetProSprite.setVisible(true);
        }
    }

    // ---------------------------------------------
    // FUNCTIONS
    // ---------------------------------------------
    public Scene getScene() {
        if (!bInitialized) return null;
        return mScene;
    }

    public HUD getHUD() {
        if (!bInitialized) return null;
        return mHUD;
    }
}
