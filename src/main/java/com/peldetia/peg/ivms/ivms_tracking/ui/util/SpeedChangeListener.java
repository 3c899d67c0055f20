package com.peldetia.peg.ivms.ivms_tracking.ui.util;

/**
 * A listener interface that emits changes in speed.
 */
interface SpeedChangeListener {

    /**
     * Informs the speedListener when the device speed changes.
     *
     * @param speed New speed
     */
    void onSpeedChanged(float speed);
}
