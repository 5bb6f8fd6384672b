package de.drarerel.lcd.model;

import java.util.Date;

/**
 * Month header in the list; EventListAdapter shows the month and year of its date.
 */
public final class EventItemHeader implements IEventListItem {
    private final Date startDate;

    public EventItemHeader(Date startDate) {
        this.startDate = startDate;
    }

    public Date getStartDate() {
        return startDate;
    }
}
