/*
 * Implements DataRestClient on a Spring RestTemplate that is set up once in the constructor and
 * reused for every call.
 */
package de.drarerel.lcd.net;

import android.content.Context;

import de.drarerel.lcd.net.java.util.List_JEventItem;
import de.drarerel.lcd.net.messages.JEventItem;

import java.util.Collections;
import java.util.List;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public final class DataRestClient_ implements DataRestClient {
    private RestTemplate restTemplate;
    private String rootUrl;

    public DataRestClient_(Context context) {

        this.restTemplate = new RestTemplate();
        this.rootUrl = "http://backend.example/api";
        // Drops the template's default converters so only the Gson converter reads and writes
        // bodies; without this, another converter could claim the JSON response.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new HttpMessageConverter());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    public List<JEventItem> getEvents() {
        // Populate the headers in an HttpEntity object to use for the request
        HttpHeaders httpHeaders = new HttpHeaders();
        // Asks only for JSON, which matches the one converter installed.
        httpHeaders.setAccept(Collections.singletonList(MediaType.parseMediaType("application/json")));

        HttpEntity<Object> requestEntity = new HttpEntity<>(httpHeaders);

        // Perform the HTTP GET request
        ResponseEntity<List_JEventItem> responseEntity = restTemplate.exchange(rootUrl.concat("/events"), HttpMethod.GET, requestEntity, List_JEventItem.class);

        // The body is decoded as List_JEventItem, a concrete list subclass, so Gson learns the
        // element type JEventItem; it can be null when the response has no body.
        return responseEntity.getBody();
    }
}
