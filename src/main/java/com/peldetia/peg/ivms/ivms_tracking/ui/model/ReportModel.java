/*
 * Holds one report row that mixes text, integer counts and decimal ratios, and exposes only a
 * subset of the text fields through getters. The numeric fields have no getter, so outside the
 * class they appear only in toString. Fields without initializers start as null for strings and
 * zero for numbers, so an unset count reads as 0 rather than as missing.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class ReportModel {
    private String RESOURCE_NAME;
        private String REPORT_DATE;
        private String JOURNEYS;
        /**
         * The two speeds are double, so toString prints them in Java's double form, for example
         * 0.0 when unset.
         */
        private double AVERAGE_SPEED;
        private double MAXIMUM_SPEED;
        /**
         * Every count is an int that defaults to 0, and none of them has a getter here.
         */
        private int SPEEDING_COUNT, IDLE_COUNT, STOP_COUNT, PANIC_EVT_COUNT,
                HARSHBRAKING_COUNT, HARSHACCL_COUNT, SEATBELT_VL_COUNT, SPEEDING_HR_FNC, SPEEDING_CNT_FNCE;
        /**
         * Four ratios held as double; nothing in the class assigns or computes them, so they are
         * only stored and printed.
         */
        private double SPDCNTFORDRVDIST, IDLCNTFORDIST, SPDFORDRVDUR, IDLDURFORIGNONDUR;
        /**
         * EVENTTYPE and EVENT_TYPE are separate fields, and each getter returns only its own
         * field.
         */
        private String START_TIME, DRIVING_DURATION, RESOURCE_ID,STOP_DURATION, ASSET_ID, STOP_TIME,JOURNEY
                ,EVENTTYPE,IDLE_DURATION,DATE_SH,DRIVING_DISTANCE,REG_NO,SPEEDING_DURATION,EVENT_TYPE;

    public String getDATE_TIME() {
        return DATE_TIME;
    }

    /**
     * DATE_TIME is declared after its getter and is not part of toString.
     */
    private String DATE_TIME;


    public String getEVENTTYPE() {
        return EVENTTYPE;
    }

    public String getRESOURCE_NAME() {
        return RESOURCE_NAME;
    }

    public String getREG_NO() {
        return REG_NO;
    }

    public String getSTART_TIME() {
        return START_TIME;
    }

    public String getSTOP_TIME() {
        return STOP_TIME;
    }

    public String getDRIVING_DURATION() {
        return DRIVING_DURATION;
    }

    public String getIDLE_DURATION() {
        return IDLE_DURATION;
    }

    public String getSTOP_DURATION() {
        return STOP_DURATION;
    }

    @Override
    public String toString() {
        return "ReportModel{" +
                "RESOURCE_NAME='" + RESOURCE_NAME + '\'' +
                ", REPORT_DATE='" + REPORT_DATE + '\'' +
                ", JOURNEYS='" + JOURNEYS + '\'' +
                ", AVERAGE_SPEED=" + AVERAGE_SPEED +
                ", MAXIMUM_SPEED=" + MAXIMUM_SPEED +
                ", SPEEDING_COUNT=" + SPEEDING_COUNT +
                ", IDLE_COUNT=" + IDLE_COUNT +
                ", STOP_COUNT=" + STOP_COUNT +
                ", PANIC_EVT_COUNT=" + PANIC_EVT_COUNT +
                ", HARSHBRAKING_COUNT=" + HARSHBRAKING_COUNT +
                ", HARSHACCL_COUNT=" + HARSHACCL_COUNT +
                ", SEATBELT_VL_COUNT=" + SEATBELT_VL_COUNT +
                ", SPEEDING_HR_FNC=" + SPEEDING_HR_FNC +
                ", SPEEDING_CNT_FNCE=" + SPEEDING_CNT_FNCE +
                ", SPDCNTFORDRVDIST=" + SPDCNTFORDRVDIST +
                ", IDLCNTFORDIST=" + IDLCNTFORDIST +
                ", SPDFORDRVDUR=" + SPDFORDRVDUR +
                ", IDLDURFORIGNONDUR=" + IDLDURFORIGNONDUR +
                ", START_TIME='" + START_TIME + '\'' +
                ", DRIVING_DURATION='" + DRIVING_DURATION + '\'' +
                ", RESOURCE_ID='" + RESOURCE_ID + '\'' +
                ", STOP_DURATION='" + STOP_DURATION + '\'' +
                ", ASSET_ID='" + ASSET_ID + '\'' +
                ", STOP_TIME='" + STOP_TIME + '\'' +
                ", JOURNEY='" + JOURNEY + '\'' +
                ", EVENTTYPE='" + EVENTTYPE + '\'' +
                ", IDLE_DURATION='" + IDLE_DURATION + '\'' +
                ", DATE_SH='" + DATE_SH + '\'' +
                ", DRIVING_DISTANCE='" + DRIVING_DISTANCE + '\'' +
                ", REG_NO='" + REG_NO + '\'' +
                ", SPEEDING_DURATION='" + SPEEDING_DURATION + '\'' +
                '}';
    }

    /**
     * Returns EVENT_TYPE, not EVENTTYPE, and this field is also left out of toString.
     */
    public String getEVENT_TYPE() {
        return EVENT_TYPE;
    }
}
