// Stand-in for play-services-maps' LatLngBounds: the app only feeds its Builder and never builds it.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }
    }
}
