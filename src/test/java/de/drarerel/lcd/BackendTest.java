/*
 * Checks Backend against a local server. It covers ordering and month headers, an empty result on
 * a connection failure or an empty body, and a push token that is posted once and retried after a
 * failed attempt.
 */
package de.drarerel.lcd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.drarerel.lcd.model.EventItem;
import de.drarerel.lcd.model.EventItemHeader;
import de.drarerel.lcd.model.IEventListItem;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BackendTest extends AppTestBase {
    private final Backend backend_ = Backend_.getInstance_(RuntimeEnvironment.getApplication());

    @Test
    public void getEventsSortsByStartAndHeadsEachMonthOfEachYear() throws IOException {
        serveEvents(event(1, new DateTime(2027, 12, 5, 10, 0), 1, "c"),
                event(2, new DateTime(2026, 12, 24, 18, 0), 1, "b"),
                event(3, new DateTime(2026, 12, 1, 9, 0), 1, "a"),
                event(4, new DateTime(2027, 1, 2, 9, 0), 1, "d"));

        // Events arrive out of order, and sorting by start gives a, b, d, c. A header appears
        // whenever the year or month changes, so the two December months a year apart each get
        // one.
        assertEquals("H2026-12 a b H2027-01 d H2027-12 c", describe(backend_.getEvents(true)));
        assertEquals("a b d c", describe(backend_.getEvents(false)));
    }

    @Test
    public void getEventsIsEmptyWhenTheBackendFailsOrSendsNothing() throws IOException {
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The test expects nothing to listen on port 1, so the fetch throws RestClientException
        // and getEvents returns the empty list.
        System.setProperty("http.proxyPort", "1");
        assertTrue(backend_.getEvents(true).isEmpty());

        // Serves an empty body instead of a JSON array, and the result must still be empty.
        Files.writeString(serveEvents().resolve("events.json"), "");
        assertTrue(backend_.getEvents(true).isEmpty());
    }

    @Test
    public void pushTokenIsSentOnceAndAgainAfterAFailure() throws IOException {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        // This attempt fails and stores no token, so the next call posts again.
        backend_.ensureRegisteredForPush();

        serveEvents();
        backend_.ensureRegisteredForPush();
        // The second call finds the stored token equal and posts nothing.
        backend_.ensureRegisteredForPush();
        assertEquals(1, backend.registeredTokens.size());
    }

    private static String describe(List<IEventListItem> items) {
        return items.stream().map(item -> item instanceof EventItemHeader
                ? "H" + new DateTime(((EventItemHeader) item).getStartDate()).toString("yyyy-MM")
                : ((EventItem) item).getDescription()).collect(Collectors.joining(" "));
    }
}
