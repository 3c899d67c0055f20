package com.peldetia.peg.ivms.ivms_tracking.ui.model;

/**
 * A {value, label} pair from the fuel service: fuel-enabled assets.
 */
public class ValueLabel {
    private String value = null;
    private String label = null;

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "ValueLabel{" +
                "value='" + value + '\'' +
                ", label='" + label + '\'' +
                '}';
    }
}
