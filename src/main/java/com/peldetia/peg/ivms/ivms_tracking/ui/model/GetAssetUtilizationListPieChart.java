/*
 * Holds one utilisation row as strings: a date, a count, a value, never-feed and non-report
 * figures, and their percentage forms. The percentages are kept as text, so a chart must parse
 * them and handle null.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class GetAssetUtilizationListPieChart {

    /**
     * VALUE has no getter, while every other field has one. None of the fields has a setter.
     */
    private String DATE = null, COUNT = null, VALUE = null, NEVER_FEED = null, PER_COUNT = null, PER_NEVER_FEED = null,PER_NON_REPORT_FEED=null,
    NON_REPORT=null;

    public String getPER_NON_REPORT_FEED() {
        return PER_NON_REPORT_FEED;
    }

    public String getNON_REPORT() {
        return NON_REPORT;
    }

    public String getDATE() {
        return DATE;
    }

    public String getCOUNT() {
        return COUNT;
    }

    public String getNEVER_FEED() {
        return NEVER_FEED;
    }

    public String getPER_COUNT() {
        return PER_COUNT;
    }

    public String getPER_NEVER_FEED() {
        return PER_NEVER_FEED;
    }

    /**
     * Prints six fields; PER_NON_REPORT_FEED and NON_REPORT are not included.
     */
    @Override
    public String toString() {
        return
                "GetAssetUtilizationListPieChart{" +
                        "DATE='" + DATE + '\'' +
                        ", COUNT='" + COUNT + '\'' +
                        ", VALUE='" + VALUE + '\'' +
                        ", NEVER_FEED='" + NEVER_FEED + '\'' +
                        ", PER_COUNT='" + PER_COUNT + '\'' +
                        ", PER_NEVER_FEED='" + PER_NEVER_FEED + '\'' +
                        "}";
    }
}
