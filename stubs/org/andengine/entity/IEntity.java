/*
 * Stand-in for AndEngine's IEntity: what modifiers and the app's code call through an IEntity.
 */
package org.andengine.entity;

public interface IEntity {
	public void attachChild(final IEntity pEntity);

	public void setPosition(final float pX, final float pY);

	public void setRotation(final float pRotation);
}
