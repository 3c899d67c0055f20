/*
 * Provides a form for sending a notification: a title, a message and two spinners choosing the
 * recipients and the notification type. Save checks every field, shows all failures together, and
 * only then builds a request and posts it as "mob_notification_publisher" through
 * callSubmitService. The request also carries the device number from Constants_ct, and the
 * server's return message, when present, is shown in an alert. The activity also sets up the
 * toolbar and navigation drawer.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class NotificationMessage extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private Context context;
    private EditText title;
    private EditText message;
    private Spinner feedType;
    /**
     * All four inputs are looked up once in onCreate and read only when Save is tapped.
     */
    private Spinner notifyType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_message);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        context = this;
        feedType = (Spinner)findViewById(R.id.feedtype);
        title = (EditText) findViewById(R.id.feedbackTitle);
        message = (EditText) findViewById(R.id.tenanturl);
        notifyType = (Spinner)findViewById(R.id.notifytype);

        Button button = findViewById(R.id.save);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String strTitle = title.getText().toString();
                String strMessage = message.getText().toString();

                String feedTypes = feedType.getSelectedItem().toString();
                String notifyTypes =  notifyType.getSelectedItem().toString();

                // Every check below runs and sets the flag false on failure, so the user sees all
                // errors at once rather than only the first.
                boolean flag = true;

                // Only text longer than 5 characters passes: "abcde" (5) gets the error and
                // "abcdef" (6) passes; the message check below uses the same rule.
                if (strTitle.isEmpty() || strTitle.length() <= 5) {
                    title.setError("Title should be atleast 5 characters");
                    flag = false;
                }
                if (strMessage.isEmpty() || strMessage.length() <= 5) {
                    message.setError("Message should be atleast 5 characters");
                    flag = false;
                }

                if(feedTypes == null || feedTypes.isEmpty()){
                    Toast.makeText(NotificationMessage.this,"Please select To members",Toast.LENGTH_LONG).show();
                    flag = false;
                }
                if(notifyTypes == null || notifyTypes.isEmpty()) {
                    Toast.makeText(NotificationMessage.this, "Please select Notification type", Toast.LENGTH_LONG).show();
                    flag = false;
                }
                if(flag) {
                    WorkflowParamsReqBO notificationReq = new WorkflowParamsReqBO();
                    // Without a device number nothing is sent and a toast asks for the phone
                    // permission instead.
                    if (Constants_ct.IMEI_NO != null) {
                        notificationReq.setCust_device_no(Constants_ct.IMEI_NO);
                        notificationReq.setNotification_title(strTitle);
                        notificationReq.setNotification_to(feedTypes);
                        notificationReq.setNotification_desc(strMessage);
                        notificationReq.setNotification_type(notifyTypes);
                        callSubmitService(notificationReq);
                    } else
                        Toast.makeText(NotificationMessage.this, "Read phone permission needed!!", Toast.LENGTH_LONG).show();

                }
            }
        });

        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list shows the drawer icons in their own colors.
        navigationView.setItemIconTintList(null);

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        new SliderBar().sliderbarfuncation(menuItem, this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        // A status of 1 hides the change and remove PIN items and leaves create; any other value
        // hides only create.
        int createPINStatus = PinUtility.checkPinAvailablity(context, "ivms_tracking");

        if (createPINStatus == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN,navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN,navigationView);
        }
        else {
            LoginPinConstants.hideItem(R.id.nav_createPIN,navigationView);
        }
    }
    /**
     * Checks connectivity, then posts the request with Constants_ct.preLogin as the second
     * argument, while the non-reporting list request uses postLogin.
     */
    private void callSubmitService(WorkflowParamsReqBO notificationReq) {
        boolean isOnline = CheckInternetActivity.checkInternetActivity(this);
        if (isOnline) {
            String requestBody = RequestBodyGenerator.makeServerRequest("mob_notification_publisher", notificationReq);

            new ServerConnectorAsyncTask(this, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse jsonResponse) {
                    // An alert appears only when the server sends a return message; otherwise the
                    // screen stays as it is with the form still filled.
                    if (jsonResponse.getStrReturnMessage() != null)
                        AlertDialogMsgUtil.showSimpleAlertMsg(NotificationMessage.this, "Feedback",
                                jsonResponse.getStrReturnMessage(), "");

                }
            }, Constants_ct.PLEASE_WAIT).execute(requestBody, Constants_ct.preLogin);

        } else {
            // When offline the request is never built and only this alert is shown.
            AlertDialogMsgUtil.showSimpleAlertMsg(this, "Warning", "No Internet Connection", "INFORMATION");
        }
    }

    public void invokeLogoutCall(View view) {
        LogoutMsg.logOutAlertMsg(this);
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
}
