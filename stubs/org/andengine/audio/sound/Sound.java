/*
 * Stand-in for AndEngine's Sound: keeps its volume; play is silent, as there is no audio device.
 */
package org.andengine.audio.sound;

public class Sound {
	private float mVolume = 1.0f;

	public void setVolume(final float pVolume) {
		this.mVolume = pVolume;
	}

	public void play() {
	}
}
