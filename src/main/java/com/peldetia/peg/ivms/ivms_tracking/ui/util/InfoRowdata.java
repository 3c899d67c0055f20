package com.peldetia.peg.ivms.ivms_tracking.ui.util;

/**
 * Checked state of one row in the vehicle chooser.
 */
public class InfoRowdata {
    public boolean isclicked;
    public int index;

    public InfoRowdata(boolean isclicked, int index) {
        this.isclicked = isclicked;
        this.index = index;
    }
}
