/*
 * Holds one event as a mutable, serializable value: an id, start and end times as Joda DateTime
 * values, an integer type id, a short description, an optional details headline and text, an image
 * URL and a reminded flag. Instances are either built empty and filled through setters, or built
 * in one step through the full constructor, which leaves reminded false. The class is one kind of
 * IEventListItem, so lists can mix it with other item types.
 */
package de.drarerel.lcd.model;

import java.io.Serializable;

import org.joda.time.DateTime;

public final class EventItem implements IEventListItem, Serializable {
    private int id;
    private DateTime startDate, endDate;
    private int typeId;
    private String description;
    private String detailsDescription;
    private String detailsHeadline;
    private String imageUrl;
    /**
     * Whether a reminder for this event has already been shown; it starts false and changes only
     * through setReminded.
     */
    private boolean reminded;

    public EventItem() {
    }

    public EventItem(int id, DateTime startDate, DateTime endDate, int typeId,
                     String description, String detailsHeadline, String detailsDescription, String imageUrl) {

        this.id = id;
        this.startDate = startDate;
        this.endDate = endDate;
        this.typeId = typeId;
        this.description = description;
        this.detailsHeadline = detailsHeadline;
        this.detailsDescription = detailsDescription;
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * True only when both the headline and the details text hold at least one character; for
     * example, a headline with an empty details text gives false.
     */
    public boolean hasDetails() {
        return !isNullOrEmpty(detailsHeadline) && !isNullOrEmpty(detailsDescription);
    }

    private boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public boolean getReminded() {
        return this.reminded;
    }

    public void setReminded(boolean reminded) {
        this.reminded = reminded;
    }

    public String getDetailsDescription() {
        return detailsDescription;
    }

    public void setDetailsDescription(String detailsDescription) {
        this.detailsDescription = detailsDescription;
    }

    public String getDetailsHeadline() {
        return detailsHeadline;
    }

    public void setDetailsHeadline(String detailsHeadline) {
        this.detailsHeadline = detailsHeadline;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
