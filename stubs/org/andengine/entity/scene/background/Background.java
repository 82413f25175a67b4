// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.entity.scene.background;

/** Nothing renders in the stand-in: the colour is not kept. */
public class Background {

    public Background(final float pRed, final float pGreen, final float pBlue) {
    }
}
