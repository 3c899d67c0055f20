package com.peldetia.peg.ivms.ivms_tracking.ui.model;

/**
 * A {value, label} pair from the tracking server: asset keys and event names.
 */
public class IdValue {
    private String value = null;
    private String label = null;

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "IdValue{" +
                "value='" + value + '\'' +
                ", label='" + label + '\'' +
                '}';
    }
}
