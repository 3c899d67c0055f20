/*
 * Shows one vehicle's track for the current day on a Google map and keeps it updated. onCreate
 * wires up the views and the result receiver and schedules refreshTask. onMapReady centres the map
 * on the position held in Constants_ct and calls requestLiveTrack, which builds reqJson and
 * fetches the first track through ServerConnectorAsyncTask. Once reqJson is set, refreshTask sends
 * it to LiveTrackService every minute, and onReceiveResult passes each returned list to
 * drawLiveTrip, which redraws the trail, the heading arrows and an animated car over the last
 * three points. The asset id, coordinates, time zone, token and ignition times come from static
 * fields of Constants_ct, and onStop and onRestart pause and resume the refresh.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.livetracking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.HistoryFeeds;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.LiveTrackList;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>This screen shows the vehicle location and is refreshed periodically with the latest track data.</p>
 * <p>there will be arrow marker on the vehicle and show trail of the vehical movement if vehicle in the moving position. </p>
 */
public class LiveTrackingActivity extends AppCompatActivity implements OnMapReadyCallback,DownloadResultReceiver.Receiver {

    /**
     * Assigned only in onMapReady. reqJson, which gates every refresh, is built only after this
     * assignment, so drawLiveTrip always has a map to draw on.
     */
    private GoogleMap mMap;
    private LatLng latLng;
    Switch satellite_live_swtch;
    private Context context;
    private SharedPreferences sharedpreferences;
    TextView sync_txt;
    /**
     * Kept across refreshes: requestLiveTrack overwrites it only when the shared map holds a value
     * for the current asset, so an older value stays if that entry is missing.
     */
    String lastIgntionTime = null;
    String mainAssetId = null;
    /**
     * Reused for each server response: cleared before parsing, then filled with every point of
     * every feed, in order.
     */
    ArrayList<LiveTrackList> liveTrackList = new ArrayList<>();
    /**
     * Drawable for the per-point heading arrows. The satellite switch swaps it, and the change
     * appears on the next drawLiveTrip.
     */
    int downarrowclr = R.drawable.down_arrow;
    Handler refreshHandler = new Handler();
    /**
     * 60,000 ms between periodic refreshes.
     */
    int REFERSH_TIME = 1000*60; // 1minute
    /**
     * Null until fetchLiveTrackData builds the request. refreshTask resends this same body on
     * every run, so the request parameters, including the report date, stay as they were when
     * first built.
     */
    String reqJson=null;
    /**
     * Zoom used by the next redraw. It starts at 15 and is overwritten by the camera-idle listener
     * in drawLiveTrip, so a zoom the user picks is kept across refreshes.
     */
    float zoomLevel= (float) 15.0;
    private DownloadResultReceiver mReceiver;
    /**
     * True while the car marker animation runs. animateMarker keeps posting frames only while it
     * is true and sets it false after the last segment.
     */
    boolean playIndex=false;
    /**
     * Number of points in anniPlayList, set to 3 in drawLiveTrip. animateMarker stops chaining
     * hops when animateIndex reaches it.
     */
    int len=0;
    /**
     * The last three reported positions, oldest first, that the car marker is animated through.
     */
    ArrayList<LatLng> anniPlayList = new ArrayList<>();
    /**
     * Every position of the latest list, in order. Index 0 gets the start marker and the last
     * index becomes the camera target.
     */
    ArrayList<LatLng> vechPlayList = new ArrayList<>();
    long currentTimeMillis;
    String lastHeading=null;
    private Intent serviceIntent;
    /**
     * Periodic refresh. If reqJson is still null when it runs, it neither starts the service nor
     * reposts itself, so refreshing stays off until onRestart schedules it again.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
                if(reqJson!=null) {
                    serviceIntent = new Intent(Intent.ACTION_SYNC, null, LiveTrackingActivity.this, LiveTrackService.class);
                    serviceIntent.putExtra("reqJson", reqJson);
                    // The service reports back through mReceiver, which delivers to
                    // onReceiveResult.
                    serviceIntent.putExtra("receiver", mReceiver);
                    startService(serviceIntent);
                    // Reposting from inside run keeps the cycle going at one-minute intervals
                    // until onStop removes it.
                    refreshHandler.postDelayed(refreshTask, REFERSH_TIME);
                }

        }
    };

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Only result code 1 redraws the map; codes 0 and 2 leave the screen as it is.
        switch (resultCode) {
            case 0:

                break;
            case 1:
                if(resultData!=null) {
                    if (resultData.getSerializable("liveTrackList") != null) {
                        ArrayList<LiveTrackList> receivedList = (ArrayList<LiveTrackList>) resultData.getSerializable("liveTrackList");
                        Log.i("RESPONSE activity", receivedList.toString());
                        // drawLiveTrip clears the map first, so each delivery replaces the
                        // previous trail rather than adding to it.
                        drawLiveTrip(receivedList, zoomLevel);
                    } else {
                        Log.i("RESPONSE activity", "EMPTY");
                    }
                }

                String result = resultData.getString(Intent.EXTRA_TEXT);
                break;
            case 2:
                resultData.getString(Intent.EXTRA_TEXT);
                break;
        }
    }

    /**
     * called when the activity is first created
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle contains the data it most recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tracking);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Private preferences file from which the logged-in user id is read for each request.
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        context = this;
        // The toolbar keeps its default title when no asset id is set.
        if(Constants_ct.ASSET_ID!=null && !Constants_ct.ASSET_ID.isEmpty()) {
            getSupportActionBar().setTitle(Constants_ct.ASSET_ID);
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.live_map);
        // onMapReady is called later, not here, and that callback starts the first data request.
        mapFragment.getMapAsync(this);
        satellite_live_swtch = (Switch) findViewById(R.id.satellite_live_swtch);
        sync_txt = (TextView) findViewById(R.id.sync_txt);
        // The Handler is created here on the main thread, so it is bound to the UI thread's
        // looper.
        mReceiver = new DownloadResultReceiver(new Handler());
        mReceiver.setReceiver(LiveTrackingActivity.this);

        // The first periodic refresh runs one minute after creation. requestLiveTrack in onMapReady
        // does the immediate load, once the map can draw it.
        new Sync(refreshTask, REFERSH_TIME);
    }

    /**
     * shows the current time in the configured time zone as the last update time
     */
    void updatedTime(){
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
        // Formats the device's current instant in Constants_ct.TIME_ZONE; with a UTC+4 zone, an
        // instant of 10:00 UTC shows as 14:00:00.
        sdf1.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
        GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
        gc.add(Calendar.DATE, 0);
        String s = sdf1.format(gc.getTime());
        System.out.println(sdf1.format(gc.getTime()));
        sync_txt.setText("Last Updated: "+s);
    }

