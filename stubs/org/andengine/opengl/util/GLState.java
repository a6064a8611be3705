/*
 * Stand-in for AndEngine's GLState: the GL switches a draw may change; here nothing is drawn.
 */
package org.andengine.opengl.util;

public class GLState {
	private boolean mDitherEnabled = false;

	public void enableDither() {
		// Only the flag is set here; AndEngine also turns on dithering in GL.
		this.mDitherEnabled = true;
	}
}
