/*
 * Shows the vehicles the server reports as "Parked" in a grid, newest creation time first, along
 * with a navigation drawer, four count buttons that open sibling lists, an event-type filter
 * dialog and a map button. onCreate wires the views and then calls fetchData. fetchData posts a
 * getAssetStatusSummaryDetails request through ServerConnectorAsyncTask, and its callback rebuilds
 * the static desSortedMap and filterArray and the instance itemObjList before setting
 * customAdapter on the grid. onLoadAllMap and onFilter read the static fields as the latest fetch
 * left them, even when another instance of this activity ran that fetch. A null response shows a
 * session time-out toast and opens the login screen.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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

public class NonMovingVehicle extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Context context;
    private GridView gridview;
    private SharedPreferences sharedpreferences;
    /**
     * Holds assets keyed by creation Date with a descending comparator, so iteration runs newest
     * first. It is static, shared by every instance, and null until a fetch has returned a list.
     */
    private static Map<Date, VehicleListModel> desSortedMap;
    /**
     * Static and null until the first fetch returns a list. onFilter sorts it in place, so its
     * order changes for every later reader.
     */
    private static ArrayList<String> filterArray = null;
    private List<Details_list_Object> itemObjList;
    /**
     * Stays null until a fetch callback builds it, and onFilter checks for that before filtering.
     */
    private CustomAdapter_MyTKT customAdapter;

    /**
     * Reads the static map filled by the last successful fetch. Before any fetch has returned a
     * list, desSortedMap is null and so is the result. Each marker uses "pidnum" for the ESN and
     * leaves "group" empty.
     */
    public static ArrayList<HashMap<String, String>> onLoadAllMap() {
        if (desSortedMap == null) {
            return null;
        }

        ArrayList<HashMap<String, String>> markerList = new ArrayList<>();
        // Values come out in desSortedMap's descending key order, so the first marker is the most
        // recently created asset.
        for (VehicleListModel asset : desSortedMap.values()) {
            HashMap<String, String> marker = new HashMap<>();
            String latitude = asset.getLATITUDE();
            String longitude = asset.getLONGITUDE();
            String esn = asset.getESN();
            marker.put("lat", latitude);
            marker.put("lng", longitude);
            marker.put("group", "");
            marker.put("pidnum", esn);
            markerList.add(marker);
        }
        return markerList;
    }


    public void invokeLogoutCall(View view) {
        // Uses the context field set in onCreate, so the call only works once onCreate has run.
        LogoutMsg.logOutAlertMsg(context);
    }

    public void onRefresh(View view) {
        // Starts a fresh instance without finishing this one, so the old screen stays on the back
        // stack. The action_refresh menu item, by contrast, calls finish().
        Intent intent = new Intent(context, NonMovingVehicle.class);
        Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
        startActivity(intent, bndlanimation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_moving_vehicle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer so the toolbar indicator follows the drawer opening and
        // closing; syncState then matches it to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // This is set after syncState, so the custom icon replaces the indicator the toggle just
        // applied.
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);

        // This must be assigned before any listener or fetchData runs, because they all use this
        // field rather than this.
        context = this;
        sharedpreferences = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        // Increments a per-visit counter on every onCreate, refreshes included. With no stored
        // value the default 0 is used, so the first visit stores 1.
        sharedpreferences.edit().putInt("nonmovingpage", sharedpreferences.getInt("nonmovingpage", 0) + 1).apply();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        TextView tv_welcome = header.findViewById(R.id.userNameID);
        TextView tv_rolename = header.findViewById(R.id.roleNameID);
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        // An empty string is shown if no "Username" has been stored.
        tv_welcome.setText(sharedpreferences.getString("Username", ""));
        Button asset_total_btb_count = this.findViewById(R.id.asset_total_btb_count);
        Button moving_btn_count = this.findViewById(R.id.moving_btn_count);
        Button non_moving_btn_count = this.findViewById(R.id.non_moving_btn_count);
        Button non_rep_btn_count = this.findViewById(R.id.non_rep_btn_count);
        // The four counts are copied from Constants_ct as they stand when onCreate runs. fetchData
        // does not update them.
        asset_total_btb_count.setText(Constants_ct.totalCount);
        moving_btn_count.setText(Constants_ct.movingCount);
        non_moving_btn_count.setText(Constants_ct.nonMovingCount);
        non_rep_btn_count.setText(Constants_ct.nonReportingCount);

        asset_total_btb_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context,
                        TotalVehicleList.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(i, bndlanimation);
            }
        });

        moving_btn_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MovingVehicle.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(i, bndlanimation);
            }
        });

        non_moving_btn_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens another instance of this same activity, which runs its own fetch and
                // replaces the shared static data.
                Intent i = new Intent(context, NonMovingVehicle.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(i, bndlanimation);
            }
        });

        non_rep_btn_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context,
                        NotReportingVechile.class);
                Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(i, bndlanimation);
            }
        });

        gridview = findViewById(R.id.non_move_listView);


        // Sets the zone before fetchData builds its formatter. If TIME_ZONE is still null
        // afterwards, the formatter keeps the device default zone.
        if (Constants_ct.TIME_ZONE == null) {
            Constants_ct.setTimezone(NonMovingVehicle.this);
        }
        // The request runs asynchronously, so the grid stays empty until the callback sets the
        // adapter.
        fetchData();

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.non_move_map);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoadAllMap();
                Intent intent = new Intent(context, AllAssestMaps.class);
                intent.putExtra("from_intent", "Non-Moving");
                startActivity(intent);

            }
        });

        // Must run after the header and listener are set up, because it hides menu items on the
        // same NavigationView.
        hideAndShowPINDrawerLabel(navigationView); //Move Pin Based hide and show the Drawer label


    }

    //Check the PIN is already Created or not and Hide the Titile
    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        // A result of 1 hides the change and remove items and leaves create visible. Any other
        // value hides only the create item.
        if (PinUtility.checkPinAvailablity(context, "ivms_tracking") == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);
        } else {
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
        }

    }


    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and only leaves the activity when the drawer is
        // already closed.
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
        // Returning true makes the inflated dashboard menu appear in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.nav_latest) {
            // Opens the Dashboard without finishing this screen. There is no return here, so the
            // result comes from the super call at the end.
            Intent intent = new Intent(context, Dashboard.class);
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(intent, bndlanimation);

        } else if (id == R.id.action_refresh) {
            Intent intent = new Intent(context, NonMovingVehicle.class);
            Bundle bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(intent, bndlanimation);
            // Finishing here means the new instance replaces this one instead of stacking on top
            // of it.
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

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // SliderBar acts on the chosen item first, and then the drawer is closed whatever it did.
        new SliderBar().sliderbarfuncation(item, context);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    private void setItemObjectList(List<Details_list_Object> items) {
        itemObjList = items;
    }

    private List<Details_list_Object> getAllItemObject() {
        return itemObjList;
    }

    @SuppressLint("SimpleDateFormat")
    private void fetchData() {
        // Connectivity is checked only once. Without it an alert is shown, no request is made, and
        // customAdapter and the static fields keep their previous values.
        boolean net = CheckInternetActivity.checkInternetActivity(context);
        // Uses a 12-hour clock with an AM/PM marker. The zone is applied only when TIME_ZONE is
        // known.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        if (Constants_ct.TIME_ZONE != null) {
            df.setTimeZone(TimeZone.getTimeZone(Constants_ct.TIME_ZONE));
        }
        if (net) {
            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            // The "Parked" status selects which assets the summary request returns for this
            // screen.
            workflowParamsReqBO.setAssetStatus("Parked");
            workflowParamsReqBO.setJSESSIONID(Constants_ct.STR_TOKEN);
            // If no "userId" has been stored, an empty string is sent.
            workflowParamsReqBO.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
            String requestBody = RequestBodyGenerator
                    .makeServerRequest("getAssetStatusSummaryDetails",
                            workflowParamsReqBO);
            new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse jsonResponse) {
                    // A null response is treated as an expired session. A non-null response with a
                    // null asset list does nothing, so the grid keeps whatever it showed before.
                    if (jsonResponse != null) {
                        if (jsonResponse.getAssetDetailsList() != null) {
                            ArrayList<VehicleListModel> assetList = jsonResponse.getAssetDetailsList();
                            List<Details_list_Object> itemsList = new ArrayList<>();
                            // Assets are keyed by creation time. An asset whose CREATED_DT is
                            // already taken is keyed a millisecond earlier, so both are kept, in
                            // server order.
                            Map<Date, VehicleListModel> sortedMap = new TreeMap<>();

                            for (VehicleListModel asset : assetList) {
                                long millis = Long.parseLong(asset.getCREATED_DT());
                                try {
                                    Date date = new Date(millis);
                                    Date key = date;
                                    // Example: three assets whose CREATED_DT is 5000 get keys
                                    // 5000, 4999 and 4998. The displayed date still uses the
                                    // original date, not the shifted key.
                                    while (sortedMap.containsKey(key)) {
                                        key = new Date(key.getTime() - 1);
                                    }
                                    sortedMap.put(key, asset);
                                    asset.setConvertedDate(df.format(date));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The descending comparator reverses sortedMap's ascending order. With
                            // the keys above, iteration yields 5000, then 4999, then 4998, which
                            // is the server order for assets that share a creation time.
                            desSortedMap = new TreeMap<>(new Comparator() {
                                @Override
                                public int compare(Object obj1, Object obj2) {// Descending order
                                    return ((Date) obj2).compareTo((Date) obj1);
                                }
                            });
                            desSortedMap.putAll(sortedMap);
                            // Rebuilt on every fetch. It starts with "All", then adds the event
                            // description of each asset that has one, duplicates included.
                            // onFilter removes the duplicates later.
                            filterArray = new ArrayList<>();
                            filterArray.add("All");
                            // itemsList is filled in the same descending order, so the grid shows
                            // the newest asset first.
                            for (VehicleListModel asset : desSortedMap.values()) {
                                Details_list_Object itemObj = new Details_list_Object();
                                String assetName = asset.getREG_NO();
                                String assetLocation = asset.getBASE_LOCATION();
                                String convertedDate = asset.getConvertedDate();
                                String assetCategory = asset.getASSET_CATEGORY();
                                String model = asset.getMODEL_NM();
                                String speed = asset.getSPEED();
                                String uom = asset.getUOM();
                                String eventDesc = asset.getEVENT_DESC();
                                String driverName = asset.getNAME();
                                String distance = asset.getDISTANCE();
                                String mobileNumber = asset.getMOBILE_NO();
                                String latitude = asset.getLATITUDE();
                                String longitude = asset.getLONGITUDE();
                                String esn = asset.getESN();
                                String assetMainId = asset.getASSET_ID();
                                itemObj.setDriverName(driverName);
                                // This flag is cleared inside the loop, so an empty asset list
                                // leaves Constants_ct.isLatestEvent as it was.
                                Constants_ct.isLatestEvent = false;
                                itemObj.setAssetMainId(assetMainId);
                                itemObj.setRegNo(assetName);
                                itemObj.setDate(convertedDate);
                                itemObj.setCategory(assetCategory);
                                itemObj.setModel(model);
                                itemObj.setDistance(distance);
                                itemObj.setLocation(assetLocation);
                                itemObj.setSpeed(speed);
                                itemObj.setType(eventDesc);
                                itemObj.setMobileNumber(mobileNumber);
                                itemObj.setLat(latitude);
                                itemObj.setLng(longitude);
                                itemObj.setEsn(esn);
                                itemObj.setOum(uom);
                                itemObj.setAssetCurrentStatus("NON_MOVING");
                                // Assets with a null event description get no filter entry, but
                                // they are still added to the grid.
                                if (eventDesc != null)
                                    filterArray.add(eventDesc);
                                itemsList.add(itemObj);
                            }
                            setItemObjectList(itemsList);
                            List<Details_list_Object> allItems = getAllItemObject();
                            if (null != allItems) {
                                // This global status is set before the adapter is created, as is
                                // the per-item "NON_MOVING" tag set above.
                                Constants_ct.VECHICLE_CURRENT_STATUS = "NON_MOVING";
                                customAdapter = new CustomAdapter_MyTKT(context, allItems);
                                Animation animation = AnimationUtils.loadAnimation(context, R.anim.grid_item_anim);
                                // Each grid cell starts its animation after a delay of 0.2 of the
                                // animation's duration per column and per row.
                                GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, .2f, .2f);
                                gridview.setLayoutAnimation(controller);
                                // Any previous adapter is replaced, so onFilter always filters the
                                // latest list.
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
        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }

    }

    public void onFilter(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        // Stays empty when no fetch has filled filterArray yet, and the dialog then shows no rows.
        ArrayList<HashMap<String, String>> list = new ArrayList<>();


        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout
                .filter_alert_layout, null);
        if (filterArray != null && !filterArray.isEmpty()) {
            // The shared static list is sorted in place using case-sensitive String order, so
            // entries starting with an uppercase letter come before lowercase ones. "All" ends up
            // wherever that order puts it.
            Collections.sort(filterArray);
            // The rows must carry their text under the "filter" key, because the SimpleAdapter
            // below binds that key to filter_view2.
            list = UtilFunctions.removeDuplicates(filterArray);

        }
        ListView listView = dialogView.findViewById(R.id.filter_details_listview);
        SimpleAdapter adapter = new SimpleAdapter(context, list,
                R.layout.filter_custom_item,
                new String[]{"filter"},
                new int[]{R.id.filter_view2});
        listView.setAdapter(adapter);


        builder.setView(dialogView);
        builder.setTitle(getString(R.string.eventtype));
        // Because the dialog can't be cancelled, back or an outside tap won't close it. Only Close
        // or picking an event does.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.filter);
        builder.setView(dialogView)
                .setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // The dialog returned by show() is kept so that the item listener attached afterwards can
        // dismiss it.
        final AlertDialog ad = builder.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView tv = view.findViewById(R.id.filter_view2);
                String filter = tv.getText().toString();

                // Tapping an item with empty text, or any item before the grid has loaded, does
                // nothing and leaves the dialog open.
                if (!filter.equals("") && customAdapter != null) {
                    // The chosen text, "All" included, is passed to the adapter's filter as it is.
                    // The filter completes later, and the empty check reads the adapter's state
                    // rather than count.
                    customAdapter.getFilter().filter(filter, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            if (customAdapter.isEmpty()) {
                                Toast toast = Toast.makeText(NonMovingVehicle.this.context, "No Items Matched", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                                toast.show();
                            }
                        }
                    });
                    // The dialog is dismissed straight away, before the filter has finished, so a
                    // "No Items Matched" toast appears over the grid.
                    ad.dismiss();

                }
            }
        });


    }


}
