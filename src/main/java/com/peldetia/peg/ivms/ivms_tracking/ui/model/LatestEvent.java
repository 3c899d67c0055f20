/*
 * Holds one event record as thirteen text fields, each starting as null, with a public getter and
 * setter for every field and a no-argument constructor, so a caller builds an instance empty and
 * fills it field by field. No value is parsed or checked: coordinates, the event time and the
 * status are all stored and returned exactly as the strings the setters received. toString lists
 * twelve of the fields and leaves MOBILE_NO out.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class LatestEvent {
    private String EVENT_ACTION_ID=null;
    private String EVENT_TXN_ID=null;
    private String ASSET_ID=null;
    private String REG_NO=null;
    private String RESOURCE_ID=null;
    private String EVENT_DT=null;
    private String STATUS=null;
    /**
     * Latitude and longitude are separate strings, so a caller that needs numbers must parse both
     * and handle null or non-numeric text itself.
     */
    private String LATITUDE=null;
    private String LONGITUDE=null;
    private String REMARKS=null;
    private String EVENT_DESC=null;
    private String ESN=null;

    public String getMOBILE_NO() {
        return MOBILE_NO;
    }

    public void setMOBILE_NO(String MOBILE_NO) {
        this.MOBILE_NO = MOBILE_NO;
    }

    /**
     * Declared after its accessors but initialised like the others; it is the one field toString
     * does not print, so log output never shows it.
     */
    private String MOBILE_NO=null;


    /**
     * Assigns nothing, so a new instance reports null from every getter until the matching setter
     * is called.
     */
    public LatestEvent()
    {

    }

    public String getEVENT_ACTION_ID() {
        return EVENT_ACTION_ID;
    }

    public void setEVENT_ACTION_ID(String EVENT_ACTION_ID) {
        this.EVENT_ACTION_ID = EVENT_ACTION_ID;
    }

    public String getEVENT_TXN_ID() {
        return EVENT_TXN_ID;
    }

    public void setEVENT_TXN_ID(String EVENT_TXN_ID) {
        this.EVENT_TXN_ID = EVENT_TXN_ID;
    }

    public String getASSET_ID() {
        return ASSET_ID;
    }

    public void setASSET_ID(String ASSET_ID) {
        this.ASSET_ID = ASSET_ID;
    }

    public String getREG_NO() {
        return REG_NO;
    }

    public void setREG_NO(String REG_NO) {
        this.REG_NO = REG_NO;
    }

    public String getRESOURCE_ID() {
        return RESOURCE_ID;
    }

    public void setRESOURCE_ID(String RESOURCE_ID) {
        this.RESOURCE_ID = RESOURCE_ID;
    }

    public String getEVENT_DT() {
        return EVENT_DT;
    }

    public void setEVENT_DT(String EVENT_DT) {
        this.EVENT_DT = EVENT_DT;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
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

    public String getREMARKS() {
        return REMARKS;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }

    public String getEVENT_DESC() {
        return EVENT_DESC;
    }

    public void setEVENT_DESC(String EVENT_DESC) {
        this.EVENT_DESC = EVENT_DESC;
    }

    public String getESN() {
        return ESN;
    }

    public void setESN(String ESN) {
        this.ESN = ESN;
    }

    @Override
    public String toString() {
        // A null field appears as the text null inside the quotes, as in ESN='null', which cannot
        // be told apart from a field holding the string null.
        return "LatestEvent{" +
                "EVENT_ACTION_ID='" + EVENT_ACTION_ID + '\'' +
                ", EVENT_TXN_ID='" + EVENT_TXN_ID + '\'' +
                ", ASSET_ID='" + ASSET_ID + '\'' +
                ", REG_NO='" + REG_NO + '\'' +
                ", RESOURCE_ID='" + RESOURCE_ID + '\'' +
                ", EVENT_DT='" + EVENT_DT + '\'' +
                ", STATUS='" + STATUS + '\'' +
                ", LATITUDE='" + LATITUDE + '\'' +
                ", LONGITUDE='" + LONGITUDE + '\'' +
                ", REMARKS='" + REMARKS + '\'' +
                ", EVENT_DESC='" + EVENT_DESC + '\'' +
                ", ESN='" + ESN + '\'' +
                '}';
    }
}
