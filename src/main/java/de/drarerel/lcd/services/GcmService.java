/*
 * Requests a fresh messaging token with the GCM scope whenever the instance ID service reports a
 * token refresh.
 */
package de.drarerel.lcd.services;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import java.io.IOException;

import org.androidannotations.annotations.EService;

@EService
public class GcmService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        // A failed request only prints its stack trace, and the returned token is discarded.
        try {
            InstanceID.getInstance(this).getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
