/*
 * Shows every tracked asset in a grid, filled by two chained server requests. getAssetID asks for
 * the user's asset codes, joins them with commas and hands them to fetchData, which asks for each
 * asset's latest status. fetchData stores the results newest event first in the static
 * desSortedMap and gives each a MOVING, NON_MOVING or NON_REPORTING status. It collects event
 * types into the static filterArray and binds a new grid adapter. onFilter reads filterArray and
 * customAdapter, and onLoadAllMap reads desSortedMap, so until fetchData has run they find
 * nothing: onLoadAllMap returns null and the filter dialog lists no rows. The count buttons,
 * toolbar menu and drawer open sibling screens or a fresh copy of this one.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Filter;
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
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.Assets;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.Details_list_Object;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.TotalAsset;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.adapter.CustomAdapter_MyTKT;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.UtilFunctions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * The activity is its own drawer listener, registered in onCreate, so drawer taps arrive at
 * onNavigationItemSelected.
 */
public class TotalVehicleList extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private GridView gridview;
    private Context context;
    /**
     * Null until fetchData binds the grid, which is why onFilter checks it before filtering; each
     * load replaces it with a new adapter.
     */
    private CustomAdapter_MyTKT customAdapter;
    /**
     * Row objects of the last load, written and read back through setItemObjectList and
     * getAllItemObject.
     */
    private List<Details_list_Object> itemObjList;
    private SharedPreferences sharedpreferences;

    /**
     * Static, so it outlives this instance and onLoadAllMap can read it without one; each
     * successful fetchData replaces the whole map rather than adding to it.
     */
    private static Map<Date, TotalAsset> desSortedMap;
    /**
     * Event types from the last load, with one entry per asset that has one, so duplicates are
     * expected. onFilter sorts them and removes the duplicates.
     */
    private static ArrayList<String> filterArray;

    /**
     * Builds one marker map per asset, newest first, with "group" always empty. It returns null
     * if called before fetchData has filled desSortedMap.
     */
    public static ArrayList<HashMap<String, String>> onLoadAllMap() {
        if (desSortedMap == null) {
            return null;
        }
        ArrayList<HashMap<String, String>> markerList = new ArrayList<>();
        for (TotalAsset asset : desSortedMap.values()) {
            HashMap<String, String> marker = new HashMap<>();
            String lat = asset.getLATITUDE();
            String lng = asset.getLONGITUDE();
            String esn = asset.getESN();
            marker.put("lat", lat);
            marker.put("lng", lng);
            marker.put("group", "");
            // The ESN goes under the key "pidnum", so readers of these maps must use that key, not
            // "esn".
            marker.put("pidnum", esn);
            markerList.add(marker);
        }
        return markerList;
    }

    /**
     * Takes the clicked View only to match the click-handler signature; the View is unused, and
     * the prompt itself comes from LogoutMsg with this activity as context.
     */
    public void invokeLogoutCall(View view) {
        LogoutMsg.logOutAlertMsg(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_vehicle_list);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle must be registered as the drawer listener before syncState, so its icon
        // follows later opening and closing.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Set after syncState, which with a toolbar writes the toggle's own icon, so this call
        // replaces it; taps on the icon still open the drawer through the toggle.
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);
        // Assigned before anything else reads it: the preferences call below, the button listeners
        // and getAssetID all use context.
        context = this;
        sharedpreferences = context.getSharedPreferences("ivms_tracking", MODE_PRIVATE);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        // The header is inflated at run time, so its views must be found through the header view,
        // not through findViewById on the activity.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        //User details
        TextView userNameView = (TextView) header.findViewById(R.id.userNameID);
        TextView roleNameView = (TextView) header.findViewById(R.id.roleNameID);
        sharedpreferences = getSharedPreferences("ivms_tracking", MODE_PRIVATE);
        // A missing "Username" entry shows an empty name.
        userNameView.setText(sharedpreferences.getString("Username", ""));

        Button asset_total_button = (Button)findViewById(R.id.asset_total_btb_count);
        Button movingButton = (Button)findViewById(R.id.moving_btn_count);
        Button nonMovingButton = (Button)findViewById(R.id.non_moving_btn_count);
        Button nonRepButton =(Button)findViewById(R.id.non_rep_btn_count);

        // The counts are whatever Constants_ct holds when the screen is created; this activity's
        // own load never updates these buttons.
        asset_total_button.setText(Constants_ct.totalCount);
        movingButton.setText(Constants_ct.movingCount);
        nonMovingButton.setText(Constants_ct.nonMovingCount);
        nonRepButton.setText( Constants_ct.nonReportingCount);

        // Starts the asynchronous two-step load; the grid stays empty until fetchData's callback
        // binds an adapter.
        getAssetID();

        asset_total_button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a new copy of this same screen, which reloads from the server; this
                // instance is not finished and stays on the back stack.
                Intent i = new Intent(context, TotalVehicleList.class);
                Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(i, b);
            }
        });

        movingButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MovingVehicle.class);
                Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(i, b);
            }
        });

        nonMovingButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, NonMovingVehicle.class);
                Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(i, b);
            }
        });

        nonRepButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, NotReportingVechile.class);
                Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(i, b);
            }
        });

        gridview = (GridView) findViewById(R.id.total_listView);
        // Sets the shared zone only when none is set yet; fetchData formats event times in this
        // zone when it is present.
        if (Constants_ct.TIME_ZONE == null) {
            Constants_ct.setTimezone(this);
        }
        FloatingActionButton detailsButton = (FloatingActionButton) findViewById(R.id.total_map);
        detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before the first load completes opens the map with no assets.
                TotalVehicleList.onLoadAllMap();
                Intent i = new Intent(context, AllAssestMaps.class);
                i.putExtra("from_intent", "Total");
                startActivity(i);
            }
        });

        hideAndShowPINDrawerLabel(navigationView);
    }

    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        int pinStatus;
        // A status of 1 hides the change and remove items; any other value hides the create item,
        // so exactly one of the two sets is hidden.
        pinStatus = PinUtility.checkPinAvailablity(context, "ivms_tracking");
        if (pinStatus == 1) {
            //Hiding Delete and change PIn
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);
        } else {
            //Hiding Create PIN
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
        }
    }

    /**
     * Does the same as the refresh menu item but without finish(), so this instance remains
     * beneath the new one.
     */
    public void onRefresh(View view) {
        Intent i = new Intent(context, TotalVehicleList.class);
        Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
        startActivity(i, b);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only when the drawer is already closed does it leave
        // the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard, menu);
        return true;
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // After starting Dashboard this branch does not return, so it falls through to the super
        // call; refresh, by contrast, finishes this instance so only the new copy remains.
        if (id == R.id.nav_latest) {
            Intent i = new Intent(context, Dashboard.class);
            Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(i, b);
        } else if (id == R.id.action_refresh) {
            Intent i = new Intent(context, TotalVehicleList.class);
            Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(i, b);
            finish();
            return true;
        } else if (id == R.id.action_search) {
            Intent i = new Intent(context, SearchActivity.class);
            Bundle b = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(i, b);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // All navigation work is handed to SliderBar; returning true marks the tapped item as
        // selected, and the drawer closes in either case.
        new SliderBar().sliderbarfuncation(item, context);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void setItemObjectList(List<Details_list_Object> itemObjList) {
        this.itemObjList = itemObjList;
    }

    private List<Details_list_Object> getAllItemObject() {
        return itemObjList;
    }


    private void getAssetID() {

        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        if (Constants_ct.TIME_ZONE != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
        }
        // Without a connection only an alert is shown and no request is sent, so the grid stays
        // empty.
        if (CheckInternetActivity.checkInternetActivity(context)) {
            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            // The session token and the stored user id, or "" when absent, go into the body of the
            // "getIvmsCache" request.
            workflowParamsReqBO.setJSESSIONID(Constants_ct.STR_TOKEN);
            workflowParamsReqBO.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
            String requestBody = RequestBodyGenerator.makeServerRequest("getIvmsCache", workflowParamsReqBO);
            new ServerConnectorAsyncTask(context,

                    new ServerConnectorAsyncTask.OnGotResultListener() {
                        @Override
                        public void onGotResult(final JsonResponse jsonResponse) {
                            // A null response or a missing asset list ends the chain quietly, and
                            // fetchData is never called.
                            if (jsonResponse != null) {
                                if (jsonResponse.getAssets() != null) {

                                    ArrayList<Assets> assets = jsonResponse.getAssets();
                                    StringBuilder builder = new StringBuilder();

                                    for (Assets a : assets) {
                                        // Every code is followed by a comma, so the last one has
                                        // to be trimmed below.
                                        builder.append(a.getASSET_CD()).append(",");
                                    }
                                    String assetid = "";
                                    // Drops the trailing comma: codes A1 and A2 build "A1,A2," and
                                    // send "A1,A2". An empty asset list leaves "", and fetchData
                                    // still runs with it.
                                    if (builder.length() > 0) {
                                        assetid = builder.substring(0, builder.length() - 1);
                                    }
                                    fetchData(assetid);

                                }
                            }
                        }
                    }, Constants_ct.PLEASE_WAIT).execute(requestBody, Constants_ct.postLogin);
        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }
    }

    private void fetchData(String assetList) {
        // Twelve-hour pattern with an AM/PM marker, so an event at 14:05:09 on 3 March 2021 reads
        // "03/03/2021 02:05:09 PM". Without a configured zone the device default is used.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        if (Constants_ct.TIME_ZONE != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
        }
        if (CheckInternetActivity.checkInternetActivity(context)) {
            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            workflowParamsReqBO.setJSESSIONID(Constants_ct.STR_TOKEN);
            workflowParamsReqBO.setAssetList(assetList);
            workflowParamsReqBO.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
            String requestBody = RequestBodyGenerator.makeServerRequest("getAssetStatusSummaryDetails", workflowParamsReqBO);
            new ServerConnectorAsyncTask(context,
                    new ServerConnectorAsyncTask.OnGotResultListener() {
                        @Override
                        public void onGotResult(final JsonResponse jsonResponse) {
                            if (jsonResponse != null) {
                                // As in getAssetID, a null response or a null list leaves the
                                // grid, desSortedMap and filterArray as they were.
                                if (jsonResponse.getTotalAssetList() != null) {
                                    ArrayList<TotalAsset> totalAssetList = jsonResponse.getTotalAssetList();

                                    List<Details_list_Object> detailsList = new ArrayList<>();
                                    Log.i("TOTAL-->", totalAssetList.toString());
                                    // Keyed by the event time. An asset whose millisecond is already
                                    // taken is keyed a millisecond earlier, so both are kept, in
                                    // server order. It sorts ascending; the descending copy is
                                    // built below.
                                    Map<Date, TotalAsset> sortedMap = new TreeMap<>();
                                    for (TotalAsset assetObj : totalAssetList) {
                                        String strCrtd_date = assetObj.getCREATED_DT();
                                        // The parse sits outside the try, so a CREATED_DT that is
                                        // not a decimal count of milliseconds raises
                                        // NumberFormatException out of this callback before any
                                        // later asset is stored.
                                        long millis = Long.parseLong(strCrtd_date);
                                        //Format the creation time in the configured time zone
                                        try {
                                            Date createdDate = new Date(millis);
                                            Date key = createdDate;
                                            // Steps back one millisecond until a free key is
                                            // found: three assets all at 1000 ms get the keys
                                            // 1000, 999 and 998.
                                            while (sortedMap.containsKey(key)) {
                                                key = new Date(key.getTime() - 1);
                                            }
                                            sortedMap.put(key, assetObj);
                                            // The displayed text uses the real event time, not the
                                            // shifted key, so colliding assets still show
                                            // identical times.
                                            assetObj.setConvertedDate(sdf.format(createdDate));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Reversed comparison puts later dates first: keys for 10:00
                                    // and 11:00 iterate as 11:00, then 10:00.
                                    desSortedMap = new TreeMap<>(new Comparator() {
                                        @Override
                                        public int compare(Object lhs, Object rhs) {
                                            return ((Date) rhs).compareTo(((Date) lhs));
                                        }
                                    });
                                    // Copies the entries into the newest-first order. Every key
                                    // in sortedMap is already distinct.
                                    desSortedMap.putAll(sortedMap);

                                    //filter list
                                    filterArray = new ArrayList<>();
                                    // "All" goes in first, but onFilter sorts the list, so it does
                                    // not always stay on top: "Alarm" sorts before "All".
                                    filterArray.add("All");

                                    for (TotalAsset assetObj : desSortedMap.values()) {
                                        Details_list_Object objAssetSummary = new Details_list_Object();
                                        String strregNo = assetObj.getREG_NO();
                                        String strlocation = assetObj.getBASE_LOCATION();
                                        String strdate = assetObj.getConvertedDate();
                                        String strmodel = assetObj.getMODEL_NM();
                                        String strcategory = assetObj.getASSET_CATEGORY();
                                        String strSpeed = assetObj.getSPEED();
                                        String strUOM = assetObj.getUOM();
                                        String strType = assetObj.getEVENT_DESC();
                                        String strDist = assetObj.getDISTANCE();
                                        String strMobno = assetObj.getMOBILE_NO();
                                        String strLat = assetObj.getLATITUDE();
                                        String strLng = assetObj.getLONGITUDE();
                                        String strEsn = assetObj.getESN();
                                        String assetMainId = assetObj.getASSET_ID();
                                        String assetMovingStatus = assetObj.getIGNITION();
                                        objAssetSummary.setDriverName(assetObj.getNAME());
                                        // The shared isLatestEvent flag is cleared on every pass,
                                        // so after a load with at least one asset it is false.
                                        Constants_ct.isLatestEvent = false;
                                        objAssetSummary.setAssetMainId(assetMainId);
                                        objAssetSummary.setRegNo(strregNo);
                                        objAssetSummary.setDate(strdate);
                                        objAssetSummary.setCategory(strcategory);
                                        objAssetSummary.setModel(strmodel);
                                        objAssetSummary.setDistance(strDist);
                                        objAssetSummary.setLocation(strlocation);
                                        objAssetSummary.setSpeed(strSpeed);
                                        objAssetSummary.setType(strType);
                                        objAssetSummary.setMobileNumber(strMobno);
                                        objAssetSummary.setLat(strLat);
                                        objAssetSummary.setLng(strLng);
                                        objAssetSummary.setEsn(strEsn);
                                        objAssetSummary.setOum(strUOM);
                                        System.out.println("assetMovingStatus >>>>>>>> " + assetMovingStatus);
                                        // Boolean.parseBoolean accepts only "true", in any letter
                                        // case; "false", "1" or null all fall through to the age
                                        // check below.
                                        if (Boolean.parseBoolean(assetMovingStatus)) {
                                            objAssetSummary.setAssetCurrentStatus("MOVING");
                                        } else {
                                            String strCrtd_date = assetObj.getCREATED_DT();
                                            long millis = Long.parseLong(strCrtd_date);

                                            Date createdDate = new Date(millis);
                                            GregorianCalendar gC = new GregorianCalendar();
                                            // The cutoff is now minus 24 hours by the device's
                                            // current calendar.
                                            gC.add(GregorianCalendar.HOUR, -24);
                                            //an event older than 24 hours counts as not reporting
                                            int reportingCompare = gC.getTime().compareTo(createdDate);

                                            if (reportingCompare >= 0) {
                                                if (reportingCompare != 0) {
                                                    objAssetSummary.setAssetCurrentStatus("NON_REPORTING");
                                                } else {
                                                    objAssetSummary.setAssetCurrentStatus("NON_MOVING");
                                                }
                                            } else {
                                                objAssetSummary.setAssetCurrentStatus("NON_MOVING");
                                            }
                                        }
                                        // One entry per asset, even when the type repeats. A null
                                        // type is left out.
                                        if (strType != null)
                                            filterArray.add(strType);
                                        // Rows are added while iterating desSortedMap, so the grid
                                        // lists assets newest event first.
                                        detailsList.add(objAssetSummary);
                                    }
                                    setItemObjectList(detailsList);
                                    List<Details_list_Object> listObject = getAllItemObject();
                                    if (listObject != null) {
                                        customAdapter = new CustomAdapter_MyTKT(context, listObject);
                                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.grid_item_anim);
                                        // The two delays are fractions of the animation's duration
                                        // per column and per row: with a 500 ms animation each
                                        // cell starts 100 ms after its neighbour.
                                        GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, .2f, .2f);
                                        gridview.setLayoutAnimation(controller);
                                        // Setting a new adapter drops any filter applied to the
                                        // previous one, so every reload shows all assets again.
                                        gridview.setAdapter(customAdapter);
                                    }
                                }
                            }
                        }
                    }, Constants_ct.PLEASE_WAIT).execute(requestBody, Constants_ct.postLogin);
        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }
    }

    public void onFilter(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        ArrayList<HashMap<String, String>> elist = new ArrayList<>();
        View dialogView = inflater.inflate(R.layout.filter_alert_layout, null);
        // With no load yet, elist stays empty and the dialog opens with no rows.
        if (filterArray != null && !filterArray.isEmpty()) {
            // The sort must come first, since removeDuplicates receives the sorted list. The load
            // leaves out null event types, which would make this sort throw.
            Collections.sort(filterArray);
            // removeDuplicates must return maps holding each type under the key "filter", since
            // the adapter below reads that key.
            elist = UtilFunctions.removeDuplicates(filterArray);
        }
        SimpleAdapter simpleAdapter;
        ListView listView = (ListView) dialogView.findViewById(R.id.filter_details_listview);
        // Each row's text view shows the value stored under "filter" in the matching map.
        simpleAdapter = new SimpleAdapter(context, elist, R.layout.filter_custom_item, new String[]{"filter"}, new int[]{R.id.filter_view2});
        listView.setAdapter(simpleAdapter);
        builder.setView(dialogView);
        builder.setTitle("Event Type");
        // Not cancelable, so back and outside taps do nothing; only Close or a row that starts a
        // filter dismisses it.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.filter);
        builder.setView(dialogView).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() returns the dialog itself, which the row handler below needs in order to dismiss
        // it.
        final AlertDialog alert = builder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView txt = (TextView) view.findViewById(R.id.filter_view2);
                // The filter text is read back from the tapped row's view rather than looked up in
                // elist by position.
                String filter = txt.getText().toString();
                // Rows with empty text, or any row before the grid has loaded, are ignored, and
                // the dialog stays open.
                if (!filter.equals("") && customAdapter != null) {
                    // Android filters run on a worker thread and call the listener on the UI
                    // thread after results are published, so isEmpty here reflects the filtered
                    // rows.
                    customAdapter.getFilter().filter(filter, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            if (customAdapter.isEmpty()) {
                                Toast toast = Toast.makeText(context, "No Items Matched", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }
                    });
                    // The dialog closes straight away, without waiting for the filter to finish.
                    alert.dismiss();
                }
            }
        });
    }

}
