/*
 * Stand-in for AndEngine's HUD: a scene that the camera shows over the current scene and that gets
 * touches first.
 */
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
