/*
 * Wraps a single asset code string with a getter and setter; toString prints it in quotes and
 * shows 'null' when it is unset.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class Assets {

    public String getASSET_CD() {
        return ASSET_CD;
    }

    public void setASSET_CD(String ASSET_CD) {
        this.ASSET_CD = ASSET_CD;
    }

    private String ASSET_CD=null;

    @Override
    public String toString() {
        return
                "Assets{" +
                        "ASSET_CD='" + ASSET_CD + '\'' +
                        "}";
    }
}
