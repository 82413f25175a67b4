// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.opengl.texture.region;

/** A region of one asset: a single image is a sheet of one tile. Width and height are one tile's. */
public class TiledTextureRegion implements ITiledTextureRegion {

    private final String mAssetName;
    private final float mTileWidth;
    private final float mTileHeight;
    private final int mTileCount;

    /**
     * AndEngine builds this from a texture and tile regions instead.
     */
    public TiledTextureRegion(final String pAssetName, final float pTileWidth,
            final float pTileHeight, final int pTileCount) {
        mAssetName = pAssetName;
        mTileWidth = pTileWidth;
        mTileHeight = pTileHeight;
        mTileCount = pTileCount;
    }

    @Override
    public float getWidth() {
        return mTileWidth;
    }

    @Override
    public float getHeight() {
        return mTileHeight;
    }

    @Override
    public String getAssetName() {
        return mAssetName;
    }

    @Override
    public int getTileCount() {
        return mTileCount;
    }
}
