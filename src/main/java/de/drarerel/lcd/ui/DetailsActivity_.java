/*
 * Sets up DetailsActivity on creation. It copies the intent extras into fields, looks up the
 * application, inflates the details layout, binds the views and calls afterViews. Image loading
 * runs on BackgroundExecutor. Its success and failure callbacks are posted back to the main thread
 * through handler_, so the super callbacks that touch views run there.
 */
package de.drarerel.lcd.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import de.drarerel.lcd.LcdApplication_;
import de.drarerel.lcd.R;

import org.androidannotations.api.BackgroundExecutor;

public final class DetailsActivity_
        extends DetailsActivity {
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the extras and the application field are set by the time
        // setContentView calls afterViews.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
        _app = LcdApplication_.getInstance();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras, or without a given key, the field keeps its previous value.
        if (extras_ != null) {
            if (extras_.containsKey(EXTRA_DESCRIPTION)) {
                detailsDescription = extras_.getString(EXTRA_DESCRIPTION);
            }
            if (extras_.containsKey(EXTRA_HEADLINE)) {
                detailsHeadline = extras_.getString(EXTRA_HEADLINE);
            }
            if (extras_.containsKey(EXTRA_IMAGE_URL)) {
                imageUrl = extras_.getString(EXTRA_IMAGE_URL);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so a replaced intent updates the fields. Views already filled are
        // not refreshed here.
        injectExtras_();
    }

    /**
     * Binds the @ViewById fields, then calls afterViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        descriptionTextView = (TextView) findViewById(R.id.eventDetailsDescriptionTextView);
        titleTextView = (TextView) findViewById(R.id.eventDetailsTitleTextView);
        imageView = (ImageView) findViewById(R.id.eventDetailsImageView);
        afterViews();
    }

    @Override
    public void loadImageInBackgroundSucceeded(final Bitmap bitmap) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, where views may be touched.
                DetailsActivity_.super.loadImageInBackgroundSucceeded(bitmap);
            }
        });
    }

    @Override
    public void loadImageInBackgroundFailed() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                DetailsActivity_.super.loadImageInBackgroundFailed();
            }
        });
    }

    @Override
    public void loadImageInBackground(final String imageUrl) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Runs on the executor's thread. Any exception is passed to the default
                    // uncaught handler instead of being lost inside the executor.
                    DetailsActivity_.super.loadImageInBackground(imageUrl);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
