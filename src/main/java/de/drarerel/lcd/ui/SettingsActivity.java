package de.drarerel.lcd.ui;

import android.preference.PreferenceActivity;

import de.drarerel.lcd.R;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.PreferenceScreen;

/**
 * Switches reminders on or off per event type. The checkboxes write the keys
 * pref_key_eventtype_0 to pref_key_eventtype_16 into the default SharedPreferences, where
 * NotificationService reads them.
 */
@EActivity
@PreferenceScreen(R.xml.preferences)
public class SettingsActivity extends PreferenceActivity {
}
