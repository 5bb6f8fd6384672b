/*
 * Event as received over the wire; Gson fills these fields from same-named JSON keys and keeps the
 * dates as strings.
 */
package de.drarerel.lcd.net.messages;

public class JEventItem {
    public int id;
    public String startdate;
    public String enddate;
    public int typeid;
    public String description;
    public String detailsheadline;
    public String detailsdescription;
    public String imageurl;
}
