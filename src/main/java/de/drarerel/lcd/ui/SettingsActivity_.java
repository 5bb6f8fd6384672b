package de.drarerel.lcd.ui;

import android.os.Bundle;

import de.drarerel.lcd.R;

/**
 * Loads the checkbox screen from the preferences XML right after super.onCreate, using
 * PreferenceActivity's deprecated API.
 */
public final class SettingsActivity_
        extends SettingsActivity {
    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
