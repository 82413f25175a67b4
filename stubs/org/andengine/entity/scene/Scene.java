// Stand-in for AndEngine, which no registry here serves: only what this project calls.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;

public class Scene extends Entity {

    public Scene() {
        super(0, 0);
    }

    /** Nothing renders in the stand-in: the background is not kept. */
    public void setBackground(final Background pBackground) {
    }
}
