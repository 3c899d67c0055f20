/*
 * Shows this device's registration details and lets the user request a renewal. On create it needs
 * READ_PHONE_STATE: with it, the TelephonyManager device id, or the ANDROID_ID setting when that
 * id is null or the read throws, is sent to the server by checkStatus; without it the permission
 * is requested, and a grant restarts the activity. The response fills the text views from the
 * device list and only then wires the submit button, which calls renewalKey with the device number
 * from that list. renewalKey sends the renewal request with that number and any typed comment and
 * shows the renewal alert for any non-null reply.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.ExpiredListModel;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;

import java.util.ArrayList;

public class RenewalActivity extends AppCompatActivity {
    /**
     * These views are filled from the last entry of the device list returned by checkStatus;
     * tenant_txt is filled from the response's tenant name.
     */
    private TextView name_txt, email_txt, phone_txt, create_txt, expird_txt, status_txt, tenant_txt;
    private EditText cmt_txt;
    /**
     * The submit button gets no click listener until checkStatus receives a device list, so taps
     * before that do nothing.
     */
    private Button exp_submit;
    private Context context;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private int READ_PERMISSION_CODE = 55;
    /**
     * Device id read in onCreate; it stays null when the id is null or the read throws, and
     * ANDROID_ID is used in its place.
     */
    private String imeino = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renewal);
        context = RenewalActivity.this;
        //INITIALIZINg FIELDS
        name_txt = (TextView) findViewById(R.id.textView10);
        email_txt = (TextView) findViewById(R.id.textView12);
        phone_txt = (TextView) findViewById(R.id.textView14);
        create_txt = (TextView) findViewById(R.id.textView16);
        expird_txt = (TextView) findViewById(R.id.textView18);
        status_txt = (TextView) findViewById(R.id.textView20);
        tenant_txt = (TextView) findViewById(R.id.textView23);
        cmt_txt = (EditText) findViewById(R.id.comment);
        exp_submit = (Button) findViewById(R.id.btn_exp_submited);

        if (isReadPhoneAllowed()) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(RenewalActivity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // getDeviceId is called twice, once to test and once to store; a SecurityException
            // from either call leaves imeino null.
            try {
                if (telephonyManager.getDeviceId() != null) {
                    imeino = telephonyManager.getDeviceId();
                }
            } catch (SecurityException e) {
                imeino = null;
                e.printStackTrace();
            } finally {
                // The finally block runs whether or not the read threw, so checkStatus is called
                // exactly once on this path: with the device id when one was read, otherwise with
                // the ANDROID_ID setting.
                if (imeino != null) {
                    checkStatus(imeino);
                } else {
                    checkStatus(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
                }
            }
        } else {
            requestReadPhonePermission();
        }
    }

    /**
     * Asks the server for this device's registration details; a null id is sent as the text "NOT
     * FOUND". With no connection only a warning alert is shown and the submit button stays without
     * a listener.
     */
    private void checkStatus(String imeiNumber) {
        if (CheckInternetActivity.checkInternetActivity(context)) {
            WorkflowParamsReqBO mobDeviceReg = new WorkflowParamsReqBO();
            if (imeiNumber != null) {
                mobDeviceReg.setInstallingMobileDeviceNo(imeiNumber);
            } else {
                mobDeviceReg.setInstallingMobileDeviceNo("NOT FOUND");
            }
            String serverRequest = RequestBodyGenerator.makeServerRequest("MobDeviceRegDetails", mobDeviceReg);
            ServerConnectorAsyncTask serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                    new ServerConnectorAsyncTask.OnGotResultListener() {
                        @Override
                        public void onGotResult(JsonResponse l_jsonResponse) {
                            // A null response or a null device list leaves every view as it was
                            // and the submit button without a listener.
                            if (l_jsonResponse != null && l_jsonResponse.getDeviceDetailsList() != null) {
                                ArrayList<ExpiredListModel> resItem = l_jsonResponse.getDeviceDetailsList();
                                Log.i("ExpiredListUser>>", resItem.toString());

                                // The tenant name is shown only when the response carries one.
                                if (l_jsonResponse.getTenantName() != null) {
                                    tenant_txt.setText(l_jsonResponse.getTenantName());
                                }
                                String name = null;
                                String email = null;
                                String phone = null;
                                String createDate = null;
                                String reg_date = null;
                                String status = null;
                                String deviceID = null;
                                // Each entry overwrites the previous values, so only the last
                                // entry is shown and used for renewal; an empty list leaves all
                                // values null, which empties the views and makes a later tap show
                                // the IMEI toast.
                                for (ExpiredListModel lst : resItem) {
                                    name = lst.getCust_name();
                                    email = lst.getCust_mail_id();
                                    phone = lst.getCust_mob_no();
                                    createDate = lst.getCreated_date();
                                    reg_date = lst.getExpiring_date();
                                    status = lst.getStatus();
                                    deviceID = lst.getCust_device_no();
                                }
                                name_txt.setText(name);
                                email_txt.setText(email);
                                phone_txt.setText(phone);
                                create_txt.setText(createDate);
                                expird_txt.setText(reg_date);
                                status_txt.setText(status);
                                // The device number is copied into a final local so the click
                                // listener can capture the value current at this response.
                                final String finalDeviceID = deviceID;
                                exp_submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Without a device number from the server no renewal is
                                        // sent; the user only sees a toast.
                                        if (finalDeviceID != null) {
                                            renewalKey(finalDeviceID);
                                        } else {
                                            Toast.makeText(RenewalActivity.this, "IMEI empty", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        }
                    }, Constants_ct.PLEASE_WAIT);
            serverConnectorAsyncTask.execute(serverRequest, Constants_ct.preLogin);
        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Warning", "No Internet Connection", "INFORMATION");
        }
    }

    /**
     * Returns true only when READ_PHONE_STATE is currently granted to this app.
     */
    private boolean isReadPhoneAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    //Requesting read phone state permission
    private void requestReadPhonePermission() {
        // The rationale toast is shown only after an earlier denial; the permission request itself
        // is made in both cases.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            //The user has denied the permission before
            Toast.makeText(context, "Read phone permission needed!!", Toast.LENGTH_LONG).show();
        }

        //And finally ask for the permission
        ActivityCompat.requestPermissions(RenewalActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PERMISSION_CODE);
    }

    /*
     * Handles the result of the read phone state permission request.
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == READ_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On grant the activity restarts with its own intent so onCreate runs again and
                // now reads the device id; finish comes first, and startActivity still uses the
                // same intent.
                Intent myIntent = getIntent(); // gets the previously created intent
                finish();
                startActivity(myIntent);
            } else {
                // On denial the screen closes, since without the permission no lookup is ever
                // started.
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Sends the renewal request for the device number taken from the registration lookup, not read
     * again from the phone; a null number goes out as "NOT FOUND".
     */
    private void renewalKey(String device) {
        if (CheckInternetActivity.checkInternetActivity(context)) {
            WorkflowParamsReqBO mobRegistrationRenewalRequest = new WorkflowParamsReqBO();
            if (device != null) {
                mobRegistrationRenewalRequest.setInstallingMobileDeviceNo(device);

            } else {
                mobRegistrationRenewalRequest.setInstallingMobileDeviceNo("NOT FOUND");
            }
            // A comment is only added when the field is not empty; otherwise the comment parameter
            // is left unset on the request.
            if (!cmt_txt.getText().toString().isEmpty()) {
                String cmt = cmt_txt.getText().toString();
                mobRegistrationRenewalRequest.setUserComments(cmt);
            }

            String serverRequest = RequestBodyGenerator.makeServerRequest("MobRegRenewalRequester", mobRegistrationRenewalRequest);
            ServerConnectorAsyncTask serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                    new ServerConnectorAsyncTask.OnGotResultListener() {
                        @Override
                        public void onGotResult(JsonResponse l_jsonResponse) {
                            // Any non-null response shows the same renewal alert, and its content
                            // is only logged; a null response shows nothing.
                            if (l_jsonResponse != null) {
                                Log.d("Renewal result", l_jsonResponse.toString());
                                AlertDialogMsgUtil.showRenewalAlert(context);
                            }
                        }
                    }, Constants_ct.PLEASE_WAIT);
            serverConnectorAsyncTask.execute(serverRequest, Constants_ct.preLogin);
        } else {
            // Without a connection only the warning is shown and the renewal is not retried.
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Warning", "No Internet Connection", "INFORMATION");
        }
    }
}
