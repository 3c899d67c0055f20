/*
 * Map cluster marker whose position is fixed at construction as a LatLng built from the given
 * coordinates. It also carries an int image id and an identifier string, which callers read back
 * through the getters.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MyItem implements ClusterItem {
    private final LatLng mPosition;
    private int imageRID;
    private String pidNum ;

    public MyItem(double lat, double lng,int imgRID,String pidNum) {
        mPosition = new LatLng(lat, lng);
        imageRID=imgRID;
        this.pidNum = pidNum;
    }

    public String getPidNum() {
        return pidNum;
    }

    public int getImageRID() {
        return imageRID;
    }

    @Override
    public LatLng getPosition() {
        return mPosition;
    }
}
