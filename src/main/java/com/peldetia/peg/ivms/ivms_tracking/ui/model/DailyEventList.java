/*
 * Carries one event row as five strings: registration number, speed, creation time, distance and
 * event duration.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class DailyEventList {
    /**
     * Speed, distance and duration are kept as text, with no units or parsing here. A caller that
     * needs numbers must parse them and also handle null, since no setter or constructor fills
     * these fields.
     */
    private String REG_NO=null,SPEED=null,CREATED_DT=null,DISTANCE=null,EVENT_DURATION=null;

    public DailyEventList() {
    }

    public String getREG_NO() {
        return REG_NO;
    }

    public String getSPEED() {
        return SPEED;
    }

    public String getCREATED_DT() {
        return CREATED_DT;
    }

    public String getDISTANCE() {
        return DISTANCE;
    }

    public String getEVENT_DURATION() {
        return EVENT_DURATION;
    }

    @Override
    public String toString() {
        return
                "DailyEventList{" +
                        "REG_NO='" + REG_NO + '\'' +
                        ", SPEED='" + SPEED + '\'' +
                        ", CREATED_DT='" + CREATED_DT + '\'' +
                        ", DISTANCE='" + DISTANCE + '\'' +
                        ", EVENT_DURATION='" + EVENT_DURATION + '\'' +
                        "}";
    }
}
