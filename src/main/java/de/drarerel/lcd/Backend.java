package de.drarerel.lcd;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import de.drarerel.lcd.model.EventItem;
import de.drarerel.lcd.model.EventItemHeader;
import de.drarerel.lcd.model.IEventListItem;
import de.drarerel.lcd.net.DataRestClient;
import de.drarerel.lcd.net.PushRestClient;
import de.drarerel.lcd.net.messages.JEventItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.rest.RestService;
import org.joda.time.DateTime;
import org.springframework.web.client.RestClientException;

/**
 * Fetches the events from the backend and keeps the app's own state about them (which events were
 * reminded, which push token the backend holds) in the app's SharedPreferences.
 */
@EBean
public class Backend {
    private static final String TAG = "Backend";
    private static final String PREFS_NAME = "backend";
    private static final String KEY_REMINDED = "reminded_";
    private static final String KEY_PUSH_TOKEN = "push_token";
    /** Under PushRestClient's root URL, which declares no endpoint of its own. */
    private static final String PUSH_URL = "http://backend.example/api/push";

    @RootContext
    protected Context _context;

    @RestService
    protected DataRestClient _dataRestClient;

    @RestService
    protected PushRestClient _pushRestClient;

    /**
     * The events sorted by start date; with headers, an EventItemHeader stands before the first
     * event of each month. Empty when the backend can't be reached or sends no body.
     */
    public List<IEventListItem> getEvents(boolean withHeaders) {
        List<IEventListItem> result = new ArrayList<>();
        List<JEventItem> events;
        try {
            events = _dataRestClient.getEvents();
        } catch (RestClientException e) {
            Log.w(TAG, "Events could not be fetched", e);
            return result;
        }
        if (events == null) {
            Log.w(TAG, "The backend sent no events");
            return result;
        }

        SharedPreferences prefs = getPrefs();
        List<EventItem> items = new ArrayList<>();
        for (JEventItem event : events) {
            EventItem item = new EventItem(event.id, parseDate(event.startdate), parseDate(event.enddate), event.typeid,
                    event.description, event.detailsheadline, event.detailsdescription, event.imageurl);
            item.setReminded(prefs.getBoolean(KEY_REMINDED + event.id, false));
            items.add(item);
        }
        Collections.sort(items, Comparator.comparing(EventItem::getStartDate));

        DateTime month = null;
        for (EventItem item : items) {
            DateTime start = item.getStartDate();
            if (withHeaders && (month == null || start.getYear() != month.getYear()
                    || start.getMonthOfYear() != month.getMonthOfYear())) {
                month = start;
                result.add(new EventItemHeader(start.toDate()));
            }
            result.add(item);
        }
        return result;
    }

    public void setReminded(int id, boolean reminded) {
        getPrefs().edit().putBoolean(KEY_REMINDED + id, reminded).commit();
    }

    /**
     * Sends the app's current push token to the backend unless it is the one registered last. A
     * failure leaves it unregistered, so the next call tries again.
     */
    public void ensureRegisteredForPush() {
        try {
            String token = InstanceID.getInstance(_context)
                    .getToken("YOUR_GCM_SENDER_ID", GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            if (!token.equals(getPrefs().getString(KEY_PUSH_TOKEN, null))) {
                _pushRestClient.getRestTemplate().postForLocation(PUSH_URL, Collections.singletonMap("token", token));
                getPrefs().edit().putString(KEY_PUSH_TOKEN, token).commit();
            }
        } catch (IOException | RestClientException e) {
            Log.w(TAG, "Push registration failed", e);
        }
    }

    private SharedPreferences getPrefs() {
        return _context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static DateTime parseDate(String isoDate) {
        return isoDate == null ? null : new DateTime(isoDate);
    }
}
