/*
 * Fetches live-tracking points from the server on the IntentService worker thread and reports them
 * to a ResultReceiver. Each intent must carry a "reqJson" request string and a "receiver". The
 * service first sends RUNNING, then posts the request and flattens the per-day JSON point arrays
 * of every HistoryFeeds into one LiveTrackList list. It sends FINISHED with that list under
 * "liveTrackList". A null response or null feeds sends ERROR with an empty bundle, and any
 * exception sends ERROR with its text under Intent.EXTRA_TEXT.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.livetracking;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.TestClient;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.HistoryFeeds;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.LiveTrackList;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * specifies an intentService for vehicle live tracking status
 */
public class LiveTrackService extends IntentService {
    /**
     * Overwritten by each intent's server call.
     */
    JsonResponse respJson = null;
    /**
     * Result codes passed to the receiver; callers switch on these three values.
     */
    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_FINISHED = 1;
    public static final int STATUS_ERROR = 2;
    private static final String TAG = "RUNNING STATE";
    /**
     * After parsing, this holds the event_datetime of the last entry read.
     */
    String event_datetime = null;
    DbConnector dbConnector;
    public LiveTrackService() {
        /**
         * Constructor for Intent Service
         */
        super(LiveTrackService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "Service Started2!");

        final String reqJson = intent.getStringExtra("reqJson");
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");
        Bundle resultData = new Bundle();
        // Sent before the try, so a missing receiver extra fails outside the catch below.
        receiver.send(STATUS_RUNNING, Bundle.EMPTY);
        try {

            dbConnector = new DbConnector(getApplicationContext());
            respJson = TestClient.connectToServer(getApplicationContext(), reqJson, Constants_ct.postLogin);
            // With no response or no feeds, ERROR is sent with no text.
            if (respJson != null && respJson.getFeeds() != null){
                ArrayList<LiveTrackList> liveTrackLists = new ArrayList<LiveTrackList>();
                for (HistoryFeeds feeds : respJson.getFeeds()) {
                    String dailyFeeds = feeds.getOnedaydata();
                    try{
                        // A malformed array or an entry missing a key throws JSONException. The
                        // rest of that day is then skipped, but entries already added from it stay
                        // in the list.
                        JSONArray fArray = new JSONArray(dailyFeeds);
                        for(int j = 0; j<fArray.length() ; j++) {
                            JSONObject entry = fArray.getJSONObject(j);
                            String lat = entry.getString("lat");
                            String lng = entry.getString("lng");
                            String eventId = entry.getString("event_id");
                            String heading = entry.getString("heading");
                            // getString also returns numeric JSON values as their string form.
                            event_datetime = entry.getString("event_datetime");
                            liveTrackLists.add(new LiveTrackList(lat,lng,eventId,heading,event_datetime));

                        }
                    }catch(JSONException e){
                        e.printStackTrace();
                    }

                    Log.i("SERVICES liveTrackList ", liveTrackLists.toString());
                }

                Log.i("processedFeeds 2 ", liveTrackLists.toString());
                // An empty list is still sent as FINISHED when the feeds hold no points.
                resultData.putSerializable("liveTrackList",liveTrackLists);
                intent.putExtras(resultData);
                receiver.send(STATUS_FINISHED,resultData);
            } else {
                receiver.send(STATUS_ERROR, resultData);
            }


        }
        catch (Exception e) {
            // Catches failures from the server call and any runtime error during processing, and
            // sends them as ERROR.
            resultData.putString(Intent.EXTRA_TEXT, e.toString());
            receiver.send(STATUS_ERROR, resultData);

        }
        Log.d(TAG, "Service Stopping2!");
        this.stopSelf();

    }


    /**
     * for intentservice exception handling
     */
    public class DownloadException extends Exception {

        public DownloadException(String message) {
            super(message);
        }

        /**
         * Keeps the underlying cause attached to the new exception.
         */
        public DownloadException(String message, Throwable cause) {
            super(message, cause);
        }

    }
}
