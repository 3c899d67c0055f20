/*
 * Read-only holder of three strings with only getters, so nothing in the class changes them from
 * null. toString prints onedaydata without quotes, unlike the other two.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class OneDayFeed {
private String asset_id=null;
private String report_date=null;
private String onedaydata=null;

    public String getAsset_id() {
        return asset_id;
    }

    public String getReport_date() {
        return report_date;
    }

    public String getOnedaydata() {
        return onedaydata;
    }

    @Override
    public String toString() {
        return "OneDayFeed{" +
                "asset_id='" + asset_id + '\'' +
                ", report_date='" + report_date + '\'' +
                ", onedaydata=" + onedaydata +
                '}';
    }
}
