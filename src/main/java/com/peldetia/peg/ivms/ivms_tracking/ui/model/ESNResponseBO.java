/*
 * Holds one position report: sender id, latitude, longitude, GPS time, received time, event
 * description and a status message, each with a getter and a setter. Coordinates and times are
 * strings, so any numeric or date use needs parsing by the caller. Every field starts as null and
 * stays null until its setter is called.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class ESNResponseBO {
    private String SENDER_ID;
    private String LATITUDE;
    private String LONGITUDE;
    private String GPS_DT;
    /**
     * GPS_DT and RECEIVED_DT are two independent values; the class neither relates nor orders
     * them.
     */
    private String RECEIVED_DT;
    private String EVENT_DESC;
    /**
     * statusMessage is the only camel-case field. Each getter and setter name follows its field's
     * exact spelling, so renaming a field means renaming its accessors too.
     */
    private String statusMessage;

    public String getRECEIVED_DT() {
        return RECEIVED_DT;
    }

    public void setRECEIVED_DT(String RECEIVED_DT) {
        this.RECEIVED_DT = RECEIVED_DT;
    }

    public String getSENDER_ID() {
        return SENDER_ID;
    }

    public void setSENDER_ID(String SENDER_ID) {
        this.SENDER_ID = SENDER_ID;
    }


    public String getLATITUDE() {
        return LATITUDE;
    }

    public void setLATITUDE(String LATITUDE) {
        this.LATITUDE = LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public void setLONGITUDE(String LONGITUDE) {
        this.LONGITUDE = LONGITUDE;
    }

    public String getGPS_DT() {
        return GPS_DT;
    }

    public void setGPS_DT(String GPS_DT) {
        this.GPS_DT = GPS_DT;
    }

    public String getEVENT_DESC() {
        return EVENT_DESC;
    }

    public void setEVENT_DESC(String EVENT_DESC) {
        this.EVENT_DESC = EVENT_DESC;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /**
     * Includes all seven fields and prints 'null' for any field that is unset.
     */
    @Override
    public String toString() {
        return "ESNResponseBO{" +
                "SENDER_ID='" + SENDER_ID + '\'' +
                ", LATITUDE='" + LATITUDE + '\'' +
                ", LONGITUDE='" + LONGITUDE + '\'' +
                ", GPS_DT='" + GPS_DT + '\'' +
                ", RECEIVED_DT='" + RECEIVED_DT + '\'' +
                ", EVENT_DESC='" + EVENT_DESC + '\'' +
                ", statusMessage='" + statusMessage + '\'' +
                '}';
    }
}
