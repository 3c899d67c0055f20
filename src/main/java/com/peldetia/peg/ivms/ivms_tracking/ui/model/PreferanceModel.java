/*
 * Holds one preference id and its value, read back through getters. Both start as null, and
 * toString prints an unset field as 'null'.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

/**
 * One user preference from getUserPreferences.
 */
public class PreferanceModel {
    private String preferenceId = null;
    private String preferenceValue = null;

    public String getPreferenceId() {
        return preferenceId;
    }

    public String getPreferenceValue() {
        return preferenceValue;
    }

    @Override
    public String toString() {
        return "PreferanceModel{" +
                "preferenceId='" + preferenceId + '\'' +
                ", preferenceValue='" + preferenceValue + '\'' +
                '}';
    }
}
