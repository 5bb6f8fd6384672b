package de.drarerel.lcd.ui;

import android.os.Bundle;
import android.widget.TextView;

import de.drarerel.lcd.LcdApplication_;
import de.drarerel.lcd.R;

/**
 * Sets the application field before super.onCreate and then inflates the info layout.
 * setContentView binds the version text view and calls afterViews, so afterViews sees both fields
 * set.
 */
public final class InfoActivity_
        extends InfoActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        _app = LcdApplication_.getInstance();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }

    /**
     * Binds the @ViewById fields, then calls afterViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        versionTextView = (TextView) findViewById(R.id.info_about_version);
        afterViews();
    }
}
