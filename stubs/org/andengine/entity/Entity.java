/*
 * Stand-in for AndEngine's Entity (with the size of its shapes): position, size, visibility,
 * colour, rotation, parent and children, modifiers and update handlers. Nothing is drawn. As a
 * touch area it holds a point that lies within its bounds in scene coordinates.
 */
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class Entity implements IEntity {
	protected float mX, mY, mWidth, mHeight;
	private boolean mVisible = true;
	private final Color mColor = new Color(1, 1, 1, 1);
	private float mRotation, mRotationCenterX, mRotationCenterY;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	@Override
	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setWidth(final float pWidth) {
		this.mWidth = pWidth;
	}

	public void setHeight(final float pHeight) {
		this.mHeight = pHeight;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public Color getColor() {
		return this.mColor;
	}

	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.setColor(pRed, pGreen, pBlue, this.mColor.getAlpha());
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.mColor.set(pRed, pGreen, pBlue, pAlpha);
	}

	public void setAlpha(final float pAlpha) {
		this.setColor(this.mColor.getRed(), this.mColor.getGreen(), this.mColor.getBlue(), pAlpha);
	}

	@Override
	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
		this.mRotationCenterX = pRotationCenterX;
		this.mRotationCenterY = pRotationCenterY;
	}

	public boolean hasParent() {
		return this.mParent != null;
	}

	@Override
	public void attachChild(final IEntity pEntity) {
		final Entity entity = (Entity) pEntity;
		if (entity.mParent != null) {
			throw new IllegalStateException("pEntity already has a parent: '" + entity.mParent.getClass().getSimpleName() + "'.");
		}
		this.mChildren.add(entity);
		entity.mParent = this;
	}

	public boolean detachChild(final IEntity pEntity) {
		final Entity entity = (Entity) pEntity;
		if (this.mChildren.remove(entity)) {
			entity.mParent = null;
			return true;
		}
		return false;
	}

	/**
	 * Adds up positions along the parent chain only, whereas AndEngine also applies each entity's
	 * rotation and scale. For example, a child at (5, 5) under a parent at (10, 20) gives (15, 25)
	 * for local (0, 0), whatever either one's rotation.
	 */
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		float x = pX + this.mX;
		float y = pY + this.mY;
		for (Entity parent = this.mParent; parent != null; parent = parent.mParent) {
			x += parent.mX;
			y += parent.mY;
		}
		return new float[] { x, y };
	}

	/**
	 * Tests an axis-aligned box from the scene origin, edges included. AndEngine's shapes test
	 * against their transformed vertices, so a rotated entity matches different points there than
	 * here.
	 */
	public boolean contains(final float pSceneX, final float pSceneY) {
		final float[] origin = this.convertLocalToSceneCoordinates(0, 0);
		return pSceneX >= origin[0] && pSceneX <= origin[0] + this.mWidth
				&& pSceneY >= origin[1] && pSceneY <= origin[1] + this.mHeight;
	}

	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		this.mEntityModifiers.clear();
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public final void onUpdate(final float pSecondsElapsed) {
		this.onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		for (final IEntityModifier entityModifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			if (entityModifier.onUpdate(pSecondsElapsed, this)) {
				this.mEntityModifiers.remove(entityModifier);
			}
		}
		for (final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		for (final Entity child : new ArrayList<Entity>(this.mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}
}
