/*
 * Robolectric tests of the settings screen. Each test gets an IslandSettingsActivity that has run
 * its full start-up, reads its preferences by key and clicks rows of its list by position. The
 * checks cover the entries the screen offers, the value a choice writes to the default shared
 * preferences, how a running wallpaper built by WallpaperHost picks that value up, and the intent
 * the rate row starts.
 */
package ru.vallemex.island;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IslandSettingsActivityTest {

    /**
     * JUnit 4 makes a new test-class instance for each test method, so every test starts with its
     * own activity; setup() takes it through create, start and resume.
     */
    private final IslandSettingsActivity mActivity = Robolectric
            .buildActivity(IslandSettingsActivity.class).setup().get();

    /**
     * Throws ClassCastException if pKey names a preference that is not a list.
     */
    private ListPreference list(final String pKey) {
        return (ListPreference) mActivity.findPreference(pKey);
    }

    /** Clicks the row at pPosition of the screen (categories are rows too), then lets it draw. */
    private void click(final int pPosition) {
        mActivity.getListView().performItemClick(null, pPosition, 0);
        // The one-second idle lets the click's dialog or started activity be handled before the
        // test looks for it.
        WallpaperHost.idle(1);
    }

    @Test
    public void showsTheFivePreferencesWithTheirEntries() {
        // The order matters to the click test below: dialog item 1 is "Night", whose stored value
        // is "night".
        assertArrayEquals(new String[] {"Day", "Night", "Auto"}, list("time_of_day_settings").getEntries());
        assertArrayEquals(new String[] {"day", "night", "auto"}, list("time_of_day_settings").getEntryValues());
        assertEquals("day", list("time_of_day_settings").getValue());
        // getEntry gives the label of the current value, so these two checks test the default
        // sunset and sunrise times.
        assertEquals("22:00", list("sunset_time").getEntry());
        assertEquals("2300", list("sunset_time").getEntryValues()[5]);
        assertEquals("07:00", list("sunrise_time").getEntry());
        assertEquals("0400", list("sunrise_time").getEntryValues()[0]);
        assertTrue(((CheckBoxPreference) mActivity.findPreference("water_animation")).isChecked());
        assertEquals("Rate this wallpaper in the store", mActivity.findPreference("rate_this").getTitle());
    }

    @Test
    public void choosingNightReachesTheRunningWallpaperWhenItComesBack() {
        final WallpaperHost host = new WallpaperHost();

        // Row 1 opens the time-of-day list as a dialog; item 1 in that dialog is "Night".
        click(1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        WallpaperHost.idle(1);

        // WallpaperHost.prefs reads the same default shared preferences, so the service sees this
        // value.
        assertEquals("night", WallpaperHost.prefs().getString("time_of_day_settings", null));
        // The host was built while the setting was still day. Hiding it and then showing it again
        // makes it read the setting anew, so the first sprite becomes the night sky.
        host.engine.onVisibilityChanged(false);
        host.engine.onVisibilityChanged(true);
        assertEquals("night/sky_moon.jpg", host.assets().get(0));
    }

    @Test
    public void rateOpensTheStorePage() {
        // Row 7 is the rate row. getNextStartedActivity returns the intent it started.
        click(7);

        final Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=ru.vallemex.island", intent.getDataString());
    }
}
