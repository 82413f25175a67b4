// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.andengine.opengl.texture.region.TiledTextureRegion;

public final class BitmapTextureAtlasTextureRegionFactory {

    private static String sAssetBasePath = "";

    private BitmapTextureAtlasTextureRegionFactory() {
    }

    /**
     * AndEngine throws unless the path is empty or ends in '/'; this stub accepts any.
     */
    public static void setAssetBasePath(final String pAssetBasePath) {
        sAssetBasePath = pAssetBasePath;
    }

    public static TiledTextureRegion createFromAsset(final BitmapTextureAtlas pBitmapTextureAtlas,
            final Context pContext, final String pAssetPath, final int pX, final int pY) {
        return createTiledFromAsset(pBitmapTextureAtlas, pContext, pAssetPath, pX, pY, 1, 1);
    }

    /**
     * pX and pY are ignored here; AndEngine places the image there in the atlas.
     */
    public static TiledTextureRegion createTiledFromAsset(
            final BitmapTextureAtlas pBitmapTextureAtlas, final Context pContext,
            final String pAssetPath, final int pX, final int pY, final int pTileColumns,
            final int pTileRows) {
        final BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = pContext.getAssets().open(sAssetBasePath + pAssetPath)) {
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (final IOException e) {
            throw new IllegalArgumentException("Failed to load asset: " + sAssetBasePath + pAssetPath, e);
        }
        pBitmapTextureAtlas.addTextureAtlasSource(pAssetPath);
        return new TiledTextureRegion(pAssetPath, bounds.outWidth / pTileColumns,
                bounds.outHeight / pTileRows, pTileColumns * pTileRows);
    }
}
