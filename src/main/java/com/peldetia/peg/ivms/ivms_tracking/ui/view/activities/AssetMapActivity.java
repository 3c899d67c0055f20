/*
 * Shows one vehicle's position on a Google map and replays its recorded trips for a chosen day.
 * onCreate builds the drawer and fields, then either uses the asset id already held in
 * Constants_ct or first asks the server for the asset id list. After that, setupViews wires the
 * playback controls and fills the tooltip list, and invokegetPlayBackData requests the day's feed.
 * initiateHistoryPlayback cuts the feed into trips that run from Ignition On to Ignition Off,
 * setSpinnerDrawer lists the trips that pass a distance filter, and picking one runs
 * loadCurrentPlayback, which draws the route and markers and starts animateMarker. The animation
 * is a chain of Handler posts that shares animateIndex, playIndex, playTag and playBackPoints with
 * the play button, and clearing the handler's callbacks stops it. Server replies arrive in
 * ServerConnectorAsyncTask callbacks, so fields set there only change once a response comes back.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.EventModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.HistoryPlaybackModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.IdValue;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.LatModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.MapClickedDetails;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.PreferanceModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ResourceArray;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class AssetMapActivity extends AppCompatActivity implements  NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {

    Switch satellite_swtch_lat;
    /**
     * Assigned in onMapReady when the fragment delivers the map, and null before that; every
     * drawing, clearing and styling call below goes through it.
     */
    private GoogleMap mMap;
    /**
     * Recreated by each animateMarker call. Every stop path (back, drawer item, new date, distance
     * filter, trip load) calls removeCallbacksAndMessages(null) on it, which drops the pending
     * frame and halts the animation chain.
     */
    private Handler handler;
    /**
     * Current vehicle position built from Constants_ct.lat and lng in onMapReady; trip loads drop
     * a car marker here after clearing the map.
     */
    private LatLng latLng;
    /**
     * Label/value rows filled from the tooltip service; tapping the vehicle marker toggles its
     * visibility, tracked by listViewIndex.
     */
    private ListView mapList;
    /**
     * The car marker that slides along playBackPoints during playback; resuming after a pause
     * keeps animating this same marker.
     */
    private Marker mapPoint2;
    /**
     * Index in playBackPoints of the point the current step is heading to, starting at 1 because
     * point 0 is the start. It is static, so one value is shared by all instances of the activity
     * and outlives any single one.
     */
    private static int animateIndex = 1;
    /**
     * Speed slider; its progress is turned into speedDuration when the user lets go of it.
     */
    private SeekBar acclerationBar;
    /**
     * Play button whose icon and action follow playTag.
     */
    private FloatingActionButton playBack;
    /**
     * State of the play button, also static: "rewind" means a tap starts the trip from the
     * beginning, "pause" means playback is running and a tap pauses it, "play" means it is paused
     * and a tap resumes it.
     */
    private static String playTag = "rewind";
    /**
     * Set to this in onCreate and passed to dialogs, adapters and server tasks.
     */
    private Context context;
    /**
     * Dropdown of "time - event" rows for the loaded trip, rebuilt by loadCurrentPlayback.
     */
    private Spinner eventspinner;
    /**
     * Trip summary panel that showButton shows and hides.
     */
    private LinearLayout detailslayout;
    private ImageView showButton;
    /**
     * Chosen day as d-M-yyyy text, with no zero padding; filled with today by setupViews and
     * overwritten by the date picker.
     */
    private EditText tripdate;
    /**
     * First entry is the "Select the trip" placeholder, then "Trip N start - end" labels for the
     * trips that pass the distance filter.
     */
    private Spinner tripsSpinner;

    /**
     * Event names drawn on the current trip; loadCurrentPlayback seeds it with "All" and onFilter
     * offers its entries as filter choices.
     */
    private HashSet<String> uniqueEvents = new HashSet<>();
    /**
     * Whether the summary panel is open; flipped on each tap of showButton.
     */
    private boolean isShow = false;
    private TextView avgSpeed, distanceTravelled, vlCount, src, destination,duration;

    /**
     * Ordered route points of the trip being replayed; animateMarker reads them by animateIndex,
     * and their count becomes len.
     */
    private ArrayList<LatLng> playBackPoints = new ArrayList<>();
    /**
     * Trip last passed to loadCurrentPlayback; onFilter redraws its event markers from this list.
     */
    private ArrayList<HistoryPlaybackModel> selTrip;
    /**
     * Every trip split from the last feed, including those hidden by the distance filter, so the
     * number N in a spinner label maps to trips.get(N-1).
     */
    private ArrayList<ArrayList<HistoryPlaybackModel>> trips;
    /**
     * Number of playBackPoints; the animation chain stops once animateIndex reaches it.
     */
    private int len = 0;
    /**
     * Set when onLoadDetails has fetched today's route, so a later rewind replays offresarr
     * without another request.
     */
    private boolean isLoaded = false;
    /**
     * Set in the preferences callback and sent as the withNDays flag of each playback request
     * built after that.
     */
    private boolean isWithNDays = false;
    /**
     * Number of entries in offresarr, used to rebuild playBackPoints on rewind.
     */
    private int playlen = 0;
    private LinearLayout playbackLayout;
    /**
     * Milliseconds one segment of the animation takes; the slider sets it between 3500 and 350,
     * and a new value applies from the next segment onward.
     */
    private long speedDuration =3500;
    /**
     * Index saved when the user pauses; resuming animates toward point pauseAnimateIndex + 1.
     */
    private int pauseAnimateIndex =1;
/**
 * Day count read from the user preferences reply.
 */
