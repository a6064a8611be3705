/*
 * Stand-in for AndEngine's IEntityModifier: changes an entity over time on each update.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	/** Returns true once the modifier has finished. */
	public boolean onUpdate(final float pSecondsElapsed, final IEntity pItem);

	public void reset();
}
