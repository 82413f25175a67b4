// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.engine.camera;

public class Camera {

    private float mXMin;
    private float mXMax;
    private float mYMin;
    private float mYMax;

    public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
        set(pX, pY, pX + pWidth, pY + pHeight);
    }

    public void set(final float pXMin, final float pYMin, final float pXMax, final float pYMax) {
        mXMin = pXMin;
        mYMin = pYMin;
        mXMax = pXMax;
        mYMax = pYMax;
    }

    public void setCenter(final float pCenterX, final float pCenterY) {
        final float dX = pCenterX - (mXMin + mXMax) / 2;
        final float dY = pCenterY - getCenterY();
        set(mXMin + dX, mYMin + dY, mXMax + dX, mYMax + dY);
    }

    public float getCenterY() {
        return (mYMin + mYMax) / 2;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getWidth() {
        return mXMax - mXMin;
    }

    public float getHeight() {
        return mYMax - mYMin;
    }
}
