/*
 * Read-only record of eight text fields, each starting as null and exposed only through getters.
 * Coordinates are kept as separate LAT and LONG strings, and toString prints all eight in
 * declaration order, each in single quotes.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class ReportData {
    private String asset_id=null;
    private String REG_NO=null;
    private String DRAIN=null;
    private String REFUEL=null;
    private String LOCATION=null;
    private String DATE=null;
    /**
     * Neither coordinate is parsed here, so a caller that plots them must convert and check the
     * text itself.
     */
    private String LAT=null;
    private String LONG=null;


    public String getAsset_id() {
        return asset_id;
    }

    public String getREG_NO() {
        return REG_NO;
    }

    public String getDRAIN() {
        return DRAIN;
    }

    public String getREFUEL() {
        return REFUEL;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public String getDATE() {
        return DATE;
    }

    public String getLAT() {
        return LAT;
    }

    public String getLONG() {
        return LONG;
    }


    @Override
    public String toString() {
        return "ReportData{" +
                "asset_id='" + asset_id + '\'' +
                ", REG_NO='" + REG_NO + '\'' +
                ", DRAIN='" + DRAIN + '\'' +
                ", REFUEL='" + REFUEL + '\'' +
                ", LOCATION='" + LOCATION + '\'' +
                ", DATE='" + DATE + '\'' +
                ", LAT='" + LAT + '\'' +
                ", LONG='" + LONG + '\'' +
                '}';
    }
}
