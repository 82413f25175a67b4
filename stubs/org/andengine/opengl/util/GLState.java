// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.opengl.util;

/** Nothing renders in the stand-in: this exists for the project's overrides. */
public class GLState {

    /**
     * Empty here; AndEngine's enables GL dithering.
     */
    public void enableDither() {
    }
}
