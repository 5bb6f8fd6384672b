/*
 * Spring JSON converter whose Gson instance comes from GsonFactory; both REST clients use it.
 */
package de.drarerel.lcd.net;

import org.springframework.http.converter.json.GsonHttpMessageConverter;

public class HttpMessageConverter extends GsonHttpMessageConverter {
    public HttpMessageConverter() {
        setGson(new GsonFactory().createGson());
    }
}
