/*
 * Empty marker type shared by items that can appear in an event list.
 */
package de.drarerel.lcd.model;

public interface IEventListItem {
}
