/*
 * A sliding side menu panel that lives in an AndEngine scene alongside its companion entities: a
 * close sprite, a grey divider bar and seven AppMenuItem rows. The companions are attached to the
 * scene rather than to the panel. The constructor builds them in that order, placing each row
 * below the previous one in the panel's local coordinates and storing those local offsets.
 * showhideMenu slides the panel horizontally between mHideX and mShowX with a bouncing move. When
 * the slide ends, it records the new visibility and runs the activity action chosen by nFunction.
 * While a slide runs, onManagedUpdate calls updateMenuItems each frame so the companions follow
 * the panel through local-to-scene conversion.
 */
package com.torvilin.easywificonnectfree;

import android.util.Log;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.ease.EaseBounceOut;

public class AppMenu extends Rectangle {
	private MainActivity mMain;
	private Scene mScene;
	/**
	 * Changes only when a slide finishes, so during the animation it still holds the previous
	 * state.
	 */
	private boolean mIsMenuVisible = false;
	/**
	 * True from a slide's start to its end; onManagedUpdate reads it to decide whether companions
	 * need re-placing.
	 */
	private boolean mIsAnim = false;
	/**
	 * X the panel slides to when hiding, set 10 units right of the construction X; for example, pX
	 * 480 gives 490.
	 */
	private float mHideX = 0;
	private float mShowX = 0;
	/**
	 * Y passed to every slide as both start and end, so the panel only moves horizontally.
	 */
	private float mY = 0;
	
	private Sprite mMenuSprite;
	private Rectangle mMainDiv;
	
