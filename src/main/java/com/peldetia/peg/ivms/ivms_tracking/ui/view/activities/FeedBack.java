/*
 * Collects a feedback title, description and type, checks them and posts them to the
 * 'mob_feedback_provider' service. The submit handler fills a WorkflowParamsReqBO with the device
 * id, type code, text and version string and passes it to callSubmitService, which sends it
 * asynchronously and shows the server's reply. onCreate also sets up the toolbar, navigation
 * drawer and user header, and counts visits to this screen in the 'feedbackpage' preference.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.LogoutMsg;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.google.android.material.navigation.NavigationView;

public class FeedBack extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {


    private Context context;
    private EditText title, message;


    private Button submit;
    private Spinner feedType;
    /**
     * Type codes matched to the spinner by position: position 0 sends 'ENQ', 1 'FB', 2 'BUG' and 3
     * 'OT'. The spinner's entries must keep this order, and any position past 3 would throw
     * ArrayIndexOutOfBoundsException.
     */
    private String fbType[] = {"ENQ", "FB", "BUG", "OT"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        Toolbar toolbar = findViewById(R.id.toolbar);
        context = this;
        title = (EditText) findViewById(R.id.feedbackTitle);
        message = (EditText) findViewById(R.id.fbDescription);

        feedType = (Spinner) findViewById(R.id.spinnerFeedtypeType);
        submit = (Button) findViewById(R.id.imageButtonFB_OK);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strTitle = title.getText().toString();
                String strMsg = message.getText().toString();
                String strType = feedType.getSelectedItem().toString();
                // All three checks run even after one fails, so every invalid field shows its
                // error at once; valid drops to 0 on any failure.
                int valid = 1;
                // A title of five or fewer characters is rejected: 'Hello' (5) fails and 'Hello!'
                // (6) passes; the length test already covers the empty case.
                if (strTitle.isEmpty() || strTitle.length() <= 5) {
                    title.setError("Title should be atleast 5 characters");
                    valid = 0;
                }

                // The description likewise needs at least 11 characters, since a length of 10 or
                // less fails.
                if (strMsg.isEmpty() || strMsg.length() <= 10) {
                    message.setError("Message should be atleast 10 characters");
                    valid = 0;
                }


                if (strType == null || strType.isEmpty()) {
                    Toast.makeText(FeedBack.this, "Please select feedback type", Toast.LENGTH_LONG).show();
                    valid = 0;
                }
                if (valid != 0) {
                    final WorkflowParamsReqBO _bodyObj = new WorkflowParamsReqBO();
                    // Without a device id nothing is sent, and a toast asks for the phone-read
                    // permission instead.
                    if (Constants_ct.IMEI_NO != null) {
                        _bodyObj.setMobDeviceId(Constants_ct.IMEI_NO);
                        _bodyObj.setQueryTitle(strTitle);
                        _bodyObj.setDeviceType();
                        _bodyObj.setQueryType(fbType[feedType.getSelectedItemPosition()]);
                        _bodyObj.setQueryDescription(strMsg);
                        _bodyObj.setDeviceAppVersion(getAppVersion());


                        callSubmitService(_bodyObj);
                    } else {
                        Toast.makeText(FeedBack.this, "Read phone permission needed!!", Toast.LENGTH_LONG).show();
                    }
                }


            }
        });
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        toolbar.setNavigationIcon(R.drawable.navigation_menu_icon);

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);

        View header = navigationView.inflateHeaderView(R.layout.nav_header_dashboard);
        TextView userNameID = (TextView) header.findViewById(R.id.userNameID);

        final SharedPreferences sp = getSharedPreferences("ivms_tracking", MODE_PRIVATE);
        // Counts how often this screen is created; a missing key starts from 0, so the first visit
        // stores 1.
        int currentCount = sp.getInt("feedbackpage", 0);
        sp.edit().putInt("feedbackpage", ++currentCount).apply();
        String userNameFromSession = sp.getString("Username", "");
        userNameID.setText(userNameFromSession);

        hideAndShowPINDrawerLabel(navigationView);
    }

    /**
     * Hide and Show the PIN Drawer Label
     */
    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {

        // A status of 1 hides the change and remove PIN items; any other value hides the create
        // item.
        int pinStatusCode = PinUtility.checkPinAvailablity(context, "ivms_tracking");
        if (pinStatusCode == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);
        } else {
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
        }

    }


    /**
     * Sends only when a connection is reported, otherwise shows a warning. The task posts the body
     * to Constants_ct.preLogin, and a reply with a return message is shown in a dialog while the
     * title and description are cleared; a reply without a message leaves the form as it is.
     */
    private void callSubmitService(final WorkflowParamsReqBO _bodyObj) {
        boolean internetCheck = CheckInternetActivity.checkInternetActivity(FeedBack.this);
        if (internetCheck) {

            String strServiceName = "mob_feedback_provider";
            String strRequestBody = RequestBodyGenerator.makeServerRequest(strServiceName, _bodyObj);

            new ServerConnectorAsyncTask(FeedBack.this, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse resultData) {
                    if (resultData.getStrReturnMsg() != null) {


                        AlertDialogMsgUtil.showSimpleAlertMsg(FeedBack.this, "Feedback", resultData.getStrReturnMsg(), "");
                        message.setText("");
                        title.setText("");

                    }


                }
            }, Constants_ct.PLEASE_WAIT).execute(strRequestBody, Constants_ct.preLogin);


        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(this, "Warning", "No Internet Connection", "INFORMATION");
        }

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);


        // Back first closes an open drawer; only with the drawer closed does back leave the
        // screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Drawer routing is delegated to SliderBar, and the drawer is closed afterwards.
        SliderBar sb = new SliderBar();
        sb.sliderbarfuncation(item, this);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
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


        // Opening the dashboard does not return true, so the method goes on to the superclass
        // result.
        if (id == R.id.nav_latest) {
            Intent gotoDashboard = new Intent(context, Dashboard.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(gotoDashboard, bndlanimation);
        } else if (id == R.id.action_refresh) {
            // Refresh here opens the dashboard and finishes this screen instead of reloading it,
            // so any typed text is lost.
            Intent gotoDashboard = new Intent(context, Dashboard.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(gotoDashboard, bndlanimation);
            finish();

            return true;
        } else if (id == R.id.action_search) {
            Intent gotoSearch = new Intent(context, SearchActivity.class);
            Bundle bndlanimation =
                    ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
            startActivity(gotoSearch, bndlanimation);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void invokeLogoutCall(View view) {
        LogoutMsg.logOutAlertMsg(this);
    }

    /**
     * Joins the fixed version and build strings with a dot; both are literals, so the value sent
     * with feedback changes only when this method is edited.
     */
    private String getAppVersion() {
        String appVersion = "1.2.0.0";
        String buildDate = "20210211";

        return appVersion +"."+buildDate;
    }

}
