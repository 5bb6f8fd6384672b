/*
 * Drives MainActivity_ against a local server. It checks the list rows and headers, the single
 * fetch and push registration, taps that open details or nothing, and the info menu. LcdStart also
 * uses startMain.
 */
package de.drarerel.lcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.drarerel.lcd.ui.DetailsActivity_;
import de.drarerel.lcd.ui.InfoActivity_;
import de.drarerel.lcd.ui.MainActivity_;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class MainActivityTest extends AppTestBase {
    /**
     * Noon today, so the expected HH:mm text is known in advance.
     */
    private final DateTime today = DateTime.now().withTimeAtStartOfDay().plusHours(12);

    @Test
    public void listShowsEventsUnderMonthHeadersAndRegistersForPush() throws IOException {
        // Served out of order, with next month first. The list must show the events sorted, each
        // under its own month header.
        serveEvents(event(2, today.plusMonths(1), 0, "Next"), event(1, today, 0, "Today"));
        RecyclerView list = view(startMain(), R.id.eventItemsList);

        // Header rows show the full month name and year. Event rows show day.month. hour:minute
        // followed by the description.
        assertEquals(List.of(today.toString("MMMM yyyy"), today.toString("dd.MM. HH:mm") + " Today",
                today.plusMonths(1).toString("MMMM yyyy"), today.plusMonths(1).toString("dd.MM. HH:mm") + " Next"),
                rows(list));
        assertEquals("the list shows the fetched events, not a second fetch", 1, backend.eventRequests.get());
        // Robolectric gives each test a fresh preference store, so there is no stored token and
        // the start posts one.
        assertEquals(1, backend.registeredTokens.size());
    }

    @Test
    public void tapOnEventOfType1To16OpensItsDetailsWithImage() throws IOException {
        Path folder = serveEvents("{\"id\":1,\"startdate\":\"" + today + "\",\"typeid\":16,\"description\":\"Party\","
                + "\"detailsheadline\":\"Big party\",\"detailsdescription\":\"All night\","
                + "\"imageurl\":\"http://backend.example/images/1.png\"}");
        // The image is written beside the events file under images/1.png, matching the path in the
        // URL.
        folder.resolve("images").toFile().mkdir();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", folder.resolve("images/1.png").toFile());
        MainActivity_ main = startMain();
        RecyclerView list = view(main, R.id.eventItemsList);

        // Row 0 is the month header and row 1 is the only event.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Builds the started details screen from the intent, so its extras are read.
        DetailsActivity_ details = Robolectric.buildActivity(DetailsActivity_.class, intent).setup().get();
        // The image loads inline, but the success callback is posted to the main looper and runs
        // only on idle.
        idleMainLooper();

        assertEquals("Big party", MainActivityTest.<TextView>view(details, R.id.eventDetailsTitleTextView).getText().toString());
        assertEquals("All night", MainActivityTest.<TextView>view(details, R.id.eventDetailsDescriptionTextView).getText().toString());
        ImageView image = view(details, R.id.eventDetailsImageView);
        // 8 is the width of the image written above.
        assertEquals(8, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void tapOnHeaderOrOnEventOfType0OpensNothing() throws IOException {
        serveEvents(event(1, today, 0, "Meeting"));
        MainActivity_ main = startMain();
        RecyclerView list = view(main, R.id.eventItemsList);

        // Taps the header and then the type-0 event; neither may start an activity.
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void infoMenuItemOpensTheVersion() throws IOException {
        // No events, so the menu is tested over an empty list.
        serveEvents();
        ShadowActivity main = shadowOf(startMain());

        main.clickMenuItem(R.id.menuaction_info);
        Intent intent = main.getNextStartedActivity();
        assertEquals(InfoActivity_.class.getName(), intent.getComponent().getClassName());
        InfoActivity_ info = Robolectric.buildActivity(InfoActivity_.class, intent).setup().get();
        assertEquals("V. 3.0", MainActivityTest.<TextView>view(info, R.id.info_about_version).getText().toString());
    }

    /** Starts the launcher activity and lays its list out tall enough to hold every row. */
    static MainActivity_ startMain() {
        // setup brings the activity to a visible state. Idling then delivers the posted load
        // result to the list.
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idleMainLooper();
        RecyclerView list = view(main, R.id.eventItemsList);
        // Without an explicit measure and layout the RecyclerView attaches no children. A height
        // of 100000 px lets every row become a child, so getChildAt reaches all rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 100000);
        return main;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T view(Activity activity, int id) {
        // The cast is unchecked, so a wrong T fails at the caller's assignment, not here.
        return (T) activity.findViewById(id);
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Headers are plain TextViews. Event rows are groups whose first two children are the
            // date and the text.
            if (row instanceof TextView) {
                rows.add(((TextView) row).getText().toString());
            } else {
                ViewGroup item = (ViewGroup) row;
                rows.add(((TextView) item.getChildAt(0)).getText() + " " + ((TextView) item.getChildAt(1)).getText());
            }
        }
        return rows;
    }
}
