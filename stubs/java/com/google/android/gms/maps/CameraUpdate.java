// Stand-in for play-services-maps' CameraUpdate: a camera move that GoogleMap.moveCamera or
// animateCamera applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    private final CameraPosition position;
    private final LatLng target;
    private final float zoom;

    CameraUpdate(CameraPosition position, LatLng target, float zoom) {
        this.position = position;
        this.target = target;
        this.zoom = zoom;
    }

    /**
     * applyTo is not part of the play-services class; in this stub GoogleMap calls it to work out
     * the camera after a move.
     */
    CameraPosition applyTo(CameraPosition current) {
        if (position != null) {
            return position;
        }
        return new CameraPosition.Builder().target(target).zoom(zoom)
                .tilt(current.tilt).bearing(current.bearing).build();
    }
}
