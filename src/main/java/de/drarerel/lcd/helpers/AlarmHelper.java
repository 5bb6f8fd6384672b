/*
 * Schedules and cancels the app's hourly wake-up alarm. Both methods build the same PendingIntent,
 * so cancel matches the alarm that attach set.
 */
package de.drarerel.lcd.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import de.drarerel.lcd.receivers.AlarmReceiver;

/**
 * An hourly alarm, first due at once, that broadcasts to AlarmReceiver.
 */
public final class AlarmHelper {
    private AlarmHelper() {
    }

    public static void attachAlarmReceiver(Context context) {
        // The inexact repeat lets the system batch wakeups. ELAPSED_REALTIME_WAKEUP counts from
        // boot, so wall-clock changes do not shift the alarm.
        getAlarmManager(context).setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_HOUR, getAlarmIntent(context));
    }

    public static void detachAlarmReceiver(Context context) {
        getAlarmManager(context).cancel(getAlarmIntent(context));
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent getAlarmIntent(Context context) {
        // An equal Intent and request code give a matching PendingIntent, which is what cancel
        // compares.
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
    }
}
