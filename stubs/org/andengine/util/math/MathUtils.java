// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.util.math;

import java.util.Random;

public final class MathUtils {

    private static final Random RANDOM = new Random();

    private MathUtils() {
    }

    /** A random int from pMin to pMax, both included. */
    public static int random(final int pMin, final int pMax) {
        return pMin + RANDOM.nextInt(pMax - pMin + 1);
    }
}
