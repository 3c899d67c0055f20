/*
 * Runs the main screen after login: it opens the shared preferences, sets up the toolbar, drawer
 * and header buttons, and starts two server requests. The status-card response fills assetMap, and
 * setValues then writes counts to four buttons and to Constants_ct. The events response is keyed
 * by date into the static desSortedMap, newest first, and turned into ItemObject rows for the
 * grid, then narrowed by any stored event filter. onFilter builds a dialog from the event-type
 * sets in preferences, and onLoadAllMap turns whatever desSortedMap last held into map markers. A
 * local broadcast receiver for push messages is live only between onResume and onPause.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.AssetStatusList;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ItemObject;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.PidArray;
import com.peldetia.peg.ivms.ivms_tracking.ui.pushnotification.NotificationUtils;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.adapter.CustomAdapter_LatestEvent;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.UtilFunctions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The navigation view calls onNavigationItemSelected because this class registers itself as the
 * listener in onCreate; the click listeners and server callbacks all rely on fields that onCreate
 * fills first.
 */
public class Dashboard extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Opened in onCreate from the private file "ivms_tracking"; it holds userId, Username, the
     * "homepage" counter and the two event-type sets.
     */
    private SharedPreferences sharedpreferences;
    private GridView gridview;
    /**
     * Created only when an events response arrives, so it stays null until then; the filter dialog
     * checks for that before filtering.
     */
    private CustomAdapter_LatestEvent customAdapter;
    /**
     * Replaced by each successful events response; it is read back only through getAllItemObject.
     */
    private List<ItemObject> itemObjList;
    /**
     * Shared by onCreate and the events callback; each write through it is followed by apply.
     */
    private SharedPreferences.Editor editor;
    private Context context;
    private SimpleAdapter adapter;
    private ArrayList<String> filterArray;
    /**
     * Rows for the filter dialog, rebuilt on each onFilter call from the sorted filterArray.
     */
    private ArrayList<HashMap<String, String>> filterText = null;
    /**
     * Status name, trimmed, mapped to its count string; if a status repeats in one response, the
     * later count overwrites the earlier one.
     */
    private HashMap<String, String> assetMap = new HashMap<>();
    private TextView latest_txt;
    private Button total_btn, moving_btn, nonMovn_btn, nonRept_btn;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the SEND_SMS request.
     */
    private int SMS_PERMISSION_CODE = 55;
    /**
     * Built at the end of onCreate, then registered in onResume and unregistered in onPause.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * The language is set only after initialisation reports a status other than ERROR.
     */
    TextToSpeech tts;
    /**
     * Static, so it outlives any single Dashboard instance; each successful events response
     * replaces it with a new map.
     */
    private static Map<Date, PidArray> desSortedMap;

    // Builds one marker entry per latest event for the all-assets map, or null before any response
    public static ArrayList<HashMap<String, String>> onLoadAllMap() {
        // Stays null until the first events response in this process has been parsed, so callers
        // must handle a null list.
        if (desSortedMap == null) {
            return null;
        }
        ArrayList<HashMap<String, String>> markerList = new ArrayList<>();
        // The map's comparator orders dates newest first, so the markers come out in that order;
        // an event missing a field puts a null value under its key.
        for (PidArray pidArray : desSortedMap.values()) {
            HashMap<String, String> marker = new HashMap<>();
            String latitude = pidArray.getLATITUDE();
            String longitude = pidArray.getLONGITUDE();
            String esnNum = pidArray.getESN();
            String groupQry = pidArray.getGROUP_QRY();
            String regNo = pidArray.getREG_NO();
            String heading = pidArray.getHEADING();
            marker.put("lat", latitude);
            marker.put("lng", longitude);
            marker.put("group", groupQry);
            marker.put("pidnum", esnNum);
            marker.put("regNo", regNo);
            marker.put("heading", heading);
            markerList.add(marker);
        }
        return markerList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedpreferences = getSharedPreferences("ivms_tracking",
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // Starts at 0 when the key is absent, so the first visit stores 1; every new instance
        // counts, including those started by refresh and by the "All" filter.
        int loginCount = sharedpreferences.getInt("homepage", 0);
        loginCount++;
        editor.putInt("homepage", loginCount);
        editor.apply();

         // Called before setContentView, so any locale it applies is already in place when the
         // layout and its strings are inflated.
         Constants_ct.loadLocaleLanguage(this);

        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this,
                drawer,
                toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);

        // Registering the toggle as the drawer listener lets it follow open and close events;
        // syncState then matches the indicator to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list leaves each menu icon in its own drawable colours.
        navigationView.setItemIconTintList(null);

        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        TextView userNameTxt = (TextView) header.findViewById(R.id.userNameID);
        TextView designationTxt = (TextView) header.findViewById(R.id.roleNameID);
        total_btn = (Button) findViewById(R.id.asset_total_btb_count);
        moving_btn = (Button) findViewById(R.id.moving_btn_count);
        nonMovn_btn = (Button) findViewById(R.id.non_moving_btn_count);
        nonRept_btn = (Button) findViewById(R.id.non_rep_btn_count);
        // Falls back to the literal "Username" when no name was stored.
        userNameTxt.setText(sharedpreferences.getString("Username", "Username"));
        gridview = (GridView) findViewById(R.id.latest_listView);
        latest_txt = (TextView) findViewById(R.id.latest_txt);
        latest_txt.setText(R.string.latest_events);
        // The zone is loaded only once per process; the events formatter applies it whenever it is
        // non-null.
        if (Constants_ct.TIME_ZONE == null) {
            Constants_ct.setTimezone(this);
        }

        // Both requests start here and each has its own callback: setValues reads only assetMap,
        // and the events callback reads only its own response.
        fetchData();
        fetchLatestData();
        FloatingActionButton view_all_map = (FloatingActionButton) findViewById(R.id.latest_all_map);
        view_all_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadAllMap();
                Intent l = new Intent(context, AllAssestMaps.class);
                // The "LatestEvent" value sets the mode for AllAssestMaps, unlike the
                // "SingleVehicle" launch in the push receiver below.
                l.putExtra("from_intent", "LatestEvent");
                startActivity(l);
            }
        });
        // Listeners go on the buttons now; their counts arrive later, when the status response
        // reaches setValues.
        invokeHeaderButtonCall();
        //Checking sms permission
        if (!isSmsPhoneAllowed())
            requestSmsPermission();

        hideAndShowPINDrawerLabel(navigationView);
        //initilizng the speaker or txt to speech
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    tts.setLanguage(Locale.ENGLISH);
                }
            }
        });

        // Receive push notifications carrying Alexa commands
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Get pushNotification types
                if (intent.getAction().equals("pushNotification")) {

                    // Fetch message
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(), "Alexa Command: " + message, Toast.LENGTH_LONG).show();
                    Log.i("RECEIVED PUSH ->", message);
                    // QUEUE_FLUSH drops whatever is still being spoken, so rapid pushes interrupt
                    // each other.
                    tts.speak("Received Alexa Command ", TextToSpeech.QUEUE_FLUSH, null);
                    onLoadAllMap();
                    // Only the exact message "showsingle" opens the single-vehicle view, with the
                    // vehicleNo and vehicleArea extras passed on as regNum and regKey; any other
                    // message opens the latest-events map.
                    if (message.equals("showsingle")) {
                        String vechNum = intent.getStringExtra("vehicleNo");
                        String regKeyNum = intent.getStringExtra("vehicleArea");
                        Intent f = new Intent(context, AllAssestMaps.class);
                        f.putExtra("from_intent", "SingleVehicle");
                        f.putExtra("regNum", vechNum);
                        f.putExtra("regKey", regKeyNum);
                        startActivity(f);
                        Log.i("VECH NUM", vechNum);
                    } else {
                        Intent l = new Intent(context, AllAssestMaps.class);
                        l.putExtra("from_intent", "LatestEvent");
                        startActivity(l);
                    }
                }
            }
        };

    }

    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        // Only the value 1 hides the change and remove items; every other return value hides the
        // create item instead, so the create item and the change/remove pair are never hidden
        // together.
        int check_pin = PinUtility.checkPinAvailablity(this, "ivms_tracking");

        if (check_pin == 1) { //PIN deleted -so: only create function will be available
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);

        } else { //PIN created -so:hide the create pin function
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);

        }
    }

    //Method to invoke action callbacks
    private void invokeHeaderButtonCall() {
        //---------Setting action for Total count button----------------------
        total_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(context, TotalVehicleList.class);

                // All four buttons use the same enter and exit animation pair; the options take
                // effect only because their bundle is passed to startActivity.
                ActivityOptions options =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
                startActivity(intent, options.toBundle());
            }
        });
        //---------Setting action for Moving button----------------------
        moving_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(context, MovingVehicle.class);


                ActivityOptions options =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
                startActivity(intent, options.toBundle());
            }
        });
        //---------Setting action for Non_Moving button----------------------
        nonMovn_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(context, NonMovingVehicle.class);
                ActivityOptions options =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
                startActivity(intent, options.toBundle());

            }
        });
        //---------Setting action for Non_Reporting button----------------------
        nonRept_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent intent = new Intent(context, NotReportingVechile.class);

                ActivityOptions options =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
                startActivity(intent, options.toBundle());
            }
        });
    }


    /**
     * The View parameter gives the signature of an onClick handler declared in a layout; the view
     * itself is not used.
     */
    public void invokeLogoutCall(View v) {
        LogoutMsg.logOutAlertMsg(context);
    }

    /**
     * Starts a fresh Dashboard without finishing this one, so Back returns to the old instance;
     * the action_refresh menu item finishes instead.
     */
    public void onRefresh(View v) {
        Intent intent = new Intent(context, Dashboard.class);

        ActivityOptions options =
                ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
        startActivity(intent, options.toBundle());
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first Back press; only a press with the drawer closed leaves
        // the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // Starts a new instance without finishing this one, then falls through to the superclass,
        // whose result is returned.
        if (id == R.id.nav_latest) {
            Intent intent = new Intent(context, Dashboard.class);

            ActivityOptions options =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
            startActivity(intent, options.toBundle());
        }
        else if (id == R.id.action_refresh) {
            Intent intent = new Intent(context, Dashboard.class);

            ActivityOptions options =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
            startActivity(intent, options.toBundle());
            // Finishing after the start leaves only the new instance, which raises the visit
            // counter and repeats both server requests.
            finish();
            return true;
        }
        else if(id == R.id.action_search) {
            Intent intent = new Intent(context, SearchActivity.class);

            ActivityOptions options =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
            startActivity(intent, options.toBundle());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // A new SliderBar handles each selection; the drawer closes whatever it did, and returning
        // true marks the item as selected.
        SliderBar sliderbar = new SliderBar();
        sliderbar.sliderbarfuncation(menuItem, context);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void fetchData() {

        // Without a connection no request is built, and the buttons and grid keep their layout
        // values.
        if (CheckInternetActivity.checkInternetActivity(context)) { // Check Interent connection

            WorkflowParamsReqBO reqBO = new WorkflowParamsReqBO();
            // The session token comes from Constants_ct.STR_TOKEN and the user id from
            // preferences, or an empty string if none was stored.
            reqBO.setJSESSIONID(Constants_ct.STR_TOKEN);
            reqBO.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));

            // Both requests go to the same Constants_ct.postLogin endpoint and differ only in this
            // operation name.
            final String jsonString = RequestBodyGenerator.makeServerRequest("getAssetsStatusCard", reqBO);
            new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onGotResult(JsonResponse obj) {
                    // A null response or a null status list changes nothing, so the buttons keep
                    // whatever text they had.
                    if (obj != null && obj.getAssetStatusList() != null) {
                        ArrayList<AssetStatusList> assetList = obj.getAssetStatusList();
                        Iterator<AssetStatusList> itr = assetList.iterator();
                        while (itr.hasNext()) {
                            AssetStatusList assetObj = itr.next();
                            String status = assetObj.getSTATUS();
                            String count = assetObj.getCOUNT();
                            // Keys are trimmed so that "Parked " still matches the lookups in
                            // setValues; counts stay strings until then.
                            assetMap.put(status.trim(), count);
                        }
                        // Called once, after the whole list has been stored, so the total sees
                        // every status.
                        setValues();
                    }
                }
            }, Constants_ct.PLEASE_WAIT).execute(jsonString, Constants_ct.postLogin);

        } else {
            // If there is not internet connection
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }
    }

    //for setting values into buttons based on count
    private void setValues() {
        // Only these three statuses are read, and a status missing from the response counts as
        // "0"; any other status in the map never reaches the buttons or the total.
        String parked = assetMap.get("Parked") != null ? assetMap.get("Parked") : "0";
        String inTransits = assetMap.get("In Transit") != null ? assetMap.get("In Transit") : "0";
        String uncertain = assetMap.get("Uncertain") != null ? assetMap.get("Uncertain") : "0";

        //Convert the count string into int and add to get the total count
        int non_reported_count = uncertain != null && !uncertain.equals("") ? Integer.parseInt(uncertain) : 0;
        int parked_count = parked != null && !parked.equals("") ? Integer.parseInt(parked) : 0;

        int in_transits_count = inTransits != null && !inTransits.equals("") ? Integer.parseInt(inTransits) : 0;

        int total_count = in_transits_count + parked_count + non_reported_count;

        // The ints are turned into display strings only for the buttons; the Constants_ct copies
        // below keep the raw strings.
        String arabicmoving_count = Constants_ct.convertNumberToArabicLang(in_transits_count);
        String arabicParked_count = Constants_ct.convertNumberToArabicLang(parked_count);
        String arabicUncertain_count = Constants_ct.convertNumberToArabicLang(non_reported_count);
        String arabicTotal_count = Constants_ct.convertNumberToArabicLang(total_count);

        moving_btn.setText(arabicmoving_count);  // the count in the app's numerals
        Constants_ct.movingCount = inTransits; // the count in english
        nonMovn_btn.setText(arabicParked_count);
        // This stores the raw string, so an empty count leaves "" here while its button shows 0.
        Constants_ct.nonMovingCount = parked;
        nonRept_btn.setText(arabicUncertain_count);
        Constants_ct.nonReportingCount = uncertain;

        total_btn.setText(arabicTotal_count);
        // The total is stored as a plain decimal string built from the summed ints.
        Constants_ct.totalCount = total_count+"";// the count in english
    }

    /**
     * fetchLatestData sets the list through this setter and reads it straight back through
     * getAllItemObject.
     */
    private void setItemObjectList(List<ItemObject> itemObjList) {

        this.itemObjList = itemObjList;
    }

    private List<ItemObject> getAllItemObject() {

        return itemObjList;
    }

    /**
     * Asks for the user's mapped events, orders them newest first in desSortedMap, and turns each
     * into an ItemObject with a status: MOVING when ignition is on, otherwise NON_REPORTING or
     * NON_MOVING depending on the event's age. It also refreshes the Constants_ct ignition maps
     * and the "defevntKey" set, fills the grid, and then applies the stored filter.
     */
    private void fetchLatestData() {

        if (CheckInternetActivity.checkInternetActivity(context)) { // Check Interent connection
            WorkflowParamsReqBO reqBO = new WorkflowParamsReqBO();
            reqBO.setJSESSIONID(Constants_ct.STR_TOKEN);
            reqBO.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));

            final String jsonString = RequestBodyGenerator.makeServerRequest("getUserMappedEvents", reqBO);
            new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onGotResult(JsonResponse obj) {
                    PidArray pidObj = null;
                    // A null response is treated as an expired session, while a response with no
                    // event array leaves the grid unchanged.
                    if (obj != null) {

                        if (obj.getPid_array() != null) {

                            DateFormat formatter;
                            // Day first, 12-hour clock with an AM/PM marker: 0 ms in UTC formats
                            // as "01/01/1970 12:00:00 AM".
                            formatter = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
                            // Without a stored zone the formatter keeps the device's default zone.
                            if (Constants_ct.TIME_ZONE != null) {
                                formatter.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
                            }
                            ArrayList<PidArray> pid_array = obj.getPid_array();
                            Iterator<PidArray> itr = pid_array.iterator();
                            List<ItemObject> itemObjectsList = new ArrayList<>();
                            // Keyed by Date. An event whose CREATED_DT is already taken is keyed a
                            // millisecond earlier, so every vehicle is kept, in server order.
                            Map sortedMap = new TreeMap();
                            //Sorting the event Array list by date
                            while (itr.hasNext()) {
                                pidObj = itr.next();
                                // Sorting key: CREATED_DT is read as epoch milliseconds, as below. A
                                // non-numeric or null value throws here and aborts the whole response.
                                long millis = Long.parseLong(pidObj.getCREATED_DT());
                                java.util.Date created_date = new java.util.Date(millis);
                                // Example: three events at 5000 are keyed 5000, 4999 and 4998, and
                                // a later event at 4999 moves down to 4997.
                                while (sortedMap.containsKey(created_date)) {
                                    created_date = new java.util.Date(created_date.getTime() - 1);
                                }
                                sortedMap.put(created_date, pidObj);
                            }
                            //sorted map in descending order of date
                            desSortedMap = new TreeMap(new Comparator() {

                                @Override
                                public int compare(Object o1, Object o2) {
                                    return ((Date) o2).compareTo((Date) o1);
                                }
                            });
                            desSortedMap.putAll(sortedMap);
                            Set<String> setEvent = new HashSet<>();
                            ArrayList<String> filterstring = new ArrayList<String>();
                            // Both maps are replaced with empty ones on each response, so vehicles
                            // missing from it lose their entries.
                            Constants_ct.lastIgnitionOnTime_map = new HashMap<String, String>();
                            Constants_ct.setMainAssetId_map = new HashMap<String, String>();

                            for (PidArray pidArray : desSortedMap.values()) {

                                ItemObject itemObject = new ItemObject();
                                String assetID = pidArray.getREG_NO();
                                String latitude = pidArray.getLATITUDE();
                                String longitude = pidArray.getLONGITUDE();
                                String created_date = pidArray.getCREATED_DT();

                                // CREATED_DT goes to Date as milliseconds, for both the displayed
                                // date and the 24-hour check below.
                                long created_date_long = Long.parseLong(created_date);
                                java.util.Date created_date_milli = new java.util.Date(created_date_long);
                                // If formatting fails the row keeps the raw millisecond string as
                                // its date.
                                try {
                                    created_date = formatter.format(created_date_milli);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                String model_name = pidArray.getMODEL_NM();
                                String esnNum = pidArray.getESN();
                                String asset_cd = pidArray.getASSET_CD();
                                String eventDesc = pidArray.getEVENT_DESC();
                                String driverName = pidArray.getResourceName();
                                String ignitionStatus = pidArray.getIGNITION();
                                String lastPoi = pidArray.getAddress();
                                String vehSpeed = pidArray.getSPEED();
                                // parseBoolean is true only for "true" in any case; null or any
                                // other value takes the ignition-off branch.
                                if (Boolean.parseBoolean(ignitionStatus)) {
                                    itemObject.setAssetCurrentStatus("MOVING");
                                    if (pidArray.getLastIgnitionOnTime() != null) {
                                        String last_ignition_on_time = pidArray.getLastIgnitionOnTime();
                                        // The key is REG_NO joined to a fixed suffix. Events run
                                        // newest first, so for a vehicle with several ignition-on
                                        // events the oldest event's time is the one left in the
                                        // map.
                                        Constants_ct.lastIgnitionOnTime_map.put(assetID + Constants_ct.lastIgnitionOnTime, last_ignition_on_time);

                                        // The asset code is stored only when a last-ignition time
                                        // was present as well.
                                        if (pidArray.getASSET_CD() != null) {
                                            Constants_ct.setMainAssetId_map.put(assetID + Constants_ct.setMainAssetId, asset_cd);
                                        }
                                    }

                                }
                                else{

                                    Date eventDate = new Date(created_date_long);
                                    GregorianCalendar nowDateCal = new GregorianCalendar();
                                    // before24Hours is the current device time minus 24 hours. Only
                                    // ignition-off events reach this branch.
                                    nowDateCal.add(Calendar.HOUR, -24);
                                    Date before24Hours = nowDateCal.getTime();
                                    int mDateCompare = before24Hours.compareTo(eventDate);
                                    // True only when before24Hours is later than the event.
                                    // Example: at 10:00 now, an event at 09:00 yesterday is older
                                    // than 24 hours and becomes NON_REPORTING, while one at 11:00
                                    // yesterday stays NON_MOVING.
                                    if (mDateCompare >= 0 && mDateCompare != 0) {
                                        itemObject.setAssetCurrentStatus("NON_REPORTING");
                                    } else {
                                        itemObject.setAssetCurrentStatus("NON_MOVING");
                                    }
                                }

                                // filterstring grows with every event that has a description.
                                // setEvent is a set, so each distinct EVENT_DESC is kept once.
                                if (eventDesc != null)
                                    filterstring.add(eventDesc);
                                setEvent.addAll(filterstring);

                                itemObject.setMainAssetId(asset_cd);
                                itemObject.setDriver(driverName);
                                itemObject.setAssetId(assetID);
                                itemObject.setEventType(eventDesc);
                                itemObject.setEventDate(created_date);
                                itemObject.setDriverMobileNo(model_name);
                                itemObject.setLat(latitude);
                                itemObject.setLng(longitude);
                                itemObject.setEsn(esnNum);
                                itemObject.setDistance(""); // sets distance value into itemObject
                                itemObject.setSpeed(vehSpeed);
                                itemObject.setAssetLastPOI(lastPoi);

                                // adding object to item list
                                itemObjectsList.add(itemObject);
                            }
                            // Overwrites the default set with this response's distinct
                            // descriptions; onFilter falls back to it when "evntKey" is absent.
                            editor.putStringSet("defevntKey", setEvent).apply();
                            setItemObjectList(itemObjectsList);
                            List<ItemObject> itemObjList = getAllItemObject();

                            if (itemObjList != null) {
                                // The flag is set before the adapter is built for this grid.
                                Constants_ct.isLatestEvent = true;
                                customAdapter = new CustomAdapter_LatestEvent(context, itemObjList); // Adding Adapter to pass data into grid view

                                /*------------- animation for gridView----------------------*/
                                Animation anim = AnimationUtils.loadAnimation(context,
                                        R.anim.grid_item_anim);
                                // Each grid cell starts its animation 0.2 of the animation's
                                // duration after its neighbour, for both columns and rows.
                                GridLayoutAnimationController controller =
                                        new GridLayoutAnimationController(anim, .2f, .2f);
                                gridview.setLayoutAnimation(controller);

                                gridview.setAdapter(customAdapter);
                                // The stored filter is applied only after the adapter is set, so
                                // it narrows the newly loaded rows.
                                eventFilter();

                            }

                        }
                    } else {
                        // Login opens without finishing this activity, so this instance stays on
                        // the back stack.
                        Toast.makeText(context, "session time out", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, LoginActivity.class);

                        ActivityOptions options =
                                ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
                        startActivity(intent, options.toBundle());
                    }


                }
            }, Constants_ct.PLEASE_WAIT).execute(jsonString, Constants_ct.postLogin);

        } else {
            // If there is not internet connection
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }
    }

    /**
     * Joins every entry of the "evntKey" set into one comma-separated string that ends in a comma,
     * for example "Idle,Overspeed,"; set order is not defined, so the entries may come in either
     * order. With no stored set, no filter is applied.
     */
    private void eventFilter() {
        String str = "";
        Set<String> set = sharedpreferences.getStringSet("evntKey", null);
        if (set != null) {
            List<String> idFilter = new ArrayList<>(set);
            for (int i = 0; i < idFilter.size(); i++) {
                str = str + idFilter.get(i) + ",";
            }

            customAdapter.getFilter().filter(str);

        }

    }

    /**
     * Lists "All" followed by the types from "evntKey", or from "defevntKey" when the first is
     * absent; "POWER ON" and "POWER OFF" are left out in any case. Choosing a row either reloads
     * the screen or filters the grid.
     */
    public void onFilter(View v) {
        Set<String> set = sharedpreferences.getStringSet("evntKey", null);
        filterArray = new ArrayList<String>();
        filterArray.add("All");
        if (set != null) {
            List<String> idFilter = new ArrayList<>(set);
            for (int i = 0; i < idFilter.size(); i++) {
                String eventName = idFilter.get(i);
                if (!eventName.equalsIgnoreCase("POWER ON") && !eventName.equalsIgnoreCase("POWER OFF"))
                    filterArray.add(idFilter.get(i));
            }
        } else {
            Set<String> setEvent = sharedpreferences.getStringSet("defevntKey", null);
            if (setEvent != null) {
                List<String> idFilter = new ArrayList<>(setEvent);
                for (int i = 0; i < idFilter.size(); i++) {
                    String eventName = idFilter.get(i);
                    if (!eventName.equalsIgnoreCase("POWER ON") && !eventName.equalsIgnoreCase("POWER OFF"))
                        filterArray.add(idFilter.get(i));
                }
            }
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();

        // Inflated with a null root because the dialog supplies its own parent.
        View dialogView = inflater.inflate(R.layout.filter_alert_layout, null);

        ListView listView = (ListView) dialogView.findViewById(R.id.filter_details_listview);

        if (filterArray != null || !filterArray.isEmpty()) {
            // This is a plain String sort, so "All" takes its alphabetical place: "Overspeed",
            // "All", "Harsh Braking" becomes "All", "Harsh Braking", "Overspeed", and capitals
            // sort before lowercase.
            Collections.sort(filterArray);
            filterText = UtilFunctions.removeDuplicates(filterArray);
        }

        // Each row map's "filter" value is shown in filter_view2 in filter_custom_item.
        adapter = new SimpleAdapter(context, filterText, R.layout.filter_custom_item, new String[]{"filter"}, new int[]{R.id.filter_view2});
        listView.setAdapter(adapter);
        alert.setView(dialogView);
        alert.setTitle(getString(R.string.eventtype));
        alert.setCancelable(true);
        alert.setIcon(R.drawable.filter);
        alert.setView(dialogView).setPositiveButton(getString(R.string.close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // The shown dialog is kept so that the item listener below can dismiss it.
        final AlertDialog dialog = alert.show();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The choice is read from the row's TextView rather than from the adapter's data.
                String item = ((TextView) v.findViewById(R.id.filter_view2)).getText().toString();
                // "All" reloads the dashboard from the server in a new instance and finishes this
                // one. Any other non-empty entry filters the grid and closes the dialog, once the
                // grid has loaded.
                if (item.equals("All")) {
                    Intent intent = new Intent(context, Dashboard.class);

                    ActivityOptions options =
                            ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
                    startActivity(intent, options.toBundle());
                    finish();

                } else if (!item.equals("") && customAdapter != null) {
                    customAdapter.getFilter().filter(item);
                    dialog.dismiss();
                }

            }
        });

    }

    /**
     * True only for PERMISSION_GRANTED; any other result counts as not allowed.
     */
    private boolean isSmsPhoneAllowed() {
        //getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
        //if permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        //if permission is not granted returning false
        return false;
    }

    //Requesting permission
    private void requestSmsPermission() {
        // The rationale check is true only after an earlier denial; the toast is shown and then
        // the request is made regardless.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)) {
            //If the user has denied the permission previously your code will come to this block
            Toast.makeText(context, "Send sms permission needed!!", Toast.LENGTH_LONG).show();
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS}, SMS_PERMISSION_CODE);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == SMS_PERMISSION_CODE) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //Displaying a toast
                Toast.makeText(this, "Permission granted now you can send sms", Toast.LENGTH_LONG).show();
            }
        }

    }


    @Override
    protected void onResume() {
        // Registration here pairs with the unregister in onPause, so local broadcasts sent while
        // the screen is paused never reach this receiver.
        super.onResume();

        // register push notification receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // The receiver is removed before the superclass pause runs, which keeps the registrations
        // balanced across each resume and pause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

}
