// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.entity.sprite;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {

    private final ITextureRegion mTextureRegion;

    public Sprite(final float pX, final float pY, final ITextureRegion pTextureRegion,
            final VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY);
        mTextureRegion = pTextureRegion;
    }

    public ITextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    public float getWidth() {
        return mTextureRegion.getWidth();
    }

    public float getHeight() {
        return mTextureRegion.getHeight();
    }

    /** Nothing renders in the stand-in: this exists for the project's overrides. */
    protected void preDraw(final GLState pGLState, final Camera pCamera) {
    }
}
