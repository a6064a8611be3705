/*
 * Stand-in for AndEngine's TextureManager: with no GL there is nothing for it to manage.
 */
package org.andengine.opengl.texture;

public class TextureManager {
}
