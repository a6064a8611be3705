/*
 * Stand-in for AndEngine's FontManager: with no GL there is nothing for it to manage.
 */
package org.andengine.opengl.font;

public class FontManager {
}
