/*
 * Wraps a single string, onedaydata, with a getter and setter; toString quotes it and shows 'null'
 * when it is unset.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class HistoryFeeds {

    private String onedaydata=null;

    public String getOnedaydata() {
        return onedaydata;
    }

    public void setOnedaydata(String onedaydata) {
        this.onedaydata = onedaydata;
    }

    @Override
    public String toString() {
        return
                "HistoryFeeds{" +
                        "onedaydata='" + onedaydata + '\'' +
                        "}";
    }

}
