/*
 * Seven text fields with getters and no setters. The fields have package access, so other classes
 * in this package can read or assign them directly. toString prints five of them and omits
 * driving_distance and idle_duration.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class RefuelChartData {
    String name=null;
    String week_name=null;
    String from_time=null;
    String to_time=null;
    String value=null;
    String driving_distance=null;
    String idle_duration=null;

    public String getIdle_duration() {
        return idle_duration;
    }

    public String getDriving_distance() {
        return driving_distance;
    }

    public String getName() {
        return name;
    }

    public String getWeek_name() {
        return week_name;
    }

    public String getFrom_time() {
        return from_time;
    }

    public String getTo_time() {
        return to_time;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "RefuelChartData{" +
                "name='" + name + '\'' +
                ", week_name='" + week_name + '\'' +
                ", from_time='" + from_time + '\'' +
                ", to_time='" + to_time + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