private int preferenceValue = 0;
    /**
     * In onLoadDetails, whether a route is loaded; without it, play and pause taps only reset
     * playTag to "rewind". The end of an animation clears it.
     */
    private boolean serviceLoad = false;

    /**
     * Private "ivms_tracking" store holding userId, Username, roleid, the assetmappage counter and
     * marker colours keyed by event name.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Today's raw route points from getTodaysMap_NOSESSION, cached for rewinds in onLoadDetails.
     */
    private ArrayList<LatModel> offresarr;
    /**
     * Progress label showing how far playback has got, in steps of ten percent.
     */
    private TextView textview;
    /**
     * Minimum trip distance filter; each non-empty edit rebuilds the trip list from the trips
     * already loaded.
     */
    private EditText tripdistance;
    /**
     * Latest events list from any reply that carried one; onLoadDetails draws markers from it.
     */
    private  ArrayList<EventModel> events;


    /**
     * EditText the date picker writes into; set just before the dialog opens.
     */
    private EditText caller = null;
    /**
     * True while playback should keep running. Each animation frame checks it, so setting it to
     * false ends the current step at the next frame.
     */
    private boolean playIndex =true;
    /**
     * 1-based number of the selected trip: -1 before any feed, 0 after a new feed has arrived and
     * nothing has been picked yet. The play button needs it to be above 0.
     */
    private int indTrip = -1;
    /**
     * Asset id sent with playback requests; taken from Constants_ct.Main_AssetId or from the
     * matching label in the asset id reply.
     */
    private String selectedAssetId=null;
    private String assetStatus =null;

    /**
     * Whether mapList is currently shown; toggled by taps on the vehicle marker.
     */
    private boolean listViewIndex =false;
    //Map of Events Marker Index along with Marker

    private Map<Marker,Integer> playbackMarker = new HashMap<>();

    //Asset labels (key) mapped to their ids (value)

    private HashMap<String,String> assetPrimarykey = new HashMap<>();

    /**
     * Row holding the trip spinner and distance field, hidden until playback data is requested.
     */
    private RelativeLayout tripLayout;

    /**
     * Binds the views, then asks getAssetIDValue for the list of assets. The reply fills
     * assetPrimarykey and picks selectedAssetId from the entry whose label equals
     * Constants_ct.Main_AssetId, ignoring case. Only then does it request the playback data, so
     * the trip request carries the id that was found.
     */
    private void callAssetIdService(){
        // Must come first: it binds playBack, textview and the layouts that invokegetPlayBackData
        // and showTripViews touch.
        setupViews();
        boolean isInternetActive = CheckInternetActivity.checkInternetActivity(context);
        if(isInternetActive){
            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            workflowParamsReqBO.setJSESSIONID(Constants_ct.STR_TOKEN);
            workflowParamsReqBO.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
            String request = RequestBodyGenerator.makeServerRequest("getAssetIDValue", workflowParamsReqBO);
            ServerConnectorAsyncTask serverConnectorAsyncTask
                    = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse sResult)
                {
                    if (sResult != null)
                    {
                        if(sResult.getAssetRes_array()!=null) {
                            ArrayList<IdValue> assetIdArray = sResult.getAssetRes_array();
                            for(IdValue model : assetIdArray){
                                if(model.getLabel().equalsIgnoreCase(Constants_ct.Main_AssetId)){
                                    selectedAssetId = model.getValue();
                                }

                                // A label that appears twice keeps the id of its last entry.
                                assetPrimarykey.put(model.getLabel(),model.getValue());

                            }

                        }
                        // Runs even when the reply has no asset array; the request then goes out
                        // without an asset id unless one was already set.
                        invokegetPlayBackData();
                    }
                }
            }, Constants_ct.PLEASE_WAIT);
            // Runs asynchronously; onCreate goes on to hide the trip views before this reply can
            // arrive.
            serverConnectorAsyncTask.execute(new String[]{request, Constants_ct.postLogin});

        }
        else{
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }

    }







    /**
     * Takes a View so it can serve as a click handler; it only shows the logout confirmation
     * through LogoutMsg.
     */
    public void invokeLogoutCall(View v)
    {
        LogoutMsg.logOutAlertMsg(context);
    }

    /**
     * Sets up the toolbar and drawer, counts the visit, binds the trip controls and their
     * listeners, asks for the map, and then loads trip data by one of two routes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);
        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();

        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        TextView userName = (TextView) header.findViewById(R.id.userNameID);
        TextView roleName = (TextView) header.findViewById(R.id.roleNameID);
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        int assetmappage = sharedpreferences.getInt("assetmappage", 0);
        // Stores the visit count incremented by one; apply writes it in the background.
        sharedpreferences.edit().putInt("assetmappage", ++assetmappage).apply();
        userName.setText(sharedpreferences.getString("Username", ""));
        roleName.setText(sharedpreferences.getString("roleid",""));
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        tripdate = findViewById(R.id.tripdate);
        tripsSpinner = findViewById(R.id.trips);
        tripdistance = findViewById(R.id.tripdistance);
        vlCount = findViewById(R.id.vlCount);
        avgSpeed = findViewById(R.id.avgSpeed);
        distanceTravelled = findViewById(R.id.distanceTravelled);

        src = findViewById(R.id.src);
        destination = findViewById(R.id.destination);
        duration = findViewById(R.id.duration);

        // Rebuilds the trip list from the distance the user types; empty text is skipped, so
        // clearing the field leaves the current list in place.
        tripdistance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(!editable.toString().isEmpty()) {
                    refreshTrips(editable.toString());
                }
            }
        });

        showButton = findViewById(R.id.show);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the panel and swaps the plus and minus icons to match.
                isShow =!isShow;
                if(isShow){
                    showButton.setImageDrawable(getResources().getDrawable(R.drawable.minus));
                    detailslayout.setVisibility(View.VISIBLE);
                }
                else {
                    showButton.setImageDrawable(getResources().getDrawable(R.drawable.plus));
                    detailslayout.setVisibility(View.GONE);

                }
            }
        });

        tripdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date listener writes into caller, so it is set before the dialog opens;
                // showDialog ends in onCreateDialog, which ignores the id.
                caller = tripdate;
                showDialog(0);
            }
        });

        tripsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Labels read like "Trip 3 09:10:00 AM - 10:05:00 AM", so the second
                // space-separated word is the trip number; the placeholder check ignores case, so
                // "Select the trip" matches.
                String selItem = tripsSpinner.getSelectedItem().toString();
                if(!selItem.equalsIgnoreCase("SELECT THE TRIP")) {

                    Log.d("Selected ITEM",selItem);
                    showButton.setVisibility(View.VISIBLE);
                    String tripNumber ="";
                    String[] tripDetails = selItem.split(" ");
                    if(tripDetails.length>1) {
                        tripNumber = tripDetails[1];

                        Log.d("Chec", tripNumber);
                        // The number is taken from the label, not the spinner position, because
                        // trips below the distance filter are left out. Example: if only trips 1
                        // and 3 pass, position 2 shows "Trip 3", indTrip becomes 3 and
                        // trips.get(2) is loaded.
                        indTrip = Integer.parseInt(tripNumber);
                        // Stops any running animation before the new trip replaces it.
                        playIndex = false;
                        if (indTrip > 0) {
                            Log.d("TrSize",String.valueOf(trips.get(indTrip -1).size()));
                            loadCurrentPlayback(trips.get(indTrip -1), indTrip);
                        }
                    }

                }
                else{
                    showButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // onMapReady arrives later, so mMap stays null until that callback runs.
        mapFragment.getMapAsync(this);



        // The title shows the asset label whenever one is set.
        if (Constants_ct.ASSET_ID != null && !Constants_ct.ASSET_ID.isEmpty()) {
            getSupportActionBar().setTitle(Constants_ct.ASSET_ID);
        }

        // With isLatestEvent the asset id is already known, so the lookup is skipped and playback
        // is requested at the end of onCreate; otherwise callAssetIdService chains the lookup and
        // then the request.
        if(Constants_ct.isLatestEvent){
            selectedAssetId = Constants_ct.Main_AssetId;
            setupViews();
        }
        else{
            callAssetIdService();
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;
        int height = dm.heightPixels;

        double wi = (double) width / (double) dm.xdpi;
        double hi = (double) height / (double) dm.ydpi;
        double x = Math.pow(wi, 2);
        double y = Math.pow(hi, 2);
        double screenInches = Math.sqrt(x + y);

        // Chooses which PIN entries the drawer shows.
        hideAndShowPINDrawerLabel(navigationView);

       // Trip controls stay hidden until invokegetPlayBackData shows them.
       showTripViews(false);
       if(Constants_ct.isLatestEvent){
           invokegetPlayBackData();
       }

    }

    /**
     * Shows or hides the play button, speed row and trip row together; setupViews must have bound
     * them first.
     */
    @SuppressLint("RestrictedApi")
    private void showTripViews(boolean visible){

        if(!visible){
            playBack.setVisibility(View.INVISIBLE);
            playbackLayout.setVisibility(View.INVISIBLE);
            tripLayout.setVisibility(View.INVISIBLE);
        }
        else{
            playBack.setVisibility(View.VISIBLE);
            playbackLayout.setVisibility(View.VISIBLE);
            tripLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A result of 1 from the PIN check hides the change-PIN and remove-PIN entries; any other
     * result hides create-PIN.
     */
    private void hideAndShowPINDrawerLabel(NavigationView navigationView){
        if(PinUtility.checkPinAvailablity(context, "ivms_tracking") == 1){
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);
        }else{
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
        }
    }

    /**
     * Returns whole minutes between the two dates as hours and minutes, dropping leftover seconds;
     * for example, 135 minutes gives "2 hr and 15 mins". The minute count goes through a String
     * and Integer.parseInt before the division.
     */
    private String getDuration(Date d1,Date d2)
    {
        long diff = d2.getTime() - d1.getTime();//in milliseconds

        String diffMins = String.valueOf(TimeUnit.MINUTES.convert(diff,TimeUnit.MILLISECONDS));

        return String.valueOf(Integer.parseInt(diffMins)/60)+" hr and "+String.valueOf(Integer.parseInt(diffMins)%60)+" mins";
    }

    /**
     * Re-applies the distance filter to the trips already loaded without a new request. It stops
     * playback and clears the map first, because the selected trip may no longer be in the list.
     */
    private void refreshTrips(String tripDistance)
    {
        float minDistance =0;
        if(tripDistance!=null) {
            try {
                minDistance = Float.parseFloat(tripDistance);
            } catch (NumberFormatException e) {
                // A lone "." is no distance yet, so the trip list stays as it is.
                return;
            }
            if(trips!=null && trips.size()>0) {
                playIndex = false;
                // Clears every marker and line, including the car marker and the event markers.
                mMap.clear();
                animateIndex = 1;

                if(handler !=null){
                    handler.removeCallbacksAndMessages(null);
                }

                // Rebuilds the spinner; the old selection is lost, so the user has to pick a trip
                // again.
                setSpinnerDrawer(trips, minDistance);
            }
        }

    }

    /**
     * Stops the animation before closing the drawer or leaving, so no frame runs after the user
     * moves on.
     */
    @Override
    public void onBackPressed() {


        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Date picker that opens on today and is capped at today, so future days cannot be chosen.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dateDlg = new DatePickerDialog(this,
                datePickerListener, year, month, day);
        dateDlg.getDatePicker().setMaxDate(new Date().getTime());

        return dateDlg;
    }

    /**
     * Writes the picked day into caller as day-month-year with no zero padding, adding one to the
     * picker's 0-based month. It then builds a whole-day playback request for that day.
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear,
                              int selectedMonth, int selectedDay) {

            // Both the target field and an asset label are needed; otherwise the pick does
            // nothing.
            if(caller !=null && Constants_ct.ASSET_ID !=null){
                caller.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                String selectedDate = caller.getText().toString();
                // Runs asynchronously, so isWithNDays set by its reply only reaches requests made
                // after the reply arrives.
                invokegetUserPreferences();
                if(!selectedDate.isEmpty()) {
                    if (assetPrimarykey != null) {
                        WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();

                        // Parses in the Asia/Muscat zone, so the window runs from midnight to
                        // 23:59:59 there and is sent as epoch milliseconds. The single M accepts
                        // the one- or two-digit month written above.
                        DateFormat formatter = new SimpleDateFormat("dd-M-yyyy hh:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Muscat"));
                        workflowParamsReqBO.setJSESSIONID(Constants_ct.STR_TOKEN);
                        workflowParamsReqBO.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));

                        String asset_id = Constants_ct.ASSET_ID.split("/")[0];
                        if(selectedAssetId!=null) {
                            workflowParamsReqBO.setAssetId(selectedAssetId);
                        }

                        Date formattedDate = null,formattedDate1 =null;
                        try {
                            formattedDate = formatter.parse(selectedDate+" 00:00:00");
                            formattedDate1 = formatter.parse(selectedDate+" 23:59:59");
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // A date that fails to parse is sent as 0.
                        String s_date = String.valueOf(formattedDate != null ? formattedDate.getTime() : 0);
                        String e_date = String.valueOf(formattedDate1 != null ? formattedDate1.getTime() : 0);

                        workflowParamsReqBO.setStartDateTime(s_date);
                        workflowParamsReqBO.setEndDateTime(e_date);
                        workflowParamsReqBO.setReportDate(s_date);
                        workflowParamsReqBO.setWithNDays(isWithNDays);
                        workflowParamsReqBO.setTimeBasedFilter(false);

                        // An empty adapter clears the old trip list while the new request is
                        // pending.
                        List<String> dummyList = new ArrayList<> ();
                        ArrayAdapter<String> dummyAdapter = new ArrayAdapter<>(AssetMapActivity.this,
                                android.R.layout.simple_spinner_item, dummyList);

                        tripsSpinner.setAdapter(dummyAdapter);
                        // Stops playback and clears the map so nothing from the previous day stays
                        // drawn.
                        playIndex = false;
                        mMap.clear();
                        animateIndex = 1;
                        if(handler !=null){
                            handler.removeCallbacksAndMessages(null);
                        }


                        callPlayBackService("getTripPlaybackData", workflowParamsReqBO);
                    }
                }
            }

        }
    };

    /**
     * Stops the animation, then hands the chosen item to SliderBar for navigation and closes the
     * drawer.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        if(handler!=null) {
            handler.removeCallbacksAndMessages(null);

        }
        SliderBar sliderBar = new SliderBar();
        sliderBar.sliderbarfuncation(item,context);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Hides the details toggle until a trip is picked, sends the named request, keeps any events
     * list from the reply and passes the whole reply to initiateHistoryPlayback. A null reply is
     * only logged.
     */
    private void callPlayBackService(String serviceName,WorkflowParamsReqBO workflowParamsReqBO){
        Log.d("preferenceValue123", String.valueOf(preferenceValue));
        showButton.setVisibility(View.INVISIBLE);
        String request = RequestBodyGenerator.makeServerRequest(serviceName, workflowParamsReqBO);
        ServerConnectorAsyncTask serverConnectorAsyncTask
                = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse sResult)
            {
                if (sResult != null)
                {
                    if (sResult.getEventsList() != null) {
                        events = sResult.getEventsList();
                    }

                    Log.i("sResult", ""+sResult);
                    Log.i("evntssss", ""+String.valueOf(events));

                    initiateHistoryPlayback(sResult);

                    Log.d("Working",sResult.toString());
                }
                else{
                    Log.d("Not Working","Check");
                }


            }
        }, Constants_ct.PLEASE_WAIT);
        serverConnectorAsyncTask.execute(new String[]{request, Constants_ct.postLogin});



    }

    /**
     * Splits the in-range feed into trips. For example, the feed On, A, B, Off, C, On, D, Off
     * gives [On A B Off] and [On D Off], and C is dropped. An Off with no open trip is ignored, a
     * second On discards the points gathered since the first, and a trip still open when the feed
     * ends is dropped. Each trip therefore has at least its On and Off entries.
     */
    private void initiateHistoryPlayback(JsonResponse res){

        ArrayList<ArrayList<HistoryPlaybackModel>> trip = new ArrayList<>();
        ArrayList<HistoryPlaybackModel> withInLimit = res.getFeedsWithInLimit();
        ArrayList<HistoryPlaybackModel> afterEnd = res.getFeedsAfterEnd();
        ArrayList<HistoryPlaybackModel> hp_model = getNewModel();
        Boolean igniFlag= false;

        if(withInLimit!=null){
            // Split the feed into trips, each running from "Ignition On" to "Ignition Off"
            for(HistoryPlaybackModel model : withInLimit){
                if(model!=null){
                    if(model.getEvent_desc().equalsIgnoreCase("Ignition On")){
                        igniFlag =true;
                        hp_model = getNewModel();
                        hp_model.add(model);
                    }
                    else if(model.getEvent_desc().equalsIgnoreCase("Ignition Off")){

                        if(hp_model.size()>0) {

                            hp_model.add(model);
                            trip.add(hp_model);
                            hp_model = getNewModel();
                        }
                        igniFlag =false;

                    }

                    else if(igniFlag){
                        hp_model.add(model);
                    }
                }
            }

            // Keeps every trip, even those the filter hides, so spinner numbers can index this
            // list directly.
            trips = trip;

            float minDistance =0;
            // Reuses the distance already typed so a new day keeps the same filter; unparsable
            // text falls back to 0, which lists every trip.
            String tripDistance = tripdistance.getText().toString();
            if(tripDistance!=null && !tripDistance.isEmpty())
            {
                try {
                    minDistance = Float.parseFloat(tripDistance);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Builds the spinner from the freshly split trips with the current filter.
            setSpinnerDrawer(trip,minDistance);

            // Marks that no trip is chosen yet, so the play button asks for a trip until the
            // spinner picks one.
            indTrip = 0;
            if(trips.size()>0) {

            }
            else
            {
                // Shown when the feed had no complete On-to-Off trip.
                Toast.makeText(AssetMapActivity.this,"No trips Available for the selected date",Toast.LENGTH_LONG).show();
            }
        }
    }



    /**
     * Adds up each trip's distance_travelled values and lists trips whose raw sum is at least
     * minDistance; the division by 1000 for display happens only in loadCurrentPlayback. Labels
     * keep the trip's 1-based position in the full list, so numbers can skip, such as 1 and 3.
     * When the list is empty the adapter is not replaced.
     */
    private void setSpinnerDrawer(ArrayList<ArrayList<HistoryPlaybackModel>> trip,float minDistance){
       List<String> spinnerArray =  new ArrayList<String>();

       spinnerArray.add("Select the trip");

        if(trip !=null) {
            Log.d("Size", String.valueOf(trip.size()));
            int tripCount = trip.size();

            // With no trips, the spinner keeps whatever adapter it had, which the callers have
            // already emptied.
            if (tripCount > 0) {

                for (int l = 0; l < tripCount; l++) {
                    ArrayList<HistoryPlaybackModel> tripEntries = trip.get(l);
                    float total_distance = 0;
                    for (HistoryPlaybackModel model : tripEntries) {
                        if (model.getDistance_travelled() != null)
                            total_distance = total_distance + Float.parseFloat(model.getDistance_travelled());
                    }

                    //Skip trips shorter than the minimum distance.
                    if (total_distance >= minDistance) {

                        int tripSize = trip.get(l).size();
                        // Event times are epoch milliseconds held as text; the first and last
                        // entries give the trip's start and end.
                        long s_dt = Long.parseLong(trip.get(l).get(0).getEvent_datetime());
                        long e_dt = Long.parseLong(trip.get(l).get(trip.get(l).size() - 1).getEvent_datetime());
                        String s_pn = trip.get(l).get(0).getPoiName();
                        String e_pn = trip.get(l).get(trip.get(l).size() - 1).getPoiName();





                        Date d_s = new Date(s_dt);
                        // Clock times use Constants_ct.TIME_ZONE when set, otherwise the device
                        // zone.
                        SimpleDateFormat sf = new SimpleDateFormat("hh:mm:ss a");
                        if (Constants_ct.TIME_ZONE != null)
                            sf.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
                        Date d_e = new Date(e_dt);


                       String st = "";
                        try {
                            st = sf.format(d_s) + " - " + sf.format(d_e);
                        } catch (Exception ex) {
                            ex.printStackTrace();

                        }


                        // The 1-based number written into the label, which the spinner listener
                        // reads back.
                        int m = l+1;
                        Log.d("Trip "+m, String.valueOf(tripSize));

                        spinnerArray.add("Trip "+m+" "+st);
                    }

                    else{
                        Log.d("TCHeck","Not Enough Distance");
                    }

                }


                // The placeholder stays at position 0 even when every trip is filtered out.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_spinner_item, spinnerArray);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                tripsSpinner.setAdapter(adapter);
            }

        }


    }

    private ArrayList<HistoryPlaybackModel> getNewModel(){
        return new ArrayList<>();
    }

    /**
     * Starts from the colour stored in preferences under the event name, with the alpha bits
     * masked off; a missing key gives -1 and so white, #FFFFFF. Names containing ACCIDENT, PANIC,
     * SUSPICIOUS or OVER, checked case-sensitively in that order, override it with fixed colours.
     * The tinted pin is turned into a bitmap, the name is added to uniqueEvents, and the marker is
     * stored in playbackMarker with ind for the click handler.
     */
    private void drawMarker(LatLng point, int ind, String type) {
        MarkerOptions options2 = new MarkerOptions();
        options2.position(point);
        int storedColor = sharedpreferences.getInt(type, -1);
        Log.i("Eventtt", "" + type);
        // Masking keeps the low 24 bits, so -1 becomes 0xFFFFFF and parses as opaque white.
        String colr = String.format("#%06X", 0xFFFFFF & storedColor);
        int color = Color.parseColor(colr);

        if (type.contains("ACCIDENT")){
            color = ContextCompat.getColor(this, R.color.red);
        }else if(type.contains("PANIC")){
            color = ContextCompat.getColor(this, R.color.pink);
        }else if(type.contains("SUSPICIOUS")){
            color = ContextCompat.getColor(this, R.color.orange);
        }else if(type.contains("OVER")){
            color = ContextCompat.getColor(this, R.color.purple);
        }

        // MULTIPLY tints the pin's light areas with the colour while keeping its shading.
        PorterDuff.Mode mMode = PorterDuff.Mode.MULTIPLY;
        Drawable mDrawable = getResources().getDrawable(R.drawable.lavendarmap);
        mDrawable.setColorFilter(color, mMode);
        options2.icon(getMarkerIconFromDrawable(mDrawable));

        uniqueEvents.add(type);

        Marker mk = mMap.addMarker(options2);
        // ind is the entry's position in its source list; the click handler uses it to find the
        // event text and time.
        playbackMarker.put(mk, ind);


    }

    /**
     * Map markers need a BitmapDescriptor, so the drawable is drawn at its intrinsic size into an
     * ARGB bitmap. A drawable with no intrinsic size reports -1, and createBitmap rejects that.
     */
    private BitmapDescriptor getMarkerIconFromDrawable(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Takes the event markers off the map but leaves the map entries in place; onFilter clears
     * playbackMarker right after this. Source, destination and car markers are not in the map, so
     * they stay.
     */
    private void clearEventMarkers() {

        for (Map.Entry<Marker, Integer> pair : playbackMarker.entrySet()) {
            //iterate over the pairs
            Marker key = pair.getKey();
            key.remove();
        }
    }

    /**
     * Turns off zoom buttons and rotation, centres on Constants_ct.lat and lng at zoom 15, adds a
     * car marker whose icon follows the vehicle_status extra, and installs the marker tap handler.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(false);


        String suLat = Constants_ct.lat;
        String suLng = Constants_ct.lng;

        Double lati = Double.parseDouble(suLat);
        Double longi = Double.parseDouble(suLng);
        latLng = new LatLng(lati, longi);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15.0f).bearing(10).tilt(0).build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        final Marker finalMapPoint;

        // Known statuses pick a matching car icon; an unknown status, or no extra at all, uses the
        // plain car.
        if (getIntent().getStringExtra("vehicle_status")!=null) {
            String status = getIntent().getStringExtra("vehicle_status");
            switch (status) {
                case "MOVING":{
                    finalMapPoint = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.moving_car)));
                    break;
                }
                case "NON_MOVING":{
                    finalMapPoint = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.non_moving_car)));
                    break;
                }
                case "NON_REPORTING":{
                    finalMapPoint = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.non_reporting_car)));
                    break;
                } default:{
                    finalMapPoint = mMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
                    break;
                }
            }
        } else {
            finalMapPoint = mMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
        }
        // Returning true consumes every tap, so the map does not run its default centring and info
        // window; the info window is shown by hand below.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker)

            {
                // A tap on the vehicle marker opens the detail list, and the next tap closes it.
                if (marker.equals(finalMapPoint)) {
                    if(!listViewIndex) {
                        mapList.setVisibility(View.VISIBLE);
                        listViewIndex =true;
                    }
                    else{
                        mapList.setVisibility(View.INVISIBLE);
                        listViewIndex =false;
                    }
                }

                // Event markers store their index in the selected trip, and indTrip is 1-based, so
                // the entry is trips.get(indTrip - 1).get(index).
                if(playbackMarker.containsKey(marker) && trips!=null && indTrip >=0){

                    try {
                        marker.setTitle(trips.get(indTrip-1).get(playbackMarker.get(marker)).getEvent_desc());
                        long dt = Long.parseLong(trips.get(indTrip-1).get(playbackMarker.get(marker)).getEvent_datetime());
                        Date d = new Date(dt);

                        // The tapped event's time is shown in Asia/Muscat as a 24-hour timestamp,
                        // and the marker is half faded after the tap.
                        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        timeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Muscat"));

                        marker.setSnippet(""+timeFormat.format(d));
                        marker.showInfoWindow();
                        marker.setAlpha(0.5F);
                    }catch (Exception mex){
                        mex.printStackTrace();
                        marker.setTitle(trips.get(indTrip).get(playbackMarker.get(marker)).getEvent_desc());
                    }
                }

                return true;
            }

        });



    }

    /**
     * Formats the point's epoch time on a 12-hour clock in TIME_ZONE, reparses that text to read
     * the 24-hour hour, and picks a style: default from 7 to 15, evening from 16 to 17, night from
     * 18 to 6. For example, a point at 17:30 gives hour 17 and the evening style. Any failure
     * leaves the current style unchanged.
     */
    private void setMapFormat(String timestamp){
        try {
            long long_timeStamp = Long.parseLong(timestamp);
            Date d_timestamp = new Date(long_timeStamp);
            SimpleDateFormat sf_st = new SimpleDateFormat("hh:mm:ss aa");
            if (Constants_ct.TIME_ZONE != null)
                sf_st.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));

            String fmt_timestamp = sf_st.format(d_timestamp);
            Log.d("APR",fmt_timestamp);

            SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm:ss aa");
            // Both parse and format use the device zone, so the hour written by the first
            // formatter comes through unchanged.
            SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
            Date date = outputFormat.parse(fmt_timestamp);
            String output = inputFormat.format(date);
            Log.d("Time",output);

            int hour = Integer.parseInt(output.split(":")[0]);
            if (hour >= 7 && hour < 12) {
                mMap.setMapStyle(null);
            }
            else if(hour >= 12 && hour < 16 ) {
                mMap.setMapStyle(null);
                mMap.setMapStyle(null);
            }
            else if(hour>=16 && hour<18) {
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_evng));
            }
            else if(hour>=18 && hour< 24){
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_nyt));
            }
            else if (hour>=0 && hour<=6){

                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.style_nyt));
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }
    /**
     * Moves the marker from its current spot to toPosition over duration milliseconds, posting a
     * frame every 6 ms on the main thread. Each frame computes t as elapsed divided by duration
     * and sets the position by linear blending. When t reaches 1, or playIndex is false, the step
     * ends: animateIndex advances, and if playing and points remain, it draws the green segment
     * just passed, turns the marker, and calls itself for the next point.
     */
    private void animateMarker(final Marker marker, final LatLng toPosition, final long duration) {
        handler = new Handler();
        final long startTime = SystemClock.uptimeMillis();
        final Projection proj = mMap.getProjection();
        // The start is the marker's position mapped to screen pixels and back through the current
        // projection.
        final LatLng startLatLng = proj.fromScreenLocation(proj.toScreenLocation(marker.getPosition()));

        final Interpolator interpolator = new LinearInterpolator();
        // Before the step starts, the map style is set from the time of the trip point at exactly
        // the target coordinates. Exact comparison works because playBackPoints were parsed from
        // these same strings.
        if (toPosition != null && trips!=null && trips.size()>=indTrip-1) {
            ArrayList<HistoryPlaybackModel> trip = trips.get(indTrip-1);
            for (HistoryPlaybackModel model : trip) {
                Double lat = Double.parseDouble(model.getLat());
                Double lng = Double.parseDouble(model.getLng());
                if (lat == toPosition.latitude && lng == toPosition.longitude)
                    setMapFormat(model.getEvent_datetime());
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - startTime;
                    float t = interpolator.getInterpolation((float) elapsed / duration);
                    // Rounds t to hundredths, so the marker moves in at most 100 visible steps per
                    // segment.
                    t = Math.round(t * 100) / 100f;
                    double lng1 = t * toPosition.longitude + (1 - t) * startLatLng.longitude;
                    double lat1 = t * toPosition.latitude + (1 - t) * startLatLng.latitude;
                    LatLng position = new LatLng(lat1, lng1);
                    marker.setPosition(position);
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(marker.getPosition());
                    // Keeps posting frames until the segment is done; clearing playIndex ends the
                    // step at the next frame.
                    if (t < 1.0 && playIndex) {

                        handler.postDelayed(this, 6);
                    } else {
                        if (!playIndex && handler != null) {

                            handler.removeCallbacksAndMessages(null);

                        }
                        marker.setVisible(true);
                        // Advances even after a pause, which the pause handler allows for when it
                        // saves animateIndex - 1.
                        animateIndex++;
                        int animeLen = animateIndex;
                        if (animeLen < len) {
                            if (playIndex) {
                                if (animeLen >= 1) {
                                    // Integer steps give tenths: with animateIndex 7 and len 20,
                                    // 70 / 20 is 3, shown as "30%".
                                    int percent = (animeLen * 10) / len;
                                    String textValue = ((percent * 10)) + "%";
                                    textview.setText(textValue);
                                    animateMarker(marker, playBackPoints.get(animeLen), speedDuration);
                                    // animateIndex has already moved on, so the segment just
                                    // travelled runs from animeLen - 2 to animeLen - 1.
                                    PolylineOptions options = new PolylineOptions()
                                            .add(playBackPoints.get(animeLen - 2), playBackPoints.get(animeLen - 1))
                                            .color(Color.GREEN).width(4);
                                    mMap.addPolyline(options);
                                    // Turns the car to face the next target point before it moves.
                                    rotateMarker(marker, (float) bearingBetweenLocations(playBackPoints.get(animeLen - 1), playBackPoints.get(animeLen)));
                                } else {
                                    Toast.makeText(AssetMapActivity.this, "Please try again !!!", Toast.LENGTH_SHORT).show();

                                }
                            }

                        } else {

                            // Final step: draws the closing segment and resets to the rewind
                            // state, so the next tap restarts the trip from its first point.
                            PolylineOptions options = new PolylineOptions()
                                    .add(playBackPoints.get(animeLen - 2), playBackPoints.get(animeLen - 1))
                                    .color(Color.GREEN).width(4);
                            mMap.addPolyline(options);

                            playTag = "rewind";
                            serviceLoad = false;
                            playIndex = false;
                            playBack.setImageResource(android.R.drawable.ic_media_play);
                            textview.setVisibility(View.INVISIBLE);
                            animateIndex = 1;

                        }
                    }
                }
            });
        }
    }

    /**
     * calculates the bearing between two locations and all it to rotate using google map rotation API..
     *
     * @param startLocation start location
     * @param endLocation,  end location
     * @return the bearing (rotation) between two locations
     */


    private double bearingBetweenLocations(LatLng startLocation, LatLng endLocation) {

        // Converts degrees to radians, then takes atan2(sin dLon * cos lat2, cos lat1 * sin lat2 -
        // sin lat1 * cos lat2 * cos dLon). The result is in degrees from -180 to 180, with 0 for
        // north and 90 for east. Example: two points on the equator with the second further east
        // give y > 0 and x = 0, which is 90.
        double PI = 3.14159;
        double lat1 = startLocation.latitude * PI / 180;
        double long1 = startLocation.longitude * PI / 180;
        double lat2 = endLocation.latitude * PI / 180;
        double long2 = endLocation.longitude * PI / 180;

        double dLon = (long2 - long1);

        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1)
                * Math.cos(lat2) * Math.cos(dLon);

        double brng = Math.atan2(y, x);

        brng = Math.toDegrees(brng);

        return brng;
    }


    /**
     * Sets the rotation in degrees clockwise and centres the anchor so the icon turns about its
     * middle; negative bearings turn it counter-clockwise.
     */
    private void rotateMarker(final Marker marker, final float toRotation) {


        marker.setRotation(toRotation);
        marker.setAnchor(0.5f, 0.5f);
    }

    /**
     * Today as d-M-yyyy in the device zone, the same shape the date picker writes, so later
     * parsing treats both alike.
     */
    private String getDateString(){
        DateFormat dateFormat = new SimpleDateFormat("d-M-yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }


    /**
     * Resets the map and the animation, fills the summary fields, draws the route with source,
     * destination and event markers, lists each point's time and event, and starts playback from
     * point 0 toward point 1. Trips from initiateHistoryPlayback always hold at least two entries,
     * so the first and last entries exist.
     */
    private void loadCurrentPlayback(ArrayList<HistoryPlaybackModel> trip,int tripCount){
        selTrip = trip;

        mMap.clear();
        uniqueEvents.clear();
        uniqueEvents.add("All");

        // Marker for the vehicle's current position, drawn again because clear removed it.
        Marker m =mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.moving_car)));

        PolylineOptions options = new PolylineOptions();
        playBackPoints.clear();
        animateIndex =1;
        playIndex =false;
        // Any earlier animation is stopped before the points are rebuilt, so no frame reads the
        // list while it changes.
        if(handler !=null){
            handler.removeCallbacksAndMessages(null);
        }

        String tripLabel = "Trip "+tripCount+" -";

        int size = trip.size();

        float total_distance = 0, avg_speed = 0;
        int voilation_count = 0;
        Date d_s = null, d_e = null;
        String st = "";
        String s_pn ="", e_pn = "";


        for (HistoryPlaybackModel model : trip) {
            if (model.getDistance_travelled() != null)
                total_distance = total_distance + Float.parseFloat(model.getDistance_travelled());
            if (model.getEvent_datetime() != null)
                st = model.getEvent_datetime();
            if (model.getSpeed() != null) {
                Log.d("Speed",model.getSpeed());
                // Speeds are summed as whole numbers; a decimal value such as "42.5" makes
                // parseInt throw.
                avg_speed = avg_speed + Integer.parseInt(model.getSpeed());
            }
            if (model.getEvent_desc() != null) {
                String ev_desc = model.getEvent_desc();
                // Counts entries whose description is one of five names, ignoring case; each
                // matching point counts once.
                if (ev_desc.equalsIgnoreCase("Overspeed") || ev_desc.equalsIgnoreCase("Panic") || ev_desc.equalsIgnoreCase("idle") || ev_desc.equalsIgnoreCase("Suspicious Move") || ev_desc.equalsIgnoreCase("Seatbelt Violation"))
                    voilation_count++;
            }
        }


        // The summary and list times use Constants_ct.TIME_ZONE when set.
        SimpleDateFormat sf = new SimpleDateFormat("hh:mm:ss a");

        if (Constants_ct.TIME_ZONE != null)
            sf.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));

        long s_dt = Long.parseLong(trip.get(0).getEvent_datetime());
        long e_dt = Long.parseLong(trip.get(trip.size()-1).getEvent_datetime());
        s_pn = trip.get(0).getPoiName();
        e_pn = trip.get(trip.size()-1).getPoiName();

        d_s = new Date(s_dt);
        d_e = new Date(e_dt);
        try {
            st = sf.format(d_s) + " - " + sf.format(d_e);
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // The mean is taken over all points, and those without a speed count as zero: speeds 40
        // and 60 plus one missing value give 100 / 3, about 33.33.
        avg_speed = avg_speed / size;
        // The raw distance sum is divided by 1000 to show in KM.
        total_distance = total_distance / 1000;
        String duration =  getDuration(d_s,d_e);

        if (st != null)
            tripLabel += " " + st;


        String url_string = "";
        // Two decimals, with the decimal separator of the device locale.
        String formatedDistance =  String.format("%.2f", total_distance);
        String formattedSpeed = String.format("%.2f",avg_speed);

        url_string = url_string + " Distance Travelled "+formatedDistance+" KM";
        url_string = url_string + "\n Average Speed "+formattedSpeed+" KMPH";
        url_string = url_string + "\n Violaton Count " + voilation_count;

        distanceTravelled.setText(formatedDistance+" KM");
        avgSpeed.setText(formattedSpeed+" KMPH");
        vlCount.setText(""+voilation_count);
        this.duration.setText(duration);
        src.setText(""+s_pn);
        destination.setText(""+e_pn);


        ArrayList<String> items = new ArrayList<>();

        // The first point gets the source icon and the last the destination icon. Middle points
        // become event markers through drawMarker unless they are Power On or Power OFF; those
        // still join the route and the list.
        for (int i = 0; i < size; i++) {
            LatLng point = new LatLng(Double.parseDouble(trip.get(i).getLat()), Double.parseDouble(trip.get(i).getLng()));
            playBackPoints.add(point);
            options.add(point).color(Color.MAGENTA).width(8);
            long dt = Long.parseLong(trip.get(i).getEvent_datetime());
            Date d = new Date(dt);

            try {
                items.add(sf.format(d)+" - "+trip.get(i).getEvent_desc());
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Skipped power events still take their index, so each stored ind stays equal to its
            // position in trip.
            if (i != 0 && i != (size - 1)) {
                if(trip.get(i).getEvent_desc().equalsIgnoreCase("Power On") || trip.get(i).getEvent_desc().equalsIgnoreCase("Power OFF")){
                    continue;
                }
                drawMarker(point, i, trip.get(i).getEvent_desc());
            } else {
                LatLng point2 =new LatLng(Double.parseDouble(trip.get(i).getLat()), Double.parseDouble(trip.get(i).getLng()));
                if(i ==0) {
                    MarkerOptions options2 = new MarkerOptions();
                    options2.position(point2);
                    options2.icon(getMarkerIconFromDrawable(getResources().getDrawable(R.drawable.sourcen)));
                    uniqueEvents.add(trip.get(i).getEvent_desc());
                    mMap.addMarker(options2);
                }
                else{
                    MarkerOptions options2 = new MarkerOptions();
                    options2.position(point2);
                    options2.icon(getMarkerIconFromDrawable(getResources().getDrawable(R.drawable.destinationn)));
                    uniqueEvents.add(trip.get(i).getEvent_desc());
                    mMap.addMarker(options2);
                }


            }

        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        eventspinner.setAdapter(dataAdapter);

        // At least two points are needed, because the first step animates from point 0 to point 1.
        if (playBackPoints.size() > 1) {

            playBack.setImageResource(android.R.drawable.ic_media_play);

            mMap.addPolyline(options);
            mapPoint2 = mMap.addMarker(new MarkerOptions()
                    .position(playBackPoints.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
            len = playBackPoints.size();
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(playBackPoints.get(0), (float) 14.0));
            // Must be true before animateMarker runs, or the first frame would end the step at
            // once.
            playIndex = true;
            animateMarker(mapPoint2, playBackPoints.get(1), speedDuration);
            rotateMarker(mapPoint2, (float) bearingBetweenLocations(playBackPoints.get(0), playBackPoints.get(1)));
            textview.setVisibility(View.VISIBLE);
            textview.setText("0%");
            playBack.setImageResource(android.R.drawable.ic_media_pause);
            // The button now pauses, matching the pause icon set above.
            playTag = "pause";
        } else {
            Toast.makeText(AssetMapActivity.this, "No Playback Details Recorded", Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Binds the playback views, installs the speed slider and play button handlers, fills tripdate
     * with today, and requests getToolTipdata for the vehicle's detail rows. A null reply is
     * treated as an expired session and opens LoginActivity.
     */
    private void setupViews(){
        mapList = findViewById(R.id.map_details_listview);
        playBack = findViewById(R.id.playback);
        eventspinner =findViewById(R.id.eventspinner);
        detailslayout = findViewById(R.id.detailslayout);
        playbackLayout =findViewById(R.id.playbackLayout);
        tripLayout = findViewById(R.id.tripLayout);


        acclerationBar = findViewById(R.id.speedbar);
        // Starts the slider at 1, but speedDuration keeps its 3500 default until the slider is
        // moved.
        acclerationBar.setProgress(1);
        textview = findViewById(R.id.textView1);
        final TextView resourceText = findViewById(R.id.resource_Text);


        boolean isInternetActive = CheckInternetActivity.checkInternetActivity(context);

        acclerationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Progress p maps to 3500 - 350 * p milliseconds per segment: 1 gives 3150 and 5
                // gives 1750. The value 0 gives 3500, the same as the formula, while 10 is pinned
                // to 350.
                int progressnRsult = seekBar.getProgress();
                if (progressnRsult == 0) {
                    speedDuration = 3500;
                }
                else if (progressnRsult == 10) {
                    speedDuration = 350;
                }
                else{

                    speedDuration = 3500- ((long) 350 * progressnRsult);
                }
            }
        });

        // Works only once a trip is chosen. In "rewind" it reloads the trip from the start, in
        // "play" it resumes toward the point after the saved index, and in "pause" it saves the
        // index and stops the chain.
        playBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {


                if(indTrip>0) {

                    if (playTag.equalsIgnoreCase("rewind")) {
                        loadCurrentPlayback(trips.get(indTrip - 1), indTrip);
                    } else if (playTag.equalsIgnoreCase("play")) {
                        playTag = "pause";
                        playBack.setImageResource(android.R.drawable.ic_media_pause);

                        playIndex = true;

                        if (animateIndex >= 1) {

                            // Resumes toward pauseAnimateIndex + 1, the point the paused step was
                            // heading to.
                            animateMarker(mapPoint2, playBackPoints.get(pauseAnimateIndex + 1), speedDuration);

                        }
                    } else if (playTag.equalsIgnoreCase("pause")) {
                        // The running frame still advances animateIndex once it ends, so the saved
                        // value steps back one. For example, a pause at 5 saves 4 and resume heads
                        // for point 5.
                        pauseAnimateIndex = animateIndex - 1;
                        animateIndex = pauseAnimateIndex;
                        playTag = "play";
                        playIndex = false;
                        playBack.setImageResource(android.R.drawable.ic_media_play);
                    }
                }
                else{

                    Toast.makeText(AssetMapActivity.this,"Please select any trip",Toast.LENGTH_LONG).show();
                }


            }
        });

        // Seeds tripdate with today, so playback requested right after setup covers the current
        // day.
        String xDate = getDateString();
        tripdate.setText(xDate);

        if (isInternetActive) {
            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            // The tooltip lookup is keyed by the ESN when one is set.
            if( Constants_ct.ESN_NUM!=null)
                workflowParamsReqBO.setPidName(Constants_ct.ESN_NUM);
            String request = RequestBodyGenerator.makeServerRequest("getToolTipdata", workflowParamsReqBO);
            ServerConnectorAsyncTask serverConnectorAsyncTask
                    = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse sResult)
                {
                    if (sResult != null)
                    {
                        // Keeps the RESDATA of the last resource entry, or "" when none is set; it
                        // fills the Driver row.
                        String aRes = null;
                        if (sResult.getEventsList() != null) {
                            events = sResult.getEventsList();
                        }
                        if (sResult.getResource_array() != null) {
                            ArrayList<ResourceArray> resArray = sResult.getResource_array();

                            for (ResourceArray mm : sResult.getResource_array()) {

                                aRes = mm.getRESDATA();

                            }
                            if (aRes == null) {
                                aRes = "";
                            }
                        }
                        if (sResult.getTracking_array() != null) {
                            ArrayList<MapClickedDetails> r_tarr = sResult.getTracking_array();
                            String[] valuerr = null;
                            String[] headerr = null;
                            // Ten rows: nine label/value pairs from the reply plus a Driver row
                            // whose value is aRes. If the reply has several tracking entries, only
                            // the last one's values remain.
                            valuerr = new String[10];
                            headerr = new String[valuerr.length];
                            ArrayList<HashMap<String, String>> list = new ArrayList<>();
                            for (MapClickedDetails mm : r_tarr) {

                                headerr[0] = mm.getLabel1();
                                headerr[1] = mm.getLabel2();
                                headerr[2] = mm.getLabel3();
                                headerr[3] = mm.getLabel4();
                                headerr[4] = mm.getLabel5();
                                headerr[5] = mm.getLabel6();
                                headerr[6] = mm.getLabel7();
                                headerr[7] = mm.getLabel8();
                                headerr[8] = mm.getLabel9();
                                headerr[9] = "Driver:";
                                valuerr[0] = mm.getValue1();
                                valuerr[1] = mm.getValue2();
                                valuerr[2] = mm.getValue3();
                                valuerr[3] = mm.getValue4();
                                valuerr[4] = mm.getValue5();
                                valuerr[5] = mm.getValue6();
                                valuerr[6] = mm.getValue7();
                                valuerr[7] = mm.getValue8();
                                valuerr[8] = mm.getValue9();
                                valuerr[9] = aRes;
                            }
                            for (int i = 0; i <headerr.length; i++) {

                                HashMap<String, String> item;
                                String h, des;
                                h = headerr[i];
                                des = valuerr[i];
                                // A row is shown when either its header or its value has text, so
                                // rows empty on both sides are skipped.
                                if ((h != null && h.length() >= 1) || (des != null && des.length() >= 1)) {
                                    item = new HashMap<>();
                                    item.put("header", h);
                                    item.put("data", des);
                                    list.add(item);
                                    SimpleAdapter sa2 = new SimpleAdapter(context, list, R.layout.custom_item, new String[]{"header", "data"},
                                            new int[]{R.id.view1, R.id.view2});
                                    mapList.setAdapter(sa2);

                                }

                            }
                        }
                    }else {
                        // Opens the login screen with the app's custom transition.
                        Toast.makeText(context, "session time out", Toast.LENGTH_SHORT).show();

                        Intent ep = new Intent(context, LoginActivity.class);
                        ActivityOptions options =
                                ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
                        Bundle bundle1 = options.toBundle();

                        startActivity(ep, bundle1);



                    }

                }
            }, Constants_ct.PLEASE_WAIT);
            serverConnectorAsyncTask.execute(new String[]{request, Constants_ct.postLogin});
        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }
    }


    /**
     * Requests the user's preferences. For preference 12 it takes the current moment minus that
     * many days and sets isWithNDays when the chosen day's midnight is later. Example: a value of
     * 7 with a day three days back gives a cutoff seven days back, which is earlier, so the flag
     * is true. A day exactly seven back falls before the cutoff's time of day, so the flag is
     * false.
     */
    private void invokegetUserPreferences(){


            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            workflowParamsReqBO.setJSESSIONID(Constants_ct.STR_TOKEN);
            workflowParamsReqBO.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
            String request = RequestBodyGenerator.makeServerRequest("getUserPreferences", workflowParamsReqBO);
            Log.d("Selectedd Date",tripdate.getText().toString());
            ServerConnectorAsyncTask serverConnectorAsyncTask
                    = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse sResult)
                {
                    if (sResult != null)
                    {
                        if(sResult.getAllPreferences()!=null) {
                            ArrayList<PreferanceModel> allPreferences =
                                    sResult.getAllPreferences();
                            Log.d("ressss",String.valueOf(sResult.getAllPreferences()));
                            for(PreferanceModel model : allPreferences) {
                                // Preference 12 holds the number of days the selected date is compared against
                                if(model.getPreferenceId().equalsIgnoreCase("12")) {
                                    // The preference value must be an integer string.
                                    preferenceValue = Integer.parseInt(model.getPreferenceValue());
                                    Calendar c = Calendar.getInstance();
                                    c.add(Calendar.DATE,  -preferenceValue);

                                    DateFormat sdf = new SimpleDateFormat("d-M-yyyy");
                                    String currentDate = sdf.format(new Date());
                                    Date date2 = c.getTime();
                                    String pref = sdf.format(date2);
                                    Date date1 = null;

                                    String selectedDate = tripdate.getText().toString();
                                    try {
                                     date1   = sdf.parse(selectedDate);
                                        System.out.println(date1);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    System.out.println("Date = "+date2);
                                    System.out.println("Date now = "+date1);

                                    // date2 carries the current time of day while date1 is
                                    // midnight, so a day equal to the cutoff day counts as not
                                    // within range.
                                    if(date2.compareTo(date1) < 0)
                                    {
                                        System.out.println("date2 is Greater than my last");
                                        isWithNDays =true;
                                    }
                                    else
                                    {
                                        System.out.println("date2 is lesser than my last");
                                        isWithNDays =false;
                                    }
                                }
                            }

                        }
                    }
                }
            }, Constants_ct.PLEASE_WAIT);
            serverConnectorAsyncTask.execute(new String[]{request, Constants_ct.postLogin});

        // Logs the value held before this reply arrives, since the request is still pending here.
        Log.d("preferenceValue", String.valueOf(preferenceValue));


    }

    /**
     * Shows the trip controls, then builds the same whole-day request as the date listener from
     * tripdate's text and sends getTripPlaybackData. Nothing is sent when the date is empty or
     * Constants_ct.ASSET_ID is null.
     */
    private void invokegetPlayBackData(){
        showTripViews(true);
        String selectedDate = tripdate.getText().toString();
        if(!selectedDate.isEmpty()) {
            if (assetPrimarykey != null && Constants_ct.ASSET_ID !=null) {
                WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();

                // Same Asia/Muscat day window as the date listener: midnight to 23:59:59, sent as
                // epoch milliseconds.
                DateFormat formatter = new SimpleDateFormat("dd-M-yyyy hh:mm:ss");
                formatter.setTimeZone(TimeZone.getTimeZone("Asia/Muscat"));
                workflowParamsReqBO.setJSESSIONID(Constants_ct.STR_TOKEN);
                workflowParamsReqBO.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));

                String asset_id = Constants_ct.ASSET_ID.split("/")[0];
                if(selectedAssetId !=null) {
                    workflowParamsReqBO.setAssetId(selectedAssetId);
                }

                Date formattedDate = null,formattedDate1 =null;
                try {
                    formattedDate = formatter.parse(selectedDate+" 00:00:00");
                    formattedDate1 = formatter.parse(selectedDate+" 23:59:59");
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String s_date = String.valueOf(formattedDate != null ? formattedDate.getTime() : 0);
                String e_date = String.valueOf(formattedDate1 != null ? formattedDate1.getTime() : 0);

                workflowParamsReqBO.setStartDateTime(s_date);
                workflowParamsReqBO.setEndDateTime(e_date);
                workflowParamsReqBO.setReportDate(s_date);
                workflowParamsReqBO.setWithNDays(isWithNDays);
                workflowParamsReqBO.setTimeBasedFilter(false);

                List<String> dummyList = new ArrayList<> ();
                ArrayAdapter<String> dummyAdapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, dummyList);

                // Empties the trip list until the new reply rebuilds it.
                tripsSpinner.setAdapter(dummyAdapter);
                callPlayBackService("getTripPlaybackData", workflowParamsReqBO);
            }
        }
    }

    private void callPreference(){
    }


    /**
     * Sets up a separate playback of today's raw route from getTodaysMap_NOSESSION, keyed by the
     * ESN, with event markers taken from the reply. The first "rewind" fetches and caches the
     * route in offresarr and sets isLoaded; later rewinds redraw from the cache. Play and pause
     * only act when serviceLoad is set, and otherwise reset the button to "rewind".
     */
    public void onLoadDetails(){
        mapList = findViewById(R.id.map_details_listview);
        playBack = findViewById(R.id.playback);

        acclerationBar = findViewById(R.id.speedbar);
        acclerationBar.setProgress(1);
        textview = findViewById(R.id.textView1);
        final TextView resourceText = findViewById(R.id.resource_Text);


        final boolean isInternetActive = CheckInternetActivity.checkInternetActivity(context);

        acclerationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                int progressnRsult = seekBar.getProgress();
                if (progressnRsult == 0) {
                    speedDuration = 3500;
                }
                else if (progressnRsult == 10) {
                    speedDuration = 350;
                }
                else{

                    speedDuration = 3500- ((long) 350 * progressnRsult);
                }
            }
        });

        playBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {


                if (playTag.equalsIgnoreCase("rewind")) {
                    // A one-slot array, because the anonymous reply listener below can only use
                    // effectively final locals but still needs to assign the marker.
                    final Marker[] mapPoint = new Marker[1];

                    if (isLoaded) {
                        mMap.clear();
                        uniqueEvents.clear();
                        uniqueEvents.add("All");

                        // Marks a route as loaded so that play and pause taps act on it.
                        serviceLoad = true;

                        mapPoint[0] = mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.non_moving_car)));
                        PolylineOptions options = new PolylineOptions();
                        playBackPoints.clear();

                        LatModel llt = null;
                        for (int i = 0; i < playlen; i++) {
                            llt = offresarr.get(i);

                            playBackPoints.add(new LatLng(Double.parseDouble(llt.getLATITUDE()), Double.parseDouble(llt.getLONGITUDE())));

                            options.add(new LatLng(Double.parseDouble(llt.getLATITUDE()), Double.parseDouble(llt.getLONGITUDE()))).color(Color.MAGENTA).width(8);
                        }

                        //Looping Through Events
                        if (events != null) {
                            // index counts each non-null event, skipped power and ignition events
                            // included, so a marker's stored index is its position among the
                            // non-null events.
                            int index = 0;
                            for (EventModel mmm : events) {
                                if (mmm != null && mmm.getEVENT() != null) {
                                    if(!mmm.getEVENT().equalsIgnoreCase("Power On") && !mmm.getEVENT().equalsIgnoreCase("Power Off") && !mmm.getEVENT().equalsIgnoreCase("Ignition On") && !mmm.getEVENT().equalsIgnoreCase("Ignition Off")){
                                        LatLng pos = new LatLng(Double.parseDouble(mmm.getLATITUDE()), Double.parseDouble(mmm.getLONGITUDE()));
                                        drawMarker(pos, index, mmm.getEVENT());
                                    }
                                    index++;
                                }
                            }
                        }

                        mMap.addPolyline(options);
                        mapPoint2 = mMap.addMarker(new MarkerOptions()
                                .position(playBackPoints.get(0))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
                        len = playBackPoints.size();
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(playBackPoints.get(0), (float) 14.0));
                        // playIndex is not set here, so the chain continues only if it is already
                        // true.
                        animateMarker(mapPoint2, playBackPoints.get(1), speedDuration);
                        rotateMarker(mapPoint2, (float) bearingBetweenLocations(playBackPoints.get(0), playBackPoints.get(1)));
                        textview.setVisibility(View.VISIBLE);
                        textview.setText("0%");
                        playBack.setImageResource(android.R.drawable.ic_media_pause);
                        playTag = "pause";
                    } else {
                        if (isInternetActive) {
                            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();

                            if( Constants_ct.ESN_NUM!=null)
                                workflowParamsReqBO.setEsn(Constants_ct.ESN_NUM);

                            String request = RequestBodyGenerator.makeServerRequest("getTodaysMap_NOSESSION", workflowParamsReqBO);
                            ServerConnectorAsyncTask serverConnectorAsyncTask
                                    = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                                @Override
                                public void onGotResult(JsonResponse sResult)
                                {
                                    if (sResult != null)
                                    {

                                        if (sResult.getEventsList() != null) {
                                            events = sResult.getEventsList();
                                        }
                                        if (sResult.getResp_array() != null) {
                                            // More than one point is needed, because the first
                                            // step moves from point 0 to point 1.
                                            if (sResult.getResp_array().size() > 1) {
                                                serviceLoad = true;
                                                isLoaded = true;
                                                mMap.clear();
                                                uniqueEvents.clear();
                                                uniqueEvents.add("All");

                                                mapPoint[0] = mMap.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.moving_car)));
                                                PolylineOptions options = new PolylineOptions();
                                                playBackPoints.clear();
                                                int size = sResult.getResp_array().size();
                                                offresarr = sResult.getResp_array();
                                                // Remembers the count so later rewinds can rebuild
                                                // playBackPoints from offresarr.
                                                playlen = size;
                                                for (int i = 0; i < size; i++) {

                                                    LatModel ll = sResult.getResp_array().get(i);
                                                    playBackPoints.add(new LatLng(Double.parseDouble(ll.getLATITUDE()), Double.parseDouble(ll.getLONGITUDE())));

                                                    options.add(new LatLng(Double.parseDouble(ll.getLATITUDE()), Double.parseDouble(ll.getLONGITUDE()))).color(Color.MAGENTA).width(8);
                                                }

                                                //Looping Through Events
                                                if (events != null) {
                                                    int index = 0;
                                                    for (EventModel mmm : events) {
                                                        if (mmm != null && mmm.getEVENT() != null) {
                                                            if(!mmm.getEVENT().equalsIgnoreCase("Power On") && !mmm.getEVENT().equalsIgnoreCase("Power Off") && !mmm.getEVENT().equalsIgnoreCase("Ignition On") && !mmm.getEVENT().equalsIgnoreCase("Ignition Off")){
                                                                LatLng pos = new LatLng(Double.parseDouble(mmm.getLATITUDE()), Double.parseDouble(mmm.getLONGITUDE()));

                                                                drawMarker(pos, index, mmm.getEVENT());
                                                            }
                                                            index++;

                                                        }
                                                    }
                                                }

                                                mMap.addPolyline(options);

                                                mapPoint2 = mMap.addMarker(new MarkerOptions()
                                                        .position(playBackPoints.get(0))
                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car)));
                                                len = playBackPoints.size();
                                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(playBackPoints.get(0), (float) 14.0));
                                                animateMarker(mapPoint2, playBackPoints.get(1), speedDuration);
                                                rotateMarker(mapPoint2, (float) bearingBetweenLocations(playBackPoints.get(0), playBackPoints.get(1)));
                                                textview.setVisibility(View.VISIBLE);
                                                textview.setText("0%");
                                                playBack.setImageResource(android.R.drawable.ic_media_pause);
                                                playTag = "pause";

                                            } else
                                                Toast.makeText(context, "No PlayBack Details Recorded", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "No PlayBack Details Recorded", Toast.LENGTH_SHORT).show();

                                        }


                                    } else {
                                        // A null reply is treated as an expired session.
                                        Toast.makeText(context, "session time out", Toast.LENGTH_SHORT).show();

                                        Intent ep = new Intent(context, LoginActivity.class);
                                        ActivityOptions options =
                                                ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
                                        Bundle bundle1 = options.toBundle();

                                        startActivity(ep, bundle1);


                                    }

                                }
                            }, Constants_ct.PLEASE_WAIT);
                            serverConnectorAsyncTask.execute(new String[]{request, Constants_ct.postLogin});
                        } else {
                            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
                        }
                    }


                } else if (playTag.equalsIgnoreCase("play")) {
                    // Resumes toward the point after the saved index, as in setupViews.
                    if (serviceLoad) {
                        playTag = "pause";
                        playBack.setImageResource(android.R.drawable.ic_media_pause);

                        playIndex = true;

                        if (animateIndex >= 1) {

                            animateMarker(mapPoint2, playBackPoints.get(pauseAnimateIndex + 1), speedDuration);

                        }
                    } else
                        playTag = "rewind";
                } else if (playTag.equalsIgnoreCase("pause")) {
                    // Saves one less than animateIndex, because the running step still advances it
                    // when it ends.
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


    }



    /**
     * alert class for filter marker
     */
    public void onFilter() {
        // array to hold filter data
        final ArrayList<HashMap<String, String>> list = new ArrayList<>();
        // Lists uniqueEvents without the ignition names, so the choices are "All", the trip's
        // start and end descriptions and the event types drawn. Entries come in HashSet order,
        // which has no fixed sequence.
        AlertDialog.Builder filterDialog;
        filterDialog = new AlertDialog.Builder(context);
        HashMap<String, String> item;
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.filter_alert_layout, null);

        if(uniqueEvents!=null && uniqueEvents.size()!=0) {
            for (String eventName : uniqueEvents) {
                item = new HashMap<>();
                if(eventName.equalsIgnoreCase("Ignition On") || eventName.equalsIgnoreCase("Ignition Off")){
                    continue;
                }
                item.put("filter", eventName);
                list.add(item);
            }
        }
        ListView mapList = dialoglayout.findViewById(R.id.filter_details_listview);
        final SimpleAdapter sa3 = new SimpleAdapter(context, list, R.layout.filter_custom_item,
                new String[] {"filter"},
                new int[] {R.id.filter_view2});
        mapList.setAdapter(sa3);

        filterDialog.setView(dialoglayout);
        filterDialog.setTitle("Event Type");
        filterDialog.setCancelable(false);
        filterDialog.setIcon(R.drawable.filter);

        filterDialog.setView(dialoglayout)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        final AlertDialog ad = filterDialog.show();
        // Tapping an entry removes the event markers and redraws those from selTrip whose
        // description matches it (ignoring case), or every one for "All", always skipping power
        // and ignition events. Source, destination and car markers stay.
        mapList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String filter = ((TextView) view.findViewById(R.id.filter_view2)).getText().toString();
                if (filter != null && !filter.isEmpty()) {

                    // Markers go off the map first, then their map entries, so the redraw starts
                    // from an empty index.
                    clearEventMarkers();
                    playbackMarker.clear();
                    Log.i(" Filter", "" + String.valueOf(events));

                    if (trips != null) {
                        int index = 0;
                        for (HistoryPlaybackModel mmm : selTrip) {
                            if (mmm != null && mmm.getEvent_desc() != null) {
                                if ((mmm.getEvent_desc().equalsIgnoreCase(filter) || filter.equalsIgnoreCase("All"))
                                        && !mmm.getEvent_desc().equalsIgnoreCase("Power On") && !mmm.getEvent_desc().equalsIgnoreCase("Power Off") && !mmm.getEvent_desc().equalsIgnoreCase("Ignition On") && !mmm.getEvent_desc().equalsIgnoreCase("Ignition Off")) {
                                    LatLng pos = new LatLng(Double.parseDouble(mmm.getLat()), Double.parseDouble(mmm.getLng()));
                                    drawMarker(pos, index, mmm.getEvent_desc());
                                }
                                // index counts entries that have a description, so it matches the
                                // trip position used by loadCurrentPlayback whenever every entry
                                // has one.
                                index++;
                            }
                        }
                    }
                }

                // The dialog closes after any tap, even one on an empty row.
                ad.dismiss();

            }
        });


    }

    /**
     * Adds the dashboard menu items (latest, refresh, search) to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    /**
     * nav_latest opens Dashboard and keeps this screen, refresh opens Dashboard and finishes this
     * one, and search opens SearchActivity, all with the same custom transition. nav_latest has no
     * return, so it falls through to the call to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.nav_latest){
            ActivityOptions options =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
            Bundle bundle1 = options.toBundle();
            Intent ep = new Intent(context, Dashboard.class);
            startActivity(ep, bundle1);
        }
        if(id == R.id.action_refresh){
            ActivityOptions options =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
            Bundle bundle1 = options.toBundle();
            Intent ep = new Intent(context, Dashboard.class);
            startActivity(ep, bundle1);
            finish();
            return true;

        }
        else if(id==R.id.action_search){
            ActivityOptions options =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
            Bundle bundle1 = options.toBundle();
            Intent ep = new Intent(context, SearchActivity.class);
            startActivity(ep, bundle1);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