    /**
     * download latest track data to draw a route of vehicle current position and current day movement
     */
    void requestLiveTrack() {
        // Nothing is requested while the shared ignition-time map has not been filled.
        if(Constants_ct.lastIgnitionOnTime_map!=null) {
            // Both lookups key on the asset id joined with a fixed suffix, so each vehicle has its
            // own entries in the shared maps.
            if (Constants_ct.lastIgnitionOnTime_map.get(Constants_ct.ASSET_ID + Constants_ct.lastIgnitionOnTime) != null) {
                lastIgntionTime = Constants_ct.lastIgnitionOnTime_map.get(Constants_ct.ASSET_ID + Constants_ct.lastIgnitionOnTime);
                Log.i("ASSET_ID",Constants_ct.ASSET_ID);
                Log.i("lASTIGNTINTIME",lastIgntionTime);
            }
            currentTimeMillis = System.currentTimeMillis();
            if (Constants_ct.setMainAssetId_map != null) {
                if (Constants_ct.setMainAssetId_map.get(Constants_ct.ASSET_ID + Constants_ct.setMainAssetId) != null) {
                    mainAssetId = Constants_ct.setMainAssetId_map.get(Constants_ct.ASSET_ID + Constants_ct.setMainAssetId);
                }
            }
            // The report date is midnight of today in the configured zone, as epoch milliseconds.
            Date date = atStartOfDay(new Date(currentTimeMillis));
            long reportDate = date.getTime();
            // Without a last ignition time for this asset there is no live track to ask for.
            if (lastIgntionTime != null) {
                fetchLiveTrackData(lastIgntionTime, reportDate, mainAssetId);
            }
        }
    }

