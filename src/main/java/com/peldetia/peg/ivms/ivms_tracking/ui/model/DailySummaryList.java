/*
 * Holds a MON value together with a driving duration and a distance travelled, all as unparsed
 * strings.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class DailySummaryList {
    /**
     * No constructor argument or setter writes these fields, so each getter returns null unless
     * they are populated by other means.
     */
    private String MON=null,DRIVING_DURATION=null,DISTANCE_TRAVELLED=null;

    public DailySummaryList() {
    }

    public String getMON() {
        return MON;
    }

    public String getDRIVING_DURATION() {
        return DRIVING_DURATION;
    }

    public String getDISTANCE_TRAVELLED() {
        return DISTANCE_TRAVELLED;
    }

    @Override
    public String toString() {
        return
                "DailySummaryList{" +
                        "MON='" + MON + '\'' +
                        ", DRIVING_DURATION='" + DRIVING_DURATION + '\'' +
                        ", DISTANCE_TRAVELLED='" + DISTANCE_TRAVELLED + '\'' +
                        "}";
    }
}