	/**
	 * Rows in creation order; each row's index equals the function code it passes on touch.
	 */
	ArrayList<AppMenuItem> m_MenuItem = new ArrayList<AppMenuItem>();
	
public AppMenu(float pX, float pY, float pWidth, float pHeight, VertexBufferObjectManager pVertexBufferObjectManager, MainActivity pMain, Scene pScene, float pShowX) {
	super(pX, pY, pWidth, pHeight,  pVertexBufferObjectManager);
		
		mMain = pMain;
		mScene = pScene;
		
		mHideX = (pX + 10);
		mShowX = pShowX;
		mY = pY;
		
		// The panel and each companion are separate scene children, so moving the panel does not
		// move them; updateMenuItems does that.
		mScene.attachChild(this);
		
		// Placed at scene coordinates (0, MENU_LINESTART) without conversion;
		// createMenuItemButtons reads its Y as a local offset, and updateMenuItems later re-places
		// it relative to the panel.
		mMainDiv = new Rectangle(0, AppVariables.MENU_LINESTART, pWidth, 10, mMain.getVertexBufferObjectManager());
		mMainDiv.setColor(0.6f, 0.6f, 0.6f);
		mScene.attachChild(mMainDiv);
		
		// The close icon is drawn at half its texture size when mIsSmall is set, and at full size
		// otherwise.
		float pItemWidth = mMain.mResourceManager.mCloseTextureRegion.getWidth() * (AppVariables.mIsSmall ? 0.5f : 1);
		float pItemHeight = mMain.mResourceManager.mCloseTextureRegion.getHeight() * (AppVariables.mIsSmall ? 0.5f : 1);
		
		// Scene position of the panel's top-left corner, where the close icon sits.
		float[] Pt = this.convertLocalToSceneCoordinates(0, 0);
		float itemX = Pt[0];
		float itemY =Pt[1];
				
		mMenuSprite = new Sprite(itemX, itemY, pItemWidth, pItemHeight, mMain.mResourceManager.mCloseTextureRegion, mMain.getVertexBufferObjectManager()) {
			@Override 
		    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { 
		        switch (pSceneTouchEvent.getAction()) {
		            case TouchEvent.ACTION_DOWN:
		            	mMain.playButtonClick();
		            	showhideMenu(false, -1);
		            break;
		        } 
		        // Returning true consumes every touch action on the icon, though only ACTION_DOWN
		        // closes the menu; -1 matches no action case, so the menu only slides away.
		        return true; 
		    } 
		};
		mScene.attachChild(mMenuSprite);
		mScene.registerTouchArea(mMenuSprite);
	    
		// Must run after mMainDiv exists, because the first row's Y is taken from it.
		createMenuItemButtons();
	}



public void createMenuItemButtons()	
{
	try {
	
		// The Settings row takes its size from tile 0 of the tiled region but draws its own
		// texture; every row is scaled to 60% when mIsSmall is set.
		float pItemWidth = mMain.mResourceManager.mMenuItemsTextureRegion.getWidth(0) * (AppVariables.mIsSmall ? 0.6f : 1);
		float pItemHeight = mMain.mResourceManager.mMenuItemsTextureRegion.getHeight(0) * (AppVariables.mIsSmall ? 0.6f : 1);
		
		float pDivPadding = 20;
		float pX = 0;
		// With MENU_LINESTART 0 and the 10-unit divider, the first row's local Y is 0 + 10 + 20 =
		// 30.
		float pY = mMainDiv.getY() + mMainDiv.getHeight() + pDivPadding;
		
		float[] Pt = this.convertLocalToSceneCoordinates(pX, pY);
		float itemX = Pt[0];
		float itemY =Pt[1];
		// Each row gets its scene position for drawing and its local (pX, pY) so it can be
		// re-placed when the panel moves; the last argument is its function code.
		AppMenuItem item = new AppMenuItem(itemX, itemY, pItemWidth, pItemHeight, mMain.mResourceManager.mSettingsTextureRegion, mMain.getVertexBufferObjectManager(), mMain, mScene, " Settings", this.getWidth(), pX, pY, pDivPadding, 0);
		
		m_MenuItem.add(item);
	
		
		pItemWidth = mMain.mResourceManager.mMenuItemsTextureRegion.getWidth(0) * (AppVariables.mIsSmall ? 0.6f : 1);
		pItemHeight = mMain.mResourceManager.mMenuItemsTextureRegion.getHeight(0) * (AppVariables.mIsSmall ? 0.6f : 1);
		
		pX = 0;
		// Each row starts 20 below the previous row's divider; with a 64-unit icon, the second
		// row's Y is 30 + 64 + 20 + 1 + 20 = 135.
		pY = item.getBottomY() + 20;
		
		Pt = this.convertLocalToSceneCoordinates(pX, pY);
		itemX = Pt[0];
		itemY =Pt[1];
		
		AppMenuItem item1 = new AppMenuItem(itemX, itemY, pItemWidth, pItemHeight, mMain.mResourceManager.mMenuItemsTextureRegion.getTextureRegion(0), mMain.getVertexBufferObjectManager(), mMain, mScene, " Facebook", this.getWidth(), pX, pY, pDivPadding, 1);
		m_MenuItem.add(item1);
		

		pItemWidth = mMain.mResourceManager.mMenuItemsTextureRegion.getWidth(1) * (AppVariables.mIsSmall ? 0.6f : 1);
		pItemHeight = mMain.mResourceManager.mMenuItemsTextureRegion.getHeight(1) * (AppVariables.mIsSmall ? 0.6f : 1);
		
		pX = 0;
		pY = item1.getBottomY() + 20;
		
		Pt = this.convertLocalToSceneCoordinates(pX, pY);
		itemX = Pt[0];
		itemY =Pt[1];
		
		AppMenuItem item2 = new AppMenuItem(itemX, itemY, pItemWidth, pItemHeight, mMain.mResourceManager.mMenuItemsTextureRegion.getTextureRegion(1), mMain.getVertexBufferObjectManager(), mMain, mScene, " YouTube", this.getWidth(), pX, pY, pDivPadding, 2);
		m_MenuItem.add(item2);
		
		
		pItemWidth = mMain.mResourceManager.mMenuItemsTextureRegion.getWidth(2) * (AppVariables.mIsSmall ? 0.6f : 1);
		pItemHeight = mMain.mResourceManager.mMenuItemsTextureRegion.getHeight(2) * (AppVariables.mIsSmall ? 0.6f : 1);
		
		pX = 0;
		pY = item2.getBottomY() + 20;
		
		Pt = this.convertLocalToSceneCoordinates(pX, pY);
		itemX = Pt[0];
		itemY =Pt[1];
		
		AppMenuItem item3 = new AppMenuItem(itemX, itemY, pItemWidth, pItemHeight, mMain.mResourceManager.mMenuItemsTextureRegion.getTextureRegion(2), mMain.getVertexBufferObjectManager(), mMain, mScene, " Website", this.getWidth(), pX, pY, pDivPadding, 3);
		m_MenuItem.add(item3);
		
		
		pItemWidth = mMain.mResourceManager.mMenuItemsTextureRegion.getWidth(3) * (AppVariables.mIsSmall ? 0.6f : 1);
		pItemHeight = mMain.mResourceManager.mMenuItemsTextureRegion.getHeight(3) * (AppVariables.mIsSmall ? 0.6f : 1);
		
		pX = 0;
		pY = item3.getBottomY() + 20;
		
		Pt = this.convertLocalToSceneCoordinates(pX, pY);
		itemX = Pt[0];
		itemY =Pt[1];
		
		AppMenuItem item4 = new AppMenuItem(itemX, itemY, pItemWidth, pItemHeight, mMain.mResourceManager.mMenuItemsTextureRegion.getTextureRegion(3), mMain.getVertexBufferObjectManager(), mMain, mScene, " Rate Us", this.getWidth(), pX, pY, pDivPadding, 4);
		m_MenuItem.add(item4);
		
		
		pItemWidth = mMain.mResourceManager.mMenuItemsTextureRegion.getWidth(4) * (AppVariables.mIsSmall ? 0.6f : 1);
		pItemHeight = mMain.mResourceManager.mMenuItemsTextureRegion.getHeight(4) * (AppVariables.mIsSmall ? 0.6f : 1);
		
		pX = 0;
		pY = item4.getBottomY() + 20;
		
		Pt = this.convertLocalToSceneCoordinates(pX, pY);
		itemX = Pt[0];
		itemY =Pt[1];
		
		AppMenuItem item5 = new AppMenuItem(itemX, itemY, pItemWidth, pItemHeight, mMain.mResourceManager.mMenuItemsTextureRegion.getTextureRegion(4), mMain.getVertexBufferObjectManager(), mMain, mScene, " Email Us", this.getWidth(), pX, pY, pDivPadding, 5);
		m_MenuItem.add(item5);
		
		
		pItemWidth = mMain.mResourceManager.mMenuItemsTextureRegion.getWidth(5) * (AppVariables.mIsSmall ? 0.6f : 1);
		pItemHeight = mMain.mResourceManager.mMenuItemsTextureRegion.getHeight(5) * (AppVariables.mIsSmall ? 0.6f : 1);
		
		pX = 0;
		pY = item5.getBottomY() + 20;
		
		Pt = this.convertLocalToSceneCoordinates(pX, pY);
		itemX = Pt[0];
		itemY =Pt[1];
		
		AppMenuItem item6 = new AppMenuItem(itemX, itemY, pItemWidth, pItemHeight, mMain.mResourceManager.mMenuItemsTextureRegion.getTextureRegion(5), mMain.getVertexBufferObjectManager(), mMain, mScene, " About", this.getWidth(), pX, pY, pDivPadding, 6);
		m_MenuItem.add(item6);
		
	} catch (Exception ex) {
		// A failure stops building the remaining rows; rows fully built before it stay in
		// m_MenuItem and the scene.
		Log.d(AppVariables.sTAG, "createMenuItemButtons ERROR: " + ex.getMessage());
	}
}
public boolean IsMenuVisible()
{
	return mIsMenuVisible;
}

public void showhideMenu(final boolean bShow, final int nFunction) {
	try {
	// A request for the state already recorded is ignored. Because mIsMenuVisible changes only at
	// a slide's end, a request to reverse a running slide is ignored, and repeating the running
	// slide's request restarts it from its start position.
	if (bShow != mIsMenuVisible) {
		
		// These defaults are always overwritten by the branch below.
		float pOldX = mHideX;
		float pNewX = mShowX;
		
		if (bShow) {
			pOldX = mHideX;
			pNewX = mShowX;	
		} else {
			pOldX = mShowX;
			pNewX = mHideX;	
		}
		
		// Removes any slide still running, so two move modifiers never drive the panel at once.
		this.clearEntityModifiers();
		
		// A 0.8-second horizontal move that ends with a bounce.
		MoveModifier moveModifier = new MoveModifier(0.8f, pOldX,  pNewX, mY, mY, EaseBounceOut.getInstance()) {
			@Override
			protected void onModifierStarted(IEntity pItem) {
				mIsAnim = true;
				super.onModifierStarted(pItem);
			}
			
			@Override
	        protected void onModifierFinished( IEntity pItem ) { 
                super.onModifierFinished( pItem );
                // Visibility and the animation flag are updated before the action runs, so the
                // action sees the finished state.
                mIsMenuVisible = bShow;
                mIsAnim = false;
                
                // Codes 0 to 6 are the row indexes from createMenuItemButtons; -1 or any other
                // value only slides the menu.
                switch (nFunction)
                {
                case 0: //Settings
                	mMain.PopupSettings(mMain);
                	break;
                case 1: //Facebook
                	mMain.LaunchFacebook();
                	break;
                case 2: //Youtube
                	mMain.LaunchYoutube();
                	break;
                case 3: //Go To Market
                	mMain.LaunchMarket();
                	break;
                case 4:  //Rate US
                	mMain.LaunchRateUs();
                	break;
                case 5: //Inquiries
                	mMain.LaunchEmailUs();
                	break;
                case 6: //About
                	mMain.loadSceneType(MainActivity.SceneType.INFO);
                
                	
                	break;
                }
        }
		};
		this.registerEntityModifier(moveModifier);
	}
	} catch (Exception ex) {
		Log.d(AppVariables.sTAG, "showhideMenu ERROR: " + ex.getMessage());
	}
}

public void updateMenuItems()	
{
	try {
		// Re-places the close icon at the panel's scene origin, the main divider at the panel's
		// local (0, MENU_LINESTART), and then every row.
		float[] Pt = this.convertLocalToSceneCoordinates(0, 0);
		float itemX = Pt[0];
		float itemY =Pt[1];
		
		mMenuSprite.setPosition(itemX, itemY);
		
		Pt = this.convertLocalToSceneCoordinates(0, AppVariables.MENU_LINESTART);
		itemX = Pt[0];
		itemY =Pt[1];
		
		mMainDiv.setPosition(itemX, itemY);
		
		updateMenuItemButtons();
	} catch (Exception ex) {
		Log.d(AppVariables.sTAG, "updateMenuItems ERROR: " + ex.getMessage());
	}
}


public void updateMenuItemButtons()
{
	try {
		// The panel's scene X is passed on so every row's divider starts at the panel's left edge.
		float[] Pt = this.convertLocalToSceneCoordinates(0, 0);
		float RefX = Pt[0];
		float RefY =Pt[1];
		
		int nCount = m_MenuItem.size();
		for (int i = 0; i < nCount; i++) {
			// Stored local offsets are converted with the panel's current transform, so the rows
			// keep their layout as the panel moves.
			Pt = this.convertLocalToSceneCoordinates(m_MenuItem.get(i).getLocalX(), m_MenuItem.get(i).getLocalY());
			float itemX = Pt[0];
			float itemY =Pt[1];
			m_MenuItem.get(i).setItemPosition(RefX, itemX, itemY);	
		}
	} catch (Exception ex) {
		Log.d(AppVariables.sTAG, "updateMenuItemButtons ERROR: " + ex.getMessage());
	}
}

/**
 * Companions need re-placing only while a slide runs. updateMenuItems runs after super advances
 * the slide, so the last frame leaves them at the panel's final position.
 */
@Override
protected void onManagedUpdate(final float pSecondsElapsed) {
	if(!mIsAnim) {
		super.onManagedUpdate(pSecondsElapsed);	
	} else {
		super.onManagedUpdate(pSecondsElapsed);	
		updateMenuItems();
	}
}
}
