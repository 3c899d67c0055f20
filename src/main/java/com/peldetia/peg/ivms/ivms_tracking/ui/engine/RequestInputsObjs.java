/*
 * Collects optional String inputs that callers set one by one before passing the object to
 * RequestBodyGenerator's fuel methods, which hand it to GsonUtil.convertObjectToJsonString. The
 * class has setters only and no getters. Its values therefore leave the object only through
 * toString or reflective access, and any field never set stays null.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.engine;

public class RequestInputsObjs {
    /**
     * Each field starts explicitly null. A setter called with null returns its field to that unset
     * state, and repeated calls keep only the last value.
     */
    private String date=null;
    private String timePeriod=null;
    private String fromTime=null;
    private String toTime=null;
    private String strReportType=null;
    private String title=null;
    private String strDateTimeFrom=null;
    private String strDateTimeTo=null;
    private String strDistanceUOM=null;
    private String strAssetID=null;

    private String username =null;
    private String password=null;
    private String reportDate=null;
    private String pkeyeventdt=null;

    /**
     * Separate from strAssetID above, and the two are set independently; assetId is the one field
     * that toString leaves out.
     */
    private String assetId = null;
    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }
    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public void setPkeyeventdt(String pkeyeventdt) {
        this.pkeyeventdt = pkeyeventdt;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStrReportType(String strReportType) {
        this.strReportType = strReportType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStrDateTimeFrom(String strDateTimeFrom) {
        this.strDateTimeFrom = strDateTimeFrom;
    }

    public void setStrDateTimeTo(String strDateTimeTo) {
        this.strDateTimeTo = strDateTimeTo;
    }

    public void setStrDistanceUOM(String strDistanceUOM) {
        this.strDistanceUOM = strDistanceUOM;
    }

    public void setStrAssetID(String strAssetID) {
        this.strAssetID = strAssetID;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public void setDate(String  date) {
        this.date = date;
    }

    public void setToTime(String  toTime) {
        this.toTime = toTime;
    }

    public void setFromTime(String  fromTime) {
        this.fromTime = fromTime;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, each in single quotes. An unset field prints as
        // date='null', the same text a field holding the string null would give, so the two cases
        // cannot be told apart in the output.
        return "RequestInputsObjs{" +
                "date='" + date + '\'' +
                ", timePeriod='" + timePeriod + '\'' +
                ", fromTime='" + fromTime + '\'' +
                ", toTime='" + toTime + '\'' +
                ", strReportType='" + strReportType + '\'' +
                ", title='" + title + '\'' +
                ", strDateTimeFrom='" + strDateTimeFrom + '\'' +
                ", strDateTimeTo='" + strDateTimeTo + '\'' +
                ", strDistanceUOM='" + strDistanceUOM + '\'' +
                ", strAssetID='" + strAssetID + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", reportDate='" + reportDate + '\'' +
                ", pkeyeventdt='" + pkeyeventdt + '\'' +
                '}';
    }
}
