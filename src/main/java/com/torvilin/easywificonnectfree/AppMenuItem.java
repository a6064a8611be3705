/*
 * One touchable menu row made of an icon sprite, a black caption to its right and a one-unit black
 * divider below, each attached to the scene on its own. The owning menu builds each row with both
 * a scene position and a local offset. It reads the offset back through getLocalX and getLocalY,
 * and calls setItemPosition to move all three pieces together. Touching the icon or the caption
 * plays a click and passes the row's function code to the activity's showhideMenu.
 */
package com.torvilin.easywificonnectfree;

import android.util.Log;

import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class AppMenuItem extends Sprite {
	private MainActivity mMain;
	private Scene mScene;
	private Text mCaption;
	private Rectangle mDiv;
	private float mDivPadding = 0;
	/**
	 * Offset inside the menu panel; the menu converts it to scene coordinates on each
	 * re-placement.
	 */
	private float mLocalX = 0;
	private float mLocalY = 0;
	private float mMenuWidth = 0;
	/**
	 * Action code handed to showhideMenu when the icon or caption is touched.
	 */
	private int mFunction = -1;
	
	public AppMenuItem(float pX, float pY, float pWidth, float pHeight,
			ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, 
			MainActivity pMain, Scene pScene, String sCaption, float pMenuWidth, float pLocalX, float pLocalY, float pDivPadding, int nFunction) 
	{
		super(pX, pY, pWidth, pHeight, pTextureRegion, pVertexBufferObjectManager);
		
		mMain = pMain;
		mScene = pScene;
		mDivPadding = pDivPadding;
		mLocalX = pLocalX;
		mLocalY = pLocalY;
		mFunction = nFunction;
		mMenuWidth = pMenuWidth;
		
		mScene.attachChild(this);
		mScene.registerTouchArea(this);
	    
		float itemX = getX() + this.getWidth();
		float itemY = getY();
		
		mCaption = new Text(itemX, itemY, mMain.mResourceManager.mRegFont, sCaption, new TextOptions(HorizontalAlign.LEFT), mMain.getVertexBufferObjectManager()) 
		{ 
			   @Override 
			    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { 
			        switch (pSceneTouchEvent.getAction()) { 
			            case TouchEvent.ACTION_DOWN: 
			                // Play a selection sound 
			            	mMain.playButtonClick();
			            	mMain.showhideMenu(false, mFunction);
			            break; 
			        } 
			        return true; 
			    } 
		}; 
		
		mCaption.setColor(0, 0, 0);
		
		// The caption sits half its own height below the icon's top; for example, a 30-unit
		// caption sits 15 units down.
		itemY = getY() + mCaption.getHeight() * 0.5f;
		
		mCaption.setPosition(itemX, itemY);
		
		mScene.attachChild(mCaption);
		mScene.registerTouchArea(mCaption);
		
		itemY = getY() + getHeight() + mDivPadding;
		
		// Starts right of the icon here; setItemPosition later moves its start to RefX.
		mDiv = new Rectangle(itemX, itemY, mMenuWidth, 1, mMain.getVertexBufferObjectManager());
		mDiv.setColor(0.0f, 0.0f, 0.0f);
		mScene.attachChild(mDiv);
	}
	
    
	@Override 
    public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) { 
        switch (pSceneTouchEvent.getAction()) { 
            case TouchEvent.ACTION_DOWN: 
            	mMain.playButtonClick();
            	mMain.showhideMenu(false, mFunction);
            	break;
        } 
        // Consumes every touch action; only ACTION_DOWN triggers the click and the action.
        return true; 
    } 

public void setItemPosition(float RefX, float pX, float pY)
{
	try {
		setPosition(pX, pY);
		
		float itemX = getX() + this.getWidth();
		float itemY = getY() + mCaption.getHeight() * 0.5f;
		
		mCaption.setPosition(itemX, itemY);
		
		itemY = getY() + getHeight() + mDivPadding;
		
		// The divider X comes from RefX rather than from the row, so all dividers line up at the
		// panel's left edge.
		mDiv.setPosition(RefX, itemY);
	} catch (Exception ex) {
		Log.d(AppVariables.sTAG, "setItemPosition ERROR: " + ex.getMessage());
	}
}

public float getLocalX()
{
	return mLocalX;
}

public float getLocalY()
{
	return mLocalY;
}

/**
 * Bottom of the divider in the menu's local space; the next row is placed 20 units below it.
 */
public float getBottomY()
{
	// For example, local Y 30, a 64-unit icon, padding 20 and a 1-unit divider give 115.
	return mLocalY + getHeight() + mDivPadding + mDiv.getHeight();
}
}
