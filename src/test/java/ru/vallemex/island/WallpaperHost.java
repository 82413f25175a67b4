/*
 * Each instance owns a fresh IslandWallpaperService and the wallpaper engine it creates. The
 * constructor drives that engine through surface created, surface sized to the display and
 * visible, in that order. Static helpers reach the default shared preferences that the settings
 * screen and the service share, and they advance the main looper's clock, on which scene updates
 * run. Instance helpers read the AndEngine camera and the current scene from the service, so they
 * reflect any rebuild that happened after construction.
 */
package ru.vallemex.island;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does what Android's wallpaper host does: builds the service, creates its engine and surface, and shows it. */
final class WallpaperHost {

    /**
     * Field initialisers run before the constructor body, so the service and its engine exist by
     * the time the constructor drives them.
     */
    final IslandWallpaperService service = Robolectric.buildService(IslandWallpaperService.class)
            .create().get();
    final WallpaperService.Engine engine = service.onCreateEngine();

    WallpaperHost() {
        final DisplayMetrics metrics = service.getResources().getDisplayMetrics();
        // The holder is null because nothing is drawn. This call is what builds the scene, so the
        // following calls act on an existing scene.
        engine.onSurfaceCreated(null);
        engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, metrics.widthPixels, metrics.heightPixels);
        engine.onVisibilityChanged(true);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle(final double pSeconds) {
        // idleFor moves the looper's clock forward and runs every message that falls due,
        // including each engine update in that span. For example, 0.02 s becomes 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.round(pSeconds * 1000)));
    }

    Camera camera() {
        return service.getEngine().getCamera();
    }

    /**
     * Throws ClassCastException if the child at pIndex is not a Sprite.
     */
    Sprite child(final int pIndex) {
        return (Sprite) scene().getChildByIndex(pIndex);
    }

    Scene scene() {
        return service.getEngine().getScene();
    }

    List<String> assets() {
        final List<String> assets = new ArrayList<>();
        // Asset names come out in attach order, so index positions in the tests match child
        // indexes.
        for (int i = 0; i < scene().getChildCount(); i++) {
            assets.add(child(i).getTextureRegion().getAssetName());
        }
        return assets;
    }
}
