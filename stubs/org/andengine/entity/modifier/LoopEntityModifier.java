/*
 * Stand-in for AndEngine's LoopEntityModifier: restarts its modifier each time it finishes, for
 * ever.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class LoopEntityModifier implements IEntityModifier {
	private final IEntityModifier mEntityModifier;

	public LoopEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifier = pEntityModifier;
	}

	@Override
	public boolean onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (this.mEntityModifier.onUpdate(pSecondsElapsed, pItem)) {
			// Leftover time from the finishing tick is lost here, unlike in AndEngine's loop.
			this.mEntityModifier.reset();
		}
		return false;
	}

	@Override
	public void reset() {
		this.mEntityModifier.reset();
	}
}
