/*
 * Stand-in for AndEngine's single-value entity modifiers: runs for a duration, eased, and calls
 * onModifierStarted and onModifierFinished.
 */
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public abstract class EntityModifier implements IEntityModifier {
	private final float mDuration;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed = 0;
	private boolean mStarted = false;
	private boolean mFinished = false;

	protected EntityModifier(final float pDuration, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	public boolean onUpdate(final float pSecondsElapsed, final IEntity pItem) {
		if (!this.mFinished) {
			if (!this.mStarted) {
				this.mStarted = true;
				this.onModifierStarted(pItem);
			}
			// Time past the duration is dropped here. AndEngine's modifiers report how much of the
			// elapsed time they used, which lets a loop carry the rest into its next round.
			this.mSecondsElapsed = Math.min(this.mDuration, this.mSecondsElapsed + pSecondsElapsed);
			this.onSetValue(pItem, this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration));
			if (this.mSecondsElapsed >= this.mDuration) {
				this.mFinished = true;
				this.onModifierFinished(pItem);
			}
		}
		return this.mFinished;
	}

	@Override
	public void reset() {
		this.mSecondsElapsed = 0;
		this.mStarted = false;
		this.mFinished = false;
	}

	protected void onModifierStarted(final IEntity pItem) {
	}

	protected void onModifierFinished(final IEntity pItem) {
	}

	protected abstract void onSetValue(final IEntity pItem, final float pPercentageDone);
}
