/*
 * Shows a static about screen. After views are injected, it installs the toolbar as the action bar
 * with an up arrow and writes a version label. The up item closes the screen, and each onStart
 * reports the screen name to the application.
 */
package de.drarerel.lcd.ui;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import de.drarerel.lcd.LcdApplication;
import de.drarerel.lcd.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_info)
public class InfoActivity extends AppCompatActivity {

    @App
    LcdApplication _app;

    @ViewById(R.id.info_about_version)
    protected TextView versionTextView;

    @AfterViews
    protected void afterViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // The version text is a literal rather than read from the package, so it changes only when
        // this line is edited.
        this.versionTextView.setText("V. 3.0");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            // finish() returns to whichever screen opened this one.
            case android.R.id.home:
                this.finish();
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
        _app.trackScreenName("Info");
    }
}
