// Stand-in for play-services-maps' Marker: a point on the map with its icon, title and state.
// Made by GoogleMap.addMarker; every change redraws the map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> mapMarkers;
    private final Runnable redraw;
    private LatLng position;
    private String title;
    private String snippet;
    private final BitmapDescriptor icon;
    private float rotation;
    private float alpha = 1f;
    private boolean visible = true;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Marker> mapMarkers, Runnable redraw) {
        this.mapMarkers = mapMarkers;
        this.redraw = redraw;
        position = options.position;
        title = options.title;
        icon = options.icon;
        rotation = options.rotation;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        redraw.run();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        redraw.run();
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        redraw.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        redraw.run();
    }

    /** Icons are drawn centred on their position, so the anchor is not kept. */
    public void setAnchor(float anchorU, float anchorV) {
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        redraw.run();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw.run();
    }

    /**
     * Sets the flag even on a hidden marker and never clears it or other markers' flags, unlike
     * Google Maps, which shows one info window at a time and only for a visible marker.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
        redraw.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        mapMarkers.remove(this);
        redraw.run();
    }
}
