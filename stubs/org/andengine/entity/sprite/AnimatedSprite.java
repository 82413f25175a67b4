// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class AnimatedSprite extends Sprite {

    private final ITiledTextureRegion mTiledTextureRegion;
    private int mCurrentTileIndex;
    private boolean mAnimationRunning;
    private boolean mLoop;
    private long mFrameMillis;
    private float mAnimationSeconds;

    public AnimatedSprite(final float pX, final float pY,
            final ITiledTextureRegion pTiledTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
        mTiledTextureRegion = pTiledTextureRegion;
    }

    public void animate(final long pFrameMillis) {
        animate(pFrameMillis, true);
    }

    public void animate(final long pFrameMillis, final boolean pLoop) {
        mFrameMillis = pFrameMillis;
        mLoop = pLoop;
        mAnimationSeconds = 0;
        mCurrentTileIndex = 0;
        mAnimationRunning = true;
    }

    public int getCurrentTileIndex() {
        return mCurrentTileIndex;
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        if (mAnimationRunning) {
            mAnimationSeconds += pSecondsElapsed;
            final int frame = (int) (mAnimationSeconds * 1000 / mFrameMillis);
            final int lastTile = mTiledTextureRegion.getTileCount() - 1;
            if (mLoop) {
                mCurrentTileIndex = frame % (lastTile + 1);
            } else {
                mCurrentTileIndex = Math.min(frame, lastTile);
                mAnimationRunning = frame < lastTile;
            }
        }
    }
}
