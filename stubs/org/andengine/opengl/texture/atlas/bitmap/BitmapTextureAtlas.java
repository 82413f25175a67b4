// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.opengl.texture.atlas.bitmap;

import java.util.ArrayList;
import java.util.List;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.bitmap.BitmapTextureFormat;

public class BitmapTextureAtlas {

    private final List<String> mTextureAtlasSources = new ArrayList<>();
    private boolean mLoadedToHardware;

    /**
     * Every argument is ignored in this stub; AndEngine keeps size, format, options and the
     * texture manager.
     */
    public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth,
            final int pHeight, final BitmapTextureFormat pBitmapTextureFormat,
            final TextureOptions pTextureOptions) {
    }

    void addTextureAtlasSource(final String pAssetName) {
        mTextureAtlasSources.add(pAssetName);
    }

    public void clearTextureAtlasSources() {
        mTextureAtlasSources.clear();
    }

    public void load() {
        mLoadedToHardware = true;
    }

    public void unload() {
        mLoadedToHardware = false;
    }
}
