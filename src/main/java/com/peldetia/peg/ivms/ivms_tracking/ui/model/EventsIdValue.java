/*
 * Pairs an event description with its event id as strings. The fields are package-private, so
 * classes in this package can write them directly.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class EventsIdValue {
    String event_desc=null,event_id=null;

    public String getEvent_desc() {
        return event_desc;
    }

    public String getEvent_id() {
        return event_id;
    }

    @Override
    public String toString() {
        return "EventsIdValue{" +
                "event_desc='" + event_desc + '\'' +
                ", event_id='" + event_id + '\'' +
                '}';
    }
}
