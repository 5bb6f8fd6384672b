/*
 * Shows one event's headline, description and image on a screen with an up arrow. The texts come
 * from intent extras, and a downloaded image replaces a placeholder. The generated subclass
 * injects the extras, views and application before afterViews runs. afterViews sets the
 * placeholder and texts, then starts the background download only for a non-empty URL. The
 * downloaded bitmap comes back through a UI-thread method, because views may only be touched on
 * that thread. onStart reports the screen name each time the screen becomes visible.
 */
package de.drarerel.lcd.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import de.drarerel.lcd.LcdApplication;
import de.drarerel.lcd.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_details)
public class DetailsActivity extends AppCompatActivity {

    public static final String EXTRA_DESCRIPTION = "detailsDescription";
    public static final String EXTRA_HEADLINE = "detailsHeadline";
    public static final String EXTRA_IMAGE_URL = "imageUrl";

    @Extra(EXTRA_DESCRIPTION)
    protected  String detailsDescription;
    @Extra(EXTRA_HEADLINE)
    protected String detailsHeadline;
    @Extra(EXTRA_IMAGE_URL)
    protected String imageUrl;

    @ViewById(R.id.eventDetailsDescriptionTextView)
    protected TextView descriptionTextView;
    @ViewById(R.id.eventDetailsTitleTextView)
    protected TextView titleTextView;
    @ViewById(R.id.eventDetailsImageView)
    protected ImageView imageView;

    @App
    LcdApplication _app;

    @AfterViews
    protected void afterViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The placeholder is set first, so the view shows an image while the download runs and
        // keeps it if the download yields nothing.
        this.imageView.setImageResource(R.drawable.event_type_0);
        this.titleTextView.setText(detailsHeadline);
        this.descriptionTextView.setText(detailsDescription);

        // A null or empty URL starts no download, so the placeholder stays.
        if (imageUrl != null && !imageUrl.isEmpty()) {
            loadImageInBackground(imageUrl);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            // The up arrow finishes this screen, so the user returns to whichever screen started
            // it.
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }

    @Override
    public void onStart() {
        super.onStart();
        _app.trackScreenName("Details");
    }

    /**
     * Opens a connection to src, decodes the whole response body into a bitmap and returns it. An
     * IOException, which includes a malformed URL or a network error, is logged and gives null. A
     * body that BitmapFactory cannot decode also gives null.
     */
    private static Bitmap getBitmapFromURL(String src) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(true);
            // The try-with-resources closes the stream. The finally disconnects even when decoding
            // throws.
            try (InputStream inputStream = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Runs on a worker thread because Android forbids network access on the main thread. A null
     * bitmap still goes to the success callback; only an exception thrown here reaches the failure
     * callback.
     */
    @Background
    protected void loadImageInBackground(String imageUrl) {
        try {
            Bitmap bitmap = getBitmapFromURL(imageUrl);
            loadImageInBackgroundSucceeded(bitmap);
        } catch (Exception e) {
            loadImageInBackgroundFailed();
        }
    }

    @UiThread
    protected void loadImageInBackgroundSucceeded(Bitmap bitmap) {
        // Null means the download or decoding gave nothing, so the placeholder is kept.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @UiThread
    protected void loadImageInBackgroundFailed() {
        // Not implemented
    }
}
