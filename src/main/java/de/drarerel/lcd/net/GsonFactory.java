/*
 * Builds a Gson instance with default settings for the HTTP converter.
 */
package de.drarerel.lcd.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonFactory {
    public GsonFactory() {
    }

    public Gson createGson() {
        return new GsonBuilder().create();
    }
}
