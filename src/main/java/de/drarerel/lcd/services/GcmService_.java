/*
 * Subclass of GcmService whose static intent method returns a ServiceIntentBuilder already aimed
 * at this class, for starting the service.
 */
package de.drarerel.lcd.services;

import android.content.Context;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class GcmService_ extends GcmService {
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ServiceIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, GcmService_.class);
        }
    }
}
