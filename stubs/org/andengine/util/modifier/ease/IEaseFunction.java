/*
 * Stand-in for AndEngine's IEaseFunction: how far a modifier is, from 0 to 1, at a time.
 */
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
