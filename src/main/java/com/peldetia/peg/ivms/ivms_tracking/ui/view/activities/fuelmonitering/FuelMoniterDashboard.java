/*
 * Shows a fuel-monitoring dashboard. Each time a period is picked in the spinner, it computes a
 * start instant for that period and asks the server for the asset status counts plus five chart
 * data sets. These are drawn into one bar chart, three line charts and a combined chart. Each
 * chart callback keeps its rows in a field, so the chart's tap listener can map the tapped x index
 * back to a row and request drill-down records for that row's time range, which open in a dialog
 * list. The count buttons open vehicle list screens, the drawer and menu route elsewhere, and back
 * asks to log out unless the drawer is open.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.fuelmonitering;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestInputsObjs;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.AssetStatusList;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.DrillDownData;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.FuelMonteringData;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.RefuelChartData;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.MyApp;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.Dashboard;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.MovingVehicle;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NonMovingVehicle;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NotReportingVechile;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.SearchActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.TotalVehicleList;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements the navigation listener so that taps on drawer items reach onNavigationItemSelected,
 * which is registered on the NavigationView in onCreate.
 */
public class FuelMoniterDashboard extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Animation options and intent shared by the four count-button handlers; each click overwrites
     * both before starting the next screen.
     */
    private Bundle bndlanimation;
    private Intent slideactivity;

    private PieChart pieChart2, pieChart3, pieChart4, pieChart5, pieChart6, pieChart7;
    private LineChart lineChart1, lineChart2, lineChart3;
    private BarChart chart1;
    private CombinedChart combinedChart;
    /**
     * Holds this activity so anonymous listeners and async callbacks can use it as their Context
     * without a qualified this.
     */
    private Context context;
    private String label = null, overspeed = null, panic = null, idling = null, suspeciousmove = null, seatbeltviolation = null;

    Spinner select_serach_spn;
    private Button total_btn, moving_btn, nonMovn_btn, nonRept_btn;
    private ArrayList<BarEntry> valueSet2 = new ArrayList<BarEntry>();
    private ArrayList<BarEntry> valueSet3 = new ArrayList<BarEntry>();
    private ArrayList<BarEntry> valueSet4 = new ArrayList<BarEntry>();
    private ArrayList<BarEntry> valueSet5 = new ArrayList<BarEntry>();

    private BarDataSet barDataSet1 = null;
    private BarDataSet barDataSet2 = null;
    private BarDataSet barDataSet3 = null;
    private BarDataSet barDataSet4 = null;
    private BarDataSet barDataSet5 = null;


    /**
     * Preferences file named "ivms_tracking". It supplies the user name, the user id sent with
     * requests, and the page-open counter.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Only the most recently created request task is kept here, because every request method
     * assigns a new task to this same field.
     */
    private ServerConnectorAsyncTask serverConnectorAsyncTask;
    /**
     * Request parameters for the status-card call, rebuilt on every fetchData call.
     */
    private WorkflowParamsReqBO wbo;
    private String assetUtil1, assetUtil2, assetUtil3, assetUtil4, assetUtil5;
    /**
     * Status name to count string from the status-card response. Entries are only added or
     * overwritten, never removed, so a status from an earlier response keeps its value if a later
     * response omits it.
     */
    private HashMap<String, String> assetMap = new HashMap<>();

    /**
     * Maps the spinner's visible text to the period key sent to the server. The spinner item text
     * must match one of these keys exactly.
     */
    HashMap<String, String>spinnerMap=new HashMap<>();
    /**
     * Rows of the most recent response for each chart. The chart tap listeners read these fields,
     * not the local lists, so a tap always resolves against the latest data for that chart.
     */
    ArrayList<RefuelChartData> refuelChartDataArrayListReful=null;
    ArrayList<RefuelChartData> refuelChartDataArrayListAvgCons = null;
    ArrayList<RefuelChartData> refuelChartDataArrayListAvgWrkHrs = null;
    ArrayList<RefuelChartData> refuelChartDataArrayListFulConsLtr = null;
    ArrayList<RefuelChartData> idelHrslineChartData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened before the layout is set; the same store is fetched again below through context
        // and is the same file and mode.
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);

        Constants_ct.loadLocaleLanguage(this);
        setContentView(R.layout.activity_fuel_moniter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list makes the drawer icons draw in their own colours instead of one theme
        // tint.
        navigationView.setItemIconTintList(null);

        // The header is added as the NavigationView's header, and the lookups below find its
        // TextViews in it.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);


        // These TextViews live in the inflated header, so they must be looked up on the header
        // view, not on the activity.
        final TextView userNameView = header.findViewById(R.id.userNameID);
        final TextView roleNameView = header.findViewById(R.id.roleNameID);

        sharedpreferences = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        // Counts how many times this dashboard has been created. For example, a stored 0 becomes 1
        // on the first open and 2 on the next.
        int val = sharedpreferences.getInt("dashboardpage", 0);
        sharedpreferences.edit().putInt("dashboardpage", val + 1).apply();
        // Shows the saved user name, or an empty string when none was stored.
        userNameView.setText(sharedpreferences.getString("Username", ""));

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Links the toolbar's navigation button to the drawer, using the two strings as
        // accessibility descriptions for open and closed.
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the indicator match the drawer's current open or closed state.
        toggle.syncState();
        // Set after syncState, which installs the toggle's own indicator, so this custom icon is
        // the one that ends up shown.
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);

        // Count buttons: fetchData writes the status counts into their text, and each click opens
        // the matching vehicle list.
        total_btn=(Button)findViewById(R.id.asset_total_btb_count);
        moving_btn=(Button)findViewById(R.id.moving_btn_count);
        nonMovn_btn=(Button)findViewById(R.id.non_moving_btn_count);
        nonRept_btn=(Button)findViewById(R.id.non_rep_btn_count);

        // Chart views filled by the five chart requests: chart1 for refuels, lineChart1 to 3 for
        // consumption and working hours, and combinedChart for idle hours against fuel.
        chart1 = (BarChart) findViewById(R.id.chart1);
        lineChart1 = (LineChart) findViewById(R.id.linegraph1);
        lineChart2 = (LineChart) findViewById(R.id.linegraph2);
        lineChart3 = (LineChart) findViewById(R.id.linegraph3);
        combinedChart = (CombinedChart) findViewById(R.id.combinedChart);

        select_serach_spn=(Spinner)findViewById(R.id.select_serach_spn);

        // Four periods are offered. Any spinner entry missing from this map gives a null value,
        // and the equals checks in the selection handler then throw.
        spinnerMap.put("Last 4 Weeks","week");
        spinnerMap.put("This Month","this_month");
        spinnerMap.put("Last Month","last_month");
        spinnerMap.put("Last 6 Months","last6_months");

        // Android also calls onItemSelected for the spinner's initial selection once it is laid
        // out. That call is what loads the dashboard when it first opens, and every later pick
        // reloads it.
        select_serach_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // java.time is used below, which needs API 26, so the handler is marked for that
            // level.
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selected item's text is the lookup key into spinnerMap, so the displayed
                // wording and the map keys must stay identical.
                String selectedSpinnerKey=select_serach_spn.getSelectedItem().toString();
                String strspinnerValue=spinnerMap.get(selectedSpinnerKey);

                // With no connection, no request is sent and the charts keep whatever they last
                // showed.
                boolean checkInternet = CheckInternetActivity.checkInternetActivity(context);
                if (checkInternet) {
                    // Stays 0 only if the key matches none of the four branches below.
                    long timeinms = 0;
                    // start of the current day at UTC+04:00
                    Date date=Calendar.getInstance().getTime();
                    // The device's local calendar date is formatted in ASCII digits and parsed
                    // back here, so only the day, month and year are kept. The device's time of day and zone are
                    // dropped before the +04:00 offset is applied.
                    String dateText = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date);
                    LocalDate datetoDate = LocalDate.parse(dateText, DateTimeFormatter.ofPattern("dd-MM-yyyy"));
                    // Midnight of the local calendar date at a fixed +04:00 offset. That instant
                    // is 20:00 UTC on the previous day, so each epoch value below is built from
                    // that point.
                    ZonedDateTime today= ZonedDateTime.of(datetoDate, LocalTime.MIN,ZoneId.of("+04:00"));
                    // Each branch moves back from that midnight and converts to epoch
                    // milliseconds. The period key and this number are then sent together to every
                    // chart request.
                    if (strspinnerValue.equals("week")) {
                       // Four weeks is exactly 28 days back. If today is the 29th of a month, the
                       // start is midnight on the 1st of that month, at +04:00.
                       timeinms=today.minusWeeks(4).toInstant().toEpochMilli();
                    } else if (strspinnerValue.equals("this_month")) {
                        // The start of the current month. For example, on the 15th this gives
                        // midnight on the 1st of the same month, at +04:00.
                        timeinms=today.withDayOfMonth(1).toInstant().toEpochMilli();
                    } else if (strspinnerValue.equals("last_month")) {
                        // Same day of the month, one month earlier. If that day does not exist,
                        // java.time clamps it to the month's last day, so a 31st becomes a 30th in
                        // a 30-day month.
                        timeinms=today.minusMonths(1).toInstant().toEpochMilli();
                    } else if (strspinnerValue.equals("last6_months")) {
                        // Six months back with the same clamping, so the 31st becomes the last
                        // valid day of the target month.
                        timeinms=today.minusMonths(6).toInstant().toEpochMilli();
                    }
                    // The status counts do not depend on the period, yet they are fetched again on
                    // every selection. Each call below creates its own request task.
                    fetchData();
                    MyApp.getLoginToken(context);
                    // All five chart requests get the same period key and start instant. Each
                    // callback writes only to its own chart and row field, so the order in which
                    // responses return does not mix their data.
                    idleHoursvsFuelConsumption(strspinnerValue, timeinms);
                    fuelConsumptionLitre(strspinnerValue, timeinms);
                    averageWorkingHours(strspinnerValue, timeinms);
                    averageConsumption(strspinnerValue, timeinms);
                    fetchRefulData(strspinnerValue,timeinms);
                }
                else {
                    // Shown instead of loading; nothing is requested until the user picks again
                    // with a connection.
                    AlertDialogMsgUtil.showSimpleAlertMsg(context ,"Alert", "No Internet Connection", "INFORMATION");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Each count button opens its vehicle list with the same custom enter and exit animations.
        // This activity is not finished, so back returns here.
        total_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideactivity = new Intent(context, TotalVehicleList.class);
                // The two animation resources become the enter and exit transitions, passed as the
                // options bundle of startActivity.
                bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });

        moving_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideactivity = new Intent(context, MovingVehicle.class);
                bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });

        nonMovn_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideactivity = new Intent(context, NonMovingVehicle.class);
                bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });

        nonRept_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideactivity = new Intent(context, NotReportingVechile.class);
                bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });

        // Runs last in onCreate, after the header and listeners are set, to adjust which PIN items
        // the drawer offers.
        hideAndShowPINDrawerLabel(navigationView);

    }

    /**
     * When checkPinAvailablity returns 1, the change and remove PIN items are hidden and create
     * stays visible. Any other value hides only the create item.
     */
    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        int type = PinUtility.checkPinAvailablity(context, "ivms_tracking");
        if (type == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);
        } else {
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
        }
    }


    /**
     * Asks the server for asset status rows and turns them into the four button counts. It is sent
     * to the endpoint in Constants_ct.postLogin, while every chart and drill-down request uses
     * Constants_ct.fuelMoniter.
     */
    private void fetchData() {

        wbo = new WorkflowParamsReqBO();
        // The session token is read from Constants_ct.STR_TOKEN when the request is built, so it
        // must already be set by then.
        wbo.setJSESSIONID(Constants_ct.STR_TOKEN);

        // The logged-in user id comes from preferences and is an empty string when it was never
        // saved.
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));


        String req = RequestBodyGenerator.makeServerRequest("getAssetsStatusCard", wbo);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {
                // A null result ends the callback silently: no toast, and the buttons keep their
                // old text.
                if (result != null) {


                    if (result.getAssetStatusList() != null) {


                        // Every status row is stored, including statuses not used below. If the
                        // same status appears twice, the later row's count wins.
                        for (AssetStatusList statusRow : result.getAssetStatusList()) {

                            String status = statusRow.getSTATUS();

                            String val = statusRow.getCOUNT();

                            // The status is trimmed so that padded names such as " Parked " still
                            // match the lookups below. A null status would make trim throw.
                            assetMap.put(status.trim(), val);
                        }

                        // These defaults stand in for any status missing from both this response
                        // and earlier ones.
                        String moving = "0";
                        String nonMoving = "0";
                        String nonReporting = "0";

                        // "Parked" feeds the non-moving button, "In Transit" the moving button and
                        // "Uncertain" the non-reporting button. No other status affects the total.
                        if (assetMap.get("Parked") != null) {
                            nonMoving = assetMap.get("Parked");
                        }

                        if (assetMap.get("In Transit") != null) {
                            moving = assetMap.get("In Transit");
                        }

                        if (assetMap.get("Uncertain") != null) {
                            nonReporting = assetMap.get("Uncertain");
                        }

                        // Each count is parsed in turn into tVal and then copied to its own
                        // variable. An empty string counts as 0, and a non-numeric count makes
                        // parseInt throw.
                        int tVal = 0;
                        if (nonReporting != null && !nonReporting.equals("")) {
                            tVal = Integer.parseInt(nonReporting);
                        } else {
                            tVal = 0;
                        }
                        int tValNonreporting = tVal;

                        if (nonMoving != null && !nonMoving.equals("")) {
                            tVal = Integer.parseInt(nonMoving);
                        } else {
                            tVal = 0;
                        }
                        int tValNonmoving = tVal;

                        if (moving != null && !moving.equals("")) {
                            tVal = Integer.parseInt(moving);
                        } else {
                            tVal = 0;
                        }
                        int tValmoving = tVal;

                        // Example: In Transit "3", Parked "5" and Uncertain "2" give a total of
                        // 10.
                        int tot = (tValmoving + tValNonmoving + tValNonreporting);

                        // The three buttons show the count strings exactly as received, while the
                        // total shows the parsed sum.
                        moving_btn.setText(moving);
                        nonMovn_btn.setText(nonMoving);
                        nonRept_btn.setText(nonReporting);
                        total_btn.setText("" + tot);
                    }
                    else {
                        // Shown when the response has no status list at all; the buttons then keep
                        // their previous text.
                        Toast.makeText(context, "No data", Toast.LENGTH_LONG).show();

                    }


                }

            }
        }, Constants_ct.PLEASE_WAIT);

        // The request body and the endpoint are passed to the task, whose callback above handles
        // the reply.
        serverConnectorAsyncTask.execute(req, Constants_ct.postLogin);

    }

    /**
     * Requests refuel counts for the period and draws them as a single blue bar series in chart1.
     * Tapping a bar requests the refuel drill-down for that bar's time range.
     */
    private void fetchRefulData(String timePeriod,Long date) {


        RequestInputsObjs requestInputsObjs=new RequestInputsObjs();
        requestInputsObjs.setTimePeriod(timePeriod);
        // The start instant is sent as a decimal string of epoch milliseconds; for example, 0
        // becomes "0".
        requestInputsObjs.setDate(String.valueOf(date));
        String req = RequestBodyGenerator.makeFuelServerRequest("AN_getRefuelChartData",requestInputsObjs );
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {

                if (result != null) {
                    // An error flag leads to the "not found" toast. A null result or null data, by
                    // contrast, leaves the chart as it was with no message.
                    boolean status=result.isError();
                    if (!status) {
                        if (result.getData() != null) {
                            FuelMonteringData fuelMonteringData = result.getData();
                            // Clears the old chart before the new data is built, so an earlier
                            // period's bars are not left on screen.
                            chart1.clear();

                                refuelChartDataArrayListReful = fuelMonteringData.getRefuelChartData();
                                ArrayList<String> label = new ArrayList<>();
                                ArrayList<BarEntry> entries = new ArrayList<>();
                                ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                                // Labels and entries are built in step, so label i names bar i.
                                // The bar's x index is the row's position, and the tap listener
                                // uses it to find the row again.
                                for (int i = 0; i < refuelChartDataArrayListReful.size(); i++) {

                                    RefuelChartData recDtaObj = refuelChartDataArrayListReful.get(i);
                                    label.add(recDtaObj.getName());
                                    // The row value is a string parsed with Float.valueOf; a null
                                    // or non-numeric value throws here and stops the chart from
                                    // being drawn.
                                    entries.add(new BarEntry(Float.valueOf(recDtaObj.getValue()), i));
                                }

                                BarDataSet barDataSet = new BarDataSet(entries, "Time Range");
                                barDataSet.setColors(new int[]{getResources().getColor(R.color.blue)});
                                dataSets.add(barDataSet);
                                // The label list supplies one x-axis label per x index, matching
                                // the entries built above.
                                BarData data = new BarData(label, dataSets);


                                // The bars grow upward over 3000 ms.
                                chart1.animateY(3000);
                                chart1.getAxisRight().setEnabled(false);
                                XAxis xAxis = chart1.getXAxis();
                                chart1.getXAxis().setDrawGridLines(false);
                                xAxis.setSpaceBetweenLabels(10);
                                chart1.setDescription("");
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                chart1.getAxisLeft().setDrawGridLines(false);
                                // The new data is attached and then invalidate requests a redraw,
                                // so the chart shows it.
                                chart1.setData(data);
                                chart1.invalidate();
                                // A new listener replaces the old one on every response. It reads
                                // the row field at tap time, not a captured list.
                                chart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                                    @Override
                                    public void onValueSelected(Entry entry, int i, Highlight highlight) {
                                        // The tapped entry's x index equals its row position in
                                        // the list, so this finds the row behind the bar and sends
                                        // that row's time range.
                                        RefuelChartData row = refuelChartDataArrayListReful.get(entry.getXIndex());
                                        getDrillDownData("Refuel Count", "AN_getRefuelChartDrillDown", row.getFrom_time(), row.getTo_time());
                                    }

                                    @Override
                                    public void onNothingSelected() {

                                    }
                                });



                        }

                    } else {
                        // Shown only when the server flags an error.
                        Toast.makeText(context, "Refuel Count data not found!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(req,Constants_ct.fuelMoniter);


    }

    /**
     * Requests average fuel consumption for the period and draws it as one line in lineChart1,
     * with the right axis hidden. Tapping a point requests the consumption drill-down for that
     * point's time range.
     */
    private void averageConsumption(String timePeriod, Long date) {
        RequestInputsObjs requestInputsObjs=new RequestInputsObjs();
        requestInputsObjs.setTimePeriod(timePeriod);
        requestInputsObjs.setDate(String.valueOf(date));
        String req = RequestBodyGenerator.makeFuelServerRequest("AN_getAverageFuelConsumptionData",requestInputsObjs );
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {

                if (result != null) {
                    boolean status=result.isError();
                    if (!status) {
                        if (result.getData() != null) {
                            FuelMonteringData fuelMonteringData = result.getData();
                            refuelChartDataArrayListAvgCons = fuelMonteringData.getAvgFuelConsumptionData();
                            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                            ArrayList<String> label = new ArrayList<>();
                            ArrayList<Entry> entries = new ArrayList<>();


                            // One entry per row, with the row position as x index, so the tap
                            // listener can map a point back to its row.
                            for (int i = 0; i < refuelChartDataArrayListAvgCons.size(); i++) {
                                RefuelChartData recDtaObj = refuelChartDataArrayListAvgCons.get(i);
                                label.add(recDtaObj.getName());
                                entries.add(new Entry(Float.valueOf(recDtaObj.getValue()), i));

                            }
                            LineDataSet lineDataSet = new LineDataSet(entries, "Time Range");
                            lineDataSet.setDrawFilled(false);
                            lineDataSet.setColors(new int[]{getResources().getColor(R.color.moving)});
                            dataSets.add(lineDataSet);
                            LineData data = new LineData(label, dataSets);
                            // The line is revealed left to right over 3000 ms.
                            lineChart1.animateX(3000);
                            XAxis xAxis = lineChart1.getXAxis();
                            lineChart1.setDescription("");
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            lineChart1.getXAxis().setDrawGridLines(false);
                            lineChart1.getAxisLeft().setDrawGridLines(false);
                            lineChart1.getAxisRight().setDrawGridLines(false);
                            // Only one series exists and it uses the left axis, so the right axis
                            // is turned off.
                            lineChart1.getAxisRight().setEnabled(false);
                            lineChart1.setData(data);
                            lineChart1.invalidate();
                            lineChart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                                @Override
                                public void onValueSelected(Entry entry, int i, Highlight highlight) {
                                    // Resolves the tapped point to its row through the x index and
                                    // sends that row's from and to times.
                                    RefuelChartData row = refuelChartDataArrayListAvgCons.get(entry.getXIndex());
                                    getDrillDownData("Average Consumption", "AN_getAverageFuelConsumptionDrillDown", row.getFrom_time(), row.getTo_time());
                                }

                                @Override
                                public void onNothingSelected() {

                                }
                            });

                        }

                    } else {
                        Toast.makeText(context, "Average Consumption data not found!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(req,Constants_ct.fuelMoniter);

    }

    /**
     * Requests average working hours for the period and draws two lines in lineChart2: hours on
     * the left axis and distance travelled on the right. Tapping either line requests the
     * working-hours drill-down for that x position's time range.
     */
    private void averageWorkingHours(String timePeriod, Long date) {
        RequestInputsObjs requestInputsObjs=new RequestInputsObjs();
        requestInputsObjs.setTimePeriod(timePeriod);
        requestInputsObjs.setDate(String.valueOf(date));
        String req = RequestBodyGenerator.makeFuelServerRequest("AN_getAverageWorkingHoursData",requestInputsObjs );
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {

                if (result != null) {
                    boolean status=result.isError();
                    if (!status) {
                        if (result.getData() != null) {
                            FuelMonteringData fuelMonteringData = result.getData();
                            refuelChartDataArrayListAvgWrkHrs = fuelMonteringData.getAvgWorkingHoursData();
                            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                            ArrayList<String> label = new ArrayList<>();
                            ArrayList<Entry> entries = new ArrayList<>();
                            ArrayList<Entry> entries1 = new ArrayList<>();
                            // Both series are built from the same rows, so each index holds the
                            // hours and the distance of one row and they share one label.
                            for (int i = 0; i < refuelChartDataArrayListAvgWrkHrs.size(); i++) {
                                RefuelChartData recDtaObj = refuelChartDataArrayListAvgWrkHrs.get(i);
                                label.add(recDtaObj.getName());
                                entries.add(new Entry(Float.valueOf(recDtaObj.getValue()), i));
                                // The driving distance is parsed as a float too; a null or
                                // non-numeric value throws.
                                entries1.add(new Entry(Float.valueOf(recDtaObj.getDriving_distance()), i));

                            }
                            LineDataSet lineDataSet = new LineDataSet(entries, "Average Working Hours");
                            lineDataSet.setDrawFilled(false);
                            lineDataSet.setColors(new int[]{getResources().getColor(R.color.moving)});
                            // Hours and distance can differ widely in scale, so each series gets
                            // its own y axis: hours on the left, distance on the right.
                            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                            dataSets.add(lineDataSet);
                            LineDataSet lineDataSet1 = new LineDataSet(entries1, "Distance Travelled");
                            lineDataSet1.setDrawFilled(false);
                            lineDataSet1.setColors(new int[]{getResources().getColor(R.color.red)});
                            lineDataSet1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                            dataSets.add(lineDataSet1);
                            LineData data = new LineData(label, dataSets);


                            lineChart2.animateX(3000);
                            XAxis xAxis = lineChart2.getXAxis();
                            lineChart2.setDescription("");
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            lineChart2.getXAxis().setDrawGridLines(false);
                            lineChart2.getAxisLeft().setDrawGridLines(false);
                            lineChart2.getAxisRight().setDrawGridLines(false);
                            // The right axis is turned on here because the distance series depends
                            // on it.
                            lineChart2.getAxisRight().setEnabled(true);
                            lineChart2.setData(data);
                            lineChart2.invalidate();
                            lineChart2.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                                @Override
                                public void onValueSelected(Entry entry, int i, Highlight highlight) {
                                    // Both lines share x indexes, so a tap on either one gives the
                                    // same row and the same time range.
                                    RefuelChartData row = refuelChartDataArrayListAvgWrkHrs.get(entry.getXIndex());
                                    getDrillDownData("Average Working Hours", "AN_getAverageWorkingHoursDrillDown", row.getFrom_time(), row.getTo_time());
                                }

                                @Override
                                public void onNothingSelected() {

                                }
                            });
                        }

                    } else {
                        Toast.makeText(context, "Average Working Hours data not found!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(req,Constants_ct.fuelMoniter);

    }

    /**
     * Requests fuel consumption in litres and driving distance for the period and draws them in
     * lineChart3. It works like the working-hours chart: litres on the left axis, distance on the
     * right.
     */
    private void fuelConsumptionLitre(String timePeriod, Long date) {
        RequestInputsObjs requestInputsObjs=new RequestInputsObjs();
        requestInputsObjs.setTimePeriod(timePeriod);
        requestInputsObjs.setDate(String.valueOf(date));
        String req = RequestBodyGenerator.makeFuelServerRequest("AN_getFuelConsumptionChartData",requestInputsObjs );
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {

                if (result != null) {
                    boolean status=result.isError();
                    if (!status) {
                        if (result.getData() != null) {
                            FuelMonteringData fuelMonteringData = result.getData();
                            refuelChartDataArrayListFulConsLtr = fuelMonteringData.getFuelConsumptionChartData();
                            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                            ArrayList<String> label = new ArrayList<>();
                            ArrayList<Entry> entries = new ArrayList<>();
                            ArrayList<Entry> entries1 = new ArrayList<>();
                            // Litres and distance come from the same row at the same index,
                            // keeping the two lines aligned with one label per row.
                            for (int i = 0; i < refuelChartDataArrayListFulConsLtr.size(); i++) {
                                RefuelChartData recDtaObj = refuelChartDataArrayListFulConsLtr.get(i);
                                label.add(recDtaObj.getName());
                                entries.add(new Entry(Float.valueOf(recDtaObj.getValue()), i));
                                entries1.add(new Entry(Float.valueOf(recDtaObj.getDriving_distance()), i));

                            }
                            LineDataSet lineDataSet = new LineDataSet(entries, "Fuel Consumption");
                            lineDataSet.setDrawFilled(false);
                            lineDataSet.setColors(new int[]{getResources().getColor(R.color.moving)});
                            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                            dataSets.add(lineDataSet);
                            LineDataSet lineDataSet1 = new LineDataSet(entries1, "Distance Travelled");
                            lineDataSet1.setDrawFilled(false);
                            lineDataSet1.setColors(new int[]{getResources().getColor(R.color.red)});
                            lineDataSet1.setAxisDependency(YAxis.AxisDependency.RIGHT);
                            dataSets.add(lineDataSet1);
                            LineData data = new LineData(label, dataSets);


                            lineChart3.animateX(3000);
                            XAxis xAxis = lineChart3.getXAxis();
                            lineChart3.setDescription("");
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            lineChart3.getXAxis().setDrawGridLines(false);
                            lineChart3.getAxisLeft().setDrawGridLines(false);
                            lineChart3.getAxisRight().setDrawGridLines(false);
                            // Enabled so the distance series, which is tied to the right axis, has
                            // a visible scale.
                            lineChart3.getAxisRight().setEnabled(true);
                            lineChart3.setData(data);
                            lineChart3.invalidate();
                            lineChart3.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                                @Override
                                public void onValueSelected(Entry entry, int i, Highlight highlight) {
                                    // The row is found through the tapped x index; its time range
                                    // goes to the consumption-in-litres drill-down.
                                    RefuelChartData row = refuelChartDataArrayListFulConsLtr.get(entry.getXIndex());
                                    getDrillDownData("Fuel Consumption (Litres)", "AN_getFuelConsumptionDrillDown", row.getFrom_time(), row.getTo_time());
                                }

                                @Override
                                public void onNothingSelected() {

                                }
                            });
                        }

                    } else {
                        Toast.makeText(context, "Fuel Consumption (Litres) data not found!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(req,Constants_ct.fuelMoniter);

    }

    /**
     * Requests idle hours and fuel consumption for the period and draws them together in the
     * combined chart: fuel as an orange line on the left axis, idle hours as blue bars on the
     * right.
     */
    private void idleHoursvsFuelConsumption(String timePeriod, Long date) {

        RequestInputsObjs requestInputsObjs=new RequestInputsObjs();
        requestInputsObjs.setTimePeriod(timePeriod);
        requestInputsObjs.setDate(String.valueOf(date));
        String req = RequestBodyGenerator.makeFuelServerRequest("AN_getIdleVsFuelChartData",requestInputsObjs );
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {

                if (result != null) {
                    boolean status=result.isError();
                    if (!status) {
                        if (result.getData() != null) {
                            FuelMonteringData fuelMonteringData = result.getData();
                            // The line rows are kept in a field because the tap listener resolves
                            // every tap through this list.
                            idelHrslineChartData = fuelMonteringData.getLineChartData();
                            ArrayList<RefuelChartData> refuelChartData = fuelMonteringData.getBarChartData();
                            ArrayList<String> label = new ArrayList<>();
                            ArrayList<String> label1 = new ArrayList<>();
                            ArrayList<Entry> entries = new ArrayList<>();
                            ArrayList<BarEntry> barEntries = new ArrayList<>();
                            // Line entries take their x index from their position in the line
                            // rows.
                            for (int i = 0; i < idelHrslineChartData.size(); i++) {
                                RefuelChartData recDtaObj = idelHrslineChartData.get(i);
                                label.add(recDtaObj.getName());
                                entries.add(new Entry(Float.valueOf(recDtaObj.getValue()), i));
                            }

                            // Bar entries take their x index from their position in the bar rows,
                            // so bar i lines up with line point i.
                            for (int i = 0; i < refuelChartData.size(); i++) {
                                RefuelChartData recDtaObj = refuelChartData.get(i);
                                label1.add(recDtaObj.getName());
                                barEntries.add(new BarEntry(Float.valueOf(recDtaObj.getValue()), i));
                            }

                            // The x-axis labels come from the line rows only, so the bar rows must
                            // follow the same order of periods.
                            CombinedData combinedData = new CombinedData(label);


                            LineDataSet lineDataSet = new LineDataSet(entries, "Fuel Consumption");
                            lineDataSet.setDrawFilled(false);
                            lineDataSet.setColors(new int[]{getResources().getColor(R.color.orange)});
                            lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                            LineData lineData = new LineData();
                            lineData.addDataSet(lineDataSet);
                            // The line data and the bar data are both set on the combined data
                            // before it is attached to the chart.
                            combinedData.setData(lineData);

                            BarDataSet barDataSet = new BarDataSet(barEntries, "Idle Hours");
                            barDataSet.setColors(new int[]{getResources().getColor(R.color.blue)});
                            // Bars are measured on the right axis and the line on the left, which
                            // is why the right axis is enabled below.
                            barDataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
                            BarData barData = new BarData();
                            barData.addDataSet(barDataSet);
                            combinedData.setData(barData);
                            combinedChart.animateX(3000);
                            XAxis xAxis = combinedChart.getXAxis();
                            combinedChart.setDescription("");
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            combinedChart.getXAxis().setDrawGridLines(false);
                            combinedChart.getAxisLeft().setDrawGridLines(false);
                            combinedChart.getAxisRight().setDrawGridLines(false);
                            combinedChart.getAxisRight().setEnabled(true);
                            // Attaching the combined data and invalidating draws both series in
                            // one pass.
                            combinedChart.setData(combinedData);
                            combinedChart.invalidate();
                            combinedChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                                @Override
                                public void onValueSelected(Entry entry, int i, Highlight highlight) {
                                    // Taps on a bar and on a line point are both resolved through
                                    // the line rows. The bar list therefore must not be longer
                                    // than the line list, or get throws for a bar beyond the last
                                    // line point.
                                    RefuelChartData row = idelHrslineChartData.get(entry.getXIndex());
                                    getDrillDownData("Idle Hours vs Fuel Consumption", "AN_getIdleVsFuelChartDrillDown", row.getFrom_time(), row.getTo_time());
                                }

                                @Override
                                public void onNothingSelected() {

                                }
                            });
                        }

                    } else {
                        Toast.makeText(context, "Idle Hours vs Fuel Consumption data not found!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(req,Constants_ct.fuelMoniter);

    }


    /**
     * Back closes an open drawer first. Otherwise it shows the logout prompt instead of leaving
     * the activity.
     */
    @Override
    public void onBackPressed() {
        // The drawer is looked up again here, because onCreate keeps it only in a local variable.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The default back behaviour is never called, so the activity only closes if the
            // logout prompt ends it.
            LogoutMsg.logOutAlertMsg(context);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard, menu);
        // Returning true makes the inflated menu show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens the main dashboard. This branch does not return, so control falls through the
        // later checks and ends at the superclass call.
        if (id == R.id.nav_latest) {
            Intent intent = new Intent(context, Dashboard.class);
            Bundle animation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(intent, animation);
        }


        // Refresh starts a new instance of this activity and finishes the current one. The new
        // instance reloads everything through the spinner's initial selection.
        if (id == R.id.action_refresh) {
            Intent intent = new Intent(context, FuelMoniterDashboard.class);
            Bundle animation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(intent, animation);
            finish();
            return true;
        }

        // Opens the search screen on top of this one, which stays in the back stack.
        if (id == R.id.action_search) {

            Intent intent = new Intent(context, SearchActivity.class);
            Bundle animation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(intent, animation);

            return true;
        }


        // Any item not handled above goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
// Handle navigation view item clicks here.
        new SliderBar().sliderbarfuncation(menuItem, context);
        // The drawer is closed after the item is handled, so the new screen is not hidden behind
        // it.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        // Returning true marks the tapped item as the selected one in the drawer.
        return true;
    }

    /**
     * Fetches the records behind one chart point, using the tapped row's from and to times, and
     * shows them in a dialog. The heading does two jobs: it becomes the dialog title and it
     * chooses which record fields fill the value columns.
     */
    private void getDrillDownData(String heading, String drillType, String fromTime, String toTime) {
        // Local to each call and captured by the callback, so separate drill-downs never share
        // rows.
        ArrayList<HashMap<String, String>> drillMapArrayList = new ArrayList<>();
        RequestInputsObjs requestInputsObjs = new RequestInputsObjs();
        requestInputsObjs.setFromTime(fromTime);
        requestInputsObjs.setToTime(toTime);
        // drillType is the request name chosen by the chart listener, so each chart reaches its
        // own drill-down call.
        String req = RequestBodyGenerator.makeFuelServerRequest(drillType, requestInputsObjs);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse result) {

                if (result != null) {
                    // A null result, null data or a null drill-down list all end silently. Only a
                    // flagged error shows a toast.
                    boolean status = result.isError();
                    if (!status) {
                        if (result.getData() != null) {
                            FuelMonteringData fuelMonteringData = result.getData();
                            if (fuelMonteringData.getDrillDownData() != null) {
                                ArrayList<DrillDownData> drillDownList = fuelMonteringData.getDrillDownData();
                                if (drillDownList != null) {
                                    // Logs the raw list with the tag "DRILL DOWN:->" before it is
                                    // mapped into rows.
                                    Log.i("DRILL DOWN:->", drillDownList.toString());

                                    // The heading must exactly match one of the strings the chart
                                    // listeners pass. Any other heading maps no rows and ends in
                                    // the "List not found!" toast.
                                    if (heading.equals("Refuel Count")) {
                                        for (DrillDownData drillDownData : drillDownList) {
                                            HashMap<String, String> drillMap = new HashMap<>();
                                            drillMap.put("reg_no", drillDownData.getReg_no());
                                            drillMap.put("date", drillDownData.getDate());
                                            // Refuel rows fill only value1 with litres, so the
                                            // fourth column in the dialog stays blank.
                                            drillMap.put("value1", drillDownData.getFuellitres());
                                            drillMapArrayList.add(drillMap);
                                        }
                                    } else if (heading.equals("Average Consumption")) {
                                        for (DrillDownData drillDownData : drillDownList) {
                                            HashMap<String, String> drillMap1 = new HashMap<>();
                                            drillMap1.put("reg_no", drillDownData.getReg_no());
                                            drillMap1.put("date", drillDownData.getDate());
                                            // For average consumption, value1 is the driving
                                            // distance and value2 the fuel consumed.
                                            drillMap1.put("value1", drillDownData.getDriving_distance());
                                            drillMap1.put("value2", drillDownData.getFuel_consumed());
                                            drillMapArrayList.add(drillMap1);
                                        }
                                    } else if (heading.equals("Average Working Hours")) {
                                        for (DrillDownData drillDownData : drillDownList) {
                                            HashMap<String, String> drillMap2 = new HashMap<>();
                                            drillMap2.put("reg_no", drillDownData.getReg_no());
                                            drillMap2.put("date", drillDownData.getDate());
                                            // For working hours, value1 is the hours worked and
                                            // value2 the driving distance.
                                            drillMap2.put("value1", drillDownData.getWorking_hours());
                                            drillMap2.put("value2", drillDownData.getDriving_distance());
                                            drillMapArrayList.add(drillMap2);
                                        }
                                    } else if (heading.equals("Fuel Consumption (Litres)")) {
                                        for (DrillDownData drillDownData : drillDownList) {
                                            HashMap<String, String> drillMap3 = new HashMap<>();
                                            drillMap3.put("reg_no", drillDownData.getReg_no());
                                            drillMap3.put("date", drillDownData.getDate());
                                            // Consumption in litres fills the same two fields, in
                                            // the same order, as average consumption.
                                            drillMap3.put("value1", drillDownData.getDriving_distance());
                                            drillMap3.put("value2", drillDownData.getFuel_consumed());
                                            drillMapArrayList.add(drillMap3);
                                        }
                                    } else if (heading.equals("Idle Hours vs Fuel Consumption")) {
                                        for (DrillDownData drillDownData : drillDownList) {
                                            HashMap<String, String> drillMap3 = new HashMap<>();
                                            drillMap3.put("reg_no", drillDownData.getReg_no());
                                            drillMap3.put("date", drillDownData.getDate());
                                            // For idle hours, value1 is the idle duration. value2
                                            // is read through getFuelconsumed, a different getter
                                            // from the one the consumption branches use.
                                            drillMap3.put("value1", drillDownData.getIdle_duration());
                                            drillMap3.put("value2", drillDownData.getFuelconsumed());
                                            drillMapArrayList.add(drillMap3);
                                        }
                                    }
                                    // Shows the dialog only when at least one record was mapped;
                                    // an empty list leads to a toast instead.
                                    if (drillMapArrayList.size() > 0) {
                                        showDrillDownData(heading, drillMapArrayList);
                                    } else {
                                        Toast.makeText(context, "List not found!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                    } else {
                        Toast.makeText(context, "Error found!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(req, Constants_ct.fuelMoniter);

    }

    /**
     * Builds a dialog that lists drill-down rows under the given heading. Each map in the list
     * becomes one row of the list item layout.
     */
    void showDrillDownData(String heading,  ArrayList<HashMap<String, String>> drillMap)
    {
        // Inflated with no parent because the dialog provides the container once the view is set
        // on the builder.
        View view = getLayoutInflater().inflate(R.layout.show_drill_down_data, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(view);
        final AlertDialog finalDialog = alertDialogBuilder.create();
        // The window animation style is set on the created dialog before show, so the open and
        // close transitions use it.
        finalDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        TextView heading_txt = view.findViewById(R.id.heading_txt);
        ImageView close_img = view.findViewById(R.id.close_img);
        ListView drill_list = view.findViewById(R.id.drill_list);

        heading_txt.setText(heading);

        // Keys and view ids pair up by position: reg_no to value_1, date to value_2, value1 to
        // value_3 and value2 to value_4.
        String[] from = {"reg_no", "date", "value1", "value2"};
        int[] to = {R.id.value_1, R.id.value_2, R.id.value_3, R.id.value_4};

        // The close icon dismisses the dialog; the dialog reference is final so the click listener
        // can capture it.
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        // SimpleAdapter binds empty text when a row lacks a key, which is how refuel rows leave
        // their fourth column blank.
        SimpleAdapter adapter = new SimpleAdapter(context, drillMap, R.layout.drill_list_item, from, to);
        drill_list.setAdapter(adapter);
        // The dialog is shown only after its heading, close action and list adapter are all set.
        finalDialog.show();
    }

}
