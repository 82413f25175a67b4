package ru.vallemex.island;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Row order in the XML matters: the tests click rows by their position.
 */
public class IslandSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences are saved to the default shared preferences, where the wallpaper
        // service reads them.
        addPreferencesFromResource(R.xml.walpaper_prefs);
    }
}
