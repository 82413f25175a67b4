package ru.vallemex.island;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the wallpaper as Android's host does, on the 1280x720 landscape screen of
 * robolectric.properties, and prints what it shows. Run it with
 * mvn -q test -Dtest=IslandWallpaperStart
 */
@RunWith(RobolectricTestRunner.class)
public class IslandWallpaperStart {

    @Test
    public void run() {
        final WallpaperHost host = new WallpaperHost();
        print("started", host);
        // Ten simulated seconds on the main looper, so clouds and the ship have moved by the next
        // print.
        WallpaperHost.idle(10);
        print("after 10 s", host);
        for (int page = 0; page <= 4; page++) {
            // Page p of 5 gives offset p / 4 with step 0.25 and pixel offset -p * 320, e.g. page 3
            // is 0.5 and -640.
            host.engine.onOffsetsChanged(page / 4f, 0, 0.25f, 0, -page * 320, 0);
            print("home screen page " + (page + 1) + " of 5", host);
        }
    }

    private static void print(final String pStep, final WallpaperHost pHost) {
        final Camera camera = pHost.camera();
        System.out.printf("%s: camera x %.1f to %.1f, %.1f high%n", pStep, camera.getXMin(),
                camera.getXMax(), camera.getHeight());
        for (int i = 0; i < pHost.scene().getChildCount(); i++) {
            final Sprite child = pHost.child(i);
            // The asset name identifies each child; children are listed in attachment order.
            System.out.printf("  %-22s at (%.1f, %.1f)%n",
                    child.getTextureRegion().getAssetName(), child.getX(), child.getY());
        }
    }
}
