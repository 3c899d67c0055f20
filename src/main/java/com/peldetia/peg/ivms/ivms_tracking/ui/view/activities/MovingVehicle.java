/*
 * Lists the vehicles the server reports as "In Transit". onCreate sets up the toolbar, drawer,
 * four status-count buttons and the map button, then calls fetchData, which posts a
 * getAssetStatusSummaryDetails request. Its asynchronous callback turns each vehicle's CREATED_DT
 * milliseconds into a date key, orders the vehicles newest first in the static desSortedMap,
 * builds one Details_list_Object per vehicle for the grid adapter, and collects event types into
 * the static filterArray. onLoadAllMap reads desSortedMap and onFilter reads filterArray and
 * customAdapter, so both see data only after a successful fetch; the statics are shared by every
 * instance of this screen in the process.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.annotation.SuppressLint;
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
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.Details_list_Object;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.VehicleListModel;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Implements the drawer listener so taps on navigation items reach onNavigationItemSelected.
 */
public class MovingVehicle extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to this activity in onCreate; the click listeners and the server callback read it later,
     * at click or response time.
     */
    private Context context;
    private SharedPreferences sharedpreferences;
    /**
     * Stays null until a fetch succeeds; onFilter checks this before filtering.
     */
    private CustomAdapter_MyTKT customAdapter;
    private GridView gridview;
    /**
     * Holds the rows last shown in the grid; the callback builds a local list with the same name
     * and stores it here through setItemObjectList.
     */
    private List<Details_list_Object> itemObjList;
    /**
     * Rebuilt on each successful fetch. It starts with "All" and gains one entry per vehicle whose
     * event type is not null. onFilter sorts it in place.
     */
    private static ArrayList<String> filterArray;
    /**
     * Replaced as a whole on each successful fetch. Its comparator orders keys newest first, so
     * iterating values() gives vehicles in that order.
     */
    private static Map<Date, VehicleListModel> desSortedMap;

    /**
     * Builds one marker map per vehicle, newest first, with keys lat, lng, group (always empty)
     * and pidnum (the ESN). Before a successful fetch has set desSortedMap it returns null.
     */
    public static ArrayList<HashMap<String, String>> onLoadAllMap() {
        if (desSortedMap == null) {
            return null;
        }
        ArrayList<HashMap<String, String>> markerList = new ArrayList<>();
        for (VehicleListModel valueObj : desSortedMap.values()) {
            HashMap<String, String> marker = new HashMap<>();
            // Coordinates pass through as the strings the server sent, with no parsing, so a null
            // or malformed value reaches the marker map unchanged.
            String fromLat = valueObj.getLATITUDE();
            String fromLng = valueObj.getLONGITUDE();
            String esn = valueObj.getESN();
            // adding each child node to HashMap key => value
            marker.put("lat", fromLat);
            marker.put("lng", fromLng);
            marker.put("group", "");
            marker.put("pidnum", esn);
            markerList.add(marker);
        }
        return markerList;
    }

    /**
     * Takes a View so it can serve as a layout onClick handler; the view itself is not used.
     */
    public void invokeLogoutCall(View v) {
        LogoutMsg.logOutAlertMsg(context);
    }

    /**
     * Starts a new instance of this screen, which fetches again. Unlike the toolbar refresh
     * action, it does not finish the current instance, so that instance stays on the back stack.
     */
    public void onRefresh(View v) {
        startActivity(new Intent(context, MovingVehicle.class),
                ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moving_vehicle);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);
        // Assigned before the preferences are opened and before any listener can fire, since every
        // listener below reads context.
        context = MovingVehicle.this;
        sharedpreferences = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);

        TextView userName = header.findViewById(R.id.userNameID);
        TextView role = header.findViewById(R.id.roleNameID);
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        userName.setText(sharedpreferences.getString("Username", ""));
        // Counts how many times this screen has been created. The default is 0, so the first visit
        // stores 1.
        int count = sharedpreferences.getInt("movingpage", 0) + 1;
        editor.putInt("movingpage", count).apply();

        Button totalBtn = findViewById(R.id.asset_total_btb_count);
        Button movingBtn = findViewById(R.id.moving_btn_count);
        Button nonMovingBtn = findViewById(R.id.non_moving_btn_count);
        Button nonReportBtn = findViewById(R.id.non_rep_btn_count);

        // The labels are read from shared static strings once, at creation. fetchData does not
        // update them, so they show whatever Constants_ct holds at that moment.
        totalBtn.setText(Constants_ct.totalCount);
        movingBtn.setText(Constants_ct.movingCount);
        nonMovingBtn.setText(Constants_ct.nonMovingCount);
        nonReportBtn.setText(Constants_ct.nonReportingCount);

        totalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TotalVehicleList.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        // Opens another copy of this screen on top of this one, which triggers a fresh fetch.
        movingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MovingVehicle.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        nonMovingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NonMovingVehicle.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        nonReportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, NotReportingVechile.class);
                Bundle bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        gridview = findViewById(R.id.move_listView);

        // Sets the time zone before fetchData, because fetchData reads Constants_ct.TIME_ZONE to
        // format times. If it is still null afterwards, times are formatted in the device's
        // default zone.
        if (Constants_ct.TIME_ZONE == null) {
            Constants_ct.setTimezone(MovingVehicle.this);
        }
        // Returns at once; the grid is filled later, in the server callback.
        fetchData();

        FloatingActionButton fab = findViewById(R.id.move_map);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MovingVehicle.onLoadAllMap();
                // The map screen receives "Moving" under from_intent.
                Intent intent = new Intent(context, AllAssestMaps.class);
                intent.putExtra("from_intent", "Moving");
                startActivity(intent);
            }
        });

        hideAndShowPINDrawerLabel(navigationView);
    }

    /**
     * A result of 1 from checkPinAvailablity hides the change and remove PIN items. Any other
     * value hides only the create item.
     */
    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        if (PinUtility.checkPinAvailablity(context, "ivms_tracking") == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);
        } else {
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
        }
    }

    /**
     * A first back press with the drawer open only closes the drawer; the next one leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Opens the Dashboard with the same custom enter and exit animations used elsewhere in
        // this class.
        if (id == R.id.nav_latest) {
            startActivity(new Intent(context, Dashboard.class),
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle());
        } else if (id == R.id.action_refresh) {
            startActivity(new Intent(context, MovingVehicle.class),
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle());
            // Finishing after starting the replacement swaps this screen for a fresh one, so the
            // back stack does not grow on each refresh.
            finish();
            return true;
        } else if (id == R.id.action_search) {
            startActivity(new Intent(context, SearchActivity.class),
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each drawer item is handled by SliderBar; the drawer is then closed. Returning true marks
     * the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        new SliderBar().sliderbarfuncation(item, MovingVehicle.this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void setItemObjectList(List<Details_list_Object> fullList) {
        itemObjList = fullList;
    }

    /**
     * Returns the field as it is, which is null before setItemObjectList has run.
     */
    private List<Details_list_Object> getAllItemObject() {
        if (itemObjList != null) {
            return itemObjList;
        }
        return null;
    }

    private void fetchData() {
        // Uses a 12-hour clock with an AM/PM marker in the default locale; for example, 14:05:09
        // is formatted as "02:05:09 PM".
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");

        if (Constants_ct.TIME_ZONE != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
        }

        // check internet
        if (CheckInternetActivity.checkInternetActivity(context)) {
            // The request asks for "In Transit" assets and carries the session token plus the
            // stored userId, or "" if none is stored.
            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            workflowParamsReqBO.setAssetStatus("In Transit");
            workflowParamsReqBO.setJSESSIONID(Constants_ct.STR_TOKEN);

            workflowParamsReqBO.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
            String requestBody = RequestBodyGenerator.makeServerRequest("getAssetStatusSummaryDetails", workflowParamsReqBO);
            // The lambda runs when the task completes. A null response is treated as an expired
            // session. A non-null response without an asset list leaves the grid as it was and
            // shows no message.
            new ServerConnectorAsyncTask(context, (jsonResponse) -> {
                if (jsonResponse != null) {
                    if (jsonResponse.getAssetDetailsList() != null) {
                        ArrayList<VehicleListModel> itemList = jsonResponse.getAssetDetailsList();

                        List<Details_list_Object> itemObjList = new ArrayList<>();

                        // Convert the created timestamp to a date, then sort by date in descending order
                        Map<Date, VehicleListModel> sortedMap = new TreeMap<>();

                        for (VehicleListModel value : itemList) {
                            String timeStamp = value.getCREATED_DT();
                            // CREATED_DT is read as milliseconds since the epoch, the unit the
                            // Date(long) constructor takes.
                            long millis = Long.parseLong(timeStamp);

                            try {
                                Date time = new Date(millis);
                                // The map is keyed by timestamp. A second vehicle with the same
                                // millisecond is keyed a millisecond earlier, so both reach the
                                // grid and the map screen, in server order.
                                Date key = time;
                                while (sortedMap.containsKey(key)) {
                                    // Example: three vehicles at the same millisecond T get keys
                                    // T, T-1 and T-2. Newest-first order then lists them first,
                                    // second and third, as the server sent them.
                                    key = new Date(key.getTime() - 1);
                                }
                                sortedMap.put(key, value);
                                // Formats the original time, not the shifted key, so a vehicle
                                // moved back by the duplicate rule still shows its true time.
                                value.setConvertedDate(sdf.format(time));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reverses Date order, so the latest timestamp comes first. putAll then
                        // copies every entry of the ascending map into this one.
                        desSortedMap = new TreeMap<>(new Comparator() {
                            @Override
                            public int compare(Object o1, Object o2) {
                                return ((Date) o2).compareTo((Date) o1);
                            }
                        });
                        desSortedMap.putAll(sortedMap);

                        // A new list each fetch, so filter entries from an earlier response are
                        // dropped.
                        filterArray = new ArrayList<>();

                        // "All" is the first entry of the filter list
                        filterArray.add("All");

                        // convert sortedmap data to item object list
                        for (VehicleListModel value : desSortedMap.values()) {
                            Details_list_Object itemObject = new Details_list_Object();
                            // getting the data from api
                            String reg_no = value.getREG_NO();
                            String location = value.getBASE_LOCATION();
                            String convertedDate = value.getConvertedDate();
                            String model = value.getMODEL_NM();
                            String category = value.getASSET_CATEGORY();
                            String speed = value.getSPEED();
                            String uom = value.getUOM();
                            String eventDesc = value.getEVENT_DESC();
                            String distance = value.getDISTANCE();
                            String mobile_no = value.getMOBILE_NO();
                            String fromLat = value.getLATITUDE();
                            String fromLng = value.getLONGITUDE();
                            String esn = value.getESN();
                            String driverName = value.getNAME();
                            String assetId = value.getASSET_ID();
                            // Sets the shared isLatestEvent flag to false. This runs for each
                            // vehicle before the adapter is built.
                            Constants_ct.isLatestEvent = false;
                            itemObject.setAssetMainId(assetId);
                            itemObject.setRegNo(reg_no);
                            itemObject.setDate(convertedDate);
                            itemObject.setCategory(category);
                            itemObject.setModel(model);
                            itemObject.setDistance(distance);
                            itemObject.setLocation(location);
                            itemObject.setSpeed(speed);
                            itemObject.setType(eventDesc);
                            itemObject.setMobileNumber(mobile_no);
                            itemObject.setLat(fromLat);
                            itemObject.setLng(fromLng);
                            itemObject.setEsn(esn);
                            itemObject.setOum(uom);
                            // Every row gets the status "MOVING" because the request asked only
                            // for "In Transit" assets.
                            itemObject.setAssetCurrentStatus("MOVING");
                            itemObject.setDriverName(driverName);

                            if (value.getLastIgnitionOnTime() != null) {
                                String lastIgnitionOnTime = value.getLastIgnitionOnTime();
                                // Keyed by registration number plus the shared lastIgnitionOnTime
                                // suffix. A later fetch overwrites a vehicle's entry, and this
                                // code never removes entries.
                                Constants_ct.lastIgnitionOnTime_map.put(reg_no + Constants_ct.lastIgnitionOnTime, lastIgnitionOnTime);
                            }
                            // One entry per vehicle with an event type is added, so repeated event
                            // types appear here more than once. onFilter removes the repeats.
                            if (eventDesc != null)
                                filterArray.add(eventDesc);
                            itemObjList.add(itemObject);
                        }
                        // Stores the list in the field so it outlives the callback; reading it
                        // back returns that same list.
                        this.setItemObjectList(itemObjList);
                        itemObjList = getAllItemObject();
                        if (itemObjList != null) {
                            // The shared status is set before the adapter is created.
                            Constants_ct.VECHICLE_CURRENT_STATUS = "MOVING";
                            customAdapter = new CustomAdapter_MyTKT(context, itemObjList);
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.grid_item_anim);
                            // The delays are fractions of the item animation's duration. With a
                            // 500 ms animation, for example, each column and each row would start
                            // 100 ms after the one before.
                            GridLayoutAnimationController gridLayoutAnim = new GridLayoutAnimationController(animation,
                                    0.2f, 0.2f);
                            gridview.setLayoutAnimation(gridLayoutAnim);
                            gridview.setAdapter(customAdapter);
                        }
                    }
                } else {
                    // On a null response the user is sent to login after a toast. This screen is
                    // not finished and stays on the back stack.
                    Toast.makeText(context, getString(R.string.sessionTimeOut), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(context, LoginActivity.class);
                    Bundle bndlanimation =
                            ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(intent, bndlanimation);
                }
            }, Constants_ct.PLEASE_WAIT).execute(requestBody, Constants_ct.postLogin);
            // Logged right after the task starts, before any response has arrived.
            Log.i("Moving: ", "getAssetStatusSummaryDetails");
        } else {
            // With no connection the grid stays empty and an alert is shown; nothing is retried.
            AlertDialogMsgUtil.showSimpleAlertMsg(context, getString(R.string.alert_label), "No Internet Connection",
                    "INFORMATION");
        }
    }

    /**
     * Takes a View so it can serve as a layout onClick handler. Before the first successful fetch
     * filterArray is null, so result stays empty and the dialog opens with no rows.
     */
    public void onFilter(View view) {
        ArrayList<HashMap<String, String>> result = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.filter_alert_layout, null);
        if (MovingVehicle.filterArray != null && !MovingVehicle.filterArray.isEmpty()) {
            // Sorts the shared list in place by string order, so "All" is placed alphabetically
            // among the event types rather than kept first.
            Collections.sort(MovingVehicle.filterArray);
            // Each map in result must hold the key "filter", since that is the only column the
            // adapter binds to filter_view2.
            result = UtilFunctions.removeDuplicates(MovingVehicle.filterArray);
        }
        // THE DESIRED COLUMNS TO BE BOUND
        String[] columns = new String[]{"filter"};
        // THE XML DEFINED VIEWS WHICH THE DATA WILL BE BOUND TO
        int[] to = new int[]{R.id.filter_view2};
        ListView listView = dialogView.findViewById(R.id.filter_details_listview);
        SimpleAdapter listAdapter = new SimpleAdapter(context, result, R.layout.filter_custom_item, columns, to);
        listView.setAdapter(listAdapter);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(dialogView);
        builder.setTitle(getString(R.string.eventtype));
        // Not cancelable, so the back key and outside taps do not close it; only Close or a valid
        // row tap does.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.filter);
        // Add action buttons
        builder.setView(dialogView)
                .setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        // show() returns the dialog, which is kept final so the row listener can dismiss it.
        final AlertDialog alert = builder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view,
                                    int position, long id) {
                // Reads the text from the tapped row's view rather than from the result list.
                String filter = ((TextView) view.findViewById(R.id.filter_view2)).getText().toString();
                // A row with empty text, or any row before the grid has loaded, is ignored and the
                // dialog stays open.
                if (!filter.equals("") && customAdapter != null) {
                    // Filtering runs asynchronously; the listener checks the adapter's contents
                    // only once the filter has finished.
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
                    // Dismissed at once, before filtering completes, so the "No Items Matched"
                    // toast can appear after the dialog has closed.
                    alert.dismiss();
                }
            }
        });
    }
}
