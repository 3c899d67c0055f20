/*
 * Shows a set of vehicle positions on a Google map, either all of them clustered with a status
 * icon each or one chosen vehicle as a rotated marker, and opens a details dialog when a marker is
 * tapped. In onCreate the "from_intent" extra picks which screen's static onLoadAllMap() list to
 * use. onMapReady later turns that list into cluster items, and showSingleVech adds the
 * single-vehicle marker. Tapping a marker calls loadDetails, which posts a "getToolTipdata"
 * request and fills the dialog's list from the reply. Anything that touches mMap waits for a
 * getMapAsync callback, and mMap, mClusterManager and context are shared by the callbacks, the
 * renderer and the dialog code.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Switch;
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
import com.peldetia.peg.ivms.ivms_tracking.ui.model.MapClickedDetails;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ResourceArray;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.MyItem;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own drawer item listener and its own map-ready callback, and both are
 * registered in onCreate.
 */
public class AllAssestMaps extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnMapReadyCallback {

    /**
     * Kept as a field because showSingleVech makes a second getMapAsync request on it after
     * onCreate has made the first.
     */
    SupportMapFragment mapFragment;
    /**
     * Each entry is keyed by "lat", "lng", "pidnum", "group", "regNo" and "heading". It stays null
     * when the extra is missing or the source returns null, and then onMapReady adds no markers.
     */
    private ArrayList<HashMap<String, String>> allmapDetails;
    private Context context;
    /**
     * Set only inside the getMapAsync callbacks, so it is null until the map is ready.
     */
    private GoogleMap mMap;
    private ClusterManager<MyItem> mClusterManager;
    /**
     * Both views are reassigned on every loadDetails call, and the server callback reads the
     * fields when the reply arrives, so a reply fills whichever dialog layout was inflated last.
     */
    private ListView mapList;
    private TextView resource_Text;
    Switch satellite_swtch;
    private SharedPreferences sharedpreferences;
    /**
     * Flattens each vehicle into four entries keyed by registration number plus a suffix, for
     * example "AB1234_lat", "AB1234_lng", "AB1234_esn" and "AB1234_head".
     */
    HashMap<String, String> assestDetailsMap = new HashMap<String, String>();
    /**
     * Registration numbers in list order. Entries are only ever appended, never cleared.
     */
    ArrayList<String> vehicleList = new ArrayList<String>();
    /**
     * Holds the last registration number whose first four-digit run matched the requested number.
     * It stays null when there is no match.
     */
    String selectedRegNo = null;
    private String from = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_assest_maps);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);
        context = AllAssestMaps.this;

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        TextView username = header.findViewById(R.id.userNameID);
        TextView roleId = header.findViewById(R.id.roleNameID);
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        // Counts how many times this screen has been created, stored under "allassetpage" and
        // starting from 0 when the key is absent.
        int pageCount = sharedpreferences.getInt("allassetpage", 0);
        sharedpreferences.edit().putInt("allassetpage", pageCount + 1).apply();
        username.setText(sharedpreferences.getString("Username", ""));
        roleId.setText(sharedpreferences.getString("roleid", ""));
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.all_map);
        // Map setup is deferred to onMapReady, because the GoogleMap instance only exists once
        // this callback fires.
        mapFragment.getMapAsync(AllAssestMaps.this);

        satellite_swtch = findViewById(R.id.satellite_swtch);

        // The extra names the screen whose cached list is shown. An unknown value leaves
        // allmapDetails null, and the map then opens with no markers.
        if (getIntent().getStringExtra("from_intent") != null) {
            from = getIntent().getStringExtra("from_intent");
            switch (from) {
                case "LatestEvent":
                    if (Dashboard.onLoadAllMap() != null) {
                        allmapDetails = Dashboard.onLoadAllMap();
                    }
                    break;
                case "Moving":
                    if (MovingVehicle.onLoadAllMap() != null) {
                        allmapDetails = MovingVehicle.onLoadAllMap();
                    }
                    break;
                case "Non-Moving":
                    if (NonMovingVehicle.onLoadAllMap() != null) {
                        allmapDetails = NonMovingVehicle.onLoadAllMap();
                    }
                    break;
                case "Non-Reporting":
                    if (NotReportingVechile.onLoadAllMap() != null) {
                        allmapDetails = NotReportingVechile.onLoadAllMap();
                    }
                    break;
                case "Total":
                    if (TotalVehicleList.onLoadAllMap() != null) {
                        allmapDetails = TotalVehicleList.onLoadAllMap();
                    }
                    break;
                case "SingleVehicle":
                    // Single-vehicle mode uses the Dashboard list and needs "regNum" to be
                    // present. The map is centred on one vehicle by the extra callback that
                    // showSingleVech registers.
                    if (getIntent().getStringExtra("regNum") != null) {
                        String selectedRequestingvechile = getIntent().getStringExtra("regNum");
                        String selectedx_key = getIntent().getStringExtra("regKey");
                        if (Dashboard.onLoadAllMap() != null) {
                            allmapDetails = Dashboard.onLoadAllMap();
                            // This runs before the map is ready, and the list is kept in
                            // allmapDetails, so onMapReady still clusters every vehicle as well as
                            // showing the single marker.
                            showSingleVech(allmapDetails, selectedRequestingvechile,selectedx_key);
                        }

                    }
                    break;
            }
        }
        hideAndShowPINDrawerLabel(navigationView);
    }

    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        // When the check returns 1, the change and remove PIN entries are hidden. For any other
        // value only the create entry is hidden, so the drawer never shows all three.
        if (PinUtility.checkPinAvailablity(AllAssestMaps.this, "ivms_tracking") == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);
        } else {
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
        }
    }

    public void invokeLogoutCall(View view) {
        LogoutMsg.logOutAlertMsg(AllAssestMaps.this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // The switch listener is attached here rather than in onCreate because it calls mMap.
        // Until the map is ready, toggling the switch changes nothing.
        satellite_swtch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    satellite_swtch.setTextColor(Color.WHITE);
                } else {
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    satellite_swtch.setTextColor(Color.BLACK);
                }
            }
        });

        List<MyItem> items = new ArrayList<MyItem>();
        mClusterManager = new ClusterManager<MyItem>(this, mMap);
        // Passing the cluster manager as camera listener lets it regroup markers when the zoom
        // changes.
        mMap.setOnCameraChangeListener(mClusterManager);
        if (allmapDetails != null) {
            // Each entry must hold parseable "lat" and "lng" strings. Double.parseDouble throws on
            // null or malformed text, which would stop the map setup partway through.
            for (HashMap hashmapData : allmapDetails) {
                Double lat = null, lang = null;
                String latStr = (String) hashmapData.get("lat");
                String langStr = (String) hashmapData.get("lng");
                String pidNum = (String) hashmapData.get("pidnum");
                lat = Double.parseDouble(latStr);
                lang = Double.parseDouble(langStr);
                LatLng position = new LatLng(lat, lang);
                float zoomlevel = 13;
                // The camera moves once per entry, so it ends up at zoom 13 over the last vehicle
                // in the list.
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoomlevel));
                String group = (String) hashmapData.get("group");
                // Switching on a null group throws NullPointerException. "Non Moving" and
                // "Not-Moving" share one icon, as do the two non-reporting spellings, and any
                // other label gets the plain car icon.
                switch (group) {
                    case "Moving":
                        items.add(new MyItem(lat, lang, R.drawable.moving_car, pidNum));
                        break;
                    case "Non Moving":
                        items.add(new MyItem(lat, lang, R.drawable.non_moving_car, pidNum));
                        break;
                    case "Non Reporting(>24 Hrs)":
                        items.add(new MyItem(lat, lang, R.drawable.non_reporting_car, pidNum));
                        break;
                    case "Not-Moving":
                        items.add(new MyItem(lat, lang, R.drawable.non_moving_car, pidNum));
                        break;
                    case "Not-Reporting(>24 Hrs)":
                        items.add(new MyItem(lat, lang, R.drawable.non_reporting_car, pidNum));
                        break;
                    default:
                        items.add(new MyItem(lat, lang, R.drawable.car, pidNum));
                        break;
                }
            }
            mClusterManager.addItems(items);
            // The renderer is set after the items are added. Its constructor reads mMap and
            // mClusterManager, so it can only be built once both exist.
            mClusterManager.setRenderer(new PersonRenderer());
            // On Click Lister For Show Details
            mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<MyItem>() {

                @Override
                public boolean onClusterItemClick(MyItem myItem) {
                    loadDetails(myItem.getPidNum());
                    // Returning false leaves the map's default tap handling in place, so the
                    // marker is still centred and its info window opened after the dialog starts.
                    return false;
                }
            });
            // The map holds one marker click listener at a time. Any later
            // setOnMarkerClickListener call, such as the one in showSingleVech, replaces this one.
            mMap.setOnMarkerClickListener(mClusterManager);
        }
    }

    /**
     * Builds the details dialog and shows it at once, before any reply arrives. The async task
     * fills the dialog's text view and list later through the fields. Without internet, an alert
     * and an empty dialog both appear.
     */
    private void loadDetails(String pidNum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.map_details_layout, null);
        mapList = (ListView) layout.findViewById(R.id.map_details_listview);
        resource_Text = (TextView) layout.findViewById(R.id.resource_Text);
        if (CheckInternetActivity.checkInternetActivity(context)) {
            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            // A null id still sends the request, just without a pid name set.
            if (pidNum != null) {
                workflowParamsReqBO.setPidName(pidNum);
            }
            String requestStr = RequestBodyGenerator.makeServerRequest("getToolTipdata", workflowParamsReqBO);
            final ServerConnectorAsyncTask serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse output) {
                    // A null reply is treated as an expired session, and the login screen is
                    // opened over this one.
                    if (output != null) {
                        if (output.getResource_array() != null) {
                            ArrayList<ResourceArray> resourceList = output.getResource_array();
                            String resourceDetails = null;
                            // Only the RESDATA of the last resource entry is kept. An empty array,
                            // or a null last value, clears the text.
                            for (ResourceArray res : resourceList) {
                                resourceDetails = res.getRESDATA();
                            }
                            if (resourceDetails != null) {
                                resource_Text.setText(resourceDetails);
                            } else {
                                resource_Text.setText("");
                            }
                        }
                        if (output.getTracking_array() != null) {
                            ArrayList<MapClickedDetails> trackingList = output.getTracking_array();
                            // Nine label and value slots. If the tracking array has several
                            // entries each one overwrites the slots, so only the last entry is
                            // shown, and an empty array leaves all nine null.
                            String[] valuesHeader = new String[9];
                            String[] valuesData = new String[9];
                            ArrayList<HashMap<String, String>> detailRows = new ArrayList<>();
                            for (MapClickedDetails d : trackingList) {
                                valuesHeader[0] = d.getLabel1();
                                valuesHeader[1] = d.getLabel2();
                                valuesHeader[2] = d.getLabel3();
                                valuesHeader[3] = d.getLabel4();
                                valuesHeader[4] = d.getLabel5();
                                valuesHeader[5] = d.getLabel6();
                                valuesHeader[6] = d.getLabel7();
                                valuesHeader[7] = d.getLabel8();
                                valuesHeader[8] = d.getLabel9();
                                valuesData[0] = d.getValue1();
                                valuesData[1] = d.getValue2();
                                valuesData[2] = d.getValue3();
                                valuesData[3] = d.getValue4();
                                valuesData[4] = d.getValue5();
                                valuesData[5] = d.getValue6();
                                valuesData[6] = d.getValue7();
                                valuesData[7] = d.getValue8();
                                valuesData[8] = d.getValue9();
                            }
                            for (int i = 0; i < valuesHeader.length; i++) {
                                HashMap<String, String> object = new HashMap<String, String>();
                                String head_data = valuesHeader[i];
                                String val_head = valuesData[i];
                                // A row is kept when either its label or its value is non-empty.
                                // For example, label3 "Speed" with an empty value3 gives a row,
                                // while slot 4 with both null is skipped.
                                if ((head_data != null && head_data.length() >= 1) || (val_head != null && val_head.length() >= 1)) {
                                    object.put("header", head_data);
                                    object.put("data", val_head);
                                    detailRows.add(object);
                                    // A new adapter is bound after each kept row. The list ends up
                                    // showing every kept row in slot order.
                                    final SimpleAdapter adapter = new SimpleAdapter(context, detailRows,
                                            R.layout.custom_item, new String[]{"header", "data"}, new int[]{R.id.view1, R.id.view2});
                                    mapList.setAdapter(adapter);
                                }
                            }
                        } else {
                            Log.i("MAP CLICK: ", "getTracking_array() is empty");
                        }
                    } else {
                        Toast.makeText(context, "session time out", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, LoginActivity.class);
                        ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
                        startActivity(intent, options.toBundle());
                    }

                }
            }, Constants_ct.PLEASE_WAIT);
            // The request string goes in first and Constants_ct.postLogin second. The task shows
            // the Constants_ct.PLEASE_WAIT text and delivers its reply to onGotResult above.
            serverConnectorAsyncTask.execute(requestStr, Constants_ct.postLogin);
            Log.i("MAP CLICKED: ", requestStr);
        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }
        // Close only dismisses the dialog. Because it is not cancelable, back or an outside tap
        // will not close it.
        builder.setView(layout)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.setTitle("Asset Details");
        builder.setCancelable(false);
        builder.setIcon(R.drawable.information_alert);
        // Builder.show() creates its own dialog, so the dialog from create() is never shown.
        builder.create();
        builder.show();
    }

    /**
     * Draws each single cluster item with the drawable id stored in the item instead of the
     * default pin. Groups of items keep the default cluster look.
     */
    private class PersonRenderer extends DefaultClusterRenderer<MyItem> {
        public PersonRenderer() {
            super(context, mMap, mClusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
            // The bitmap is decoded from resources each time an item marker is rendered, and
            // nothing caches it.
            final BitmapDescriptor markerDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), item.getImageRID()));
            markerOptions.icon(markerDescriptor);
        }

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        SliderBar sliderBar = new SliderBar();
        sliderBar.sliderbarfuncation(menuItem, AllAssestMaps.this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning false means the tapped drawer entry is not kept highlighted as the selected
        // item.
        return false;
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

        // Latest opens Dashboard but keeps this screen on the back stack. It then falls through to
        // the super call, which returns its own result.
        if (id == R.id.nav_latest) {
            Intent intent_dashBoard = new Intent(AllAssestMaps.this, Dashboard.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(AllAssestMaps.this, R.anim.animation, R.anim.animation2);
            startActivity(intent_dashBoard, options.toBundle());
        } else if (id == R.id.action_refresh) {
            Intent intent_dashBoard = new Intent(AllAssestMaps.this, Dashboard.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(AllAssestMaps.this, R.anim.animation, R.anim.animation2);
            startActivity(intent_dashBoard, options.toBundle());
            finish();
            return true;
        } else if (id == R.id.action_search) {
            Intent searchintent = new Intent(AllAssestMaps.this, SearchActivity.class);
            ActivityOptions options = ActivityOptions.makeCustomAnimation(AllAssestMaps.this, R.anim.animation, R.anim.animation2);
            startActivity(searchintent, options.toBundle());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first and only leaves the screen when the drawer is already
        // closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Indexes every vehicle by registration number, then looks for the one whose first four-digit
     * run equals the requested number. If one matches, a second getMapAsync callback centres on it
     * and draws a rotated truck marker.
     */
    public void showSingleVech(ArrayList<HashMap<String, String>> allmapDetails, String selectedRequestingvechile, String x_key) {
        if (allmapDetails != null) {
            for (HashMap hashmapData : allmapDetails) {
                String latStr = (String) hashmapData.get("lat");
                String langStr = (String) hashmapData.get("lng");
                String pidNum = (String) hashmapData.get("pidnum");
                String key = (String) hashmapData.get("regNo");
                String heading = (String) hashmapData.get("heading");
                // A missing "regNo" gives keys such as "null_lat". A repeated registration number
                // overwrites the earlier values but is still listed twice.
                assestDetailsMap.put(key + "_esn", pidNum);
                assestDetailsMap.put(key + "_lat", latStr);
                assestDetailsMap.put(key + "_lng", langStr);
                assestDetailsMap.put(key + "_head", heading);
                vehicleList.add(key);
            }
            if (vehicleList != null && vehicleList.size() > 0) {
                // find() takes the first run of four digits. "AB12345" yields "1234", and a number
                // with no four-digit run never matches.
                Pattern pattern = Pattern.compile("(\\d{4})");
                for (int i = 0; i < vehicleList.size(); i++) {
                    Matcher matcher = pattern.matcher(vehicleList.get(i));
                    if(matcher.find()){
                        String fourDigits = matcher.group(1);
                        // Comparison is an exact string match with no break, so when several
                        // numbers match, the last one in the list is selected.
                        if(fourDigits.equals(selectedRequestingvechile)){
                            selectedRegNo = vehicleList.get(i);
                        }
                    }
                }
                // If nothing matched, no marker is drawn and no message is shown. The "Vehicle not
                // found" toast only appears when the list is empty.
                if(selectedRegNo != null){
                    mapFragment.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap map) {
                            mMap = map;
                            String esn = assestDetailsMap.get(selectedRegNo + "_esn"), latStr = assestDetailsMap.get(selectedRegNo + "_lat"), langStr = assestDetailsMap.get(selectedRegNo + "_lng"), heading = assestDetailsMap.get(selectedRegNo + "_head");
                            // A missing heading gives rotation 0. A heading that is not a number
                            // makes Float.parseFloat throw.
                            float rotation =  assestDetailsMap.get(selectedRegNo + "_head") != null ? Float.parseFloat(heading) : 0;
                            // Only latitude is null-checked, so a stored latitude with a missing
                            // longitude still reaches Double.parseDouble, which throws on null.
                            if(latStr != null) {
                                Double lat = Double.parseDouble(latStr);
                                Double langt = Double.parseDouble(langStr);
                                LatLng location =new LatLng(lat,langt);
                                CameraPosition cameraPosition = new CameraPosition.Builder()
                                        .target(location)   // Sets the center of the map to the vehicle location
                                        .zoom(15)                   // Sets the zoom
                                        .bearing(10)                // Sets the orientation of the camera
                                        .tilt(0)                   // Sets the tilt of the camera
                                        .build();                   // Creates a CameraPosition from the builder
                                mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                // The marker title holds the pid number, so the click handler can
                                // use the title as the id for the details request.
                                mMap.addMarker(new MarkerOptions().position(location).title(esn).icon(BitmapDescriptorFactory.fromResource(R.drawable.truck_icon)).rotation(rotation));
                                // Replacing the marker listener takes taps away from the cluster
                                // manager. The title check tells this marker, which has a title,
                                // apart from cluster markers, which normally have none.
                                mMap.setOnMarkerClickListener (new GoogleMap.OnMarkerClickListener() {
                                    @Override
                                    public boolean onMarkerClick(Marker marker) {
                                        if(marker.getTitle() != null){
                                            loadDetails(marker.getTitle());
                                        } else {
                                            Toast.makeText(context,"Not a selected asset !!",Toast.LENGTH_SHORT).show();
                                        }

                                        // Returning true indicates that we have consumed the event and that we do not wish
                                        // for the default behavior to occur (which is for the camera to move such that the
                                        // marker is centered and for the marker's info window to open, if it has one).
                                        return true;
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                Toast.makeText(this,"Vehicle not found",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
