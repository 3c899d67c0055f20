/*
 * Holds a label and a value as text. Only value has a getter, so label is seen only through
 * toString.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class TextAutoCompleteArray {
    private String label=null;
    private String value=null;

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "TextAutoCompleteArray{" +
                "label='" + label + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
