/*
 * Shows an asset on a Google map and replays its route for the day. On creation it wires up the
 * drawer, the play button and the speed bar, and it requests tooltip data into the side list. Once
 * the map is ready, the camera centres on the asset position held in Constants_ct. The play button
 * fetches route points and events, or reuses ones already fetched, draws the whole route and the
 * event markers, then moves a car marker from point to point through animateMarker, which re-posts
 * itself on a Handler and starts the next segment when one ends. The static playTag and
 * animateIndex, together with the playIndex and serviceLoad flags, carry play, pause and resume
 * state between clicks and animation frames, and the filter dialog redraws event markers by event
 * type.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.dashboard;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.EventModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.LatModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.MapClickedDetails;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ResourceArray;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.LoginActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.SearchActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Acts as its own drawer item listener and as the map callback, so onMapReady receives the map
 * that getMapAsync in onCreate asks for.
 */
public class AssetMapNew extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {

    /**
     * Stays null until onMapReady runs; drawMarker, setMapFormat and every playback path call into
     * it without a check.
     */
    private GoogleMap mMap;
    /**
     * Car marker that moves during playback; each fresh playback replaces it, and a resume after a
     * pause keeps animating the same one.
     */
    private Marker mapPoint2;
    /**
     * Asset position parsed in onMapReady; each fresh playback re-adds the static asset marker
     * here after the map is cleared.
     */
    private LatLng latLng;
    private Context context;
    private ListView mapList;
    /**
     * Event list from whichever response last carried a non-null one; a response without events
     * leaves the previous list in place.
     */
    private ArrayList<EventModel> events;
    /**
     * Event names that have had a marker drawn, plus "All" from playback start; the filter dialog
     * lists them. Being a set, repeated names collapse and insertion order is lost.
     */
    private HashSet<String> uniqueEvents = new HashSet<>();
    private FloatingActionButton playBack;
    private SeekBar acclerationBar;
    private TextView textview;
    private SharedPreferences sharedpreferences;
    /**
     * Route points for the current playback, rebuilt from scratch on every fresh start; segment
     * targets and green segments are read from it by index.
     */
    private ArrayList<LatLng> playBackPoints = new ArrayList<>();
    /**
     * Index into playBackPoints of the point the car is heading toward. It is static, so it
     * outlives the activity, which is why back and drawer navigation reset it to 1.
     */
    private static int animateIndex = 1;
    /**
     * Point count captured when playback starts; the frame loop treats animateIndex reaching this
     * value as the end of the route.
     */
    private int len = 0;
    /**
     * Route from the last successful fetch, kept so a replay can rebuild the points without
     * another request.
     */
    private ArrayList<LatModel> offresarr;
    /**
     * Set once a response with more than one route point arrives; from then on the play button
     * replays offresarr instead of calling the server.
     */
    private boolean isLoaded = false;
    /**
     * Number of cached points in offresarr, used as the loop bound on replay.
     */
    private int playlen = 0;
    /**
     * Milliseconds per segment, read each time animateMarker starts a segment, so a new speed
     * takes effect from the next point onward.
     */
    private long speedDuration = 3500;
    /**
     * Play button state: "rewind" starts a fresh playback, "pause" means playing (the next click
     * pauses), "play" means paused (the next click resumes). Static, so it survives into the next
     * instance unless reset.
     */
    private static String playTag = "rewind";
    /**
     * Replaced by a new Handler on every animateMarker call; removing callbacks on it clears only
     * the most recently created one.
     */
    private Handler handler;
    /**
     * Index of the point the car was last heading from when paused; resume targets the point after
     * it.
     */
    private int pauseAnimateIndex = 1;
    /**
     * True while a playback has been started; play and pause clicks with this false just drop
     * playTag back to "rewind".
     */
    private boolean serviceLoad = false;
    /**
     * Read by every animation frame; false makes the running frame stop its segment and keeps the
     * next one from starting.
     */
    private boolean playIndex = true;
    /**
     * Event markers mapped to their position among events with a non-null name, so
     * clearEventMarkers can remove them without clearing the route.
     */
    private Map<Marker, Integer> playbackMarker = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asset_map_new);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = this;
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);//set icon color same color as it is.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        TextView UserName = header.findViewById(R.id.userNameID);
        TextView Rolename = header.findViewById(R.id.roleNameID);

        // Counts how many times this screen has been opened, under the "assetmappage" key, by
        // reading the count, adding one and writing it back.
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        int sharepreferenceCount = sharedpreferences.getInt("assetmappage", 0);
        sharedpreferences.edit().putInt("assetmappage", sharepreferenceCount+1).apply();


        // Header name and role come from preferences, with an empty string when not stored.
        UserName.setText(sharedpreferences.getString("Username", ""));
        Rolename.setText(sharedpreferences.getString("roleid", ""));

        BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Toast.makeText(context, intent.getStringExtra("LatestLocation"), Toast.LENGTH_SHORT).show();
            }
        };
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady, so nothing in this method may touch mMap.
        mapFragment.getMapAsync(this);
        // Asset id becomes the toolbar title only when present and not empty; otherwise the
        // layout's default title stays.
        if (Constants_ct.ASSET_ID != null && !Constants_ct.ASSET_ID.isEmpty())
            getSupportActionBar().setTitle(Constants_ct.ASSET_ID);

        // Must run after setContentView, since it looks up the list, play button, speed bar and
        // progress text in the inflated layout.
        onLoadDetails();

        //set pin or change pin label in side navigation.
        hideAndShowPINDrawerLabel(navigationView);

    }

    /** called for set pin or change pin label in side navigation. */
    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        // A status of 1 hides the change and remove items, leaving create; any other value hides
        // create, leaving change and remove.
        int status  = PinUtility.checkPinAvailablity(context, "ivms_tracking");
        if(status == 1){
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);

        }else{

            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Stops any running playback before leaving and sets the play button back to a fresh
        // start. Because animateIndex is static, the next instance would otherwise start mid-route.
        if (this.handler != null) {
            animateIndex = 1;
            playTag = "rewind";
            playBack.setImageResource(android.R.drawable.ic_media_play);
            this.handler.removeCallbacksAndMessages(null);
        }

        // The drawer gets the first back press; only when it is closed does the activity itself
        // finish.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Same playback reset as onBackPressed, done before leaving so a later visit does not
        // resume mid-route with a stale play button state.
        if (this.handler != null) {
            animateIndex = 1;
            playTag = "rewind";
            playBack.setImageResource(android.R.drawable.ic_media_play);
            this.handler.removeCallbacksAndMessages(null);
        }
        // Navigation for the chosen drawer item is handed to SliderBar along with this context;
        // the drawer is closed afterward in any case.
        SliderBar sliderbar = new SliderBar();
        sliderbar.sliderbarfuncation(item, context);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void drawMarker(LatLng point, int index, String event) {
        // Creating an instance of MarkerOptions
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(point);

        // Color stored under the event name, defaulting to white. The mask drops the alpha byte
        // and the format pads to six hex digits, so a stored 0xFF00A000 gives "#00A000", which
        // parses back as an opaque color.
        String hexColor = String.format("#%06X", (0xFFFFFF &
                sharedpreferences.getInt(event, Color.WHITE)));

        Log.d("Color", hexColor);
        int colorCode = Color.parseColor(hexColor);
        // MULTIPLY tints the marker drawable toward the event color while keeping its shading and
        // transparent areas.
        PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
        Drawable marker = getResources().getDrawable(R.drawable.lavendarmap);
        marker.setColorFilter(colorCode, mode);

        markerOptions.icon(getMarkerIconFromDrawable(marker));
        // Recording the name here is what makes a drawn event type appear in the filter dialog.
        uniqueEvents.add(event);
        Marker mark = mMap.addMarker(markerOptions);
        // Keyed by the marker so clearEventMarkers can remove exactly these markers later.
        playbackMarker.put(mark, index);
    }

    /**
     * Renders the drawable at its intrinsic size into an ARGB bitmap and wraps it as a marker
     * icon, since tinted drawables cannot be passed to the map directly.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Removes the event markers from the map but leaves the entries in playbackMarker; the filter
     * clears the map of entries right after calling this.
     */
    private void clearEventMarkers() {
        for (Map.Entry<Marker, Integer> e : playbackMarker.entrySet()) {
            e.getKey().remove();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setRotateGesturesEnabled(false);
        // Both coordinates come as strings from Constants_ct; a missing or non-numeric value makes
        // parseDouble throw here.
        String latitude = Constants_ct.lat;
        String longitude = Constants_ct.lng;
        Double dlat = Double.parseDouble(latitude);
        Double dlon = Double.parseDouble(longitude);
        latLng = new LatLng(dlat, dlon);
        // Zoom 15 with a slight bearing and a 30 degree tilt, animated from the map's default
        // camera.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)        // Sets the center of the map to the asset position
                .zoom(15)              // Sets the zoom
                .bearing(10)            // Sets the orientation of the camera
                .tilt(30)               // Sets the tilt of the camera to 30 degrees
                .build();               // Creates a CameraPosition from the builder
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // Static asset marker; map clears at playback start remove it, and playback adds it back.
        mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory
                .fromResource(R.drawable.moving_car)));

    }

    /**
     * Chooses a map style from the hour of a millisecond timestamp, in Constants_ct.TIME_ZONE when
     * set or the device zone otherwise.
     */
    private void setMapFormat(String timeStamp) {
        try {

            long timeMillis = Long.parseLong(timeStamp);
            Date date = new Date(timeMillis);

            // The time is formatted in the chosen zone as 12-hour text, then re-parsed and
            // re-printed as 24-hour text, both in the default zone, so the hour digits carry over.
            // For example "05:30:00 PM" becomes "17:30:00", hour 17.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss aa");

            if (Constants_ct.TIME_ZONE != null)
                sdf.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
            String formattedDate = sdf.format(date);

            SimpleDateFormat twelveHourFormat = new SimpleDateFormat("hh:mm:ss aa");
            SimpleDateFormat twentyFourHourFormat = new SimpleDateFormat("HH:mm:ss");
            Date date1 = twelveHourFormat.parse(formattedDate);

            String dateword = twentyFourHourFormat.format(date1);

            // Hour is the first field of the 24-hour text.
            String[] timeParts = dateword.split(":");
            int hour = Integer.parseInt(timeParts[0]);

            // Hours 0 to 15 fall back to the default style by passing null.
            if (hour < 12) {

                mMap.setMapStyle(null);

            } else if (hour >= 12 && hour < 16) {

                mMap.setMapStyle(null);
                mMap.setMapStyle(null);
            } else if (hour >= 16 && hour < 18) {
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_evng));
            } else if (hour >= 18 && hour < 24) {
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_nyt));
            } else if (hour >= 24 && hour < 5) {
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_nyt));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the marker to toPosition over duration milliseconds. When the segment ends, it starts
     * the next segment, draws the finished one in green, or resets playback at the route's end.
     */
    private void animateMarker(final Marker marker, final LatLng toPosition, final long duration) {


        // A fresh Handler per segment; the runnable below re-posts on it and the next segment
        // replaces it.
        handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection projection = mMap.getProjection();
        // The start point is converted to screen pixels and back, so the interpolation starts from
        // the pixel-rounded marker position.
        Point startPoint = projection.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = projection.fromScreenLocation(startPoint);
        final Interpolator interpolator = new LinearInterpolator();

        // For events whose coordinates exactly equal the target point, the map style follows that
        // event's GPS time; with several matches the last one in the list decides.
        if (toPosition != null && events != null)
            for (EventModel eventModel : events) {

                if (eventModel != null && eventModel.getEVENT() != null) {
                    double latitude = Double.parseDouble(eventModel.getLATITUDE());
                    double longitude = Double.parseDouble(eventModel.getLONGITUDE());

                    if ((latitude == toPosition.latitude) && (longitude == toPosition.longitude)) {
                        setMapFormat(eventModel.getGPS_DT());
                    }
                }
            }


        handler.post(new Runnable() {
            @Override
            public void run() {
                // Fraction of the duration elapsed so far; the linear interpolator returns it
                // unchanged.
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);

                // Fraction rounded to two decimals, so 1750 ms into a 3500 ms segment gives 0.5
                // and the marker sits halfway between start and target in both latitude and
                // longitude.
                float compute = Math.round(t * 100.0f) / 100.0f;
                double lng = compute * toPosition.longitude + (1 - compute) * startLatLng.longitude;
                double lat = compute * toPosition.latitude + (1 - compute) * startLatLng.latitude;
                LatLng newPosition = new LatLng(lat, lng);
                marker.setPosition(newPosition);
                new LatLngBounds.Builder().include(marker.getPosition());

                // Next frame in 6 ms while the segment is unfinished and playback is not paused.
                if (compute < 1 && playIndex) {
                    handler.postDelayed(this, 6);
                } else {

                    // A pause clears pending frames on this handler so none run after the stop.
                    if (!playIndex) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    marker.setVisible(true);
                    // Incremented on a finished segment and also on a pause. The pause click
                    // lowers animateIndex by one first, so the increment brings it back. Example:
                    // heading to point 5, pause sets pauseAnimateIndex and animateIndex to 4, this
                    // frame restores 5, and resume targets point 4 + 1 = 5 again.
                    animateIndex++;

                    if (animateIndex < len) {
                        // While paused, nothing further starts; the play click later resumes
                        // through animateMarker.
                        if (playIndex) {
                            if (animateIndex >= 1) {
                                Log.d("Animateindex", String.valueOf(animateIndex));
                                Log.d("Len", String.valueOf(len));

                                Log.d("Len", String.valueOf(playBackPoints.size()));
                                // Integer division makes progress move in steps of ten. For
                                // example, animateIndex 7 with len 20 gives 70 / 20 = 3, shown as
                                // "30%".
                                int percentage = ((animateIndex * 10) / len) * 10;
                                String progress = percentage + "%";
                                textview.setText(progress);
                                // The next segment starts from where this one left the marker; it
                                // heads to the point animateIndex now names.
                                animateMarker(marker, playBackPoints.get(animateIndex),
                                        speedDuration);

                                // Green segment for the leg just finished, from two points back to
                                // one point back, because animateIndex has already moved past it.
                                PolylineOptions mPolylineOptions = new PolylineOptions()
                                        .add(playBackPoints.get(animateIndex - 2), playBackPoints.get(animateIndex - 1))
                                        .color(Color.GREEN)
                                        .width(4);

                                mMap.addPolyline(mPolylineOptions);
                                // The car faces along the new leg, from the point just reached
                                // toward the next target.
                                rotateMarker(marker,
                                        (float) bearingBetweenLocations(playBackPoints.get(animateIndex - 1),
                                                playBackPoints.get(animateIndex)));

                            } else {

                                Toast.makeText(AssetMapNew.this, "Please try again !!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {

                        // The last green leg needs two earlier points; with fewer, only the reset
                        // runs.
                        if (animateIndex >= 2) {
                            PolylineOptions mPolylineOptions = new PolylineOptions()
                                    .add(playBackPoints.get(animateIndex - 2), playBackPoints.get(animateIndex - 1))
                                    .color(Color.GREEN)
                                    .width(4);

                            mMap.addPolyline(mPolylineOptions);
                            playTag = "rewind";
                            serviceLoad = false;
                            playBack.setImageResource(android.R.drawable.ic_media_play);
                            textview.setVisibility(View.INVISIBLE);
                            animateIndex = 1;
                        } else {
                            playTag = "rewind";
                            serviceLoad = false;
                            playBack.setImageResource(android.R.drawable.ic_media_play);
                            textview.setVisibility(View.INVISIBLE);
                            animateIndex = 1;
                        }

                    }
                }
            }

        });
    }

    /**
     * Initial great-circle bearing from the first point to the second, in degrees from -180 to
     * 180, with 0 north and 90 east. Example: from (0, 0) to (0, 1) gives y positive and x zero,
     * so atan2 yields 90 degrees.
     */
    private double bearingBetweenLocations(LatLng latLng1, LatLng latLng2) {

        // Degrees are turned into radians with a five-digit value of pi, so results differ
        // slightly from Math.toRadians.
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
     * Centring the anchor makes the car icon turn around its middle instead of its bottom edge.
     */
    private void rotateMarker(final Marker marker, final float toRotation) {
        marker.setRotation(toRotation);
        marker.setAnchor(0.5f, 0.5f);
    }

    private void onLoadDetails() {
        mapList = findViewById(R.id.map_details_listview);
        playBack = findViewById(R.id.playback);
        acclerationBar = findViewById(R.id.speedbar);
        // The bar starts at 1, but speedDuration stays 3500 until the user lifts a finger from the
        // bar.
        acclerationBar.setProgress(1);
        textview = findViewById(R.id.textView1);

        TextView resData = findViewById(R.id.resource_Text);

        // Connectivity is checked once here; both the play button and the tooltip request use this
        // captured value, so later changes in connectivity are not seen.
        final boolean isInternetConnected = CheckInternetActivity.checkInternetActivity(context);
        acclerationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Speed is applied only when dragging ends, not on every progress step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                int progress = seekBar.getProgress();

                // Each step shortens a segment by 350 ms: 0 gives 3500, 4 gives 3500 - 1400 =
                // 2100. At 10 the formula would give 0, so 350 is used instead.
                if (progress == 0) {
                    speedDuration = 3500;
                } else if (progress != 10) {
                    speedDuration = 3500 - ((progress) * 350);
                } else {
                    speedDuration = 350;
                }

            }
        });
        // Play button click behaviour depends on playTag; see the playTag field for the three
        // states.
        playBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (playTag.equalsIgnoreCase("rewind")) {
                    // Single-element array so the result callback below can assign the marker from
                    // inside an anonymous class.
                    final Marker[] m = new Marker[1];

                    // Replay from the cached route, with no network request.
                    if (isLoaded) {
                        // Clearing the map drops the old route, car and event markers;
                        // uniqueEvents restarts with the "All" entry the filter uses to show every
                        // type.
                        mMap.clear();
                        uniqueEvents.clear();
                        uniqueEvents.add("All");

                        serviceLoad = true;
                        m[0] = mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.moving_car)));
                        PolylineOptions polylineOptions = new PolylineOptions();
                        playBackPoints.clear();
                        // Each cached point goes both into playBackPoints for animation and into
                        // one magenta polyline showing the whole route.
                        for (int i = 0; i < playlen; i++) {
                            LatModel loc = offresarr.get(i);

                            playBackPoints.add(new LatLng(Double.parseDouble(loc.getLATITUDE()), Double.parseDouble(loc.getLONGITUDE())));

                            polylineOptions.add(new LatLng(
                                    Double.parseDouble(loc.getLATITUDE()),
                                    Double.parseDouble(loc.getLONGITUDE())))
                                    .color(Color.MAGENTA)
                                    .width(8);

                        }
                        // Power and ignition events get no marker, but index still counts them, so
                        // a marker's index is its position among all events with a non-null name.
                        if (events != null) {
                            int index = 0;
                            for (EventModel eventModel : events) {

                                if (eventModel != null && eventModel.getEVENT() != null) {
                                    if (!eventModel.getEVENT().equalsIgnoreCase("Power On") &&
                                            !eventModel.getEVENT().equalsIgnoreCase("Power Off") &&
                                            !eventModel.getEVENT().equalsIgnoreCase("Ignition On") &&
                                            !eventModel.getEVENT().equalsIgnoreCase("Ignition Off")) {
                                        drawMarker(new LatLng(
                                                Double.parseDouble(eventModel.getLATITUDE()),
                                                Double.parseDouble(eventModel.getLONGITUDE())), index, eventModel.getEVENT());
                                    }
                                    index++;
                                }


                            }
                        }

                        mMap.addPolyline(polylineOptions);
                        // The car starts at the first point and its first segment heads to the
                        // second, so the route must have at least two points.
                        mapPoint2 = mMap.addMarker(new MarkerOptions().position(playBackPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));

                        // len must be set before the first frame ends, since the frame loop
                        // compares animateIndex against it.
                        len = playBackPoints.size();

                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(playBackPoints.get(0), 14.0f));

                        animateMarker(mapPoint2, playBackPoints.get(1), speedDuration);

                        rotateMarker(mapPoint2,
                                (float) bearingBetweenLocations(playBackPoints.get(0),
                                        playBackPoints.get(1)));
                        textview.setVisibility(View.VISIBLE);
                        textview.setText("0%");
                        playBack.setImageResource(android.R.drawable.ic_media_pause);
                        playTag = "pause";

                    } else {

                        // First play needs today's route from the server, keyed by the device ESN
                        // when it is set.
                        if (isInternetConnected) {
                            WorkflowParamsReqBO reqBO = new WorkflowParamsReqBO();
                            if (Constants_ct.ESN_NUM != null)
                                reqBO.setEsn(Constants_ct.ESN_NUM);
                            String request = RequestBodyGenerator.makeServerRequest("getTodaysMap_NOSESSION", reqBO);
                            new ServerConnectorAsyncTask(AssetMapNew.this.context, new ServerConnectorAsyncTask.OnGotResultListener() {
                                @Override
                                public void onGotResult(JsonResponse jsonResponse) {
                                    if (jsonResponse != null) {
                                        if (jsonResponse.getEventsList() != null) {
                                            events = jsonResponse.getEventsList();
                                        }


                                        // A response with one point or none shows a message
                                        // instead of starting playback, because playback needs a
                                        // second point for its first segment.
                                        if (jsonResponse.getResp_array() != null) {

                                            if (jsonResponse.getResp_array().size() > 1) {
                                                serviceLoad = true;

                                                // From here on, later play clicks take the cached
                                                // branch above.
                                                isLoaded = true;

                                                mMap.clear();
                                                uniqueEvents.clear();
                                                uniqueEvents.add("All");
                                                m[0] = mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.moving_car)));
                                                PolylineOptions polylineOptions = new PolylineOptions();
                                                playBackPoints.clear();
                                                int arrsize = jsonResponse.getResp_array().size();
                                                // Kept so a replay can rebuild the route without a
                                                // new request.
                                                offresarr = jsonResponse.getResp_array();
                                                playlen = arrsize;
                                                for (int i = 0; i < arrsize; i++) {
                                                    LatModel loc = jsonResponse.getResp_array().get(i);

                                                    playBackPoints.add(new LatLng(Double.parseDouble(loc.getLATITUDE()), Double.parseDouble(loc.getLONGITUDE())));

                                                    polylineOptions.add(new LatLng(
                                                            Double.parseDouble(loc.getLATITUDE()),
                                                            Double.parseDouble(loc.getLONGITUDE())))
                                                            .color(Color.MAGENTA)
                                                            .width(8);

                                                }
                                                // Events here are the list from this response, or
                                                // from the tooltip response if this one had none.
                                                if (events != null) {
                                                    int index = 0;
                                                    for (EventModel eventModel : events) {

                                                        if (eventModel != null && eventModel.getEVENT() != null) {
                                                            if (!eventModel.getEVENT().equalsIgnoreCase("Power On") &&
                                                                    !eventModel.getEVENT().equalsIgnoreCase("Power Off") &&
                                                                    !eventModel.getEVENT().equalsIgnoreCase("Ignition On") &&
                                                                    !eventModel.getEVENT().equalsIgnoreCase("Ignition Off")) {
                                                                drawMarker(new LatLng(
                                                                        Double.parseDouble(eventModel.getLATITUDE()),
                                                                        Double.parseDouble(eventModel.getLONGITUDE())), index, eventModel.getEVENT());
                                                            }
                                                            index++;
                                                        }

                                                    }
                                                }
                                                mMap.addPolyline(polylineOptions);
                                                mapPoint2 = mMap.addMarker(new MarkerOptions().position(playBackPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));

                                                len = playBackPoints.size();

                                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(playBackPoints.get(0), 14.0f));

                                                animateMarker(mapPoint2, playBackPoints.get(1), speedDuration);

                                                rotateMarker(mapPoint2,
                                                        (float) bearingBetweenLocations(playBackPoints.get(0),
                                                                playBackPoints.get(1)));
                                                textview.setVisibility(View.VISIBLE);
                                                textview.setText("0%");
                                                playBack.setImageResource(android.R.drawable.ic_media_pause);
                                                playTag = "pause";
                                            } else
                                                Toast.makeText(AssetMapNew.this.context, "No PlayBack Details Recorded", Toast.LENGTH_SHORT).show();

                                        } else
                                            Toast.makeText(AssetMapNew.this.context, "No PlayBack Details Recorded", Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(AssetMapNew.this.context, "session time out", Toast.LENGTH_SHORT).show();
                                        Intent loginIntent = new Intent(AssetMapNew.this.context, LoginActivity.class);
                                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(AssetMapNew.this.context, R.anim.animation, R.anim.animation2).toBundle();
                                        AssetMapNew.this.startActivity(loginIntent, bndlanimation);
                                    }
                                }
                            }, Constants_ct.PLEASE_WAIT).execute(request, Constants_ct.postLogin);

                        } else {
                            AlertDialogMsgUtil.showSimpleAlertMsg(AssetMapNew.this.context,
                                    "Alert", "No Internet Connection", "INFORMATION");
                        }
                    }

                } else if (playTag.equalsIgnoreCase("play")) {
                    if (serviceLoad) {
                        playTag = "pause";
                        playBack.setImageResource(android.R.drawable.ic_media_pause);
                        playIndex = true;
                        if (animateIndex >= 1) {
                            // Heads back to the point that was the target when paused; see the
                            // trace at animateIndex++ in animateMarker.
                            animateMarker(mapPoint2, playBackPoints.get(pauseAnimateIndex + 1),
                                    speedDuration);
                        }
                    } else
                        playTag = "rewind";

                } else if (playTag.equalsIgnoreCase("pause")) {
                    if (serviceLoad) {
                        pauseAnimateIndex = animateIndex - 1;
                        animateIndex = pauseAnimateIndex;
                        playTag = "play";
                        playIndex = false;
                        playBack.setImageResource(android.R.drawable.ic_media_play);

                    } else
                        playTag = "rewind";
                }
            }
        });
        // Tooltip details for the side list, with the ESN sent as the pid name.
        if (isInternetConnected) {
            WorkflowParamsReqBO reqBO = new WorkflowParamsReqBO();
            if (Constants_ct.ESN_NUM != null)
                reqBO.setPidName(Constants_ct.ESN_NUM);
            String request = RequestBodyGenerator.makeServerRequest("getToolTipdata", reqBO);
            new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse jsonResponse) {
                    if (jsonResponse != null) {
                        if (jsonResponse.getEventsList() != null) {
                            events = jsonResponse.getEventsList();
                        }
                        String res = null;
                        if (jsonResponse.getResource_array() != null) {
                            // With several resources the last RESDATA wins; a null result becomes
                            // an empty string, but a missing resource array leaves res null.
                            for (ResourceArray rsrc : jsonResponse.getResource_array()) {
                                res = rsrc.getRESDATA();
                            }
                            if (res == null) {
                                res = "";
                            }
                        }
                        if (jsonResponse.getTracking_array() != null) {

                            // Each tracking row overwrites the same two arrays, so only the last
                            // row's labels and values reach the list.
                            Iterator lt = jsonResponse.getTracking_array().iterator();
                            String label[] = new String[10];
                            String labelData[] = new String[label.length];
                            List<Map<String, String>> data = new ArrayList<Map<String, String>>();
                            Map<String, String> datum;

                            while (lt.hasNext()) {
                                MapClickedDetails sDetail = (MapClickedDetails) lt.next();

                                label[0] = sDetail.getLabel1();
                                label[1] = sDetail.getLabel2();
                                label[2] = sDetail.getLabel3();
                                label[3] = sDetail.getLabel4();
                                label[4] = sDetail.getLabel5();
                                label[5] = sDetail.getLabel6();
                                label[6] = sDetail.getLabel7();
                                label[7] = sDetail.getLabel8();
                                label[8] = sDetail.getLabel9();
                                // Tenth row has a fixed "Driver:" label whose value is the
                                // resource data found above.
                                label[9] = "Driver:";

                                labelData[0] = sDetail.getValue1();
                                labelData[1] = sDetail.getValue2();
                                labelData[2] = sDetail.getValue3();
                                labelData[3] = sDetail.getValue4();
                                labelData[4] = sDetail.getValue5();
                                labelData[5] = sDetail.getValue6();
                                labelData[6] = sDetail.getValue7();
                                labelData[7] = sDetail.getValue8();
                                labelData[8] = sDetail.getValue9();
                                labelData[9] = res;

                            }

                            for (int i = 0; i < label.length; ++i) {
                                datum = new HashMap<String, String>();
                                String lbl = label[i];
                                String lbldata = labelData[i];

                                // Rows whose label and value are both null or empty are skipped; a
                                // row with only one of them is still shown.
                                if ((lbl == null || lbl.length() < 1) && (lbldata == null || lbldata.length() < 1))
                                    continue;
                                else {

                                    datum.put("header", lbl);
                                    datum.put("data", lbldata);

                                    data.add(datum);
                                    // A new adapter is set after each added row; the one set last
                                    // holds every non-skipped row.
                                    SimpleAdapter Adapter = new SimpleAdapter(AssetMapNew.this.context,
                                            data,
                                            R.layout.custom_item,
                                            new String[]{"header", "data"},
                                            new int[]{R.id.view1, R.id.view2});


                                    mapList.setAdapter(Adapter);
                                }
                            }


                        }

                    } else {
                        Toast.makeText(AssetMapNew.this.context, "session time out", Toast.LENGTH_SHORT).show();
                        Intent loginIntent = new Intent(AssetMapNew.this.context, LoginActivity.class);
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(AssetMapNew.this.context, R.anim.animation, R.anim.animation2).toBundle();
                        AssetMapNew.this.startActivity(loginIntent, bndlanimation);
                    }

                }

            }, Constants_ct.PLEASE_WAIT).execute(request, Constants_ct.postLogin);
        } else {
            // Without a connection, the side list stays empty and only the alert is shown.
            AlertDialogMsgUtil.showSimpleAlertMsg(context,
                    "Alert", "No Internet Connection", "INFORMATION");
        }

    }

    /**
     * Opens a dialog listing the event types in uniqueEvents; picking one redraws only the event
     * markers of that type, or all of them for "All". The route and car marker stay.
     */
    public void onFilter(View view) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
        final LayoutInflater inflater1 = getLayoutInflater();
        final View eventList = inflater1.inflate(R.layout.filter_alert_layout, null);
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        Map<String, String> datum;

        // List order follows the HashSet, not the order of events.
        if (uniqueEvents != null && uniqueEvents.size() != 0)
            for (String eventType : uniqueEvents) {
                datum = new HashMap<String, String>();
                datum.put("filter", eventType);
                data.add(datum);
            }

        ListView eventListview = (ListView) eventList.findViewById(R.id.filter_details_listview);
        SimpleAdapter Adapter = new SimpleAdapter(context,
                data,
                R.layout.filter_custom_item,
                new String[]{"filter"},
                new int[]{R.id.filter_view2});

        eventListview.setAdapter(Adapter);

        builder1.setView(eventList);
        builder1.setTitle("Event Type");
        builder1.setCancelable(false);
        builder1.setIcon(R.drawable.filter);
        builder1.setView(eventList).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                dialog.dismiss();

            }
        });
        final AlertDialog ad = builder1.show();

        eventListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The type name is read back from the clicked row's text view instead of the data
                // list.
                String name = ((TextView) view.findViewById(R.id.filter_view2)).getText().toString();
                if (!name.isEmpty()) {
                    // Old event markers are removed and their entries dropped before redrawing, so
                    // markers do not pile up across filters.
                    clearEventMarkers();
                    playbackMarker.clear();
                    if (AssetMapNew.this.events != null) {
                        int index = 0;
                        for (EventModel eventModel : AssetMapNew.this.events) {

                            if (eventModel != null && eventModel.getEVENT() != null) {
                                // The match ignores case, and power and ignition events are
                                // excluded here exactly as at playback start.
                                if (((eventModel.getEVENT().equalsIgnoreCase(name)) || name.equalsIgnoreCase("All")) &&
                                        !eventModel.getEVENT().equalsIgnoreCase("Power On") &&
                                        !eventModel.getEVENT().equalsIgnoreCase("Power Off") &&
                                        !eventModel.getEVENT().equalsIgnoreCase("Ignition On") &&
                                        !eventModel.getEVENT().equalsIgnoreCase("Ignition Off")) {
                                    drawMarker(new LatLng(
                                            Double.parseDouble(eventModel.getLATITUDE()),
                                            Double.parseDouble(eventModel.getLONGITUDE())), index, eventModel.getEVENT());

                                }

                                // index counts every event with a non-null name, matching or not,
                                // so a marker keeps the same index it got at playback start.
                                index++;
                            }

                        }

                    }

                }
                // The dialog closes after any pick, including a row with empty text, which leaves
                // the markers unchanged.
                ad.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search opens SearchActivity with the same custom transition used for the login screen;
        // other items go to the default handling.
        if (id == R.id.action_search) {
            Intent searchIntent = new Intent(context, SearchActivity.class);
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(searchIntent, bndlanimation);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
