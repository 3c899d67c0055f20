package com.peldetia.peg.ivms.ivms_tracking.ui.model;

/**
 * Holds one event record as strings: a transaction id, position, event name, asset id, GPS time
 * and icon, plus MON and five fields named after event kinds. Ten of the thirteen fields have
 * getters. EVENT_TXN_ID, ASSET_ID and ICON appear only in toString, and nothing here reads or
 * converts any value.
 */
public class EventModel {
    /**
     * The explicit null initialisers on the later fields change nothing, since String fields
     * default to null. With no setter or constructor argument, every field stays null unless
     * written by other means.
     */
    private String EVENT_TXN_ID, LATITUDE, LONGITUDE, EVENT, ASSET_ID, GPS_DT, ICON, MON=null, OVERSPEED=null, PANICEVENT=null, IDLING=null, SUSPECIOUSMOVE=null, SEATBELTVIOLATION= null;

    public String getMON() {
        return MON;
    }

    public String getOVERSPEED() {
        return OVERSPEED;
    }

    public String getPANICEVENT() {
        return PANICEVENT;
    }

    public String getIDLING() {
        return IDLING;
    }

    public String getSUSPECIOUSMOVE() {
        return SUSPECIOUSMOVE;
    }

    public String getSEATBELTVIOLATION() {
        return SEATBELTVIOLATION;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public String getEVENT() {
        return EVENT;
    }

    public String getGPS_DT() {
        return GPS_DT;
    }

    /**
     * Prints all thirteen fields.
     */
    @Override
    public String toString() {
        return
                "EventModel{" +
                        "EVENT_TXN_ID='" + EVENT_TXN_ID + '\'' +
                        ", LATITUDE='" + LATITUDE + '\'' +
                        ", LONGITUDE='" + LONGITUDE + '\'' +
                        ", EVENT='" + EVENT + '\'' +
                        ", ASSET_ID='" + ASSET_ID + '\'' +
                        ", GPS_DT='" + GPS_DT + '\'' +
                        ", ICON='" + ICON + '\'' +
                        ", MON='" + MON + '\'' +
                        ", OVERSPEED='" + OVERSPEED + '\'' +
                        ", PANICEVENT='" + PANICEVENT + '\'' +
                        ", IDLING='" + IDLING + '\'' +
                        ", SUSPECIOUSMOVE='" + SUSPECIOUSMOVE + '\'' +
                        ", SEATBELTVIOLATION='" + SEATBELTVIOLATION + '\'' +
                        "}";
    }
}
