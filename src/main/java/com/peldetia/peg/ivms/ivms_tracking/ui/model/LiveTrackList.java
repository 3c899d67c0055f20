/*
 * Stores one tracked position with its heading and event time, all as strings. Because it
 * implements Serializable, a list of these can be put into a Bundle or Intent. The object is only
 * filled through its constructor and is read-only afterwards.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

import java.io.Serializable;

/**
 * One live-tracking point; the list travels in a Bundle, hence Serializable.
 */
public class LiveTrackList implements Serializable {
    private String lat;
    private String lng;
    private String event_id;
    private String heading;
    private String event_datetime;

    /**
     * Values are kept exactly as passed. Null or non-numeric text is accepted here and only fails
     * when a caller parses it.
     */
    public LiveTrackList(String lat, String lng, String event_id, String heading, String event_datetime) {
        this.lat = lat;
        this.lng = lng;
        this.event_id = event_id;
        this.heading = heading;
        this.event_datetime = event_datetime;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getHeading() {
        return heading;
    }

    public String getEvent_datetime() {
        return event_datetime;
    }

    /**
     * toString quotes every field, so a null shows as 'null'.
     */
    @Override
    public String toString() {
        return "LiveTrackList{" +
                "lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", event_id='" + event_id + '\'' +
                ", heading='" + heading + '\'' +
                ", event_datetime='" + event_datetime + '\'' +
                '}';
    }
}
