/*
 * Collects a new app release from a form (four version parts, a release date, a device type and a
 * description) and sends it to the server as the "mob_update_new_app_version" request. Tapping the
 * date field stores that field in caller and opens dialog 2, whose date listener writes the chosen
 * date back into caller. Save checks that every field is filled and that READ_PHONE_STATE is
 * granted, then fills a WorkflowParamsReqBO with the device id and the dotted version and passes
 * it to callSubmitService. callSubmitService sends the request on a ServerConnectorAsyncTask when
 * a connection is found and shows the server's return message. The navigation drawer is closed by
 * the back key and after each drawer item is handled.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;

public class ReleaseConfiguration extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The four release value fields hold the parts of the version, which save joins with dots;
     * releaseDate is filled by the date picker rather than typed.
     */
    private EditText releaseDate,releaseValue1,releaseValue2,releaseValue3,releaseValue4, comments;
    private Spinner deviceType;
    /**
     * The field the date picker writes into; it is set just before showDialog(2) and read in
     * onDateSet, which does nothing while it is still null.
     */
    private EditText caller;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_configuration);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //Initialize Views
        releaseDate = (EditText) findViewById(R.id.feedtype);
        releaseValue1 = (EditText) findViewById(R.id.rv1);
        releaseValue2= (EditText) findViewById(R.id.rv2);
        releaseValue3= (EditText) findViewById(R.id.rv3);
        releaseValue4= (EditText) findViewById(R.id.rv4);
        comments =  (EditText) findViewById(R.id.description);
        // Save reads the spinner's selected item with toString, so the spinner needs a selected
        // item whenever save is pressed.
        deviceType = (Spinner) findViewById(R.id.feedbackTitle);
        Button save = (Button) findViewById(R.id.save);
        releaseDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // caller must be set before the dialog opens so the listener knows which field to
                // fill; id 2 is the only id onCreateDialog builds a dialog for.
                caller = releaseDate;
                showDialog(2);
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedDeviceType = deviceType.getSelectedItem().toString();
                String selectedValue1 = releaseValue1.getText().toString();
                String selectedValue2 = releaseValue2.getText().toString();
                String selectedValue3 = releaseValue3.getText().toString();
                String selectedValue4 = releaseValue4.getText().toString();
                String selectedReleaseDate = releaseDate.getText().toString();
                String selectedComments = comments.getText().toString();
                // Text read from an EditText is never null, so for those fields the isEmpty checks
                // decide; any empty field, comments included, stops the save with a toast and
                // nothing is sent, while text of only spaces passes.
                if(selectedComments.isEmpty() || selectedValue1 ==null || selectedValue1.isEmpty()
                        ||selectedValue2 ==null || selectedValue2.isEmpty()
                        ||selectedValue3 ==null || selectedValue3.isEmpty()
                        ||selectedValue4 ==null || selectedValue4.isEmpty()
                        ||selectedReleaseDate ==null || selectedReleaseDate.isEmpty()
                        ||selectedDeviceType ==null || selectedDeviceType.isEmpty())
                {
                    Toast.makeText(ReleaseConfiguration.this, "Please fill all the fields", Toast.LENGTH_LONG).show();
                    return;
                }
                WorkflowParamsReqBO mobUpdateNewAppVersionReq = new WorkflowParamsReqBO();
                TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Without READ_PHONE_STATE the click asks for the permission and sends nothing;
                // once it is granted, save sends the release.
                if (ActivityCompat.checkSelfPermission(ReleaseConfiguration.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ReleaseConfiguration.this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 1);
                    return;
                }
                // When no TelephonyManager is returned, the device number is sent as null.
                String deviceid = (null != mngr) ? mngr.getDeviceId() : null;
                mobUpdateNewAppVersionReq.setCust_device_no(deviceid);
                mobUpdateNewAppVersionReq.setDevice_type(selectedDeviceType);
                StringBuilder appVersion = new StringBuilder();
                appVersion.append(selectedValue1);
                appVersion.append(".");
                appVersion.append(selectedValue2);
                appVersion.append(".");
                appVersion.append(selectedValue3);
                appVersion.append(".");
                appVersion.append(selectedValue4);
                mobUpdateNewAppVersionReq.setNew_app_version(appVersion.toString());
                // The date goes out in the day-month-year text that onDateSet wrote into the
                // field.
                mobUpdateNewAppVersionReq.setNew_app_released_date(selectedReleaseDate);
                mobUpdateNewAppVersionReq.setNew_app_desc(selectedComments);
                callSubmitService(mobUpdateNewAppVersionReq);
            }
        });
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's navigation button to the drawer; syncState then shows the
        // icon that matches the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the drawer menu icons in their own colours instead of tinting
        // them.
        navigationView.setItemIconTintList(null);
    }
    @Override
    protected Dialog onCreateDialog(int id) {

        // The Activity keeps the dialog it creates for id 2 and reuses it on later showDialog
        // calls, so today's date is only the picker's start value the first time it is shown.
        if (id == 2) {

            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(this, datePickerListener, mYear, mMonth, mDay);
        }

        return null;
    }
    /**
     * Handles the release date picker
     */
    private DatePickerDialog.OnDateSetListener datePickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // Writes the selected date into the field that opened the picker
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            if (caller != null) {

                // The picker's month is zero-based, hence the +1: day 5 with month index 2 gives
                // "5-3-" followed by the year, with no zero padding.
                caller.setText(selectedDay + "-" + (selectedMonth + 1) + "-" + selectedYear);
                final String selectedDate = caller.getText() + "";
                Log.d("Selected Date", selectedDate);
            }
        }
    };
    private void callSubmitService(WorkflowParamsReqBO mobUpdateNewAppVersionReq)
    {
        // The request is only built and sent when a connection is found; otherwise a warning alert
        // is shown and the form data is not kept for later.
        if(CheckInternetActivity.checkInternetActivity(ReleaseConfiguration.this)){
            String serverRequest = RequestBodyGenerator.makeServerRequest("mob_update_new_app_version",
                    mobUpdateNewAppVersionReq);
            // The task is built with the PLEASE_WAIT text and a listener that receives the
            // server's JsonResponse once the request completes.
            ServerConnectorAsyncTask serverConnectorAsyncTask = new ServerConnectorAsyncTask(ReleaseConfiguration.this,
                    new ServerConnectorAsyncTask.OnGotResultListener() {
                        @Override
                        public void onGotResult(JsonResponse l_jsonResponse) {
                            // Only a non-null return message produces an alert; any other result,
                            // a null one included, shows nothing.
                            if (l_jsonResponse != null && l_jsonResponse.getStrReturnMessage() != null) {
                                AlertDialogMsgUtil.showSimpleAlertMsg(ReleaseConfiguration.this,
                                            "Release Configuration",
                                        l_jsonResponse.getStrReturnMessage(),"");
                            }
                        }
                    }, Constants_ct.PLEASE_WAIT);
            serverConnectorAsyncTask.execute(serverRequest, Constants_ct.preLogin);
        }
        else {
            AlertDialogMsgUtil.showSimpleAlertMsg(ReleaseConfiguration.this, "Warning", "No Internet Connection","INFORMATION");
            return;
        }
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
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // SliderBar handles the chosen item against this activity; returning true marks the item
        // as selected.
        new SliderBar().sliderbarfuncation(item,ReleaseConfiguration.this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