    /**
     * midnight of the given date, in the configured time zone when one is set
     */
    public Date atStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if(Constants_ct.TIME_ZONE!=null) {
            // Setting the zone before clearing the fields makes midnight local to TIME_ZONE. For
            // an instant of 02:30 UTC and a UTC+4 zone, the local time is 06:30, so the result is
            // 00:00 local, which is 20:00 UTC the previous day. Without a zone, the device default
            // applies.
            calendar.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
            Log.i("TIME_ZONE : -> ", Constants_ct.TIME_ZONE);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * fetch latest track data of vehicles
     * @param lastIgnitionOnTime last ignition on time in milliseconds
     * @param reportDate start of the report day in milliseconds
     * @param assetId main asset id of the vehicle
     */
    private void fetchLiveTrackData(String lastIgnitionOnTime, long reportDate, String assetId) {
        // Without connectivity only an alert is shown, and reqJson keeps its previous value (null
        // on the first run), which leaves refreshTask inactive.
        if (CheckInternetActivity.checkInternetActivity(context)) {
            WorkflowParamsReqBO workflowParams = new WorkflowParamsReqBO();
            workflowParams.setAssetId(assetId);
            // lastIgnitionOnTime must be a decimal count of milliseconds; anything else makes
            // parseLong throw before any request is sent.
            workflowParams.setLastIgnitionOnTime(Long.parseLong(lastIgnitionOnTime));
            workflowParams.setReportDate(String.valueOf(reportDate));
            workflowParams.setMultiDate(false);
            workflowParams.setJSESSIONID(Constants_ct.STR_TOKEN);
            workflowParams.setStrLoggedInUsrId(sharedpreferences.getString("userId",""));
            // Storing the body in the field is what enables refreshTask, which later hands this
            // exact string to the service.
            reqJson = RequestBodyGenerator.makeServerRequest("getLatestTrackData", workflowParams);
            ServerConnectorAsyncTask serverConnectorAsyncTask;
            ServerConnectorAsyncTask.OnGotResultListener onGotResultListener = new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse jsonResponse) {
                    if (jsonResponse != null) {
                        Log.i("LIVE RESP:-> ", jsonResponse.toString());
                        if (jsonResponse.getFeeds() != null) {
                            ArrayList<HistoryFeeds> feeds = jsonResponse.getFeeds();
                            // Cleared only when feeds are present, so a response without feeds
                            // leaves the previous list and the map untouched.
                            liveTrackList.clear();
                            for (HistoryFeeds feeds1 :feeds ){
                                // Each feed carries its points as a JSON array inside a string,
                                // and every object must have the keys lat, lng, event_id, heading
                                // and event_datetime.
                                String onedaydata = feeds1.getOnedaydata();
                                try {
                                    JSONArray jsonArray = new JSONArray(onedaydata);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        String lat = jsonObject.getString("lat");
                                        String lng = jsonObject.getString("lng");
                                        String event_id = jsonObject.getString("event_id");
                                        String heading = jsonObject.getString("heading");
                                        String event_datetime = jsonObject.getString("event_datetime");
                                        liveTrackList.add(new LiveTrackList(lat, lng, event_id, heading, event_datetime));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Log.i("ARRAY liveTrackList ",liveTrackList.toString());
                            }
                            // Skips drawing if the activity is closing when the response arrives.
                            if(!isFinishing()){
                                drawLiveTrip(liveTrackList,zoomLevel);
                            }

                        }
                    }
                }
            };
            serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, onGotResultListener, Constants_ct.PLEASE_WAIT);
            serverConnectorAsyncTask.execute(reqJson, Constants_ct.postLogin);
            Log.i("LIVERTRK REQ: > ", reqJson);
        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }
    }

    /**
     * Draw live track on google map with animation
     * @param locationList //list of latest track data
     * @param zoomLevel // default zoom level
     */
    private void drawLiveTrip(ArrayList<LiveTrackList> locationList, float zoomLevel) {
          // Clearing removes every earlier marker and polyline, including the initial car marker
          // from onMapReady and any green animation segments, so each call draws from scratch.
          mMap.clear();
        vechPlayList.clear();

        ArrayList<LatLng> latLngPath = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();
        String eventdate=null;
        // Each lat and lng must parse as a double. One bad value throws and stops the draw
        // part-way, after the map has already been cleared.
        for (LiveTrackList liveTrack : locationList) {
            String lat = liveTrack.getLat();
            String lng =liveTrack.getLng();
            String heading =liveTrack.getHeading();
            lastHeading=heading;
            LatLng latLn = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            latLngPath.add(latLn);
            vechPlayList.add(latLn);
            eventdate =liveTrack.getEvent_datetime();
        }
        // The last entry's event_datetime must be epoch milliseconds. That last value becomes the
        // "Last Reported" time; an empty list keeps the time shown before.
        if (eventdate != null) {
            long dv = Long.parseLong(eventdate);// its need to be in milisecond
            Date df = new Date(dv);
            System.out.println("current Date: " + df);
            DateFormat mDateFormat = new SimpleDateFormat("dd:MM:yy:HH:mm:ss");
            System.out.println("Milliseconds to Date: " + mDateFormat.format(df));

            SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
            // The reported instant is shown in the configured time zone, in the same format as
            // updatedTime.
            sdf1.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
            GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
            gc.add(Calendar.DATE, 0);

            sync_txt.setText("Last Reported: "+sdf1.format(df));
        }

        // The full trail is one magenta geodesic line through all points in list order.
        polylineOptions.addAll(latLngPath);
        polylineOptions.width(6);
        polylineOptions.color(Color.MAGENTA);
        polylineOptions.geodesic(true);
        mMap.addPolyline(polylineOptions);
            // the animation replays the last three reported points
            if(vechPlayList!=null && vechPlayList.size()>2) {
                anniPlayList.clear();
                // With five points p0..p4, anniPlayList becomes p2, p3, p4. Lists of two or fewer
                // points get no car marker at all, because the map was cleared.
                LatLng latLn = vechPlayList.get(vechPlayList.size() - 1);
                LatLng latLn1 = vechPlayList.get(vechPlayList.size() - 2);
                LatLng latLn2 = vechPlayList.get(vechPlayList.size() - 3);
                anniPlayList.add(latLn2);
                anniPlayList.add(latLn1);
                anniPlayList.add(latLn);

                len = anniPlayList.size();
                // Resets the animation state; with animateIndex at 1, the first hop goes to index
                // 1 and animateMarker advances from there.
                playIndex = true;
                animateIndex = 1;
                Marker marker = mMap.addMarker(new MarkerOptions()
                        .position(anniPlayList.get(0))
                        .title("current location")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_green)));
                // The first hop, p2 to p3, takes 2000 ms, and animateMarker chains the p3 to p4
                // hop itself.
                animateMarker(marker, anniPlayList.get(1), 2000);

                LatLng loc1 = anniPlayList.get(0);
                LatLng loc2 = anniPlayList.get(1);
                // The car icon faces the direction of the first hop at once rather than turning
                // gradually.
                double bearing = bearingBetweenLocations(loc1, loc2);
                // rotating the car according to direction
                rotateMarker(marker, (float) bearing);


            }

        // A second pass adds one arrow per point, rotated by its heading in degrees; each heading
        // must parse as a float.
        for (LiveTrackList liveTrack : locationList) {
            String lat = liveTrack.getLat();
            String lng =liveTrack.getLng();
            String heading =liveTrack.getHeading();
            LatLng latLn = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            mMap.addMarker(new MarkerOptions()
                    .position(latLn)
                    .icon(BitmapDescriptorFactory.fromResource(downarrowclr)).rotation(Float.parseFloat(heading)));
        }

            if (vechPlayList != null && vechPlayList.size() > 0) {
                LatLng latLn = vechPlayList.get(0);
                LatLng latLn1 = vechPlayList.get(vechPlayList.size() - 1);
                // The start marker goes on the first point, while the camera below centres on the
                // last.
                mMap.addMarker(new MarkerOptions()
                        .position(latLn)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.sourcen)));
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(latLn1)     // Sets the center of the map to the latest position
                        .zoom(zoomLevel)                   // Sets the zoom
                        .bearing(10)                // Sets the orientation of the camera
                        .tilt(0)                   // Sets the tilt of the camera
                        .build();                   // Creates a CameraPosition from the builder

                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                // Replaced on each draw, this listener records the zoom after any camera move, the
                // user's or this one, into the field that the next refresh reads.
                mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                    @Override
                    public void onCameraIdle() {
                        LiveTrackingActivity.this.zoomLevel=mMap.getCameraPosition().zoom;
                        Log.i("MAP ZOOM LEVEL: ", ""+zoomLevel);
                    }
                });
            }


    }

    /**
     * initialize the google map and required latlng for focus the current vehicle position and show marker on it
     * @param googleMap the ready map
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        // Constants_ct.lat and lng must hold numeric strings here; they give the starting view
        // before any track data arrives.
        String lat = Constants_ct.lat;
        String lng =Constants_ct.lng;
        Double latitude=Double.parseDouble(lat);
        Double longitude=Double.parseDouble(lng);
        latLng = new LatLng(latitude, longitude);
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)     // Sets the center of the map to the vehicle position
                .zoom(15)                   // Sets the zoom
                .bearing(10)                // Sets the orientation of the camera
                .tilt(0)                   // Sets the tilt of the camera
                .build();                   // Creates a CameraPosition from the builder

        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // This marker lasts only until the first drawLiveTrip clears the map.
        mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(Constants_ct.ASSET_ID)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_green)));

        // The switch has no effect until the map is ready, because the listener is attached here.
        // The arrow drawable it picks applies from the next redraw.
        satellite_live_swtch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
                // isChecked is true if the switch is in the On position
                if(isChecked) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    satellite_live_swtch.setTextColor(Color.WHITE);
                    sync_txt.setTextColor(Color.WHITE);
                    downarrowclr= R.drawable.down_arrow_white;
                }else{
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    satellite_live_swtch.setTextColor(Color.BLACK);
                    sync_txt.setTextColor(Color.BLACK);
                    downarrowclr= R.drawable.down_arrow;
                }
            }
        });
        // The first data request waits for the map, so the response always has a map to draw on.
        requestLiveTrack();
    }
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("ACTIVIT STATE","ONPAUSE");

    }
    @Override
    protected void onStop() {
        super.onStop();
        Log.i("ACTIVIT STATE","onStop");
        // Removing refreshTask ends the periodic refresh cycle until onRestart starts it again.
        refreshHandler.removeCallbacks(refreshTask);
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Sync removes any pending run first, so returning to the screen never doubles the cycle.
        // The first refresh after returning runs one minute later.
        new Sync(refreshTask, REFERSH_TIME);
    }

    /**
     * Replaced on every animateMarker call; each hop's frames run on the Handler created for that
     * hop.
     */
    private Handler handler;
    private int animateIndex = 1;

    /**
     * used to animate the car track on google map
     * @param mMarker marker to move
     * @param toPosition target position
     * @param duration animation duration in milliseconds
     */
    private void animateMarker(final Marker mMarker, final LatLng toPosition,final long duration) {
        Log.i("Array LEN",""+len);
        Log.i("ANNI LEN",""+animateIndex);
        handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mMap.getProjection();
        // The marker position is sent through the map projection to a whole screen pixel and back,
        // so the hop starts from the marker's position snapped to that pixel.
        Point startPoint = proj.toScreenLocation(mMarker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);

        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                Long elapsed = SystemClock.uptimeMillis() - start;
                float v = interpolator.getInterpolation((float) elapsed
                        / duration);
                // v is elapsed time over duration, and d rounds it to two decimals. At 1234 ms of
                // 2000, v is 0.617 and d is 0.62, so the marker sits 62% of the way along a
                // straight lat/lng line from start to target.
                float d = (float)Math.round(v*100)/100;
                double lng = d * toPosition.longitude + (1 - d) * startLatLng.longitude;
                double lat = d * toPosition.latitude + (1 - d)
                        * startLatLng.latitude;
                LatLng newPos = new LatLng(lat, lng);
                mMarker.setPosition(newPos);

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(mMarker.getPosition());

                // Frames repeat about every 6 ms until d reaches 1 or playIndex turns false.
                if (d < 1.0 && playIndex == true) {
                    handler.postDelayed(this, 6);
                }else {
                    // Once playIndex has been cleared, any frames still queued on the current
                    // handler are dropped.
                    if(playIndex==false && handler!=null){
                    handler.removeCallbacksAndMessages(null);
                    }

                    mMarker.setVisible(true);
                    // Three-point trace: after the first hop, animateIndex becomes 2, below len 3,
                    // so the segment from index 0 to 1 is drawn and the hop to index 2 starts.
                    // After that hop it becomes 3, and the else branch draws the segment from 1 to
                    // 2 and resets the state.
                    animateIndex++;
                    if (animateIndex < len) {

                        if (playIndex == true) {
                            if(animateIndex>=1) {
                                // A green segment marks the hop just finished, drawn over the
                                // magenta trail.
                                PolylineOptions options = new PolylineOptions().add(anniPlayList.get(animateIndex - 2), anniPlayList.get(animateIndex - 1)).
                                        color(Color.GREEN).
                                        width(4);
                                mMap.addPolyline(options);
                                // The next hop starts from the finished hop's last frame, so hops
                                // run one after another, never in parallel.
                                animateMarker(mMarker, anniPlayList.get(animateIndex), 2000);

                                LatLng loc1 = anniPlayList.get(animateIndex - 1);
                                LatLng loc2 = anniPlayList.get(animateIndex);
                                double bearing = bearingBetweenLocations(loc1, loc2);
                                // rotating the car according to direction
                                rotateMarker(mMarker, (float) bearing);

                            }else{
                                Toast.makeText(context,"Please try again !!!",Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        PolylineOptions options = new PolylineOptions().add(anniPlayList.get(animateIndex-2),anniPlayList.get(animateIndex-1)).
                                color(Color.GREEN).
                                width(4);
                        mMap.addPolyline(options);
                        // Clearing playIndex and resetting animateIndex leaves the state ready for
                        // the next drawLiveTrip.
                        playIndex=false;
                        animateIndex =1;
                    }
                }
            }
        });

    }
    /**
     * Initial great-circle bearing from the first point to the second, in degrees from -180 to
     * 180, clockwise from north. From (0,0) to (0,1), y is positive and x is 0, giving 90, due
     * east.
     */
    private double bearingBetweenLocations(LatLng latLng1,LatLng latLng2) {

        double PI = 3.14159;
        double lat1 = latLng1.latitude * PI / 180;
        double long1 = latLng1.longitude * PI / 180;
        double lat2 = latLng2.latitude * PI / 180;
        double long2 = latLng2.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);

        return brng;
    }
    /**
     * Sets the rotation at once and anchors the icon at its centre so it turns about its middle.
     * Marker rotation is clockwise degrees, so a bearing of -90 faces the same way as 270.
     */
    private void rotateMarker(final Marker marker, final float toRotation) {
        marker.setRotation(toRotation);
        marker.setAnchor(0.5f, 0.5f);

    }
    /**
     * Each construction cancels every pending run of the task on refreshHandler before posting one
     * delayed run. At most one refresh is therefore queued, however often onCreate or onRestart
     * create a Sync.
     */
    public class Sync{

        Runnable   task;
        public Sync(Runnable task, long delay) {
            this.task = task;
            refreshHandler.removeCallbacks(this.task);
            refreshHandler.postDelayed(this.task, delay);
        }


    }
}
