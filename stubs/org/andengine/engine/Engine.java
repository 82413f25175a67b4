// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantLock;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements Runnable {

    private static final long UPDATE_MILLIS = 1000 / 60;

    private final EngineLock mEngineLock = new EngineLock();
    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Camera mCamera;
    private Scene mScene;
    private boolean mRunning;
    private long mLastUpdate;

    public Engine(final EngineOptions pEngineOptions) {
        mCamera = pEngineOptions.getCamera();
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastUpdate = SystemClock.uptimeMillis();
            mHandler.postDelayed(this, UPDATE_MILLIS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(this);
    }

    /**
     * This stub runs updates from a handler on the main looper every 16 ms, unlike AndEngine,
     * which runs them on its own update thread.
     */
    @Override
    public void run() {
        final long now = SystemClock.uptimeMillis();
        mEngineLock.lock();
        if (mScene != null) {
            mScene.onUpdate((now - mLastUpdate) / 1000f);
        }
        mEngineLock.unlock();
        mLastUpdate = now;
        mHandler.postDelayed(this, UPDATE_MILLIS);
    }

    public boolean isRunning() {
        return mRunning;
    }

    public EngineLock getEngineLock() {
        return mEngineLock;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public Scene getScene() {
        return mScene;
    }

    public void setScene(final Scene pScene) {
        mScene = pScene;
    }

    public static class EngineLock extends ReentrantLock {
    }
}
