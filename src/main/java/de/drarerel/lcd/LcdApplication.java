package de.drarerel.lcd;

import android.app.Application;
import android.util.Log;

import org.androidannotations.annotations.EApplication;

@EApplication
public class LcdApplication extends Application {
    /**
     * Writes the shown screen to the app's log.
     */
    public void trackScreenName(String screenName) {
        Log.i("LcdApplication", "Screen: " + screenName);
    }
}
