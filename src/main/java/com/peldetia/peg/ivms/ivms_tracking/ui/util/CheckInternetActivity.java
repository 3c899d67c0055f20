/*
 * Reports whether the active network exists and is connected. It checks nothing beyond that.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckInternetActivity {

    public static boolean checkInternetActivity(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives a null info, which makes the method return false rather than
        // throw.
        return info != null && info.isConnected();
    }
}
