/*
 * Declares a backend REST client whose single call GETs the event list as JSON, decoded by the
 * Gson-based converter; the RestTemplate stays reachable for tuning.
 */
package de.drarerel.lcd.net;

import de.drarerel.lcd.net.messages.JEventItem;

import java.util.List;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.web.client.RestTemplate;

@Rest(
        rootUrl = "http://backend.example/api",
        converters = HttpMessageConverter.class)
public interface DataRestClient {
    @Accept("application/json")
    @Get("/events")
    List<JEventItem> getEvents();

    RestTemplate getRestTemplate();
}
