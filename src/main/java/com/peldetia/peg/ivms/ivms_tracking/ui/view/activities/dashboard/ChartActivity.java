/*
 * Builds a fleet dashboard of charts and counts. onCreate sets up the drawer, toolbar and four
 * count buttons, then, if a connection check passes, setPreferedValue asks the server for user
 * preferences. Its listener copies five range values into fields and only then starts the seven
 * pie-chart loads, the status-count load, the grouped bar load and the line load. Each of these is
 * a separate request whose listener fills only its own views, while the pie requests send the
 * range fields and so must follow the preference result. Buttons, the options menu and the drawer
 * open other screens, and refresh replaces this activity so every load runs again on fresh field
 * state.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.dashboard;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.AssetStatusList;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.DailySummaryList;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.EventModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.GetAssetUtilizationListPieChart;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.PreferanceModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own drawer listener, so taps on drawer items arrive in
 * onNavigationItemSelected below rather than in a separate listener object.
 */
public class ChartActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to this activity early in onCreate, before any click handler, server task or toast can
     * use it. Every loader and listener below reads it, so it must be assigned before
     * setPreferedValue runs.
     */
    private Context context;
    /**
     * Preferences file opened in onCreate. The loaders read "userId" from it, getting an empty
     * string when it is absent. onCreate also reads "Username" and keeps the "dashboardpage"
     * counter here.
     */
    private SharedPreferences sharedpreferences;
    /**
     * Rebuilt by each loader just before its request. The request body is turned into a string
     * from it at once, so the next loader replacing this field leaves the requests already built
     * untouched.
     */
    private WorkflowParamsReqBO wbo;
    /**
     * Holds only the most recently created task. setDataForLineChart runs its task without storing
     * it, so this field never refers to the line chart request.
     */
    private ServerConnectorAsyncTask serverConnectorAsyncTask;
    /**
     * Count buttons filled by fetchData with moving, parked, uncertain and total figures. Each one
     * also opens the matching vehicle list screen when tapped.
     */
    private Button total_btn, moving_btn, nonMovn_btn, nonRept_btn;
    /**
     * Scratch values for the event row being read in fetchGroupChartData. After the loop they hold
     * the last row's values, and nothing else in this class reads them.
     */
    private String label = null, overspeed = null, panic = null, idling = null, suspeciousmove = null, seatbeltviolation = null;
    /**
     * Grouped bar chart of monthly event counts, filled by fetchGroupChartData, and the source of
     * taps that open the daily event list.
     */
    private BarChart chart1;
    /**
     * Two-line chart of daily summary values, filled by setDataForLineChart.
     */
    private LineChart lineChart;
    /**
     * Seven pie charts, each filled by the fetchPieChartData method with the same number. Each
     * request sends that number as its chart id.
     */
    private PieChart pieChart1, pieChart2, pieChart3, pieChart4, pieChart5, pieChart6, pieChart7;
    /**
     * Bar data sets in drawing order. Besides building the bar data, the bar tap listener indexes
     * it with the tapped data set index to read the event label it sends on.
     */
    private ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    /**
     * Per-event bar entries, one list for each of the five event kinds, appended in row order with
     * x index equal to the row position. As fields they start empty once per activity instance,
     * and fetchGroupChartData runs once per instance, so they are filled once.
     */
    private ArrayList<BarEntry> valueSet1 = new ArrayList<>();
    private ArrayList<BarEntry> valueSet2 = new ArrayList<>();
    private ArrayList<BarEntry> valueSet3 = new ArrayList<>();
    private ArrayList<BarEntry> valueSet4 = new ArrayList<>();
    private ArrayList<BarEntry> valueSet5 = new ArrayList<>();
    /**
     * Recreated on every event row over the growing entry lists. Only the objects left after the
     * last row are added to the chart, and those already wrap the entries of all rows.
     */
    private BarDataSet barDataSet1 = null;
    private BarDataSet barDataSet2 = null;
    private BarDataSet barDataSet3 = null;
    private BarDataSet barDataSet4 = null;
    private BarDataSet barDataSet5 = null;
    /**
     * Month labels for the bar groups, one per event row in row order. The tap listener maps a
     * tapped bar's x index back to its label here.
     */
    private ArrayList<String> BarEntryLabels = new ArrayList<>();
    /**
     * Maps a trimmed status name to its count text from the asset status card. A status that
     * appears twice keeps the last count received.
     */
    private HashMap<String, String> assetMap = new HashMap();
    /**
     * Values of preference ids 4 to 8, in that order, set in the preference callback. An id
     * missing from the response leaves its field null, and that null is then sent with every pie
     * chart request.
     */
    private String assetUtil1, assetUtil2, assetUtil3, assetUtil4, assetUtil5;
    /**
     * Shared by the four count-button handlers. Each tap overwrites both fields before starting
     * the next screen, so no handler relies on values another left behind.
     */
    private Intent slideactivity;
    private Bundle bndlanimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        // Called before setContentView, so whatever it changes is already in place when the layout
        // is inflated.
        Constants_ct.loadLocaleLanguage(ChartActivity.this);
        setContentView(R.layout.activity_chart);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Assigned before the listeners and the first network request, all of which capture or
        // read this field.
        context = ChartActivity.this;

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list drops the default tint, so the drawer menu icons keep their own
        // colours.
        navigationView.setItemIconTintList(null);

        // The header is added as the navigation view's header before the lookups below, which find
        // its text views in it.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        // Found in the inflated header view rather than the activity layout; looking it up with
        // the activity's findViewById could miss it.
        TextView usernameID = (TextView) header.findViewById(R.id.userNameID);
        TextView roleNameID = (TextView) header.findViewById(R.id.roleNameID);
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        // Counts how many times this screen has been created. The stored value reads as 0 when
        // absent, so the first creation stores 1 and the second 2. apply writes the new value in
        // the background without blocking onCreate.
        int page = sharedpreferences.getInt("dashboardpage", 0);
        page++;
        sharedpreferences.edit().putInt("dashboardpage", page).apply();
        // Shows the stored user name in the drawer header, or an empty string when none is stored.
        usernameID.setText(sharedpreferences.getString("Username", ""));
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle listens to the drawer so its indicator tracks opening and closing, and
        // syncState matches it to the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        // Set after syncState, so this drawable replaces the indicator the toggle has just
        // installed on the toolbar.
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);

        total_btn = (Button) findViewById(R.id.asset_total_btb_count);
        moving_btn = (Button) findViewById(R.id.moving_btn_count);
        nonMovn_btn = (Button) findViewById(R.id.non_moving_btn_count);
        nonRept_btn = (Button) findViewById(R.id.non_rep_btn_count);
        chart1 = (BarChart) findViewById(R.id.chart1);
        lineChart = (LineChart) findViewById(R.id.linegraph);
        pieChart1 = (PieChart) findViewById(R.id.pei1);
        pieChart2 = (PieChart) findViewById(R.id.pei2);
        pieChart3 = (PieChart) findViewById(R.id.pei3);
        pieChart4 = (PieChart) findViewById(R.id.pei4);
        pieChart5 = (PieChart) findViewById(R.id.pei5);
        pieChart6 = (PieChart) findViewById(R.id.pei6);
        pieChart7 = (PieChart) findViewById(R.id.pei7);


        // All server loads hang off this check. With no connection the alert is shown, nothing is
        // requested, and the charts and buttons keep whatever the layout gives them until the
        // screen is created again.
        boolean internetAvailable = CheckInternetActivity.checkInternetActivity(context);

        if (internetAvailable) {
            setPreferedValue();
        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
        }

        // Each of the four count buttons opens its list screen with the same enter and exit
        // animation pair. This activity is not finished, so back returns here.
        total_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideactivity = new Intent(context, TotalVehicleList.class);
                bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                                R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });

        moving_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideactivity = new Intent(context, MovingVehicle.class);
                bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                                R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });

        nonMovn_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideactivity = new Intent(context, NonMovingVehicle.class);
                bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                                R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);

            }
        });

        nonRept_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideactivity = new Intent(context, NotReportingVechile.class);
                bndlanimation =
                        ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                                R.anim.animation2).toBundle();
                startActivity(slideactivity, bndlanimation);
            }
        });
        // Runs after the preference request has been sent. It depends only on the stored PIN
        // state, not on any server result.
        hideAndShowPINDrawerLabel(navigationView);
    }


    /**
     * Shows either the create-PIN item or the change and remove items, never both groups. A check
     * result of 1 hides change and remove, leaving create visible. Any other result, for example
     * 0, hides create and leaves change and remove visible.
     */
    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        int checkPinAvailablity = PinUtility.checkPinAvailablity(context, "ivms_tracking");
        if (checkPinAvailablity == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN,navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN,navigationView);
        } else {
            LoginPinConstants.hideItem(R.id.nav_createPIN,navigationView);
        }
    }

    /**
     * Fetches user preferences and starts every other load only once they arrive. The pie loaders
     * read assetUtil1 to assetUtil5, which are set in this callback, so starting them earlier
     * would send null ranges. This request carries an empty user id and password and no session
     * token, unlike the later loaders.
     */
    private void setPreferedValue() {
        wbo = new WorkflowParamsReqBO();
        wbo.setStrUserId("");
        wbo.setStrPassword("");
        String strReq = RequestBodyGenerator.makeServerRequest("getUserPreferences", wbo);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                new ServerConnectorAsyncTask.OnGotResultListener() {

                    @Override
                    public void onGotResult(JsonResponse jsonResponse) {
                        // A null response shows "no response". A response without a preference
                        // list loads nothing and shows no message, so the whole screen stays
                        // empty.
                        if (jsonResponse != null) {
                            if (jsonResponse.getAllPreferences() != null) {
                                ArrayList<PreferanceModel> allPreferences = jsonResponse.getAllPreferences();
                                // Preference ids 4 to 8 hold the asset utilization ranges
                                for (PreferanceModel preferanceModel : allPreferences
                                        ) {
                                    // Ids are compared as strings, ignoring case. Ids outside 4 to
                                    // 8 are skipped, and an id repeated in the list keeps its last
                                    // value.
                                    if (preferanceModel.getPreferenceId().equalsIgnoreCase("4")) {
                                        assetUtil1 = preferanceModel.getPreferenceValue();
                                    } else if (preferanceModel.getPreferenceId().equalsIgnoreCase("5")) {
                                        assetUtil2 = preferanceModel.getPreferenceValue();
                                    } else if (preferanceModel.getPreferenceId().equalsIgnoreCase("6")) {
                                        assetUtil3 = preferanceModel.getPreferenceValue();
                                    } else if (preferanceModel.getPreferenceId().equalsIgnoreCase("7")) {
                                        assetUtil4 = preferanceModel.getPreferenceValue();
                                    } else if (preferanceModel.getPreferenceId().equalsIgnoreCase("8")) {
                                        assetUtil5 = preferanceModel.getPreferenceValue();
                                    }
                                }
                                // The pie charts are started from 7 down to 1, then counts, bars
                                // and line. Each call builds and sends its own request, and each
                                // listener updates only its own views, so no load depends on
                                // another's result.
                                fetchPieChartData7();
                                fetchPieChartData6();
                                fetchPieChartData5();
                                fetchPieChartData4();
                                fetchPieChartData3();
                                fetchPieChartData2();
                                fetchPieChartData1();
                                fetchData();
                                fetchGroupChartData();
                                setDataForLineChart();
                            }
                        } else {

                            Toast.makeText(context, "no response", Toast.LENGTH_LONG).show();
                        }

                    }
                }, Constants_ct.PLEASE_WAIT);

        // Runs the task with the built request body and the postLogin constant. The listener above
        // receives whatever response the task produces.
        serverConnectorAsyncTask.execute(strReq, Constants_ct.postLogin);

        // Logged after execute, so the log shows the same body that was handed to the task.
        Log.i("REQUEST: ", strReq);
    }

    /**
     * Loads the daily summary card and draws two lines over one month axis: distance travelled in
     * green and driving duration in red. Its lists are locals that shadow the bar chart fields of
     * the same names, so this load never touches the bar chart's data.
     */
    private void setDataForLineChart() {
        wbo = new WorkflowParamsReqBO();
        wbo.setJSESSIONID(Constants_ct.STR_TOKEN);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        String strReq = RequestBodyGenerator.makeServerRequest("getDailySummaryCard", wbo);
        new ServerConnectorAsyncTask(context,
                new ServerConnectorAsyncTask.OnGotResultListener() {

                    @Override
                    public void onGotResult(JsonResponse jsonResponse) {
                        if (jsonResponse != null) {
                            // A response without a daily list leaves the line chart untouched and
                            // shows nothing. Only a null response shows the toast.
                            if (jsonResponse.getDailySummaryList() != null) {
                                ArrayList<DailySummaryList> getDailyList = jsonResponse.getDailySummaryList();
                                int DailyListlength = getDailyList.size();
                                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                                ArrayList<Entry> valueSet1 = new ArrayList<>();
                                ArrayList<Entry> valueSet2 = new ArrayList<>();
                                ArrayList<String> xAxis = new ArrayList<>();

                                // Row i gives x label MON and one entry at x index i for each
                                // line. Rows ("Jan", "120.5", "3") and ("Feb", "80", "2.5") give
                                // xAxis Jan, Feb. Distance gets 120.5 at 0 and 80 at 1, and
                                // duration gets 3 at 0 and 2.5 at 1.
                                for (int i = 0; i < DailyListlength; i++) {
                                    DailySummaryList obj = getDailyList.get(i);
                                    String months = obj.getMON();
                                    String distanceTrav = obj.getDISTANCE_TRAVELLED();
                                    String drivingDur = obj.getDRIVING_DURATION();
                                    xAxis.add(months);
                                    // Float.valueOf throws NumberFormatException on non-numeric
                                    // text and NullPointerException on null. Either ends this
                                    // callback before setData, leaving the chart as it was.
                                    Entry entry1 = new Entry(Float.valueOf(distanceTrav), i);
                                    valueSet1.add(entry1);
                                    Entry entry2 = new Entry(Float.valueOf(drivingDur), i);
                                    valueSet2.add(entry2);
                                }
                                LineDataSet lineDataSet1 = new LineDataSet(valueSet1, getString(R.string.distanceTravelled));
                                lineDataSet1.setDrawFilled(false);
                                // Green for the first line and red for the second; the data sets
                                // are added in that order, so the legend lists them the same way.
                                lineDataSet1.setColors(new int[]{getResources().getColor(R.color.green)});
                                dataSets.add(lineDataSet1);

                                LineDataSet lineDataSet2 = new LineDataSet(valueSet2, getString(R.string.drivingDuration));
                                lineDataSet2.setDrawFilled(false);
                                lineDataSet2.setColors(new int[]{getResources().getColor(R.color.red)});
                                dataSets.add(lineDataSet2);

                                // This chart API pairs a list of string x labels with entries that
                                // carry an x index. xAxis therefore needs a label at every index
                                // used above, which the loop ensures by adding one label per row.
                                LineData data = new LineData(xAxis, dataSets);

                                lineChart.setData(data);
                                // Animates the lines drawing left to right over 3000 milliseconds.
                                // The animation itself triggers the redraws that show the chart.
                                lineChart.animateX(3000);
                                lineChart.invalidate();

                                // Changed on the data object already attached to the chart, so it
                                // takes effect when the chart next draws, like the axis settings
                                // that follow.
                                data.setDrawValues(true);

                                YAxis leftAxis = lineChart.getAxisLeft();
                                leftAxis.setDrawGridLines(true);

                                XAxis bottomAxis = lineChart.getXAxis();
                                lineChart.getXAxis().setDrawGridLines(true);

                                // An empty description removes the default description text from
                                // the chart corner.
                                lineChart.setDescription("");
                                bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            }
                        } else {
                            Toast.makeText(context, "no response", Toast.LENGTH_LONG).show();
                        }

                    }
                }, Constants_ct.PLEASE_WAIT).execute(strReq, Constants_ct.postLogin);
        Log.i("REQUEST: ", strReq);
    }


    /**
     * Loads the asset status card and fills the four count buttons. Moving, parked and uncertain
     * show the server's text as given, and total shows the integer sum of the three.
     */
    private void fetchData() {
        wbo = new WorkflowParamsReqBO();
        wbo.setJSESSIONID(Constants_ct.STR_TOKEN);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        String strReq = RequestBodyGenerator.makeServerRequest("getAssetsStatusCard", wbo);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                new ServerConnectorAsyncTask.OnGotResultListener() {

                    @Override
                    public void onGotResult(JsonResponse jsonResponse) {
                        // A null response is passed over here with no message, unlike the other
                        // loaders. A response without a status list shows "no data".
                        if (jsonResponse != null) {
                            if (jsonResponse.getAssetStatusList() != null) {
                                ArrayList<AssetStatusList> arrayList = jsonResponse.getAssetStatusList();
                                for (AssetStatusList list : arrayList
                                        ) {
                                    String status = list.getSTATUS();
                                    String count = list.getCOUNT();
                                    // Statuses are trimmed before they are used as keys, so "
                                    // Parked " still matches the "Parked" lookup below. Statuses
                                    // other than the three looked up stay in the map unused.
                                    assetMap.put(status.trim(), count);
                                }
                                // Missing statuses fall back to "0", so the buttons show zero
                                // rather than nothing.
                                String parked = "0";
                                String inTransit = "0";
                                String uncertainText = "0";
                                if (assetMap.get("Parked") != null) {
                                    parked = assetMap.get("Parked");
                                }
                                if (assetMap.get("In Transit") != null) {
                                    inTransit = assetMap.get("In Transit");
                                }
                                if (assetMap.get("Uncertain") != null) {
                                    uncertainText = assetMap.get("Uncertain");
                                }
                                int uncertain = 0;
                                // Empty text counts as 0 in the total. For example, Parked "3", In
                                // Transit "5" and no Uncertain put 5, 3 and 0 on the buttons and 8
                                // on total.
                                if (uncertainText != null && !(uncertainText.equals(""))) {
                                    // Integer.parseInt accepts only whole numbers. Text such as
                                    // "5.0" throws NumberFormatException and ends the callback
                                    // before any button is set.
                                    uncertain = Integer.parseInt(uncertainText);
                                }
                                int parkVal = 0;
                                if (parked != null && !(parked.equals(""))) {
                                    parkVal = Integer.parseInt(parked);
                                }
                                int inVal = 0;
                                if (inTransit != null && !(inTransit.equals(""))) {
                                    inVal = Integer.parseInt(inTransit);
                                }
                                int total = inVal + parkVal + uncertain;
                                // The three status buttons receive the raw strings, while total is
                                // the sum of the parsed ints turned back into text.
                                moving_btn.setText(inTransit);
                                nonMovn_btn.setText(parked);
                                nonRept_btn.setText(uncertainText);
                                total_btn.setText(total + "");

                            } else {
                                Toast.makeText(context, "no data", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                }, Constants_ct.PLEASE_WAIT);
        serverConnectorAsyncTask.execute(strReq, Constants_ct.postLogin);
    }

    /**
     * Requests utilization details for pie chart "1" with the five ranges, the session token and
     * the user id, then draws the returned rows as slices. fetchPieChartData2 to 7 repeat this
     * parsing and styling for their own chart number and PieChart.
     */
    private void fetchPieChartData1() {
        wbo = new WorkflowParamsReqBO();
        wbo.setPieChart("1");
        wbo.setJSESSIONID(Constants_ct.STR_TOKEN);
        wbo.setStrAssetUtilRange1(assetUtil1);
        wbo.setStrAssetUtilRange2(assetUtil2);
        wbo.setStrAssetUtilRange3(assetUtil3);
        wbo.setStrAssetUtilRange4(assetUtil4);
        wbo.setStrAssetUtilRange5(assetUtil5);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        String strReq = RequestBodyGenerator.makeServerRequest("getAssetUtilizationDetails", wbo);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                new ServerConnectorAsyncTask.OnGotResultListener() {

                    @Override
                    public void onGotResult(JsonResponse jsonResponse) {
                        // A null response shows "no response". A response without the utilization
                        // list leaves the chart as it was and shows nothing.
                        if (jsonResponse != null) {
                            if (jsonResponse.getGetAssetUtilizationList() != null) {
                                ArrayList<GetAssetUtilizationListPieChart> getAssetUtilizationList = jsonResponse.getGetAssetUtilizationList();
                                int listLength = getAssetUtilizationList.size();
                                // Defaults used when no row supplies a field. "00" parses to 0.0
                                // just like "0.0", and DATE's default "0.0" becomes the chart
                                // description when the list is empty.
                                String perNeverFeed = "00";
                                String date = "0.0";
                                String per_count = "0.0";
                                String count = "0.0";
                                String neverFeedCount = "0.0";
                                String nonReportPerCount = "0.0";
                                String perreport = "0.0";
                                GetAssetUtilizationListPieChart object;
                                ArrayList<Float> values = new ArrayList<>();
                                ArrayList<String> xVals = new ArrayList<>();
                                // Each field keeps the last non-null value seen. A row missing
                                // PER_COUNT therefore reuses the previous row's percentage, and a
                                // row missing COUNT reuses the previous row's label.
                                for (int i = 0; i < listLength; i++) {
                                    object = getAssetUtilizationList.get(i);
                                    if (object.getDATE() != null) {
                                        date = object.getDATE();
                                    }
                                    if (object.getPER_NEVER_FEED() != null) {
                                        perNeverFeed = object.getPER_NEVER_FEED();
                                    }
                                    if (object.getPER_COUNT() != null) {
                                        per_count = object.getPER_COUNT();
                                    }
                                    if (object.getCOUNT() != null) {
                                        count = object.getCOUNT();
                                    }
                                    if (object.getNEVER_FEED() != null) {
                                        neverFeedCount = object.getNEVER_FEED();
                                    }
                                    if (object.getNON_REPORT() != null) {
                                        nonReportPerCount = object.getNON_REPORT();
                                    }
                                    if (object.getPER_NON_REPORT_FEED() != null) {
                                        perreport = object.getPER_NON_REPORT_FEED();
                                    }
                                    // Each row adds one slice whose size is PER_COUNT and whose
                                    // label is COUNT. Float.parseFloat throws on non-numeric text,
                                    // which stops the chart from being set.
                                    values.add(Float.parseFloat(per_count));
                                    xVals.add(count);
                                }
                                // After the rows come two more slices, non-reporting then
                                // never-fed, each from the last row that had it. Rows (PER_COUNT
                                // 40, COUNT 4) and (PER_COUNT 60, COUNT 6, PER_NON_REPORT_FEED 10,
                                // NON_REPORT 1) give values 40, 60, 10, 0 and labels 4, 6, 1, 0.0.
                                // An empty list gives just two zero slices.
                                values.add(Float.parseFloat(perreport));
                                xVals.add(nonReportPerCount);
                                values.add(Float.parseFloat(perNeverFeed));
                                xVals.add(neverFeedCount);

                                ArrayList<Entry> yvals = new ArrayList<Entry>();
                                // Each entry's x index is its position, which pairs every value
                                // with the label at the same position in xVals1.
                                for (int i = 0; i < values.size(); i++) {
                                    yvals.add(new Entry(values.get(i), i));
                                }

                                ArrayList<String> xVals1 = new ArrayList<String>();
                                xVals1.addAll(xVals);


                                // The data set label is empty because the legend that would show
                                // it is turned off below.
                                PieDataSet dataSet = new PieDataSet(yvals, "");
                                // Leaves a 1-pixel gap between slices and pushes a selected slice
                                // 5 pixels outward.
                                dataSet.setSliceSpace(1);
                                dataSet.setSelectionShift(5f);
                                // Seven colours are given by slice position. The data set picks a
                                // colour by index modulo the list size, so an eighth slice reuses
                                // red.
                                dataSet.setColors(new int[]{
                                        getResources().getColor(R.color.red),
                                        getResources().getColor(R.color.orange),
                                        getResources().getColor(R.color.loginbtdef),
                                        getResources().getColor(R.color.yellow),
                                        getResources().getColor(R.color.green),
                                        getResources().getColor(R.color.colorAccent),
                                        getResources().getColor(R.color.smoke)
                                });
                                // Labels from xVals1 and values from dataSet are matched by x
                                // index, so both lists have one item per slice.
                                PieData data = new PieData(xVals1, dataSet);
                                data.setValueTextSize(11f);
                                data.setValueTextColor(Color.BLACK);

                                pieChart1.setData(data);
                                // Clears any highlight left from earlier data, so no slice starts
                                // out selected.
                                pieChart1.highlightValues(null);
                                pieChart1.invalidate();
                                // Animates both axes over 1400 milliseconds; the animation drives
                                // the redraws that show the new slices.
                                pieChart1.animateXY(1400, 1400);
                                pieChart1.getLegend().setEnabled(false);
                                // The description shows the last non-null DATE among the rows, or
                                // "0.0" when no row had one.
                                pieChart1.setDescription(date);
                                pieChart1.setRotationEnabled(true);
                            }
                        } else {
                            Toast.makeText(context, "no response", Toast.LENGTH_LONG).show();
                        }
                    }
                }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(strReq, Constants_ct.postLogin);
        // Of the seven pie loaders, only this one logs its request body.
        Log.i("REQUEST P1: ", strReq);
    }

    /**
     * Same steps as fetchPieChartData1, but it requests chart "2" and fills pieChart2. Its ranges
     * come from the same assetUtil fields set by the preference callback.
     */
    private void fetchPieChartData2() {
        wbo = new WorkflowParamsReqBO();
        wbo.setPieChart("2");
        wbo.setJSESSIONID(Constants_ct.STR_TOKEN);
        wbo.setStrAssetUtilRange1(assetUtil1);
        wbo.setStrAssetUtilRange2(assetUtil2);
        wbo.setStrAssetUtilRange3(assetUtil3);
        wbo.setStrAssetUtilRange4(assetUtil4);
        wbo.setStrAssetUtilRange5(assetUtil5);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        String strReq = RequestBodyGenerator.makeServerRequest("getAssetUtilizationDetails", wbo);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                new ServerConnectorAsyncTask.OnGotResultListener() {

                    @Override
                    public void onGotResult(JsonResponse jsonResponse) {
                        // Same outcomes as the other pie loaders: a null response shows a toast,
                        // and a missing list leaves pieChart2 untouched.
                        if (jsonResponse != null) {
                            if (jsonResponse.getGetAssetUtilizationList() != null) {
                                ArrayList<GetAssetUtilizationListPieChart> getAssetUtilizationList = jsonResponse.getGetAssetUtilizationList();
                                int listLength = getAssetUtilizationList.size();
                                String perNeverFeed = "00";
                                String date = "0.0";
                                String per_count = "0.0";
                                String count = "0.0";
                                String neverFeedCount = "0.0";
                                String nonReportPerCount = "0.0";
                                String perreport = "0.0";
                                GetAssetUtilizationListPieChart object;
                                ArrayList<Float> values = new ArrayList<>();
                                ArrayList<String> xVals = new ArrayList<>();
                                for (int i = 0; i < listLength; i++) {
                                    object = getAssetUtilizationList.get(i);
                                    if (object.getDATE() != null) {
                                        date = object.getDATE();
                                    }
                                    if (object.getPER_NEVER_FEED() != null) {
                                        perNeverFeed = object.getPER_NEVER_FEED();
                                    }
                                    if (object.getPER_COUNT() != null) {
                                        per_count = object.getPER_COUNT();
                                    }
                                    if (object.getCOUNT() != null) {
                                        count = object.getCOUNT();
                                    }
                                    if (object.getNEVER_FEED() != null) {
                                        neverFeedCount = object.getNEVER_FEED();
                                    }
                                    if (object.getNON_REPORT() != null) {
                                        nonReportPerCount = object.getNON_REPORT();
                                    }
                                    if (object.getPER_NON_REPORT_FEED() != null) {
                                        perreport = object.getPER_NON_REPORT_FEED();
                                    }
                                    // One slice per row from PER_COUNT and COUNT, carried forward
                                    // when a row lacks them, then the non-reporting and never-fed
                                    // slices after the loop.
                                    values.add(Float.parseFloat(per_count));
                                    xVals.add(count);
                                }
                                values.add(Float.parseFloat(perreport));
                                xVals.add(nonReportPerCount);
                                values.add(Float.parseFloat(perNeverFeed));
                                xVals.add(neverFeedCount);

                                ArrayList<Entry> yvals = new ArrayList<Entry>();
                                for (int i = 0; i < values.size(); i++) {
                                    yvals.add(new Entry(values.get(i), i));
                                }

                                ArrayList<String> xVals1 = new ArrayList<String>();
                                xVals1.addAll(xVals);

                                PieDataSet dataSet = new PieDataSet(yvals, "");
                                dataSet.setSliceSpace(1);
                                dataSet.setSelectionShift(5f);
                                dataSet.setColors(new int[]{
                                        getResources().getColor(R.color.red),
                                        getResources().getColor(R.color.orange),
                                        getResources().getColor(R.color.loginbtdef),
                                        getResources().getColor(R.color.yellow),
                                        getResources().getColor(R.color.green),
                                        getResources().getColor(R.color.colorAccent),
                                        getResources().getColor(R.color.smoke)
                                });
                                PieData data = new PieData(xVals1, dataSet);
                                data.setValueTextSize(11f);
                                data.setValueTextColor(Color.BLACK);

                                pieChart2.setData(data);
                                pieChart2.highlightValues(null);
                                pieChart2.invalidate();
                                pieChart2.animateXY(1400, 1400);
                                pieChart2.getLegend().setEnabled(false);
                                // Description is the last non-null DATE returned for chart "2".
                                pieChart2.setDescription(date);
                                pieChart2.setRotationEnabled(true);
                            }
                        } else {
                            Toast.makeText(context, "no response", Toast.LENGTH_LONG).show();
                        }
                    }
                }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(strReq, Constants_ct.postLogin);
    }

    /**
     * Same steps as fetchPieChartData1 for chart "3", drawn into pieChart3.
     */
    private void fetchPieChartData3() {
        wbo = new WorkflowParamsReqBO();
        wbo.setPieChart("3");
        wbo.setJSESSIONID(Constants_ct.STR_TOKEN);
        wbo.setStrAssetUtilRange1(assetUtil1);
        wbo.setStrAssetUtilRange2(assetUtil2);
        wbo.setStrAssetUtilRange3(assetUtil3);
        wbo.setStrAssetUtilRange4(assetUtil4);
        wbo.setStrAssetUtilRange5(assetUtil5);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        String strReq = RequestBodyGenerator.makeServerRequest("getAssetUtilizationDetails", wbo);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                new ServerConnectorAsyncTask.OnGotResultListener() {

                    @Override
                    public void onGotResult(JsonResponse jsonResponse) {
                        if (jsonResponse != null) {
                            if (jsonResponse.getGetAssetUtilizationList() != null) {
                                ArrayList<GetAssetUtilizationListPieChart> getAssetUtilizationList = jsonResponse.getGetAssetUtilizationList();
                                int listLength = getAssetUtilizationList.size();
                                String perNeverFeed = "00";
                                String date = "0.0";
                                String per_count = "0.0";
                                String count = "0.0";
                                String neverFeedCount = "0.0";
                                String nonReportPerCount = "0.0";
                                String perreport = "0.0";
                                GetAssetUtilizationListPieChart object;
                                ArrayList<Float> values = new ArrayList<>();
                                ArrayList<String> xVals = new ArrayList<>();
                                for (int i = 0; i < listLength; i++) {
                                    object = getAssetUtilizationList.get(i);
                                    if (object.getDATE() != null) {
                                        date = object.getDATE();
                                    }
                                    if (object.getPER_NEVER_FEED() != null) {
                                        perNeverFeed = object.getPER_NEVER_FEED();
                                    }
                                    if (object.getPER_COUNT() != null) {
                                        per_count = object.getPER_COUNT();
                                    }
                                    if (object.getCOUNT() != null) {
                                        count = object.getCOUNT();
                                    }
                                    if (object.getNEVER_FEED() != null) {
                                        neverFeedCount = object.getNEVER_FEED();
                                    }
                                    if (object.getNON_REPORT() != null) {
                                        nonReportPerCount = object.getNON_REPORT();
                                    }
                                    if (object.getPER_NON_REPORT_FEED() != null) {
                                        perreport = object.getPER_NON_REPORT_FEED();
                                    }
                                    // Row slices use the carried-forward PER_COUNT and COUNT, so a
                                    // row lacking them repeats the previous row's slice.
                                    values.add(Float.parseFloat(per_count));
                                    xVals.add(count);
                                }
                                // Non-reporting then never-fed slices are appended last, after
                                // every row slice, so their colours depend on how many rows came
                                // before.
                                values.add(Float.parseFloat(perreport));
                                xVals.add(nonReportPerCount);
                                values.add(Float.parseFloat(perNeverFeed));
                                xVals.add(neverFeedCount);

                                ArrayList<Entry> yvals = new ArrayList<Entry>();
                                for (int i = 0; i < values.size(); i++) {
                                    yvals.add(new Entry(values.get(i), i));
                                }

                                ArrayList<String> xVals1 = new ArrayList<String>();
                                // Copies the labels one by one. The result is the same list the
                                // other pie loaders build with addAll.
                                for (int i = 0; i < xVals.size(); i++) {
                                    xVals1.add(xVals.get(i));
                                }

                                PieDataSet dataSet = new PieDataSet(yvals, "");
                                dataSet.setSliceSpace(1);
                                dataSet.setSelectionShift(5f);
                                dataSet.setColors(new int[]{
                                        getResources().getColor(R.color.red),
                                        getResources().getColor(R.color.orange),
                                        getResources().getColor(R.color.loginbtdef),
                                        getResources().getColor(R.color.yellow),
                                        getResources().getColor(R.color.green),
                                        getResources().getColor(R.color.colorAccent),
                                        getResources().getColor(R.color.smoke)
                                });
                                PieData data = new PieData(xVals1, dataSet);
                                data.setValueTextSize(11f);
                                data.setValueTextColor(Color.BLACK);

                                pieChart3.setData(data);
                                pieChart3.highlightValues(null);
                                pieChart3.invalidate();
                                pieChart3.animateXY(1400, 1400);
                                pieChart3.getLegend().setEnabled(false);
                                pieChart3.setDescription(date);
                                pieChart3.setRotationEnabled(true);
                            }
                        } else {
                            Toast.makeText(context, "no response", Toast.LENGTH_LONG).show();
                        }
                    }
                }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(strReq, Constants_ct.postLogin);
    }

    /**
     * Same steps as fetchPieChartData1 for chart "4", drawn into pieChart4.
     */
    private void fetchPieChartData4() {
        wbo = new WorkflowParamsReqBO();
        wbo.setPieChart("4");
        wbo.setJSESSIONID(Constants_ct.STR_TOKEN);
        wbo.setStrAssetUtilRange1(assetUtil1);
        wbo.setStrAssetUtilRange2(assetUtil2);
        wbo.setStrAssetUtilRange3(assetUtil3);
        wbo.setStrAssetUtilRange4(assetUtil4);
        wbo.setStrAssetUtilRange5(assetUtil5);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        String strReq = RequestBodyGenerator.makeServerRequest("getAssetUtilizationDetails", wbo);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                new ServerConnectorAsyncTask.OnGotResultListener() {

                    @Override
                    public void onGotResult(JsonResponse jsonResponse) {
                        if (jsonResponse != null) {
                            if (jsonResponse.getGetAssetUtilizationList() != null) {
                                ArrayList<GetAssetUtilizationListPieChart> getAssetUtilizationList = jsonResponse.getGetAssetUtilizationList();
                                int listLength = getAssetUtilizationList.size();
                                String perNeverFeed = "00";
                                String date = "0.0";
                                String per_count = "0.0";
                                String count = "0.0";
                                String neverFeedCount = "0.0";
                                String nonReportPerCount = "0.0";
                                String perreport = "0.0";
                                GetAssetUtilizationListPieChart object;
                                ArrayList<Float> values = new ArrayList<>();
                                ArrayList<String> xVals = new ArrayList<>();
                                for (int i = 0; i < listLength; i++) {
                                    object = getAssetUtilizationList.get(i);
                                    if (object.getDATE() != null) {
                                        date = object.getDATE();
                                    }
                                    if (object.getPER_NEVER_FEED() != null) {
                                        perNeverFeed = object.getPER_NEVER_FEED();
                                    }
                                    if (object.getPER_COUNT() != null) {
                                        per_count = object.getPER_COUNT();
                                    }
                                    if (object.getCOUNT() != null) {
                                        count = object.getCOUNT();
                                    }
                                    if (object.getNEVER_FEED() != null) {
                                        neverFeedCount = object.getNEVER_FEED();
                                    }
                                    if (object.getNON_REPORT() != null) {
                                        nonReportPerCount = object.getNON_REPORT();
                                    }
                                    if (object.getPER_NON_REPORT_FEED() != null) {
                                        perreport = object.getPER_NON_REPORT_FEED();
                                    }
                                    // Each row adds one slice. With N rows the chart gets N + 2
                                    // slices, so the seven colours repeat once N exceeds 5.
                                    values.add(Float.parseFloat(per_count));
                                    xVals.add(count);
                                }
                                values.add(Float.parseFloat(perreport));
                                xVals.add(nonReportPerCount);
                                values.add(Float.parseFloat(perNeverFeed));
                                xVals.add(neverFeedCount);

                                ArrayList<Entry> yvals = new ArrayList<Entry>();
                                for (int i = 0; i < values.size(); i++) {
                                    yvals.add(new Entry(values.get(i), i));
                                }

                                ArrayList<String> xVals1 = new ArrayList<String>();
                                xVals1.addAll(xVals);

                                PieDataSet dataSet = new PieDataSet(yvals, "");
                                dataSet.setSliceSpace(1);
                                dataSet.setSelectionShift(5f);
                                dataSet.setColors(new int[]{
                                        getResources().getColor(R.color.red),
                                        getResources().getColor(R.color.orange),
                                        getResources().getColor(R.color.loginbtdef),
                                        getResources().getColor(R.color.yellow),
                                        getResources().getColor(R.color.green),
                                        getResources().getColor(R.color.colorAccent),
                                        getResources().getColor(R.color.smoke)
                                });
                                PieData data = new PieData(xVals1, dataSet);
                                data.setValueTextSize(11f);
                                data.setValueTextColor(Color.BLACK);

                                pieChart4.setData(data);
                                // Clears any leftover selection before the new slices animate in.
                                pieChart4.highlightValues(null);
                                pieChart4.invalidate();
                                pieChart4.animateXY(1400, 1400);
                                pieChart4.getLegend().setEnabled(false);
                                pieChart4.setDescription(date);
                                pieChart4.setRotationEnabled(true);
                            }
                        } else {
                            Toast.makeText(context, "no response", Toast.LENGTH_LONG).show();
                        }
                    }
                }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(strReq, Constants_ct.postLogin);
    }

    /**
     * Same steps as fetchPieChartData1 for chart "5", drawn into pieChart5.
     */
    private void fetchPieChartData5() {
        wbo = new WorkflowParamsReqBO();
        wbo.setPieChart("5");
        wbo.setJSESSIONID(Constants_ct.STR_TOKEN);
        wbo.setStrAssetUtilRange1(assetUtil1);
        wbo.setStrAssetUtilRange2(assetUtil2);
        wbo.setStrAssetUtilRange3(assetUtil3);
        wbo.setStrAssetUtilRange4(assetUtil4);
        wbo.setStrAssetUtilRange5(assetUtil5);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        String strReq = RequestBodyGenerator.makeServerRequest("getAssetUtilizationDetails", wbo);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                new ServerConnectorAsyncTask.OnGotResultListener() {

                    @Override
                    public void onGotResult(JsonResponse jsonResponse) {
                        if (jsonResponse != null) {
                            if (jsonResponse.getGetAssetUtilizationList() != null) {
                                ArrayList<GetAssetUtilizationListPieChart> getAssetUtilizationList = jsonResponse.getGetAssetUtilizationList();
                                int listLength = getAssetUtilizationList.size();
                                String perNeverFeed = "00";
                                String date = "0.0";
                                String per_count = "0.0";
                                String count = "0.0";
                                String neverFeedCount = "0.0";
                                String nonReportPerCount = "0.0";
                                String perreport = "0.0";
                                GetAssetUtilizationListPieChart object;
                                ArrayList<Float> values = new ArrayList<>();
                                ArrayList<String> xVals = new ArrayList<>();
                                for (int i = 0; i < listLength; i++) {
                                    object = getAssetUtilizationList.get(i);
                                    if (object.getDATE() != null) {
                                        date = object.getDATE();
                                    }
                                    if (object.getPER_NEVER_FEED() != null) {
                                        perNeverFeed = object.getPER_NEVER_FEED();
                                    }
                                    if (object.getPER_COUNT() != null) {
                                        per_count = object.getPER_COUNT();
                                    }
                                    if (object.getCOUNT() != null) {
                                        count = object.getCOUNT();
                                    }
                                    if (object.getNEVER_FEED() != null) {
                                        neverFeedCount = object.getNEVER_FEED();
                                    }
                                    if (object.getNON_REPORT() != null) {
                                        nonReportPerCount = object.getNON_REPORT();
                                    }
                                    if (object.getPER_NON_REPORT_FEED() != null) {
                                        perreport = object.getPER_NON_REPORT_FEED();
                                    }
                                    values.add(Float.parseFloat(per_count));
                                    xVals.add(count);
                                }
                                // The two trailing slices use the last non-null values from any
                                // row, not necessarily from the same row.
                                values.add(Float.parseFloat(perreport));
                                xVals.add(nonReportPerCount);
                                values.add(Float.parseFloat(perNeverFeed));
                                xVals.add(neverFeedCount);

                                ArrayList<Entry> yvals = new ArrayList<Entry>();
                                for (int i = 0; i < values.size(); i++) {
                                    yvals.add(new Entry(values.get(i), i));
                                }

                                ArrayList<String> xVals1 = new ArrayList<String>();
                                xVals1.addAll(xVals);

                                PieDataSet dataSet = new PieDataSet(yvals, "");
                                dataSet.setSliceSpace(1);
                                dataSet.setSelectionShift(5f);
                                dataSet.setColors(new int[]{
                                        getResources().getColor(R.color.red),
                                        getResources().getColor(R.color.orange),
                                        getResources().getColor(R.color.loginbtdef),
                                        getResources().getColor(R.color.yellow),
                                        getResources().getColor(R.color.green),
                                        getResources().getColor(R.color.colorAccent),
                                        getResources().getColor(R.color.smoke)
                                });
                                PieData data = new PieData(xVals1, dataSet);
                                data.setValueTextSize(11f);
                                data.setValueTextColor(Color.BLACK);

                                pieChart5.setData(data);
                                pieChart5.highlightValues(null);
                                pieChart5.invalidate();
                                pieChart5.animateXY(1400, 1400);
                                pieChart5.getLegend().setEnabled(false);
                                // Description is the last non-null DATE returned for chart "5".
                                pieChart5.setDescription(date);
                                pieChart5.setRotationEnabled(true);
                            }
                        } else {
                            Toast.makeText(context, "no response", Toast.LENGTH_LONG).show();
                        }
                    }
                }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(strReq, Constants_ct.postLogin);
    }

    /**
     * Same steps as fetchPieChartData1 for chart "6", drawn into pieChart6.
     */
    private void fetchPieChartData6() {
        wbo = new WorkflowParamsReqBO();
        wbo.setPieChart("6");
        wbo.setJSESSIONID(Constants_ct.STR_TOKEN);
        wbo.setStrAssetUtilRange1(assetUtil1);
        wbo.setStrAssetUtilRange2(assetUtil2);
        wbo.setStrAssetUtilRange3(assetUtil3);
        wbo.setStrAssetUtilRange4(assetUtil4);
        wbo.setStrAssetUtilRange5(assetUtil5);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        String strReq = RequestBodyGenerator.makeServerRequest("getAssetUtilizationDetails", wbo);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                new ServerConnectorAsyncTask.OnGotResultListener() {

                    @Override
                    public void onGotResult(JsonResponse jsonResponse) {
                        if (jsonResponse != null) {
                            if (jsonResponse.getGetAssetUtilizationList() != null) {
                                ArrayList<GetAssetUtilizationListPieChart> getAssetUtilizationList = jsonResponse.getGetAssetUtilizationList();
                                int listLength = getAssetUtilizationList.size();
                                String perNeverFeed = "00";
                                String date = "0.0";
                                String per_count = "0.0";
                                String count = "0.0";
                                String neverFeedCount = "0.0";
                                String nonReportPerCount = "0.0";
                                String perreport = "0.0";
                                GetAssetUtilizationListPieChart object;
                                ArrayList<Float> values = new ArrayList<>();
                                ArrayList<String> xVals = new ArrayList<>();
                                for (int i = 0; i < listLength; i++) {
                                    object = getAssetUtilizationList.get(i);
                                    if (object.getDATE() != null) {
                                        date = object.getDATE();
                                    }
                                    if (object.getPER_NEVER_FEED() != null) {
                                        perNeverFeed = object.getPER_NEVER_FEED();
                                    }
                                    if (object.getPER_COUNT() != null) {
                                        per_count = object.getPER_COUNT();
                                    }
                                    if (object.getCOUNT() != null) {
                                        count = object.getCOUNT();
                                    }
                                    if (object.getNEVER_FEED() != null) {
                                        neverFeedCount = object.getNEVER_FEED();
                                    }
                                    if (object.getNON_REPORT() != null) {
                                        nonReportPerCount = object.getNON_REPORT();
                                    }
                                    if (object.getPER_NON_REPORT_FEED() != null) {
                                        perreport = object.getPER_NON_REPORT_FEED();
                                    }
                                    // Float.parseFloat throws on non-numeric text, which ends this
                                    // callback before pieChart6 is updated.
                                    values.add(Float.parseFloat(per_count));
                                    xVals.add(count);
                                }
                                values.add(Float.parseFloat(perreport));
                                xVals.add(nonReportPerCount);
                                values.add(Float.parseFloat(perNeverFeed));
                                xVals.add(neverFeedCount);

                                ArrayList<Entry> yvals = new ArrayList<Entry>();
                                for (int i = 0; i < values.size(); i++) {
                                    yvals.add(new Entry(values.get(i), i));
                                }

                                ArrayList<String> xVals1 = new ArrayList<String>();
                                xVals1.addAll(xVals);

                                PieDataSet dataSet = new PieDataSet(yvals, "");
                                dataSet.setSliceSpace(1);
                                dataSet.setSelectionShift(5f);
                                dataSet.setColors(new int[]{
                                        getResources().getColor(R.color.red),
                                        getResources().getColor(R.color.orange),
                                        getResources().getColor(R.color.loginbtdef),
                                        getResources().getColor(R.color.yellow),
                                        getResources().getColor(R.color.green),
                                        getResources().getColor(R.color.colorAccent),
                                        getResources().getColor(R.color.smoke)
                                });
                                PieData data = new PieData(xVals1, dataSet);
                                data.setValueTextSize(11f);
                                data.setValueTextColor(Color.BLACK);

                                // The new data replaces whatever pieChart6 held before.
                                pieChart6.setData(data);
                                pieChart6.highlightValues(null);
                                pieChart6.invalidate();
                                pieChart6.animateXY(1400, 1400);
                                pieChart6.getLegend().setEnabled(false);
                                pieChart6.setDescription(date);
                                pieChart6.setRotationEnabled(true);
                            }
                        } else {
                            Toast.makeText(context, "no response", Toast.LENGTH_LONG).show();
                        }
                    }
                }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(strReq, Constants_ct.postLogin);
    }

    /**
     * Started first by the preference callback; otherwise it follows fetchPieChartData1 for chart
     * "7", drawn into pieChart7.
     */
    private void fetchPieChartData7() {
        wbo = new WorkflowParamsReqBO();
        wbo.setPieChart("7");
        wbo.setJSESSIONID(Constants_ct.STR_TOKEN);
        wbo.setStrAssetUtilRange1(assetUtil1);
        wbo.setStrAssetUtilRange2(assetUtil2);
        wbo.setStrAssetUtilRange3(assetUtil3);
        wbo.setStrAssetUtilRange4(assetUtil4);
        wbo.setStrAssetUtilRange5(assetUtil5);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        String strReq = RequestBodyGenerator.makeServerRequest("getAssetUtilizationDetails", wbo);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                new ServerConnectorAsyncTask.OnGotResultListener() {

                    @Override
                    public void onGotResult(JsonResponse jsonResponse) {
                        if (jsonResponse != null) {
                            if (jsonResponse.getGetAssetUtilizationList() != null) {
                                ArrayList<GetAssetUtilizationListPieChart> getAssetUtilizationList = jsonResponse.getGetAssetUtilizationList();
                                int listLength = getAssetUtilizationList.size();
                                String perNeverFeed = "00";
                                String date = "0.0";
                                String per_count = "0.0";
                                String count = "0.0";
                                String neverFeedCount = "0.0";
                                String nonReportPerCount = "0.0";
                                String perreport = "0.0";
                                GetAssetUtilizationListPieChart object;
                                ArrayList<Float> values = new ArrayList<>();
                                ArrayList<String> xVals = new ArrayList<>();
                                for (int i = 0; i < listLength; i++) {
                                    object = getAssetUtilizationList.get(i);
                                    if (object.getDATE() != null) {
                                        date = object.getDATE();
                                    }
                                    if (object.getPER_NEVER_FEED() != null) {
                                        perNeverFeed = object.getPER_NEVER_FEED();
                                    }
                                    if (object.getPER_COUNT() != null) {
                                        per_count = object.getPER_COUNT();
                                    }
                                    if (object.getCOUNT() != null) {
                                        count = object.getCOUNT();
                                    }
                                    if (object.getNEVER_FEED() != null) {
                                        neverFeedCount = object.getNEVER_FEED();
                                    }
                                    if (object.getNON_REPORT() != null) {
                                        nonReportPerCount = object.getNON_REPORT();
                                    }
                                    if (object.getPER_NON_REPORT_FEED() != null) {
                                        perreport = object.getPER_NON_REPORT_FEED();
                                    }


                                    // Row slice from the carried-forward PER_COUNT and COUNT
                                    // values, as in the other pie loaders.
                                    values.add(Float.parseFloat(per_count));
                                    xVals.add(count);

                                }
                                // Non-reporting and never-fed slices go last, each from the last
                                // row that supplied it, or 0 with label "0.0" when none did.
                                values.add(Float.parseFloat(perreport));
                                xVals.add(nonReportPerCount);
                                values.add(Float.parseFloat(perNeverFeed));
                                xVals.add(neverFeedCount);

                                ArrayList<Entry> yvals = new ArrayList<Entry>();
                                for (int i = 0; i < values.size(); i++) {
                                    yvals.add(new Entry(values.get(i), i));
                                }

                                ArrayList<String> xVals1 = new ArrayList<String>();
                                xVals1.addAll(xVals);


                                PieDataSet dataSet = new PieDataSet(yvals, "");
                                dataSet.setSliceSpace(1);
                                dataSet.setSelectionShift(5f);
                                dataSet.setColors(new int[]{
                                        getResources().getColor(R.color.red),
                                        getResources().getColor(R.color.orange),
                                        getResources().getColor(R.color.loginbtdef),
                                        getResources().getColor(R.color.yellow),
                                        getResources().getColor(R.color.green),
                                        getResources().getColor(R.color.colorAccent),
                                        getResources().getColor(R.color.smoke)
                                });
                                PieData data = new PieData(xVals1, dataSet);
                                data.setValueTextSize(11f);
                                data.setValueTextColor(Color.BLACK);

                                // Here the legend is turned off before setData rather than after;
                                // either way it stays hidden on the next draw.
                                pieChart7.getLegend().setEnabled(false);
                                pieChart7.setData(data);
                                pieChart7.highlightValues(null);
                                pieChart7.invalidate();
                                pieChart7.animateXY(1400, 1400);
                                pieChart7.setDescription(date);
                                pieChart7.setRotationEnabled(true);
                            }
                        } else {
                            Toast.makeText(context, "no response", Toast.LENGTH_LONG).show();
                        }
                    }
                }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(strReq, Constants_ct.postLogin);

    }


    /**
     * Loads monthly event counts and draws them as a grouped bar chart, five bars per month, one
     * for each event kind. It also makes each non-zero bar open the event list for that month and
     * kind.
     */
    private void fetchGroupChartData() {
        wbo = new WorkflowParamsReqBO();
        wbo.setJSESSIONID(Constants_ct.STR_TOKEN);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        String strReq = RequestBodyGenerator.makeServerRequest("getEventSummaryCard", wbo);
        serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                new ServerConnectorAsyncTask.OnGotResultListener() {

                    @Override
                    public void onGotResult(JsonResponse jsonResponse) {
                        // A null response shows "no response". A response without an event list is
                        // only logged, and the bar chart stays empty.
                        if (jsonResponse != null) {
                            if (jsonResponse.getEventList() != null) {
                                ArrayList<EventModel> arrayList = jsonResponse.getEventList();
                                int listLength = arrayList.size();
                                // Row i adds its month label and one entry at x index i to each of
                                // the five field lists, so bar group i is month i.
                                for (int i = 0; i < listLength; i++) {
                                    EventModel eventModel = arrayList.get(i);
                                    label = eventModel.getMON();
                                    overspeed = eventModel.getOVERSPEED();
                                    panic = eventModel.getPANICEVENT();
                                    idling = eventModel.getIDLING();
                                    suspeciousmove = eventModel.getSUSPECIOUSMOVE();
                                    seatbeltviolation = eventModel.getSEATBELTVIOLATION();
                                    BarEntryLabels.add(label);

                                    // Float.valueOf throws NumberFormatException on non-numeric
                                    // text and NullPointerException on null. Either ends this
                                    // callback before the chart gets any data.
                                    BarEntry entry1 = new BarEntry(Float.valueOf(overspeed), i);
                                    valueSet1.add(entry1);

                                    BarEntry entry2 = new BarEntry(Float.valueOf(panic), i);
                                    valueSet2.add(entry2);

                                    BarEntry entry3 = new BarEntry(Float.valueOf(idling), i);
                                    valueSet3.add(entry3);

                                    BarEntry entry4 = new BarEntry(Float.valueOf(suspeciousmove), i);
                                    valueSet4.add(entry4);

                                    BarEntry entry5 = new BarEntry(Float.valueOf(seatbeltviolation), i);
                                    valueSet5.add(entry5);

                                    // These data sets wrap the same lists the loop keeps appending
                                    // to, so the ones built on the last row hold entries for every
                                    // row.
                                    barDataSet1 = new BarDataSet(valueSet1, "Overspeed");
                                    barDataSet1.setColors(new int[]{
                                            getResources().getColor(R.color.chart_1),
                                    });

                                    barDataSet2 = new BarDataSet(valueSet2, "Panic");
                                    barDataSet2.setColors(new int[]{
                                            getResources().getColor(R.color.chart_2),
                                    });

                                    barDataSet3 = new BarDataSet(valueSet3, "Idle");
                                    barDataSet3.setColors(new int[]{
                                            getResources().getColor(R.color.chart_3),
                                    });

                                    barDataSet4 = new BarDataSet(valueSet4, "Suspeciousmove");
                                    barDataSet4.setColors(new int[]{
                                            getResources().getColor(R.color.chart_4),
                                    });

                                    barDataSet5 = new BarDataSet(valueSet5, "Seatbeltviolation");
                                    barDataSet5.setColors(new int[]{
                                            getResources().getColor(R.color.chart_5),
                                    });

                                }


                                // The order added here sets the order of the bars inside each
                                // group and pairs them with the colours chart_1 to chart_5. An
                                // empty event list builds no data set, and none is added.
                                if (listLength > 0) {
                                    dataSets.add(barDataSet1);
                                    dataSets.add(barDataSet2);
                                    dataSets.add(barDataSet3);
                                    dataSets.add(barDataSet4);
                                    dataSets.add(barDataSet5);
                                }
                                // With an empty event list, both the labels and the data sets are
                                // empty, so the chart is given data with nothing to draw.
                                BarData data = new BarData(BarEntryLabels, dataSets);
                                chart1.setData(data);
                                // Animates the bars rising over 3000 milliseconds; the animation
                                // drives the redraws that show them.
                                chart1.animateY(3000);

                                chart1.invalidate();

                                YAxis leftAxis = chart1.getAxisLeft();
                                leftAxis.setDrawGridLines(true);

                                YAxis rightAxis = chart1.getAxisRight();
                                // Only the left axis shows values; the right axis is hidden.
                                rightAxis.setEnabled(false);

                                XAxis bottomAxis = chart1.getXAxis();
                                // Vertical grid lines are off, while horizontal lines from the
                                // left axis stay on.
                                chart1.getXAxis().setDrawGridLines(false);

                                chart1.setDescription("");
                                // Sets the spacing kept between month labels on the bottom axis,
                                // so crowded labels can be skipped.
                                bottomAxis.setSpaceBetweenLabels(10);

                                bottomAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                // Set after the data is in place, so a tap always finds its label
                                // and data set in BarEntryLabels and dataSets.
                                chart1.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                                    @Override
                                    public void onValueSelected(Entry entry, int dataSetIndex, Highlight h) {
                                        // A bar whose value prints as "0.0" opens nothing.
                                        // Otherwise tapping the Panic bar of group 2 sends
                                        // selectdDate = BarEntryLabels.get(2) and eventCode
                                        // "Panic", because data set index 1 is Panic in the order
                                        // added above.
                                        if (!String.valueOf(entry.getVal()).equals("0.0")) {
                                            String selectedLabel = BarEntryLabels.get(entry.getXIndex());
                                            Intent intent = new Intent(context, DailyEventSummarListitem.class);
                                            intent.putExtra("selectdDate", selectedLabel);
                                            intent.putExtra("eventCode", dataSets.get(dataSetIndex).getLabel());
                                            startActivity(intent);
                                        }

                                    }

                                    @Override
                                    public void onNothingSelected() {

                                    }
                                });
                            } else {
                                // Logged only; unlike the null-response case, the user sees no
                                // message.
                                Log.i("EVENTS LIST >>: ", " null");
                            }

                        } else {
                            Toast.makeText(context, "no response", Toast.LENGTH_LONG).show();
                        }
                    }
                }, Constants_ct.PLEASE_WAIT);

        serverConnectorAsyncTask.execute(strReq, Constants_ct.postLogin);
        Log.i("REQUEST: ", strReq);
    }

    /**
     * Back first closes an open drawer. Otherwise it shows the logout prompt, and this method does
     * not call super, so back alone does not finish the screen here.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            LogoutMsg.logOutAlertMsg(context);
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
        // Three items are handled here, and any other item goes to the superclass.
        int id = item.getItemId();

        // Opens the dashboard screen without finishing this one, then falls through to the
        // superclass result instead of returning true.
        if (id == R.id.nav_latest) {
            Intent intent = new Intent(context, Dashboard.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                            R.anim.animation2).toBundle();
            startActivity(intent, bndlanimation);
        } else if (id == R.id.action_refresh) {
            // Starts a new instance and finishes this one, so onCreate runs again. The field
            // lists, map and range values then start fresh instead of gaining a second set of
            // rows.
            Intent chartIntent = new Intent(context, ChartActivity.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                            R.anim.animation2).toBundle();
            startActivity(chartIntent, bndlanimation);
            this.finish();
            return true;
        } else if (id == R.id.action_search) {
            // Opens search with the same animation pair; this screen stays underneath.
            Intent intent = new Intent(context, SearchActivity.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation,
                            R.anim.animation2).toBundle();
            startActivity(intent, bndlanimation);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * SliderBar decides where each drawer item leads. The drawer is then closed, and returning
     * true marks the tapped item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        SliderBar slidebar = new SliderBar();
        slidebar.sliderbarfuncation(item, context);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
