/*
 * Holds twenty-one text fields that are read through getters, with no setters and no constructor
 * that takes arguments. Several fields have no getter and are visible only in toString.
 * resourceName, lastIgnitionOnTime, HEADING and Address have getters but are left out of toString,
 * so log output does not give a full picture of an instance.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class PidArray {
    private String ASSET_ID=null;
    private String ASSET_CD=null;
    private String REG_NO=null;
    private String ASSET_CATEGORY=null;
    private String MODEL_NM=null;
    private String ESN=null;
    private String LATITUDE=null;
    private String IGNITION=null;
    /**
     * UOM, ICON, EVENT_ID and UNCERTAIN have no getter, so code outside this class can read them
     * only through toString.
     */
    private String UOM=null;
    private String LONGITUDE=null;
    private String CREATED_DT=null;
    private String SPEED=null;
    private String ICON=null;
    private String EVENT_ID=null;
    private String EVENT_DESC=null;
    private String UNCERTAIN=null;
    private String GROUP_QRY=null;
    private String resourceName=null;
    private String lastIgnitionOnTime=null;
    private String HEADING=null;
    /**
     * Unlike the other fields it has no explicit initializer, but as an object field it still
     * starts as null, so getAddress returns null in the same way as the other getters.
     */
    private String Address;

    public String getHEADING() {
        return HEADING;
    }

    public String getLastIgnitionOnTime() {
        return lastIgnitionOnTime;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getASSET_ID() {
        return ASSET_ID;
    }

    public String getASSET_CD() {
        return ASSET_CD;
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

    public String getIGNITION() {
        return IGNITION;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

    public String getCREATED_DT() {
        return CREATED_DT;
    }

    public String getSPEED() {
        return SPEED;
    }

    public String getEVENT_DESC() {
        return EVENT_DESC;
    }

    public String getGROUP_QRY() {
        return GROUP_QRY;
    }

    @Override
    public String toString() {
        return "PidArray{" +
                "ASSET_ID='" + ASSET_ID + '\'' +
                ", ASSET_CD='" + ASSET_CD + '\'' +
                ", REG_NO='" + REG_NO + '\'' +
                ", ASSET_CATEGORY='" + ASSET_CATEGORY + '\'' +
                ", MODEL_NM='" + MODEL_NM + '\'' +
                ", ESN='" + ESN + '\'' +
                ", LATITUDE='" + LATITUDE + '\'' +
                ", IGNITION='" + IGNITION + '\'' +
                ", UOM='" + UOM + '\'' +
                ", LONGITUDE='" + LONGITUDE + '\'' +
                ", CREATED_DT='" + CREATED_DT + '\'' +
                ", SPEED='" + SPEED + '\'' +
                ", ICON='" + ICON + '\'' +
                ", EVENT_ID='" + EVENT_ID + '\'' +
                ", EVENT_DESC='" + EVENT_DESC + '\'' +
                ", UNCERTAIN='" + UNCERTAIN + '\'' +
                ", GROUP_QRY='" + GROUP_QRY + '\'' +
                '}';
    }

    /**
     * Returns the field as stored, so callers should expect null when no address was set.
     */
    public String getAddress() {
        return Address;
    }


}
