/*
 * Hands every broadcast it receives to AlarmHelper.attachAlarmReceiver, passing only the context;
 * the intent itself is ignored.
 */
package de.drarerel.lcd.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.drarerel.lcd.helpers.AlarmHelper;

public final class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmHelper.attachAlarmReceiver(context);
    }
}
