// Stand-in for Google Play services' GCM, which no reachable registry serves: only the constant
// that the app uses.
package com.google.android.gms.gcm;

public final class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";

    private GoogleCloudMessaging() {
    }
}
