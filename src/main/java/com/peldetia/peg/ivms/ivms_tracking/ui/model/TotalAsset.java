/*
 * Holds one asset record as twenty-one text fields, each starting as null, with an empty
 * no-argument constructor. convertedDate is the one field with a setter, so it is the only field
 * that outside code can change through a method. The other fields are read through getters, and a
 * few of them have none. toString prints twenty fields and leaves out convertedDate.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class TotalAsset {
private String ASSET_ID=null;
private String REG_NO=null;
private String ASSET_CATEGORY=null;
private String MODEL_NM=null;
private String ESN=null;
private String LATITUDE=null;
private String IGNITION=null;
private String UOM=null;
private String NAME=null;
private String LONGITUDE=null;
private String CREATED_DT=null;
private String SPEED=null;
private String BASE_LOCATION=null;
/**
 * EVENT_ID, RESOURCE_ID, CARRIER_NM and DATASOURCE have no getter and can be read from outside
 * only through toString.
 */
private String EVENT_ID=null;
private String EVENT_DESC=null;
private String RESOURCE_ID=null;
private String MOBILE_NO=null;
private String CARRIER_NM=null;
private String DATASOURCE=null;
private String DISTANCE=null;
/**
 * Separate from CREATED_DT, and nothing here derives one from the other, so a caller that wants
 * convertedDate filled must call setConvertedDate itself.
 */
private String convertedDate=null;

    public String getConvertedDate() {
        return convertedDate;
    }

    public void setConvertedDate(String convertedDate) {
        this.convertedDate = convertedDate;
    }



    /**
     * Assigns nothing, so every field, including convertedDate, is null until it is set.
     */
    public TotalAsset()
    {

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

    public String getIGNITION() {
        return IGNITION;
    }

    public String getUOM() {
        return UOM;
    }

    public String getNAME() {
        return NAME;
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

    public String getBASE_LOCATION() {
        return BASE_LOCATION;
    }

    public String getEVENT_DESC() {
        return EVENT_DESC;
    }

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public String getDISTANCE() {
        return DISTANCE;
    }


    @Override
    public String toString() {
        // Omits convertedDate, so a value set through the setter never shows in this output.
        return "TotalAsset{" +
                "ASSET_ID='" + ASSET_ID + '\'' +
                ", REG_NO='" + REG_NO + '\'' +
                ", ASSET_CATEGORY='" + ASSET_CATEGORY + '\'' +
                ", MODEL_NM='" + MODEL_NM + '\'' +
                ", ESN='" + ESN + '\'' +
                ", LATITUDE='" + LATITUDE + '\'' +
                ", IGNITION='" + IGNITION + '\'' +
                ", UOM='" + UOM + '\'' +
                ", NAME='" + NAME + '\'' +
                ", LONGITUDE='" + LONGITUDE + '\'' +
                ", CREATED_DT='" + CREATED_DT + '\'' +
                ", SPEED='" + SPEED + '\'' +
                ", BASE_LOCATION='" + BASE_LOCATION + '\'' +
                ", EVENT_ID='" + EVENT_ID + '\'' +
                ", EVENT_DESC='" + EVENT_DESC + '\'' +
                ", RESOURCE_ID='" + RESOURCE_ID + '\'' +
                ", MOBILE_NO='" + MOBILE_NO + '\'' +
                ", CARRIER_NM='" + CARRIER_NM + '\'' +
                ", DATASOURCE='" + DATASOURCE + '\'' +
                ", DISTANCE='" + DISTANCE + '\'' +
                '}';
    }
}
