/*
 * Background service that reminds the user of events starting within the next 12 hours. Creation
 * leads to afterInject, which loads events from Backend on a worker thread, keeps only the
 * EventItem entries and hands them to the main thread. There, each due, not yet reminded event
 * whose type is enabled becomes a notification, the service stops itself, and the shown ids are
 * marked reminded in Backend on another worker thread. The work runs once per creation, not once
 * per start command.
 */
package de.drarerel.lcd.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;

import com.google.common.collect.Collections2;

import de.drarerel.lcd.Backend;
import de.drarerel.lcd.R;
import de.drarerel.lcd.model.EventItem;
import de.drarerel.lcd.model.IEventListItem;
import de.drarerel.lcd.ui.MainActivity_;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.UiThread;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@EService
public class NotificationService extends Service {
    @Bean
    protected Backend _backend;

    private ServiceBinder _binder = new ServiceBinder();

    /**
     * Notifies only if the event is not yet reminded, starts between now and now plus 12 hours
     * with both ends included, and has its type enabled. Example: at 08:00, an event starting at
     * 18:00 gives 06:00, which is not after now, so it qualifies; one starting at 22:00 gives
     * 10:00 and has to wait.
     */
    private static boolean shouldNotify(Context context, DateTime now, EventItem item) {
        boolean result = false;

        if (!item.getReminded() && !item.getStartDate().isBefore(now)) {
            DateTime notificationDateForItem = item.getStartDate().plusHours(-12);

            if (!notificationDateForItem.isAfter(now)) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

                int eventTypeId = item.getTypeId();
                // Type ids outside 1 to 16 share the preference for type 0, and a missing
                // preference counts as enabled.
                if (eventTypeId < 1 || eventTypeId > 16) {
                    eventTypeId = 0;
                }

                String key = "pref_key_eventtype_" + eventTypeId;
                result = prefs.getBoolean(key, true);
            }
        }

        return result;
    }

    @NonNull
    private List<Integer> handleNotifications(@NonNull final Context context, @NonNull final Collection<EventItem> items) {
        List<Integer> reminded = new ArrayList<>();
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        Intent mainActivityIntent = new Intent(context, MainActivity_.class);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, mainActivityIntent, 0);

        DateTime now = DateTime.now();
        for (EventItem item : items) {
            if (shouldNotify(context, now, item)) {
                String title = item.getDescription();

                DateTimeFormatter formatter = DateTimeFormat.shortDateTime();
                String content = formatter.print(item.getStartDate()) + " - " + formatter.print(item.getEndDate());

                Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                Notification notification = new NotificationCompat.Builder(context)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setSmallIcon(R.drawable.ic_notification_small)
                        .setContentIntent(resultPendingIntent)
                        .setSound(alarmSound)
                        .setAutoCancel(true)
                        .build();

                mNotificationManager.notify(item.getId(), notification);

                reminded.add(item.getId());
            }
        }

        return reminded;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system won't recreate this service after killing it; because the fetch starts in
        // onCreate, a start request to a running instance triggers no new fetch.
        return Service.START_NOT_STICKY;
    }

    @AfterInject
    protected void afterInject() {
        getEventItemsInBackground();
    }

    @Background
    protected void getEventItemsInBackground() {
        List<IEventListItem> eventListItems = _backend.getEvents(false);
        // These are Guava views, so the filtering and casting happen lazily when the collection is
        // iterated, which is on the main thread in handleNotifications.
        Collection<EventItem> items =
                Collections2.transform(Collections2.filter(eventListItems, x -> x instanceof EventItem), x -> (EventItem) x);

        getEventItemsSucceeded(items);
    }

    @UiThread
    protected void getEventItemsSucceeded(@Nullable Collection<EventItem> items) {
        // On the fetch path items is never null; stopSelf runs only after the notifications are
        // posted and the reminded update is queued.
        if (items != null) {
            List<Integer> notified = handleNotifications(this, items);
            setRemindedInBackground(notified);

            stopSelf();
        }
    }

    @Background
    protected void setRemindedInBackground(@NonNull final List<Integer> items) {
        for (Integer item : items) {
            // A null entry ends the loop and leaves any later ids unmarked.
            if (item == null) {
                break;
            }

            _backend.setReminded(item, true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return _binder;
    }

    public final class ServiceBinder extends Binder {
        NotificationService getService() {
            return NotificationService.this;
        }
    }
}
