// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.opengl.texture;

/**
 * AndEngine's TextureOptions is a class with many more presets.
 */
public enum TextureOptions {
    BILINEAR_PREMULTIPLYALPHA
}
