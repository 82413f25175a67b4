// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

    public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) {
    }
}
