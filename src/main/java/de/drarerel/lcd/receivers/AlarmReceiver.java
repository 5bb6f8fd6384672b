/*
 * On each broadcast it receives, starts the notification service, which fetches events and posts
 * any due reminders before stopping itself.
 */
package de.drarerel.lcd.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.drarerel.lcd.services.NotificationService_;

public final class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final Intent notificationIntent = new Intent(context, NotificationService_.class);
        context.startService(notificationIntent);
    }
}
