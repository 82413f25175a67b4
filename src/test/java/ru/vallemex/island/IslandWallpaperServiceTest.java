package ru.vallemex.island;

import static org.junit.Assert.assertEquals;

import android.util.DisplayMetrics;

import java.util.Arrays;

import org.andengine.engine.camera.Camera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IslandWallpaperServiceTest {

    @Test
    public void startsWithTheDaySceneAndACameraOfTheScreenRatio() {
        final WallpaperHost host = new WallpaperHost();

        assertEquals(Arrays.asList("day/sky.jpg", "day/cloud_1.png", "day/cloud_2.png",
                "day/cloud_3.png", "day/cloud_4.png", "day/waved_water.jpg", "day/perspective.png",
                "day/ship.png", "day/island.png"), host.assets());
        final DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        final Camera camera = host.camera();
        assertEquals(717, camera.getHeight(), 0.01f);
        assertEquals(717f * metrics.widthPixels / metrics.heightPixels, camera.getWidth(), 0.01f);
    }
}
