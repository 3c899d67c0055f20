/*
 * A ResultReceiver that forwards each result to the single registered Receiver, on the thread of
 * the Handler given to the constructor.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.livetracking;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries LiveTrackService's results back to the screen that set itself as receiver.
 */
public class DownloadResultReceiver extends ResultReceiver {

    private Receiver mReceiver;

    public DownloadResultReceiver(Handler handler) {
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        mReceiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        // Results that arrive while no receiver is set are dropped, so the screen must call
        // setReceiver before the service sends.
        if (mReceiver != null) {
            mReceiver.onReceiveResult(resultCode, resultData);
        }
    }
}
