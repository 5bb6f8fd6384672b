/*
 * Shows the event list and is the entry point to the settings, info and details screens.
 * afterViews wires the RecyclerView to an adapter that holds this activity's _items list. It then
 * starts push registration and the event fetch on worker threads and calls the alarm helper.
 * Fetched items come back through a UI-thread method that refills the shared list in place and
 * notifies the adapter. Tapping an event whose type id is in range opens the details screen with
 * that event's texts and image URL as extras.
 */
package de.drarerel.lcd.ui;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import de.drarerel.lcd.Backend;
import de.drarerel.lcd.LcdApplication;
import de.drarerel.lcd.R;
import de.drarerel.lcd.helpers.AlarmHelper;
import de.drarerel.lcd.model.EventItem;
import de.drarerel.lcd.model.IEventListItem;
import de.drarerel.lcd.ui.adapters.EventListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity {

    @ViewById(R.id.eventItemsList)
    protected RecyclerView _listView;

    /**
     * Created in afterViews, so it is null before the views are ready.
     */
    private EventListAdapter _eventListAdapter;

    @Bean
    protected Backend _backend;

    @App
    LcdApplication _app;

    /**
     * Created in the constructor so it exists before the adapter is built. The adapter receives
     * this same instance, so it is only ever cleared and refilled, never replaced.
     */
    private ArrayList<IEventListItem> _items;

    public MainActivity() {
        this._items = new ArrayList<>();
    }

    @AfterViews
    protected void afterViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The push registration runs on a worker thread and does not wait for the list setup
        // below.
        this.registerForPushInBackground();

        this._eventListAdapter = new EventListAdapter(this._items);
        this._listView.setLayoutManager(new LinearLayoutManager(this));
        this._listView.setHasFixedSize(true);
        this._listView.setAdapter(this._eventListAdapter);

        // Taps are resolved by position through the adapter. Rows that are not an EventItem, such
        // as headers, are ignored.
        ItemClickSupport itemClick = ItemClickSupport.addTo(_listView);
        itemClick.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                final IEventListItem item = _eventListAdapter.getItemAtPosition(position);
                if (item instanceof EventItem) {
                    final EventItem eventItem = (EventItem)item;
                    handleListItemClick(eventItem);
                }
            }
        });

        // The fetch starts only after the adapter is attached, so the notify call in the success
        // method reaches a list view that exists.
        this.loadDataInBackground();

        AlarmHelper.detachAlarmReceiver(this);
        AlarmHelper.attachAlarmReceiver(this);
    }

    private void handleListItemClick(EventItem eventItem) {

        final int typeId = eventItem.getTypeId();
        // Only type ids 1 to 16 inclusive open details. An event with type id 0 or 17, for
        // example, does nothing when tapped.
        if (typeId >= 1 && typeId <= 16) {

            final String description = eventItem.getDetailsDescription();
            final String headline = eventItem.getDetailsHeadline();
            final String imageUrl = eventItem.getImageUrl();

            // The intent targets the generated subclass, because that subclass injects the extras
            // into DetailsActivity's fields.
            final Intent intent = new Intent(this, DetailsActivity_.class);
            intent.putExtra(DetailsActivity.EXTRA_DESCRIPTION, description);
            intent.putExtra(DetailsActivity.EXTRA_HEADLINE, headline);
            intent.putExtra(DetailsActivity.EXTRA_IMAGE_URL, imageUrl);

            startActivity(intent);
        }
    }

    @Background
    protected void loadDataInBackground() {
        // This blocking fetch runs on a worker thread. The result is handed to a UI-thread method
        // because the list and adapter may only change on the main thread.
        List<IEventListItem> retrievedItems = this._backend.getEvents(true);
        this.loadDataInBackgroundSucceeded(retrievedItems);
    }

    @UiThread
    protected void loadDataInBackgroundSucceeded(List<IEventListItem> retrievedItems) {
        // The list is cleared and refilled in place so the adapter's reference stays valid.
        // notifyDataSetChanged then rebinds every row.
        _items.clear();
        _items.addAll(retrievedItems);
        _eventListAdapter.notifyDataSetChanged();
    }

    @Background
    protected void registerForPushInBackground() {
        this._backend.ensureRegisteredForPush();
    }

    @Override
    public void onStart() {
        super.onStart();
        _app.trackScreenName("Main");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnValue;
        switch (item.getItemId()) {
            // The settings and info items each start the generated subclass of their screen. Any
            // other item goes to the superclass.
            case R.id.menuaction_settings:
                final Intent settingsIntent = new Intent(this, SettingsActivity_.class);
                startActivity(settingsIntent);
                returnValue = true;
                break;
            case R.id.menuaction_info:
                final Intent infoIntent = new Intent(this, InfoActivity_.class);
                startActivity(infoIntent);
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }

        return returnValue;
    }
}
