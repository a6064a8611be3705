/*
 * Stand-in for AndEngine's Scene: the root of an entity tree with its touch areas and an optional
 * child scene shown over it. A touch goes to the child scene first (a modal child keeps it), then
 * to the touch areas from the last registered to the first whose bounds hold it, until one takes
 * it. With binding on, the area that took ACTION_DOWN gets the rest of that gesture.
 */
package org.andengine.entity.scene;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private Background mBackground;
	private boolean mBackgroundEnabled = true;
	private final ArrayList<Entity> mTouchAreas = new ArrayList<Entity>();
	private boolean mTouchAreaBindingOnActionDownEnabled = false;
	private Entity mBoundTouchArea;
	private Scene mParentScene;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	public Scene() {
		super(0, 0, 0, 0);
	}

	public void setBackground(final Background pBackground) {
		this.mBackground = pBackground;
	}

	public void setBackgroundEnabled(final boolean pEnabled) {
		this.mBackgroundEnabled = pEnabled;
	}

	public void registerTouchArea(final Entity pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(final Entity pTouchArea) {
		return this.mTouchAreas.remove(pTouchArea);
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pEnabled;
	}

	public boolean hasChildScene() {
		return this.mChildScene != null;
	}

	public void setChildScene(final Scene pChildScene) {
		// AndEngine's one-argument setChildScene passes false for all three flags and leaves modal
		// behaviour to setChildSceneModal; here the child is modal for update and touch.
		this.setChildScene(pChildScene, true, true, true);
	}

	/**
	 * pModalDraw is ignored, as nothing is drawn.
	 */
	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		if (this.mChildScene != null) {
			this.mChildScene.mParentScene = null;
		}
		this.mChildScene = pChildScene;
		if (pChildScene != null) {
			pChildScene.mParentScene = this;
		}
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	/** Takes this scene off its parent scene. */
	public void back() {
		if (this.mParentScene != null) {
			this.mParentScene.setChildScene(null);
		}
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final Scene childScene = this.mChildScene;
		if (childScene == null || !this.mChildSceneModalUpdate) {
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (childScene != null) {
			childScene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if (this.mChildScene != null && (this.mChildScene.onSceneTouchEvent(pSceneTouchEvent) || this.mChildSceneModalTouch)) {
			return true;
		}
		final int action = pSceneTouchEvent.getAction();
		final Entity boundTouchArea = this.mBoundTouchArea;
		if (boundTouchArea != null && action != TouchEvent.ACTION_DOWN) {
			if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
				this.mBoundTouchArea = null;
			}
			return this.onAreaTouchEvent(boundTouchArea, pSceneTouchEvent);
		}
		final ArrayList<Entity> touchAreas = new ArrayList<Entity>(this.mTouchAreas);
		for (int i = touchAreas.size() - 1; i >= 0; i--) {
			final Entity touchArea = touchAreas.get(i);
			if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && this.onAreaTouchEvent(touchArea, pSceneTouchEvent)) {
				if (this.mTouchAreaBindingOnActionDownEnabled && action == TouchEvent.ACTION_DOWN) {
					this.mBoundTouchArea = touchArea;
				}
				return true;
			}
		}
		// AndEngine would next offer an unclaimed touch to the scene's own touch listener; this
		// stub has none, so the touch is reported as not handled.
		return false;
	}

	/**
	 * Local coordinates are the scene point minus the area's summed position, so rotation is not
	 * undone here as AndEngine's scene-to-local conversion would.
	 */
	private boolean onAreaTouchEvent(final Entity pTouchArea, final TouchEvent pSceneTouchEvent) {
		final float[] origin = pTouchArea.convertLocalToSceneCoordinates(0, 0);
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pSceneTouchEvent.getX() - origin[0], pSceneTouchEvent.getY() - origin[1]);
	}
}
