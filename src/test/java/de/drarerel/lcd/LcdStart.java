/*
 * Restores saved preference files into the Robolectric app's data directory and starts the main
 * screen with background work run inline. It prints the list rows, then replays the
 * comma-separated actions and prints each screen that results. At the end it copies the preference
 * files back. The actions share main, which every tap and menu action works on, and settings. A
 * toggle needs settings, so it must come after menu:settings.
 */
package de.drarerel.lcd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.QueuedWork;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.preference.CheckBoxPreference;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.drarerel.lcd.services.NotificationService_;
import de.drarerel.lcd.ui.DetailsActivity_;
import de.drarerel.lcd.ui.InfoActivity_;
import de.drarerel.lcd.ui.MainActivity_;
import de.drarerel.lcd.ui.SettingsActivity_;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Not a test: the host's part of starting the app. In Robolectric (the app's host here) it starts
 * the launcher activity, MainActivity_, against the backend that the JVM's proxy settings point at
 * (the stand-in in stubs/backend), prints what the screen shows, then does what -Dlcd.do asks, in
 * order, printing each screen that opens:
 *   tap:N                      taps row N (from 0) of the event list
 *   menu:info, menu:settings   picks that item of the main menu
 *   toggle:N                   taps the checkbox of event type N on the settings screen
 *   alarm                      fires the app's alarm, as the system would, and runs the service it starts
 * The app's data (SharedPreferences) stays between starts in -Dlcd.data (default target/app-data),
 * as a device keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class LcdStart {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity_ main;
    /**
     * Null until menu:settings opens the settings screen.
     */
    private SettingsActivity_ settings;

    @Test
    public void start() throws IOException {
        Path data = Paths.get(System.getProperty("lcd.data", "target/app-data"));
        Path prefs = app.getDataDir().toPath().resolve("shared_prefs");
        // Runs before the app starts, so the app reads the saved reminder flags and settings. A
        // missing folder copies nothing.
        copyFiles(data, prefs);
        // The data load and push registration then finish on the calling thread rather than on
        // another one.
        BackgroundExecutor.setExecutor(Runnable::run);

        main = MainActivityTest.startMain();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.eventItemsList);
        System.out.println("== Events");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows are bare TextViews printed as they are. Event rows print date and text,
            // with > added when the row's next arrow is visible.
            System.out.println(row instanceof TextView ? i + ": " + ((TextView) row).getText()
                    : i + ":     " + text(row, R.id.eventgrouplist_item_date) + "  " + text(row, R.id.eventgrouplist_item_text)
                    + (row.findViewById(R.id.image_navigate_next).getVisibility() == View.VISIBLE ? "  >" : ""));
        }

        // An unset property splits to one empty string, which the blank check skips. Example:
        // "tap:2, alarm" taps the third row, then fires the alarm.
        for (String action : System.getProperty("lcd.do", "").split(",")) {
            if (action.isBlank()) {
                continue;
            }
            // An action without a colon, such as alarm, gives a one-element array. tap, menu and
            // toggle need the part after the colon, or words[1] throws. An unknown action prints
            // its heading and does nothing more.
            String[] words = action.trim().split(":");
            System.out.println("== " + action.trim());
            if (words[0].equals("tap")) {
                // N counts the attached children, headers included, so it matches the numbers
                // printed above.
                list.getChildAt(Integer.parseInt(words[1])).performClick();
                showStartedActivity();
            } else if (words[0].equals("menu")) {
                shadowOf(main).clickMenuItem(words[1].equals("info") ? R.id.menuaction_info : R.id.menuaction_settings);
                showStartedActivity();
            } else if (words[0].equals("toggle")) {
                ListView checkboxes = settings.getListView();
                int position = Integer.parseInt(words[1]);
                // Clicks by position, as a tap on the row would, and the reprinted list shows the
                // new state.
                checkboxes.performItemClick(null, position, checkboxes.getItemIdAtPosition(position));
                showSettings();
            } else if (words[0].equals("alarm")) {
                fireAlarm();
            }
        }
        // Waits for queued SharedPreferences writes, so the files are complete before they are
        // copied.
        QueuedWork.waitToFinish();
        copyFiles(prefs, data);
    }

    private void showStartedActivity() {
        // Takes the next started intent. An action that started nothing gives null and prints
        // Nothing opens.
        Intent intent = shadowOf(main).getNextStartedActivity();
        String started = intent == null ? "" : intent.getComponent().getClassName();
        if (started.equals(DetailsActivity_.class.getName())) {
            // The image loads inline, but its result is posted to the main looper, so idle must
            // run before the image is read.
            Activity details = Robolectric.buildActivity(DetailsActivity_.class, intent).setup().get();
            idle();
            ImageView image = (ImageView) details.findViewById(R.id.eventDetailsImageView);
            System.out.println("Details: " + text(details.getWindow().getDecorView(), R.id.eventDetailsTitleTextView));
            System.out.println("  " + text(details.getWindow().getDecorView(), R.id.eventDetailsDescriptionTextView));
            System.out.println("  image " + ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() + " x "
                    + ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
        } else if (started.equals(InfoActivity_.class.getName())) {
            Activity info = Robolectric.buildActivity(InfoActivity_.class, intent).setup().get();
            System.out.println("Info: " + text(info.getWindow().getDecorView(), R.id.info_about_version));
        } else if (started.equals(SettingsActivity_.class.getName())) {
            settings = Robolectric.buildActivity(SettingsActivity_.class, intent).setup().get();
            showSettings();
        } else {
            System.out.println("Nothing opens");
        }
    }

    private void showSettings() {
        ListView checkboxes = settings.getListView();
        // Each row is read as a CheckBoxPreference, and x marks a checked event type.
        for (int i = 0; i < checkboxes.getCount(); i++) {
            CheckBoxPreference checkbox = (CheckBoxPreference) checkboxes.getItemAtPosition(i);
            System.out.println(i + ": [" + (checkbox.isChecked() ? "x" : " ") + "] " + checkbox.getTitle());
        }
    }

    private void fireAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Snapshot of the notifications already posted, so that only those posted after this alarm
        // are counted below.
        List<Notification> before = new ArrayList<>(notifications.getAllNotifications());
        // Fires the next scheduled alarm, as the system would deliver its PendingIntent.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        idle();
        // Only a started NotificationService_ is built and created. Any other service, or none,
        // leaves nothing to run.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null && service.getComponent().getClassName().equals(NotificationService_.class.getName())) {
            // Robolectric records a started service without running it, so create runs its
            // onCreate here.
            Robolectric.buildService(NotificationService_.class, service).create();
            idle();
        }
        // Counts the notifications missing from the snapshot. Example: two before and three after
        // gives 1.
        int posted = 0;
        for (Notification notification : notifications.getAllNotifications()) {
            if (!before.contains(notification)) {
                posted++;
                System.out.println("Notification: " + shadowOf(notification).getContentTitle() + "  ("
                        + shadowOf(notification).getContentText() + ")");
            }
        }
        System.out.println(posted + " new notification(s)");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void copyFiles(Path from, Path to) throws IOException {
        // A missing source, as on the first start, copies nothing. Target files with the same name
        // are replaced, and other files are left as they are.
        if (Files.isDirectory(from)) {
            Files.createDirectories(to);
            try (Stream<Path> files = Files.list(from)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    Files.copy(file, to.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
