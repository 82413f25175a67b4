// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * This stub extends the plain WallpaperService and draws nothing, unlike AndEngine's live
 * wallpaper extension, which renders the scene with OpenGL.
 */
public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {

    // Inside this class "Engine" names WallpaperService.Engine, so AndEngine's is written in full.
    private org.andengine.engine.Engine mEngine;

    @Override
    public void onCreate() {
        super.onCreate();
        mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
    }

    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new WallpaperService.Engine() {
            @Override
            public void onSurfaceCreated(final SurfaceHolder pSurfaceHolder) {
                if (mEngine.getScene() == null) {
                    try {
                        // In this stub the three creation steps run one after another without
                        // waiting for their callbacks, whereas AndEngine starts each step from the
                        // previous step's callback.
                        onCreateResources(() -> { });
                        onCreateScene(mEngine::setScene);
                        onPopulateScene(mEngine.getScene(), () -> { });
                    } catch (final IOException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }

            @Override
            public void onSurfaceChanged(final SurfaceHolder pSurfaceHolder, final int pFormat,
                    final int pWidth, final int pHeight) {
                BaseLiveWallpaperService.this.onSurfaceChanged(new GLState(), pWidth, pHeight);
            }

            @Override
            public void onVisibilityChanged(final boolean pVisible) {
                if (pVisible) {
                    BaseLiveWallpaperService.this.onResume();
                } else {
                    BaseLiveWallpaperService.this.onPause();
                }
            }

            @Override
            public void onOffsetsChanged(final float pXOffset, final float pYOffset,
                    final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset,
                    final int pYPixelOffset) {
                BaseLiveWallpaperService.this.onOffsetsChanged(pXOffset, pYOffset, pXOffsetStep,
                        pYOffsetStep, pXPixelOffset, pYPixelOffset);
            }
        };
    }

    public org.andengine.engine.Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }

    public boolean isGamePaused() {
        return !mEngine.isRunning();
    }

    public void onResumeGame() {
        mEngine.start();
    }

    public void onPauseGame() {
        mEngine.stop();
    }

    public void onSurfaceChanged(final GLState pGLState, final int pWidth, final int pHeight) {
    }

    protected void onResume() {
    }

    protected void onPause() {
        onPauseGame();
    }

    protected void onOffsetsChanged(final float pXOffset, final float pYOffset,
            final float pXOffsetStep, final float pYOffsetStep, final int pXPixelOffset,
            final int pYPixelOffset) {
    }
}
