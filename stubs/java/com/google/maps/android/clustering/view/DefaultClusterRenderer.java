// Stand-in for android-maps-utils' DefaultClusterRenderer (old API): puts one item's marker on the
// map, built at the item's position and passed through onBeforeClusterItemRendered first.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /** Called by ClusterManager for each item it shows. */
    public Marker renderItem(T item) {
        MarkerOptions markerOptions = new MarkerOptions().position(item.getPosition());
        onBeforeClusterItemRendered(item, markerOptions);
        return map.addMarker(markerOptions);
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }
}
