/*
 * Holds a latitude and longitude pair as strings with getters only, so both stay null unless
 * written by other means.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class LatModel {
    private String LATITUDE,LONGITUDE;

    public LatModel(){}

    public String getLATITUDE() {
        return LATITUDE;
    }

    public String getLONGITUDE() {
        return LONGITUDE;
    }

}
