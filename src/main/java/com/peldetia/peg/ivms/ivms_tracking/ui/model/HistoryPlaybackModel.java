/*
 * Holds one playback point as fifteen string fields. Seven of them have getters: latitude,
 * longitude, distance travelled, speed, point-of-interest name, event description and event time.
 * There are no setters and no constructor arguments, so the values stay null unless written by
 * other means.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class HistoryPlaybackModel {

    private String altitude,lat,lng,resourceName,resourceId,event_datetime,event_id,event_desc,ignition,distanceFromNearestPoi,distance_travelled,poiName,poiId,speed,heading;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getDistance_travelled() {
        return distance_travelled;
    }

    public String getSpeed() {
        return speed;
    }

    public String getPoiName() {
        return poiName;
    }
    public String getEvent_desc() {
        return event_desc;
    }

    public String getEvent_datetime() {
        return event_datetime;
    }
}
