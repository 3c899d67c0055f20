/*
 * Shows the vehicles that the server returns for asset status "Uncertain" as a grid of
 * non-reporting vehicles, with a map button and an event-type filter. onCreate sets up the
 * toolbar, drawer and header, bumps a visit counter, wires the four count buttons, then calls
 * fetchData, which sends one request and builds everything from the reply. The reply is ordered
 * newest first into the static desSortedMap and turned into grid rows and the static filterArray.
 * onLoadAllMap reads desSortedMap and onFilter reads filterArray and customAdapter, so both see
 * nothing until a reply has arrived. A null reply is treated as a session time out and opens the
 * login screen.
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

public class NotReportingVechile extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so onLoadAllMap can read it without an instance; null until the first reply with a
     * list, then replaced as a whole by each new reply.
     */
    private static Map<Date, VehicleListModel> desSortedMap;
    private Context context;
    private SharedPreferences sharedpreferences;
    /**
     * Grid rows from the last reply, in the same newest-first order as desSortedMap.
     */
    private List<Details_list_Object> itemObjList;
    private GridView gridview;
    /**
     * Static and rebuilt on each reply: "All" first, then event descriptions in grid order,
     * unsorted and with repeats until onFilter sorts and dedups it.
     */
    private static ArrayList<String> filterArray;
    /**
     * Stays null until a reply with a list has been shown; onFilter checks it before filtering.
     */
    private CustomAdapter_MyTKT customAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_not_reporting_vechile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);

        context = this;
        // The counter starts from 0 when the key is absent, so the first visit stores 1 and a
        // stored 3 becomes 4; it grows on every onCreate, including each refresh restart, and
        // apply writes it in the background.
        sharedpreferences = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        int pageCount = sharedpreferences.getInt("notreportingpage", 0) + 1;
        sharedpreferences.edit().putInt("notreportingpage", pageCount).apply();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        TextView userName = (TextView) header.findViewById(R.id.userNameID);
        TextView roleType = (TextView) header.findViewById(R.id.roleNameID);
        // Reopens the same "ivms_tracking" preferences that the counter above used.
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        userName.setText(sharedpreferences.getString("Username", ""));
        Button totalBtnCnt = (Button) findViewById(R.id.asset_total_btb_count);
        Button moving_btn_count = (Button) findViewById(R.id.moving_btn_count);
        Button noneMoving_btn_count = (Button) findViewById(R.id.non_moving_btn_count);
        Button nonReporting_btn_count = (Button) findViewById(R.id.non_rep_btn_count);
        // The four counts are shown as already held in Constants_ct; this screen does not recount
        // them from its own reply.
        totalBtnCnt.setText(Constants_ct.totalCount);
        moving_btn_count.setText(Constants_ct.movingCount);
        noneMoving_btn_count.setText(Constants_ct.nonMovingCount);
        nonReporting_btn_count.setText(Constants_ct.nonReportingCount);

        totalBtnCnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TotalVehicleList.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        moving_btn_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MovingVehicle.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        noneMoving_btn_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NonMovingVehicle.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        // Starts a fresh copy of this same screen on top of this one, which stays in the back
        // stack.
        nonReporting_btn_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NotReportingVechile.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(intent, bndlanimation);
            }
        });

        gridview = findViewById(R.id.non_rep_listView);

        // The time zone has to be set before fetchData, which reads it to configure the date
        // formatter; if it is still null there, the formatter keeps the device's default zone.
        if (Constants_ct.TIME_ZONE == null) {
            Constants_ct.setTimezone(this);
        }
        fetchData();

        FloatingActionButton floatingActionButton = (FloatingActionButton) findViewById(R.id.non_rep_map);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before fetchData has had a response there is no list yet, and the map opens with
                // no vehicles.
                onLoadAllMap();
                Intent intent = new Intent(context, AllAssestMaps.class);
                // This string extra is the only data passed to the map screen.
                intent.putExtra("from_intent", "Non-Reporting");
                startActivity(intent);
            }
        });

        // Runs last, after the drawer header has been inflated.
        hideAndShowPINDrawerLabel(navigationView);
    }

    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        // A status of 1 hides the change and remove PIN items and leaves create; any other value
        // hides only create.
        int pinStatus = PinUtility.checkPinAvailablity(context, "ivms_tracking");

        if (pinStatus == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN,navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN,navigationView);
        }
        else {
            LoginPinConstants.hideItem(R.id.nav_createPIN,navigationView);
        }
    }

    /**
     * Builds one marker map per vehicle in newest-first order, with "group" always empty and
     * "pidnum" taken from the ESN. Before the first response it returns null.
     */
    public static ArrayList<HashMap<String, String>> onLoadAllMap() {
        if (desSortedMap == null) {
            return null;
        }
        ArrayList<HashMap<String, String>> markerList = new ArrayList<HashMap<String, String>>();
        for (VehicleListModel vehicleListModel : desSortedMap.values()) {
            HashMap<String, String> marker = new HashMap<String, String>();
            String latitude = vehicleListModel.getLATITUDE();
            String longitude = vehicleListModel.getLONGITUDE();
            String esn = vehicleListModel.getESN();
            // Coordinates are stored as the model's raw strings, with no parsing or range check.
            marker.put("lat", latitude);
            marker.put("lng", longitude);
            marker.put("group", "");
            marker.put("pidnum", esn);
            markerList.add(marker);
        }
        return markerList;
    }

    /**
     * Restarts the screen like the refresh menu item does, but without finishing this instance, so
     * the old copy stays underneath.
     */
    public void onRefresh(View view) {
        Intent intent = new Intent(context, NotReportingVechile.class);
        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
        startActivity(intent, bndlanimation);

    }

    public void invokeLogoutCall(View view) {
        // All logout handling, including its confirmation, sits in LogoutMsg.
        LogoutMsg.logOutAlertMsg(context);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only leaves the screen when the drawer is already
        // closed.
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
        int id = item.getItemId();

        // This branch does not return, so after starting the dashboard it falls through to the
        // superclass result, and this screen is not finished.
        if (id == R.id.nav_latest) {
            Intent intent = new Intent(context, Dashboard.class);
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(intent, bndlanimation);

        } else if (id == R.id.action_refresh) {
            // Finishing after the restart swaps in the new copy, so repeated refreshes do not pile
            // up copies in the back stack.
            Intent intent = new Intent(context, NotReportingVechile.class);
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(intent, bndlanimation);
            finish();
            return true;
        } else if (id == R.id.action_search) {
            Intent intent = new Intent(context, SearchActivity.class);
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(intent, bndlanimation);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // SliderBar decides what each drawer item does; the drawer is closed afterwards either
        // way.
        new SliderBar().sliderbarfuncation(item, context);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    private void setItemObjectList(List<Details_list_Object> itemObjectList) {
        this.itemObjList = itemObjectList;
    }

    private List<Details_list_Object> getAllItemObject() {
        return this.itemObjList;
    }

    /**
     * Checks connectivity first; when online it posts one "getAssetStatusSummaryDetails" request
     * and does all list building in the result callback, otherwise it only shows an alert and the
     * grid stays empty.
     */
    private void fetchData() {
        boolean isOnline = CheckInternetActivity.checkInternetActivity(context);
        // Day/month/year then 12-hour time with an AM/PM marker; one formatter is shared by every
        // row of the reply.
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        if (Constants_ct.TIME_ZONE != null)
            sdf.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));

        if (isOnline) {

            WorkflowParamsReqBO dataSubmit = new WorkflowParamsReqBO();
            // "Uncertain" is the server status that this screen presents as non-reporting.
            dataSubmit.setAssetStatus("Uncertain");
            // Session token and user id come from shared state filled at login; an absent user id
            // is sent as an empty string.
            dataSubmit.setJSESSIONID(Constants_ct.STR_TOKEN);
            dataSubmit.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));

            String requestBody = RequestBodyGenerator.makeServerRequest("getAssetStatusSummaryDetails", dataSubmit);
            new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse jsonResponse) {
                    // Only a null reply counts as a session time out; a reply whose asset list is
                    // null does nothing, leaving the grid as it was.
                    if (jsonResponse != null) {
                        if (jsonResponse.getAssetDetailsList() != null) {
                            ArrayList<VehicleListModel> vehicleListModels = jsonResponse.getAssetDetailsList();
                            List<Details_list_Object> details_list_objectList = new ArrayList<>();

                            // The TreeMap keys each vehicle by its event time. A vehicle whose
                            // millisecond timestamp is already taken is keyed a millisecond
                            // earlier, so both are kept, in server order.
                            Map<Date, VehicleListModel> sortedMap = new TreeMap<Date, VehicleListModel>();

                            for (VehicleListModel vehicle : vehicleListModels) {
                                String createdDT = vehicle.getCREATED_DT();
                                // CREATED_DT is read as epoch milliseconds; it is parsed before
                                // the try, so the catch below does not cover this parse.
                                long millis = Long.parseLong(createdDT);
                                try {
                                    Date d = new Date(millis);
                                    Date key = d;
                                    // Worked example: three vehicles all at millisecond t get keys
                                    // t, t-1 and t-2, since the third finds t and then t-1 taken
                                    // before it stops.
                                    while (sortedMap.containsKey(key)) {
                                        key = new Date(key.getTime() - 1);
                                    }
                                    sortedMap.put(key, vehicle);
                                    // The shown text is formatted from the original time d, not
                                    // from the shifted key, so the one-millisecond shifts never
                                    // change a displayed date.
                                    vehicle.setConvertedDate(sdf.format(d));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // Newest events first
                            desSortedMap = new TreeMap<Date, VehicleListModel>(new Comparator<Date>() {
                                @Override
                                public int compare(Date o1, Date o2) {
                                    return o2.compareTo(o1);
                                }
                            });
                            desSortedMap.putAll(sortedMap);

                            // The list starts with "All" and then gets the event description of each
                            // vehicle that has one, repeats included, and onFilter sorts and dedups
                            // it later.
                            filterArray = new ArrayList<String>();
                            filterArray.add("All");
                            for (VehicleListModel vehicleListModel : desSortedMap.values()) {
                                final Details_list_Object details_listObject = new Details_list_Object();

                                String reg_NO = vehicleListModel.getREG_NO();
                                String base_LOCATION = vehicleListModel.getBASE_LOCATION();
                                String convertedDate = vehicleListModel.getConvertedDate();
                                String model_NM = vehicleListModel.getMODEL_NM();
                                String asset_CATEGORY = vehicleListModel.getASSET_CATEGORY();
                                String speed = vehicleListModel.getSPEED();
                                String uom = vehicleListModel.getUOM();
                                String event_DESC = vehicleListModel.getEVENT_DESC();
                                String distance = vehicleListModel.getDISTANCE();
                                String mobile_NO = vehicleListModel.getMOBILE_NO();
                                String lat = vehicleListModel.getLATITUDE();
                                String lng = vehicleListModel.getLONGITUDE();
                                String esn = vehicleListModel.getESN();
                                String asset_ID = vehicleListModel.getASSET_ID();
                                String name = vehicleListModel.getNAME();
                                details_listObject.setDriverName(name);
                                // Writes the shared isLatestEvent flag as false on every pass; the
                                // value is the same each time.
                                Constants_ct.isLatestEvent = false;
                                details_listObject.setAssetMainId(asset_ID);
                                details_listObject.setRegNo(reg_NO);
                                details_listObject.setDate(convertedDate);
                                details_listObject.setCategory(asset_CATEGORY);
                                details_listObject.setModel(model_NM);
                                details_listObject.setDistance(distance);
                                details_listObject.setLocation(base_LOCATION);
                                details_listObject.setSpeed(speed);
                                details_listObject.setType(event_DESC);
                                details_listObject.setMobileNumber(mobile_NO);
                                details_listObject.setLat(lat);
                                details_listObject.setLng(lng);
                                details_listObject.setEsn(esn);
                                details_listObject.setOum(uom);
                                // Every row is marked NON_REPORTING, whatever status fields the
                                // server sent.
                                details_listObject.setAssetCurrentStatus("NON_REPORTING");
                                // Null descriptions are skipped, so filterArray holds no nulls for
                                // Collections.sort in onFilter.
                                if (event_DESC != null)
                                    filterArray.add(event_DESC);
                                details_list_objectList.add(details_listObject);

                            }
                            setItemObjectList(details_list_objectList);
                            List<Details_list_Object> details_list_objects = getAllItemObject();
                            if (details_list_objects != null) {
                                // The shared status string is set to NON_REPORTING before the
                                // adapter is created.
                                Constants_ct.VECHICLE_CURRENT_STATUS = "NON_REPORTING";
                                customAdapter = new CustomAdapter_MyTKT(context, details_list_objects);
                                Animation animation = AnimationUtils.loadAnimation(context, R.anim.grid_item_anim);
                                // Both delays are fractions of the item animation's duration, so
                                // each column and each row starts 0.2 of that duration after the
                                // previous one.
                                GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, .2f, .2f);
                                // The layout animation is set before the adapter so it plays when
                                // the new items are first laid out.
                                gridview.setLayoutAnimation(controller);
                                gridview.setAdapter(customAdapter);
                            }
                        }
                    } else {
                        Toast.makeText(context, "session time out", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, LoginActivity.class);
                        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                        startActivity(intent, bndlanimation);
                    }
                }
            }, Constants_ct.PLEASE_WAIT).execute(requestBody, Constants_ct.postLogin);

            // Runs right after the task is started, so the request is logged whether or not a
            // reply ever comes.
            Log.i("Non-Moving: ", requestBody);
        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }
    }

    /**
     * Builds a dialog listing the distinct event types and applies the tapped one to the grid
     * adapter's filter.
     */
    public void onFilter(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final ListView listView;
        final AlertDialog ad;
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        LayoutInflater inflater = this.getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.filter_alert_layout, null);
        // Before any reply filterArray is null and the dialog opens with an empty list; sorting
        // here also reorders the static list in place.
        if (filterArray != null && !filterArray.isEmpty()) {
            // The sort is case-sensitive natural String order, so "All", "Ignition Off", "Idle"
            // becomes "All", "Idle", "Ignition Off", and "All" is not pinned to the top.
            Collections.sort(filterArray);
            list = UtilFunctions.removeDuplicates(filterArray);
        }
        String[] from_field = new String[]{"filter"};
        int[] to_field = new int[]{R.id.filter_view2};
        // Each map from removeDuplicates is read through its "filter" key into the filter_view2
        // text view of a row.
        SimpleAdapter simpleadapter = new SimpleAdapter(context, list, R.layout.filter_custom_item, from_field, to_field);
        listView = (ListView) dialogView.findViewById(R.id.filter_details_listview);
        listView.setAdapter(simpleadapter);
        builder.setView(dialogView);
        builder.setTitle("Event Type");
        // Not cancelable, so the dialog closes only through the Close button or a tap on a
        // non-empty item once the grid has loaded.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.filter);

        builder.setView(dialogView).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int idd) {
                dialog.dismiss();
            }
        });
        // The shown dialog is kept so that the item listener below can dismiss it.
        ad = builder.show();

        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> adapter, View view, int
                            position, long arg) {
                        String filter = null;
                        TextView tv = (TextView) view.findViewById(R.id.filter_view2);
                        // The tapped row's text, either "All" or an event description, is passed
                        // as the filter constraint.
                        filter = tv.getText().toString();
                        // Tapping an item with empty text, or any item before the grid has loaded,
                        // does nothing and leaves the dialog open.
                        if (!filter.equals("") && customAdapter != null) {
                            // Filter.filter queues the filtering and returns at once, so the empty
                            // check waits until the adapter has received the result.
                            customAdapter.getFilter().filter(filter, new Filter.FilterListener() {
                                @Override
                                public void onFilterComplete(int count) {
                                    // Checks the adapter's own emptiness after the filter has been
                                    // applied, instead of using the count argument.
                                    if (customAdapter.isEmpty()) {
                                        Toast toast = Toast.makeText(context, "No Items Matched", Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 0, 0);
                                        toast.show();

                                    }
                                }
                            });
                            // The dialog is dismissed at once, before the queued filtering
                            // finishes.
                            ad.dismiss();
                        }
                    }
                }
        );
    }
}
