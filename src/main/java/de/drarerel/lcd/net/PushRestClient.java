/*
 * Declares a backend REST client with no calls of its own; it only exposes its RestTemplate.
 */
package de.drarerel.lcd.net;

import org.androidannotations.annotations.rest.Rest;
import org.springframework.web.client.RestTemplate;

@Rest(
        rootUrl = "http://backend.example/api",
        converters = HttpMessageConverter.class)
public interface PushRestClient {
    RestTemplate getRestTemplate();
}
