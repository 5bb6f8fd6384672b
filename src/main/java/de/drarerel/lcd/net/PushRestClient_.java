/*
 * Implements PushRestClient by building a RestTemplate whose default converters are cleared and
 * replaced by the single Gson converter, then handing that template out.
 */
package de.drarerel.lcd.net;

import android.content.Context;

import org.springframework.web.client.RestTemplate;

public final class PushRestClient_ implements PushRestClient {
    private RestTemplate restTemplate;
    private String rootUrl;

    public PushRestClient_(Context context) {

        this.restTemplate = new RestTemplate();
        this.rootUrl = "http://backend.example/api";
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new HttpMessageConverter());
    }

    public RestTemplate getRestTemplate() {
        return restTemplate;
    }
}
