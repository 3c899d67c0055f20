/*
 * Wraps a single text field, RESDATA, that starts as null and is exposed through one getter and
 * toString.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.model;

public class ResourceArray {
    private String RESDATA=null;

    public String getRESDATA() {
        return RESDATA;
    }

    @Override
    public String toString() {
        return "ResourceArray{" +
                "RESDATA='" + RESDATA + '\'' +
                '}';
    }
}
