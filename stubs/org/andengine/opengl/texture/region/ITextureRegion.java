// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.opengl.texture.region;

/**
 * AndEngine's ITextureRegion has no getAssetName.
 */
public interface ITextureRegion {
    float getWidth();

    float getHeight();

    /** The asset that the region was read from, relative to the asset base path. */
    String getAssetName();
}
