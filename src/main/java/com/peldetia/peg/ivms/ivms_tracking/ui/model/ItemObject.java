/*
 * Holds one item row as strings set through setters: asset ids, event type and date, position,
 * ESN, status, driver and last POI. The getters for asset id, event type and event date replace a
 * null field with "-" and keep that value. compareTo orders items by event date through those same
 * getters.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

import androidx.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ItemObject implements Comparable<ItemObject> {

    private String assetId, eventType, eventDate,lat,lng, mobileNumber, assetLastPOI,esn,assetCurrentStatus,mainAssetId,driver,speed,ticketCreatedDate;

    public String getAssetCurrentStatus() {
        return assetCurrentStatus;
    }

    public void setAssetCurrentStatus(String assetCurrentStatus) {
        this.assetCurrentStatus = assetCurrentStatus;
    }

    public String getMainAssetId() {
        return mainAssetId;
    }

    public void setMainAssetId(String mainAssetId) {
        this.mainAssetId = mainAssetId;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getEsn() {
        return esn;
    }

    public void setEsn(String esn) {
        this.esn = esn;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    /**
     * Writes "-" back into the field, so after the first call a later null check on assetId finds
     * it non-null. getEventType and getEventDate follow the same rule.
     */
    public String getAssetId() {
        if (assetId == null) {
            assetId = "-";
        }
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getEventType() {
        if (eventType == null) {
            eventType = "-";
        }
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventDate() {
        if (eventDate == null) {
            eventDate = "-";
        }
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    /**
     * Orders items by eventDate, oldest first. A date that does not parse (such as "-") is
     * compared as text.
     */
    @Override
    public int compareTo(@NonNull ItemObject o) {

        // The pattern Dashboard writes eventDate in.
        SimpleDateFormat s = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");

        // Compares this item's event date with the other item's event date
        if (getEventDate() != null && o.getEventDate() != null) {
            // getEventDate never returns null, so the null check above always passes. Calling
            // compareTo also turns a null eventDate on either item into "-".
            try {
                // The pattern uses a 12-hour clock with an AM/PM marker, so "02:15:00 PM" parses
                // as 14:15. The marker text is matched in the default locale.
                return s.parse(getEventDate()).compareTo(s.parse(o.getEventDate()));
            } catch (ParseException e) {
                // An unparsable value such as "-" ends up here and is compared as text. Since '-'
                // sorts before every digit, a "-" item comes before any item whose date starts
                // with a digit.
                return getEventDate().compareTo(o.getEventDate());
            }
        }

        return 0;
    }

    public void setDistance(String distance) {
    }

    public void setDriverMobileNo(String mobile_no) {
        mobileNumber = mobile_no;
    }

    public String getAssetLastPOI() {
        return assetLastPOI;
    }

    public void setAssetLastPOI(String assetLastPOI) {
        this.assetLastPOI = assetLastPOI;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
