/*
 * Holds one vehicle record as a flat set of text values, where every field is a String that starts
 * as null. Callers read the values through getters, and convertedDate is the only field the class
 * lets them write. Several fields have no accessor and are read only by toString. Values that look
 * numeric, such as coordinates, speed and distance, stay as text, so code that computes with them
 * must parse them and handle null.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class VehicleListModel {
    /**
     * A field that is never filled in stays null and its getter returns null, so every reader has
     * to check before using the value.
     */
    private String   ASSET_ID=null;
    private String   REG_NO=null;
    private String   ASSET_DESC=null;
    private String   NO_OF_DAYS=null;
    private String   DURATION=null;
    private String   ASSET_CATEGORY=null;
    private String   MODEL_NM=null;
    private String   ESN=null;
    /**
     * Latitude and longitude are separate strings with no format check here, so a malformed
     * coordinate fails only where another class parses it.
     */
    private String   LATITUDE=null;
    private String   UOM=null;
    private String   CARRIER_NM=null;
    private String   DATASOURCE=null;
    private String   LONGITUDE=null;
    private String   RESOURCE_ID=null;
    private String   NAME=null;
    private String   MOBILE_NO=null;
    private String   IGNITION=null;
    private String   CREATED_DT=null;
    private String   ASSPEEDSET_ID=null;
    private String   EVENT_ID=null;
    private String   EVENT_DESC=null;
    private String   BASE_LOCATION=null;
    private String   DISTANCE=null;
    /**
     * Set from outside through setConvertedDate; nothing in this class derives it from CREATED_DT
     * or any other field.
     */
    private String convertedDate = null;
    private String SPEED = null;
    /**
     * Readable through its getter but, like SPEED, never set by this class and left out of
     * toString.
     */
    private String lastIgnitionOnTime = null;

    public String getLastIgnitionOnTime() {
        return lastIgnitionOnTime;
    }

    public String getConvertedDate() {
        return convertedDate;
    }

    public void setConvertedDate(String convertedDate) {
        this.convertedDate = convertedDate;
    }

    public String getSPEED() {
        return SPEED;
    }

    public String getASSET_ID() {
        return ASSET_ID;
    }

    public String getREG_NO() {
        return REG_NO;
    }

    public String getASSET_CATEGORY() {
        return ASSET_CATEGORY;
    }

    public String getMODEL_NM() {
        return MODEL_NM;
    }

    public String getESN() {
        return ESN;
    }

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getUOM() {
        return UOM;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public String getNAME() {
        return NAME;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public String getCREATED_DT() {
        return CREATED_DT;
    }

    public String getEVENT_DESC() {
        return EVENT_DESC;
    }

    public String getBASE_LOCATION() {
        return BASE_LOCATION;
    }

    public String getDISTANCE() {
        return DISTANCE;
    }

    /**
     * Prints the 23 fields from ASSET_ID to DISTANCE in declaration order, each in single quotes,
     * and a null field shows as 'null'. SPEED, convertedDate and lastIgnitionOnTime are omitted,
     * so a log line built from this never shows them.
     */
    @Override
    public String toString() {
        return "VehicleListModel{" +
                "ASSET_ID='" + ASSET_ID + '\'' +
                ", REG_NO='" + REG_NO + '\'' +
                ", ASSET_DESC='" + ASSET_DESC + '\'' +
                ", NO_OF_DAYS='" + NO_OF_DAYS + '\'' +
                ", DURATION='" + DURATION + '\'' +
                ", ASSET_CATEGORY='" + ASSET_CATEGORY + '\'' +
                ", MODEL_NM='" + MODEL_NM + '\'' +
                ", ESN='" + ESN + '\'' +
                ", LATITUDE='" + LATITUDE + '\'' +
                ", UOM='" + UOM + '\'' +
                ", CARRIER_NM='" + CARRIER_NM + '\'' +
                ", DATASOURCE='" + DATASOURCE + '\'' +
                ", LONGITUDE='" + LONGITUDE + '\'' +
                ", RESOURCE_ID='" + RESOURCE_ID + '\'' +
                ", NAME='" + NAME + '\'' +
                ", MOBILE_NO='" + MOBILE_NO + '\'' +
                ", IGNITION='" + IGNITION + '\'' +
                ", CREATED_DT='" + CREATED_DT + '\'' +
                ", ASSPEEDSET_ID='" + ASSPEEDSET_ID + '\'' +
                ", EVENT_ID='" + EVENT_ID + '\'' +
                ", EVENT_DESC='" + EVENT_DESC + '\'' +
                ", BASE_LOCATION='" + BASE_LOCATION + '\'' +
                ", DISTANCE='" + DISTANCE + '\'' +
                '}';
    }
}
