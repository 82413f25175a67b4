/*
 * Robolectric tests of IslandWallpaperService, run through WallpaperHost. Each test writes
 * settings to the default shared preferences and builds a host, or changes a setting under one
 * that is already running. It then advances the main looper's clock and checks the scene. The
 * scene is read as the list of its sprites' asset names in attach order, together with the camera
 * bounds and the positions and tiles of moving sprites. The helpers below set the time of day,
 * wait in one-second steps for a condition, and collect the animation tiles a sprite shows.
 */
package ru.vallemex.island;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PixelFormat;
import android.util.DisplayMetrics;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class IslandWallpaperServiceTest {

    /**
     * Night scene in child order with animated water. The comet is at index 2 and the fire at
     * index 11, which the comet test relies on.
     */
    private static final List<String> NIGHT = Arrays.asList("night/sky_moon.jpg", "night/moon.png",
            "night/comet.png", "night/cloud_1.png", "night/cloud_2.png", "night/cloud_3.png",
            "night/cloud_4.png", "night/waved_water.jpg", "night/perspective.png",
            "night/ship.png", "night/island.png", "night/fire.png");

    private static void setTimeOfDay(final String pTimeOfDay) {
        // commit stores the value synchronously, so a host built or resumed right after this sees
        // it.
        WallpaperHost.prefs().edit().putString("time_of_day_settings", pTimeOfDay).commit();
    }

    /** Lets the wallpaper run a second at a time until pCondition holds; returns the seconds taken. */
    private static int secondsUntil(final BooleanSupplier pCondition) {
        int seconds = 0;
        // Returns 0 if the condition already holds. Otherwise it counts each second idled until
        // the condition first holds.
        while (!pCondition.getAsBoolean()) {
            WallpaperHost.idle(1);
            // Stops a condition that never comes true: the test fails once 999 seconds have gone
            // by.
            assertTrue(++seconds < 1000);
        }
        return seconds;
    }

    /** The tiles that pSprite shows during pSeconds, looked at every 20 ms. */
    private static Set<Integer> tilesShown(final AnimatedSprite pSprite, final double pSeconds) {
        final Set<Integer> tiles = new HashSet<>();
        // About pSeconds / 0.02 samples, for example about 130 for 2.6 s. The double step adds up
        // with rounding error, so the last sample may be one more or one fewer.
        for (double t = 0; t < pSeconds; t += 0.02) {
            // 20 ms per sample is longer than the engine's 16 ms update interval, so each sample
            // sees at least one update.
            WallpaperHost.idle(0.02);
            tiles.add(pSprite.getCurrentTileIndex());
        }
        return tiles;
    }

    @Test
    public void startsWithTheDaySceneAndACameraOfTheScreenRatio() {
        final WallpaperHost host = new WallpaperHost();

        // With water animation on, the day scene has nine sprites and no moon, comet or fire.
        assertEquals(Arrays.asList("day/sky.jpg", "day/cloud_1.png", "day/cloud_2.png",
                "day/cloud_3.png", "day/cloud_4.png", "day/waved_water.jpg", "day/perspective.png",
                "day/ship.png", "day/island.png"), host.assets());
        final DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        final Camera camera = host.camera();
        // The height is fixed at 717 and the width follows the screen ratio. For example, a
        // 1280x720 screen gives 717 * 1280 / 720 ≈ 1274.7.
        assertEquals(717, camera.getHeight(), 0.01f);
        assertEquals(717f * metrics.widthPixels / metrics.heightPixels, camera.getWidth(), 0.01f);
    }

    @Test
    public void nightShowsTheNightSceneWithTheFireLast() {
        setTimeOfDay("night");

        assertEquals(NIGHT, new WallpaperHost().assets());
    }

    @Test
    public void autoIsNightFromSunsetAndBeforeSunriseAndDayBetween() {
        // Saved and then restored in finally, so the changed default zone cannot leak into other
        // tests.
        final TimeZone timeZone = TimeZone.getDefault();
        // A zone in which it is now 13 o'clock, whatever the time of day here.
        TimeZone.setDefault(TimeZone.getTimeZone(
                ZoneOffset.ofHours(13 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
        try {
            setTimeOfDay("auto");
            // Each case is {sunset, sunrise, expected sky}, with times as HHMM. At 13:xx the cases
            // cover these outcomes: exactly at sunset gives night, exactly at sunrise gives day,
            // before sunrise gives night, and a sunset of "never" with sunrise at 07:00 also gives
            // night.
            final String[][] cases = {
                    {"1300", "0700", "night/sky_moon.jpg"},
                    {"1400", "1300", "day/sky.jpg"},
                    {"2200", "1400", "night/sky_moon.jpg"},
                    {"never", "0700", "night/sky_moon.jpg"}};
            for (final String[] sunsetSunriseSky : cases) {
                WallpaperHost.prefs().edit().putString("sunset_time", sunsetSunriseSky[0])
                        .putString("sunrise_time", sunsetSunriseSky[1]).commit();
                // The failure message names the case that failed.
                assertEquals(Arrays.toString(sunsetSunriseSky), sunsetSunriseSky[2],
                        new WallpaperHost().assets().get(0));
            }
        } finally {
            TimeZone.setDefault(timeZone);
        }
    }

    @Test
    public void comingBackRebuildsTheSceneOnlyWhenTheTimeOfDayChanged() {
        final WallpaperHost host = new WallpaperHost();
        // Child 0 is the sky sprite.
        final Sprite sky = host.child(0);

        host.engine.onVisibilityChanged(false);
        host.engine.onVisibilityChanged(true);
        // assertSame checks for the very same sprite object, so the scene was not rebuilt when the
        // time of day stayed the same.
        assertSame(sky, host.child(0));

        setTimeOfDay("night");
        host.engine.onVisibilityChanged(false);
        host.engine.onVisibilityChanged(true);
        // After the setting changes, the same hide-and-show cycle rebuilds the scene with the
        // night assets.
        assertEquals(NIGHT, host.assets());
    }

    @Test
    public void waterToggleRebuildsTheSceneAtOnce() {
        final WallpaperHost day = new WallpaperHost();
        // No hide-and-show cycle follows. The existing host is expected to rebuild as soon as the
        // setting is committed.
        WallpaperHost.prefs().edit().putBoolean("water_animation", false).commit();
        // With water animation off, static water.jpg takes the place of the animated water at the
        // same index, so the ship stays at index 6.
        assertEquals("day/water.jpg", day.assets().get(5));
        assertEquals("day/ship.png", day.assets().get(6));

        setTimeOfDay("night");
        final WallpaperHost night = new WallpaperHost();
        // In the night scene the water sits at index 7, after the moon, the comet and four clouds.
        assertEquals("night/water.jpg", night.assets().get(7));
        WallpaperHost.prefs().edit().putBoolean("water_animation", true).commit();
        assertEquals(NIGHT, night.assets());
    }

    @Test
    public void waterToggleRebuildsTheSceneUnderTheEngineLock() throws InterruptedException {
        final WallpaperHost host = new WallpaperHost();
        final AtomicBoolean toggling = new AtomicBoolean(true);
        final Set<Integer> childCounts = ConcurrentHashMap.newKeySet();
        // Looks at the scene under the engine lock, as AndEngine's update thread does.
        final Thread updateThread = new Thread(() -> {
            while (toggling.get()) {
                host.service.getEngine().getEngineLock().lock();
                childCounts.add(host.scene().getChildCount());
                host.service.getEngine().getEngineLock().unlock();
            }
        });
        updateThread.start();
        for (int i = 0; i < 200; i++) {
            // 200 commits that alternate true and false, to give the reader thread many rebuilds
            // to overlap with. The last commit, for i = 199, turns the water animation off.
            WallpaperHost.prefs().edit().putBoolean("water_animation", i % 2 == 0).commit();
        }
        toggling.set(false);
        updateThread.join();
        assertTrue(childCounts.toString(), Arrays.asList(8, 9).containsAll(childCounts));
    }

    @Test
    public void homeScreenOffsetsPanTheCameraAndTheIdlePreviewCentresIt() {
        final WallpaperHost host = new WallpaperHost();
        final Camera camera = host.camera();

        // An offset step of 0.25 means five home-screen pages. Offset 0 puts the camera's left
        // edge at 0.
        host.engine.onOffsetsChanged(0, 0, 0.25f, 0, 0, 0);
        assertEquals(0, camera.getXMin(), 0.01f);
        // Offset 1 puts the right edge at 1440, so the camera pans across x from 0 to 1440.
        host.engine.onOffsetsChanged(1, 0, 0.25f, 0, -1280, 0);
        assertEquals(1440, camera.getXMax(), 0.01f);
        // On a 1280x800 surface the width becomes 717 * 1.6 = 1147.2. The right edge stays at 1440
        // because the offset is still 1.
        host.engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 1280, 800);
        assertEquals(717 * 1.6f, camera.getWidth(), 0.01f);
        assertEquals(1440, camera.getXMax(), 0.01f);

        // An offset step of 0 is expected to centre the camera. The sum of xMin and xMax being
        // 1440 puts the centre at x = 720.
        host.engine.onOffsetsChanged(0, 0, 0, 0, 0, 0);
        host.engine.onSurfaceChanged(null, PixelFormat.RGBA_8888, 1280, 720);
        assertEquals(1440, camera.getXMin() + camera.getXMax(), 0.01f);
    }

    @Test
    @Config(instrumentedPackages = "ru.vallemex.island")
    public void cloudsWrapTheShipWaitsOffScreenAndTheWaterWaves() {
        final WallpaperHost host = new WallpaperHost();
        // In the day order, child 1 is the first cloud and child 7 is the ship.
        final Sprite cloud = host.child(1);
        final Sprite ship = host.child(7);

        // Child 5 is the animated water. Fourteen different tiles in each of two 2.6 s windows
        // shows the animation keeps looping after its first pass.
        assertEquals(14, tilesShown((AnimatedSprite) host.child(5), 2.6).size());
        assertEquals(14, tilesShown((AnimatedSprite) host.child(5), 2.6).size());

        secondsUntil(() -> cloud.getX() < 0);
        // The cloud only reaches x < 0 by jumping back to -width after it passes. The 10-unit
        // tolerance allows for up to one second of movement after the jump.
        assertEquals(-cloud.getWidth(), cloud.getX(), 10);

        secondsUntil(() -> ship.getX() > 1000);
        secondsUntil(() -> ship.getX() < 0);
        // A tolerance of 0 means the ship sits exactly at -width after it wraps, instead of moving
        // on.
        assertEquals(-ship.getWidth(), ship.getX(), 0);
        final int wait = secondsUntil(() -> ship.getX() > -ship.getWidth());
        // The ship waits between 60 and 301 seconds off screen before it moves again.
        assertTrue(wait + " s", wait >= 60 && wait <= 301);
    }

    @Test
    @Config(instrumentedPackages = "ru.vallemex.island")
    public void theCometFallsHidesWaitsAndFallsAgainAndTheFireBurns() {
        setTimeOfDay("night");
        final WallpaperHost host = new WallpaperHost();
        // Child 2 of the night scene is the comet, and `hidden` is the y at which it is parked.
        final AnimatedSprite comet = (AnimatedSprite) host.child(2);
        final float hidden = -comet.getHeight();

        // Child 11 is the fire. It shows fifteen different tiles in each of two 1.1 s windows.
        assertEquals(15, tilesShown((AnimatedSprite) host.child(11), 1.1).size());
        assertEquals(15, tilesShown((AnimatedSprite) host.child(11), 1.1).size());

        assertTrue(comet.getY() > hidden);
        secondsUntil(() -> comet.getY() == hidden);
        assertTrue(comet.getX() >= 50 && comet.getX() <= 1000);
        // When parked, the comet holds tile 35 at an x between 50 and 1000.
        assertEquals(35, comet.getCurrentTileIndex());
        final float x = comet.getX();
        final int wait = secondsUntil(() -> comet.getY() > hidden);
        // The comet reappears after 50 to 71 seconds with its animation restarted, at tile 8 or
        // lower.
        assertTrue(wait + " s", wait >= 50 && wait <= 71);
        assertTrue(comet.getCurrentTileIndex() <= 8);
        // x changes by 31.5 for every 75 that y has moved from hidden. For example, 150 in y gives
        // a shift of 63 in x from the parked x.
        assertEquals(x + 31.5f * (comet.getY() - hidden) / 75, comet.getX(), 0.1f);
    }
}
