package de.drarerel.lcd.net.java.util;

import de.drarerel.lcd.net.messages.JEventItem;

import java.util.ArrayList;

/**
 * A concrete subclass lets RestTemplate see JEventItem as the element type despite erasure.
 */
@SuppressWarnings("serial")
public class List_JEventItem
        extends ArrayList<JEventItem> {
// to avoid type erasure problems by ArrayList<T>
}
