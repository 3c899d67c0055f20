/*
 * Screen that lets the user choose a date range for the current asset and fetch a report from the
 * server as a PDF or spreadsheet file; it also handles the navigation drawer and the options menu.
 * onCreate sets up the toolbar and drawer and counts visits, then setupViews fills in default
 * dates, picks the report type code and wires the buttons. A button tap sets reportName and
 * outputType, then callReportRequest checks storage permission and converts the dates to epoch
 * milliseconds. It then starts invokeSummaryReportService, whose key feeds invokeExportService,
 * which hands the returned file content to FileAsyncTask. The report fields are read again inside
 * the async callbacks, so they must be set before the chain starts. Separate helpers turn report
 * entries into Google Charts timeline rows in timeResult and load the generated page into the
 * WebView.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.IdValue;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ReportModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.filedownloader.FileAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.google.android.material.navigation.NavigationView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct.Main_AssetId;
import static com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct.PLEASE_WAIT;
import static com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct.STR_TOKEN;
import static com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct.postLogin;

/**
 * Implementing the drawer listener lets onCreate register this activity itself, so every drawer
 * tap arrives in onNavigationItemSelected.
 */
public class DailyReportActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Context context;
    private WebView timeLineChartWebView;
    private SharedPreferences sharedpreferences;
    /**
     * Holds the date field the picker will write into. Each date field's click listener sets it
     * just before showDialog(2), so one dialog serves both fields.
     */
    private EditText caller;
    private EditText startdate, enddate;
    private ImageView generateButton, excelButton;
    private TextView assertid, reportTxtView;
    private String selectedAssetId, reportType;
    private String reportName, outputType, fileName;
    /**
     * Keeps the last request built by callReportRequest, so setTableContent can reuse it for the
     * timeline chart call.
     */
    private WorkflowParamsReqBO zoomwbo;
    /**
     * Accumulates Google Charts row literals as plain text. setTableContent resets it;
     * showTimeLineGraph appends to whatever it already holds.
     */
    private String timeResult = "";
    /**
     * The request code passed to requestPermissions; onRequestPermissionsResult acts only on
     * replies carrying this value.
     */
    private int READ_STORAGE_PERMISSION_CODE = 55;
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, hence the +1. Nothing is zero-padded, so day 5
            // with month index 2 gives "5-3-" followed by the year, the same d-M-yyyy shape
            // initializeDate uses.
            if (caller != null)
                caller.setText(dayOfMonth + "-" + (month + 1) + "-" + year);
        }
    };

    /**
     * The View parameter gives this the shape of a click handler. The view itself is ignored, and
     * the logout prompt is shown with the activity's context.
     */
    public void invokeLogoutCall(View view) {
        LogoutMsg.logOutAlertMsg(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // context is stored before setupViews runs, because the click listeners and the server
        // callbacks all use this field.
        context = this;
        Constants_ct.loadLocaleLanguage(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Installs a VM policy built with no detections enabled, so no VM-level StrictMode
        // violations are reported for this process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState aligns the toggle's indicator with the drawer's current open or closed state;
        // the icon is replaced right after.
        toggle.syncState();

        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the menu icons in their own colours instead of tinting them.
        navigationView.setItemIconTintList(null);
        // The header must be added to the navigation view before userNameID can be found in it
        // below.
        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        TextView userName = ((TextView) header.findViewById(R.id.userNameID));

        // The visit counter defaults to 0, so the first creation stores 1 and each later creation
        // adds one. apply() writes asynchronously.
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        int count = sharedpreferences.getInt("dailyreportpage", 0);
        count++;
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt("dailyreportpage", count).apply();
        // Shows an empty name when no Username has been stored.
        userName.setText(sharedpreferences.getString("Username", ""));

        // The WebView is kept in a field and later passed explicitly to the chart helpers.
        timeLineChartWebView = (WebView) findViewById(R.id.timeLine_google_View);
        setupViews();

        //hide pin label
        hideAndShowPINDrawerLabel(navigationView);
    }
    /**
     * When PinUtility reports 1, the change and remove PIN items are hidden. For any other value
     * only the create PIN item is hidden.
     */
    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        if (PinUtility.checkPinAvailablity(context, "ivms_tracking") == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);
        } else
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
    }

    /**
     * Both helpers step back from the current moment in the default time zone; the time of day is
     * kept but dropped later by the formatters.
     */
    private Date yesterday() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -1);
        return cal.getTime();
    }
    private Date lastWeek() {
        final Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -7);
        return cal.getTime();
    }
    /**
     * Formats as d-M-yyyy to match the picker's output. The dd in callReportRequest's parse
     * pattern still accepts a one-digit day, because SimpleDateFormat ignores the field width when
     * parsing numbers.
     */
    private String getYesterdayDateString() {
        DateFormat dateFormat = new SimpleDateFormat("d-M-yyyy");
        return dateFormat.format(yesterday());
    }
    private String getLastWeekDateString() {
        DateFormat dateFormat = new SimpleDateFormat("d-M-yyyy");
        return dateFormat.format(lastWeek());
    }

    /**
     * The default range runs from seven days ago to yesterday. This must run after setupViews has
     * found both EditTexts.
     */
    private void initializeDate() {
        startdate.setText(getLastWeekDateString());
        enddate.setText(getYesterdayDateString());
    }

    @Override
    public void onResume() {
        // The locale is reapplied before super.onResume each time the activity returns to the
        // foreground.
        Constants_ct.loadLocaleLanguage(this);
        super.onResume();
    }

    private void setupViews() {
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        startdate = (EditText) findViewById(R.id.startdate);
        enddate = (EditText) findViewById(R.id.enddate);
        generateButton = (ImageView) findViewById(R.id.generatebutton);
        reportTxtView = (TextView) findViewById(R.id.reportTxtView);
        excelButton = (ImageView) findViewById(R.id.excelButton);
        assertid = (TextView) findViewById(R.id.assetId);

        initializeDate();

        // Picks report type code 31 or 32 from Constants_ct.reportTypes along with the matching
        // heading. The code is sent in both the summary and the export requests.
        if (Constants_ct.reportTypes == "PDO Asset Report") {
            reportType = "31";
            reportTxtView.setText("PDO Asset Report");
        } else {
            reportType = "32";
            reportTxtView.setText("PDO Resource Report");
        }

        //make get raw report call here
        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportName = "PDO_Asset_Report_";
                outputType = "PDF";
                callReportRequest();
            }
        });

        //make get excel report here
        excelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportName = "PDO_Resource_Report_";
                outputType = "EXCEL";
                callReportRequest();
            }
        });


        // Calender to start date component
        startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caller = startdate;
                // showDialog(2) reaches onCreateDialog case 2. The activity creates the managed
                // dialog on the first call and reuses it afterwards.
                showDialog(2);
            }
        });

        // Calender to end date component
        enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                caller = enddate;
                showDialog(2);
            }
        });

        // The asset starts from the values held in Constants_ct. When the screen is opened from
        // the menu, getNewAssetKey replaces them with the server's answer.
        selectedAssetId = Constants_ct.Main_AssetId;
        assertid.setText(Constants_ct.ASSET_ID);
        if(Constants_ct.isFromMenu)
        {
            getNewAssetKey();
        }
    }

    /**
     * Without the storage permission this only requests it; a grant comes back through
     * onRequestPermissionsResult, which calls this method again.
     */
    private void callReportRequest() {
        try {
            if (isReadStroage()) {
                if (startdate != null) {
                    WorkflowParamsReqBO wbo = new WorkflowParamsReqBO();
                    // The start date gets " 00:00:00" and the end date " 23:59:59" appended, and
                    // both are parsed in the Asia/Muscat zone. getTime then gives epoch
                    // milliseconds, sent as decimal strings.
                    DateFormat df = new SimpleDateFormat("dd-M-yyyy hh:mm:ss");
                    TimeZone tz = TimeZone.getTimeZone("Asia/Muscat");
                    df.setTimeZone(tz);

                    wbo.setJSESSIONID(STR_TOKEN);
                    wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));

                    // Text that does not match the pattern throws ParseException. It is caught at
                    // the bottom of the method, so no request is sent.
                    Date date1 = df.parse(startdate.getText().toString() + " 00:00:00");
                    Date date2 = df.parse(enddate.getText().toString() + " 23:59:59");

                    String requestedStartTime = String.valueOf(date1.getTime());
                    String requestedEndTime = String.valueOf(date2.getTime());

                    wbo.setStrDateFrom(requestedStartTime);
                    wbo.setStrDateTimeFrom(requestedStartTime);
                    wbo.setStrDateTo(requestedEndTime);
                    wbo.setStrDateTimeTo(requestedEndTime);
                    // The no-argument setters fill in values chosen inside WorkflowParamsReqBO
                    // itself; only the dates, asset, registration text and report type come from
                    // this screen.
                    wbo.setStrDistanceUOM();
                    wbo.setStrAssetID(selectedAssetId);
                    wbo.setStrDateRange();
                    wbo.setStrDrivingHours();
                    wbo.setAssetStatus("");
                    wbo.setStrAssetBase();
                    wbo.setStrAssetGeo();
                    wbo.setStrAssetRegNo(Constants_ct.ASSET_ID);
                    wbo.setStrAssetCategory();
                    wbo.setStrResourceBase();
                    wbo.setStrResourceCategory();
                    wbo.setStrEventTypes();
                    wbo.setStrCrtkey("");
                    wbo.setStrEventStatus();
                    wbo.setPage();
                    wbo.setStart();
                    wbo.setLimit();
                    wbo.setStrReportType(reportType);
                    wbo.setDrillDwnLimit();
                    // Stored before the call so the timeline helpers can reuse the same filter
                    // values.
                    zoomwbo = wbo;
                    invokeSummaryReportService("getEventSummaryDetails", wbo);
                } else {
                    Toast.makeText(context, R.string.pleaseFillAllTheFields, Toast.LENGTH_LONG).show();
                }
            } else {
                requestReadStroagePermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for asset id/label pairs with the session token and user id. Each entry in
     * the loop overwrites selectedAssetId and the label, so the last entry wins. A null response
     * or a null or empty array leaves the previous asset unchanged.
     */
    private void getNewAssetKey() {
        WorkflowParamsReqBO wbo = new WorkflowParamsReqBO();
        wbo.setJSESSIONID(STR_TOKEN);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        final String request = RequestBodyGenerator.makeServerRequest("getAssetIDValue", wbo);

        ServerConnectorAsyncTask serverConnector = new ServerConnectorAsyncTask(this, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse response) {
                List<String> categories = new ArrayList<String>();
                if (response != null) {
                    if (response.getAssetRes_array() != null) {
                        ArrayList<IdValue> assetRes_array = response.getAssetRes_array();
                        categories.add(getString(R.string.select_asset_id));
                        Log.d("AssertArr","Check__"+assetRes_array);

                        for (IdValue obj : assetRes_array) {
                            categories.add(obj.getLabel());
                            selectedAssetId = obj.getValue();
                            assertid.setText(obj.getLabel());
                        }
                        ArrayAdapter<String> categoriesAdapter = new ArrayAdapter<String>(context,
                                android.R.layout.simple_spinner_item, categories);
                        categoriesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    }
                }
            }
        },PLEASE_WAIT);
        serverConnector.execute(request, postLogin);
    }

    /**
     * Searches the server's asset list for a label equal to Main_AssetId, ignoring case. On a
     * match it selects that asset and triggers a report; with no match, including an empty list,
     * it shows a not-found alert. If several labels match, the last one wins.
     */
    private void getAssetKey() {
        WorkflowParamsReqBO wbo = new WorkflowParamsReqBO();
        wbo.setJSESSIONID(STR_TOKEN);
        wbo.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        final String request = RequestBodyGenerator.makeServerRequest("getAssetIDValue", wbo);

        ServerConnectorAsyncTask serverConnector = new ServerConnectorAsyncTask(this, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse response) {
                List<String> categories = new ArrayList<String>();
                if (response != null) {
                    if (response.getAssetRes_array() != null) {
                        ArrayList<IdValue> assetRes_array = response.getAssetRes_array();
                        String selAssetID = getResources().getString(R.string.assetidsel);
                        categories.add(getString(R.string.select_asset_id));
                        int flag = 0;
                        for (IdValue obj : assetRes_array) {
                            if (obj.getLabel().equalsIgnoreCase(Main_AssetId)) {
                                selectedAssetId = obj.getValue();
                                assertid.setText(obj.getLabel());
                                flag = 1;
                            } else {
                                categories.add(obj.getLabel());
                            }
                        }

                        if (flag != 0) {
                            // performClick runs the generate listener, so a match starts a PDF
                            // report request at once.
                            generateButton.performClick();
                            generateButton.setPressed(true);
                            generateButton.invalidate();
                            // The button is held in the pressed state and released 800 ms later,
                            // so the automatic tap shows briefly on screen.
                            generateButton.postDelayed(new Runnable() {
                                public void run() {
                                    generateButton.setPressed(false);
                                    generateButton.invalidate();
                                }
                            }, 800);
                        }
                        else {
                            AlertDialogMsgUtil.showSimpleAlertMsg(DailyReportActivity.this,  getString(R.string.report_lbl), getString(R.string.dataNotFound), "INFORMATION");
                        }
                    }
                }
            }
        },PLEASE_WAIT);
        serverConnector.execute(request, postLogin);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 2 builds a dialog. It opens on today's date whatever the field holds, and the
        // maximum date of now blocks future days; any other id returns null.
        switch (id) {
            case 2:
                final Calendar c = Calendar.getInstance();
                int yy = c.get(Calendar.YEAR);
                int mm = c.get(Calendar.MONTH);
                int dd = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(this, datePickerListener, yy, mm, dd);
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                return dialog;
        }
        return null;
    }

    /**
     * First step of a two-call chain. The summary call returns a key, and that key is passed to
     * the export call. A null response, or one without a key, ends the chain without any message.
     */
    private void invokeSummaryReportService(String serviceName, WorkflowParamsReqBO reportData) {
        final String request = RequestBodyGenerator.makeServerRequest(serviceName, reportData);
        ServerConnectorAsyncTask serverConnector = new ServerConnectorAsyncTask(this, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse response) {
                if (response != null && response.getStrCrtkey() != null) {
                    Log.d("getStrCrtkey", response.getStrCrtkey());
                    // The key is handed straight to the second call; the rest of this response is
                    // not read.
                    invokeExportService(response.getStrCrtkey());
                }
            }
        },PLEASE_WAIT);
        serverConnector.execute(request, postLogin);
    }

    /**
     * Builds a fresh request rather than reusing the summary one. It carries the server's key
     * together with the report name, type and output type current when the summary reply arrives.
     */
    private void invokeExportService(String crtkeyData) {
        WorkflowParamsReqBO reportData = new WorkflowParamsReqBO();
        reportData.setJSESSIONID(STR_TOKEN);
        reportData.setStrLoggedInUsrId(sharedpreferences.getString("userId", ""));
        reportData.setStrAssetID(selectedAssetId);
        reportData.setStrCrtkey(crtkeyData);
        reportData.setStrReportName(reportName);
        reportData.setStrReportType(reportType);
        reportData.setFilePath("/mnt/APPDATA/IVMS_Product/ExportedFromDB/");
        reportData.setOutputType(outputType);

        // HH is the 24-hour clock and every field is zero-padded, so file names from the same
        // prefix sort in time order.
        String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
        // "PDF" produces a .pdf name and any other output type a .xls name.
        if (outputType == "PDF")
            fileName = reportName + timeStamp + ".pdf";
        else
            fileName = reportName + timeStamp + ".xls";
        // The callback reads the name back from this global when the reply arrives, not from the
        // fileName field.
        Constants_ct.report_fileName = fileName;
        final String request = RequestBodyGenerator.makeServerRequest("ExcelReport", reportData);
        ServerConnectorAsyncTask serverConnector = new ServerConnectorAsyncTask(this, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse response) {
                // A null response or one without file content ends the chain silently. Otherwise
                // FileAsyncTask gets the content, the app folder name and the file name.
                if (response != null && response.getStrFileContant() != null) {
                    //reading the json String having file.......
                    Log.d("getStrFileContant", response.getStrFileContant());
                    //call FileAsyncTask to initiate file writing ...
                    new FileAsyncTask(DailyReportActivity.this).execute(response.getStrFileContant(), Constants_ct.appname_folder, Constants_ct.report_fileName);
                }
            }
        }, PLEASE_WAIT);
        serverConnector.execute(request, postLogin);
    }

    /**
     * Overwrites the report type on the object passed in, so the caller's stored request is
     * changed too. Only a null response is handled: it shows the session timeout toast and opens
     * LoginActivity; any other response is left alone.
     */
    private void invokeTimeLineChartService(String serviceName, WorkflowParamsReqBO reportData, final WebView timeLineChartWebView) {
        reportData.setStrReportType("6");
        reportData.setDrillDwnLimit();
        final String request = RequestBodyGenerator.makeServerRequest(serviceName, reportData);
        ServerConnectorAsyncTask serverConnector = new ServerConnectorAsyncTask(this, new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse response) {
                if (response == null) {
                    Toast.makeText(context, R.string.sessionTimeOut, Toast.LENGTH_SHORT).show();
                    Intent i = new Intent(context, LoginActivity.class);
                    Bundle options = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                    startActivity(i, options);
                }
            }
        },PLEASE_WAIT);
        serverConnector.execute(request, postLogin);
    }

    /**
     * Row 0 holds the nine bold headers, and row i holds entry i-1, with i itself as its serial
     * number. reportContents.size() is read before the later null check.
     */
    private void setTableContent(ArrayList<ReportModel> reportContents) {
        String[] headerlist = {context.getString(R.string.serialNo), context.getString(R.string.regNo), context.getString(R.string.resourceName),
                context.getString(R.string.eventtype), context.getString(R.string.startTime), context.getString(R.string.stopTime),
                context.getString(R.string.drivingDuration), context.getString(R.string.idleDuration), context.getString(R.string.stopDuration)};
        int columncount = headerlist.length,
                rowcount = reportContents.size() + 1;
        for (int i = 0; i < rowcount; i++) {
            TableRow row = new TableRow(this);
            row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            row.setPadding(15, 3, 15, 3);
            row.setBackgroundColor(Color.parseColor("#d3d3d3"));
            if (i != 0) {
                ReportModel obj = reportContents.get(i - 1);
                for (int j = 0; j < columncount; j++) {
                    TextView tv = new TextView(this);
                    tv.setPadding(15, 0, 15, 0);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(14);
                    tv.setTextColor(Color.parseColor("#0077b3"));
                    tv.setBackgroundResource(R.drawable.cell_shape);
                    if (j == 0) {
                        tv.setText(String.valueOf(i));
                    } else if (j == 1) {
                        tv.setText(String.valueOf(obj.getREG_NO()));
                    } else if (j == 2) {
                        tv.setText(String.valueOf(obj.getRESOURCE_NAME()));
                    } else if (j == 3) {
                        tv.setText(String.valueOf(obj.getEVENTTYPE()));
                    } else if (j == 4) {
                        tv.setText(String.valueOf(obj.getSTART_TIME()));
                    } else if (j == 5) {
                        tv.setText(String.valueOf(obj.getSTOP_TIME()));
                    } else if (j == 6) {
                        tv.setText(String.valueOf(obj.getDRIVING_DURATION()));
                    } else if (j == 7) {
                        tv.setText(String.valueOf(obj.getIDLE_DURATION()));
                    } else if (j == 8) {
                        tv.setText(String.valueOf(obj.getSTOP_DURATION()));
                    }
                    row.addView(tv);
                }
            } else {
                for (String s : headerlist) {
                    TextView tv = new TextView(this);
                    tv.setPadding(15, 0, 15, 0);
                    tv.setBackgroundResource(R.drawable.cell_shape);
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(14);
                    tv.setTextColor(getResources().getColor(R.color.black));
                    tv.setTypeface(null, Typeface.BOLD);
                    tv.setText(s);
                    row.addView(tv);
                }
            }
        }

        // timeResult is reset here. An entry adds a row only when it has an event type, a start
        // time containing ':' and an end time that splits into exactly three parts.
        if (reportContents != null) {
            String eventtypep = null;
            timeResult = "";
            int sizerepo = reportContents.size();
            for (ReportModel obj : reportContents) {
                String startTiming = null, endTiming = null;
                eventtypep = obj.getEVENTTYPE();
                String startTime = obj.getSTART_TIME();
                String endTime = obj.getSTOP_TIME();
                if (startTime != null && startTime.contains(":"))
                    startTiming = startTime.replace(":", ",");
                if (endTime != null && endTime.contains(":")) {
                    final String[] endTimeSplit = endTime.split(":");
                    if (endTimeSplit.length == 3) {
                        // An end time of exactly midnight is drawn as 23,59,59, so the bar runs to
                        // the end of the day rather than back to its start.
                        if (endTimeSplit[0].equals("00") && endTimeSplit[1].equals("00") && endTimeSplit[2].equals("00")) {
                            endTiming = "23,59,59";
                        } else {
                            endTiming = endTimeSplit[0] + "," + endTimeSplit[1] + "," + endTimeSplit[2];
                        }
                    }
                }
                // Every bar uses the same fixed day, so only the time of day places it; each row
                // ends with a comma.
                if (eventtypep != null && startTiming != null && endTiming != null)
                    timeResult = timeResult + "[ '"+eventtypep+"','"+eventtypep+"', new Date(2001, 2, 3,"+startTiming+"), new Date(2001, 2, 3,"+endTiming+") ],";
            }
            if (zoomwbo != null)
                invokeTimeLineChartService("getEventSummaryDetails", zoomwbo, timeLineChartWebView);
        }
    }


    /**
     * A back press first closes an open drawer; only when it is already closed does it leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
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

    /**
     * The latest item opens Dashboard and still passes the item to super. Refresh starts a new
     * copy of this activity and finishes the current one. Search opens SearchActivity and keeps
     * this one on the stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_latest) {
            Intent i = new Intent(context, Dashboard.class);
            Bundle options = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(i, options);
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_refresh) {
            Intent i = new Intent(context, DailyReportActivity.class);
            Bundle options = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(i, options);
            finish();
            return true;
        }
        if (id == R.id.action_search) {
            Intent i = new Intent(context, SearchActivity.class);
            Bundle options = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(i, options);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // SliderBar decides what the chosen item does; the drawer is closed afterwards in every
        // case.
        SliderBar sliderBar = new SliderBar();
        sliderBar.sliderbarfuncation(item, DailyReportActivity.this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Registered on the WebView as "AndroidFunction" by invokeCharHtmlView; it keeps only the
     * context given to it.
     */
    public class MyJavaScriptInterface {

        Context mContext;

        /** Instantiate the interface and set the context */
        MyJavaScriptInterface(Context c) {
            mContext = c;
        }
    }

    /**
     * Splices timeResult into a Google Charts timeline page as the argument of addRows. The four
     * columns are row label, bar label, start and end. colorByRowLabel colours bars by row, and
     * bar labels are hidden; the chart div is 200 pixels high.
     */
    private void readJScontent(String timeResult,final WebView timeLineChartWebView) {
        String readContent = "<html>\n" +
                "  <head>\n" +
                "  <body bgcolor=\"#E6E6FA\">\n" +
                "    <script type=\"text/javascript\" src=\"https://www.gstatic.com/charts/loader.js\"></script>\n" +
                "    <script type=\"text/javascript\">\n" +
                "      google.charts.load('current', {'packages':['timeline']});\n" +
                "      google.charts.setOnLoadCallback(drawChart);\n" +
                "      function drawChart() {\n" +
                "        var container = document.getElementById('timeline');\n" +
                "        var chart = new google.visualization.Timeline(container);\n" +
                "        var dataTable = new google.visualization.DataTable();\n" +
                "\n" +
                "        dataTable.addColumn({ type: 'string', id: 'event' });\n" +
                "        dataTable.addColumn({ type: 'string', id: 'eventtype' });\n" +
                "        dataTable.addColumn({ type: 'date', id: 'Start' });\n" +
                "        dataTable.addColumn({ type: 'date', id: 'End' });\n" +
                "        dataTable.addRows([\n" +
                timeResult +
                "]);\n" +
                "\n" +
                " var options = {\n" +
                "\n" +
                "                    colors: ['#CA2B24', '#3169F5', '#f2a800','#c69c6e'],\n" +
                "\n" +
                "                    timeline: {\n" +
                "\n" +
                "\n" +
                "                        showBarLabels:false,\n" +
                "\n" +
                "                        colorByRowLabel:true\n" +
                "\n" +
                "                    }\n" +
                "\n" +
                "                };" +
                "        chart.draw(dataTable,options);\n" +
                "      }\n" +
                "    </script>\n" +
                "  </head>\n" +
                "  <body>\n" +
                "    <div id=\"timeline\" style=\"height: 200px;\"></div>\n" +
                "  </body>\n" +
                "</html>\n";
        invokeCharHtmlView(readContent, timeLineChartWebView);
    }

    /**
     * Enables JavaScript, zoom controls and DOM storage before loading. loadDataWithBaseURL then
     * replaces the asset page with the generated HTML, and its asset base URL makes relative
     * references resolve inside the app's assets.
     */
    @SuppressLint("JavascriptInterface")
    private void invokeCharHtmlView(String readContent, WebView timeLineChartWebView) {
        timeLineChartWebView.addJavascriptInterface(new MyJavaScriptInterface(this), "AndroidFunction");
        timeLineChartWebView.getSettings().setJavaScriptEnabled(true);
        timeLineChartWebView.getSettings().setBuiltInZoomControls(true);
        timeLineChartWebView.getSettings().setDomStorageEnabled(true);
        timeLineChartWebView.loadUrl("file:///android_asset/g_timetinethart.htm");
        timeLineChartWebView.loadDataWithBaseURL("file:///android_asset/", readContent, "text/html", "utf-8", null);
    }

    /**
     * Converts each entry's DATE_TIME from 12-hour text to HH:mm:ss, so "02:30:00 PM" becomes
     * "14:30:00" and then "14,30,00". Start and end are the same instant, except that "12:00:00
     * AM" gives 00,00,00 to 23,59,59. A parse failure leaves endTime null, so that entry is
     * skipped.
     */
    private void showTimeLineGraph(ArrayList<ReportModel> responseArray,final WebView timeLineChartWebView) {
        if (responseArray != null) {
            String eventtypep = null;
            int sizerepo = responseArray.size();
            int incrt = 1;
            for (ReportModel obj : responseArray) {
                String startTiming = null, endTiming = null;
                eventtypep = obj.getEVENT_TYPE();
                String datetime = obj.getDATE_TIME();
                String endTime = null;
                SimpleDateFormat sdfs = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aa");
                try {
                    datetime = sdfs.format(outputFormat.parse(datetime));
                    endTime = datetime;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (datetime != null && datetime.contains(":"))
                    startTiming = datetime.replace(":", ",");
                if (endTime != null && endTime.contains(":")) {
                    final String[] endTimeSplit = endTime.split(":");
                    if (endTimeSplit[0].equals("00") && endTimeSplit[1].equals("00") && endTimeSplit[2].equals("00")) {
                        endTiming = "23,59,59";
                    } else {
                        endTiming = endTimeSplit[0] + "," + endTimeSplit[1] + "," + endTimeSplit[2];
                    }
                }
                if (eventtypep != null && startTiming != null && endTiming != null) {
                    // All bars share the row label "EventType". Only the entry at the last
                    // position gets no trailing comma, and rows are appended to any earlier
                    // timeResult content.
                    if (incrt == sizerepo)
                        timeResult = timeResult + "[ '" + "EventType" + "','" + eventtypep + "', new Date(2001, 2, 3," + startTiming + "), new Date(2001, 2, 3," + endTiming + ") ]";
                    else
                        timeResult = timeResult + "[ '" + "EventType" + "','" + eventtypep + "', new Date(2001, 2, 3," + startTiming + "), new Date(2001, 2, 3," + endTiming + ") ],";
                }
                incrt++;
            }
            if (timeResult != null)
                Constants_ct.tableArray = timeResult;
            readJScontent(timeResult, timeLineChartWebView);
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is currently granted.
     */
    private boolean isReadStroage() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result != PackageManager.PERMISSION_GRANTED)
            return false;
        return true;
    }

    private void requestReadStroagePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // The reply is routed to onRequestPermissionsResult under READ_STORAGE_PERMISSION_CODE.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_PERMISSION_CODE);
    }

    /**
     * On a grant the report request is retried with the reportName and outputType already set by
     * the button tap. A denial or an empty result array shows a toast and finishes the activity;
     * other request codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == READ_STORAGE_PERMISSION_CODE) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callReportRequest();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
