/*
 * Robolectric tests of event reminders. Each test serves a set of events through serveEvents,
 * drives the app into running NotificationService_, and reads the notifications it posts through
 * the shadow notification manager. They check which due times get a reminder, that a reminder is
 * not repeated, that a checkbox switched in SettingsActivity_ suppresses one event, and that the
 * alarm set at boot starts the service.
 */
package de.drarerel.lcd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import de.drarerel.lcd.receivers.BootCompletedReceiver;
import de.drarerel.lcd.services.NotificationService_;
import de.drarerel.lcd.ui.SettingsActivity_;

import java.io.IOException;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class RemindersTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's notification manager that records posted notifications, so size() and
     * getNotification(id) show what the service sent.
     */
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    @Test
    public void eventsDueWithin12HoursAreNotifiedOnce() throws IOException {
        DateTime now = DateTime.now();
        // Only the event one hour ahead is expected to notify, not those 13 hours ahead or one
        // hour past.
        serveEvents(event(1, now.plusHours(1), 2, "Soon"), event(2, now.plusHours(13), 2, "Later"),
                event(3, now.minusHours(1), 2, "Past"));

        runNotificationService();
        assertEquals(1, notifications.size());
        // The notification id is expected to equal the event id, here 1.
        assertEquals("Soon", shadowOf(notifications.getNotification(1)).getContentTitle());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The notifications were cancelled, so an empty result means the service itself skips
        // events it has already notified.
        runNotificationService();
        assertEquals(0, notifications.size());
    }

    @Test
    public void typeSwitchedOffInSettingsGetsNoReminder() throws IOException {
        serveEvents(event(1, DateTime.now().plusHours(1), 3, "Off"), event(2, DateTime.now().plusHours(1), 4, "On"));
        ShadowActivity main = shadowOf(MainActivityTest.startMain());
        main.clickMenuItem(R.id.menuaction_settings);
        Intent intent = main.getNextStartedActivity();
        assertEquals(SettingsActivity_.class.getName(), intent.getComponent().getClassName());

        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class, intent).setup().get();
        ListView checkboxes = settings.getListView();
        // Clicks the row at position 3 of the settings list, passing no view and that row's item
        // id.
        checkboxes.performItemClick(null, 3, checkboxes.getItemIdAtPosition(3));

        runNotificationService();
        assertEquals(1, notifications.size());
        // After the click only event 2, "On", is notified, and event 1, "Off", gets none.
        assertEquals("On", shadowOf(notifications.getNotification(2)).getContentTitle());
    }

    @Test
    public void alarmSetAfterBootStartsTheNotificationService() {
        new BootCompletedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Fires the alarm the boot receiver scheduled; idling the looper then lets it start the
        // service.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService_.class.getName(), started.getComponent().getClassName());
    }

    private void runNotificationService() {
        // Creating the service is enough to make it run, and idling the main looper runs queued
        // main-thread work so the caller's assertions see its notifications.
        Robolectric.buildService(NotificationService_.class).create();
        idleMainLooper();
    }
}
