/*
 * Shows one registered user's details, which arrive as a string map in the launching intent, and
 * lets the operator approve, renew or reject the registration or change the user's tenant. Each
 * action runs through its own dialog and ends in a server request. onCreate fills the text views
 * from the map, wires the three action buttons, and then greys out and disables some of them
 * according to the user's current status. The approve, renew and reject submit handlers all pass
 * their inputs to doAction, which adds this device's id and sends a status-change request. The
 * approve and change-tenant dialogs first fetch the tenant names from the server, and a choice can
 * only be made once they arrive.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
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
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the navigation listener so the drawer menu in this screen's layout reports its
 * selections back to this activity.
 */
public class RegisteredUserDetails extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set to this activity in onCreate before any listener is created, so dialogs, adapters and
     * server tasks built later in the anonymous classes can use it.
     */
    private Context context;
    /**
     * Stays null when the intent carries no such extra; in that case onCreate leaves every text
     * view empty and attaches no button listeners.
     */
    private HashMap<String, String> userDetailshashMap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_user_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        context = this;

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle must be registered as the drawer listener and synced so that the toolbar icon
        // matches whether the drawer is open or closed.
        drawer.setDrawerListener(toggle);
        toggle.syncState();


        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Passing null removes the default tint, so menu icons keep their own colours.
        navigationView.setItemIconTintList(null);

        Intent intent = getIntent();

        // The extra is read twice, once for the null test and once for the cast; the keys read
        // below (userName, userStatus, userKey, userDeviceId and others) must match the ones the
        // sender put in the map.
        if (intent.getSerializableExtra("userDetailshashMap") != null) {
            userDetailshashMap = (HashMap<String, String>) intent.getSerializableExtra("userDetailshashMap");
        }


        TextView tName = findViewById(R.id.user_name_txt);
        TextView tMob = findViewById(R.id.user_mob_txt);
        TextView tMail = findViewById(R.id.user_mail_txt);
        TextView tTenant = findViewById(R.id.user_tenant_txt);
        TextView tStatus = findViewById(R.id.user_status_txt);
        TextView tCrt = findViewById(R.id.user_crt_txt);
        TextView tExp = findViewById(R.id.user_exp_txt);
        TextView tRem = findViewById(R.id.user_rem_txt);
        TextView organization = findViewById(R.id.organizationname);
        TextView tOs = findViewById(R.id.user_os_txt);
        TextView tenant_txt = findViewById(R.id.tenant_change);
        TextView tComments = findViewById(R.id.user_cmmts_txt);
        Button approveBtn = findViewById(R.id.user_aprve_btn);
        Button reject_btn = findViewById(R.id.user_rej_btn);
        Button renewal_btn = findViewById(R.id.user_renwl_btn);

        // Everything below depends on the map, including the button listeners, so without it the
        // buttons stay inert.
        if (userDetailshashMap != null) {

            // Captured before the listeners are set and used only by the status switch at the end.
            final String status = userDetailshashMap.get("userStatus");

            tName.setText(userDetailshashMap.get("userName"));
            tMob.setText(userDetailshashMap.get("userMob"));
            tMail.setText(userDetailshashMap.get("userMail"));
            tTenant.setText(userDetailshashMap.get("userTenant"));
            tStatus.setText(userDetailshashMap.get("userStatus"));
            tCrt.setText(userDetailshashMap.get("userCreatedDate"));
            tExp.setText(userDetailshashMap.get("userExpDate"));
            tRem.setText(userDetailshashMap.get("userRemDate"));
            tOs.setText(userDetailshashMap.get("userOs"));
            tComments.setText(userDetailshashMap.get("cust_comments"));
            organization.setText(userDetailshashMap.get("cust_comp"));


            // Approve opens a dialog that takes a period, a unit, comments and a tenant chosen
            // from a list loaded from the server.
            approveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The layout is inflated with a null parent because the AlertDialog supplies
                    // the window it is shown in.
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogLayout = null;
                    if (inflater != null) {
                        dialogLayout = inflater.inflate(R.layout.custom_approve_alert, null);
                    }


                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(dialogLayout);

                    // show() both creates and displays the dialog; the returned instance is kept
                    // so the submit and close handlers can dismiss it.
                    final AlertDialog dig = builder.show();

                    final Button submitBtn = dialogLayout.findViewById(R.id.approve_btn);
                    final EditText days_edt = dialogLayout.findViewById(R.id.days_editText);
                    final Spinner days_spinner = dialogLayout.findViewById(R.id.days_spinner);
                    final EditText comments = dialogLayout.findViewById(R.id.comments);
                    final SearchableSpinner tenant_spinner = dialogLayout.findViewById(R.id.tenant_spinner);
                    final ImageView closeImg = dialogLayout.findViewById(R.id.close);

                    // An empty request object is used here only to build the tenant-names request.
                    final WorkflowParamsReqBO bo = new WorkflowParamsReqBO();

                    // When the tenant list arrives it is copied into a new list and bound to the
                    // searchable spinner; if the response holds no list, an alert is shown, and a
                    // null response is silently ignored.
                    ServerConnectorAsyncTask.OnGotResultListener tenantResult = new ServerConnectorAsyncTask.OnGotResultListener() {
                        @Override
                        public void onGotResult(JsonResponse response) {
                            if (response != null) {
                                if (response.getTenantNamesList() != null) {
                                    ArrayList<String> tenantList = new ArrayList<String>(response.getTenantNamesList());

                                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                                            (context, android.R.layout.simple_spinner_item, tenantList);
                                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    tenant_spinner.setAdapter(dataAdapter);
                                } else {
                                    AlertDialogMsgUtil.showSimpleAlertMsg(context, "Submit Information",
                                            "Not Loaded", "Please enter valid credentials");
                                }

                            }
                        }
                    };

                    ServerConnectorAsyncTask tenantServerConnector = new ServerConnectorAsyncTask(context, tenantResult, "Please Wait");
                    // The fetch starts as soon as the dialog opens, so the spinner has no adapter
                    // and no selection until the response comes back.
                    tenantServerConnector.execute(RequestBodyGenerator.makeServerRequest("mobShowAllTenantNames", bo), Constants_ct.preLogin);

                    submitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog closes before the fields are checked, so a failed check
                            // shows the alert and the entered values are lost.
                            dig.dismiss();
                            String days = days_edt.getText().toString().trim();
                            String days_unit = days_spinner.getSelectedItem().toString();

                            // No tenant is selected while the tenant list has not loaded.
                            if (days.isEmpty() || days_unit == null || days_unit.isEmpty() || comments.getText().toString() == null
                                    || comments.getText().toString().isEmpty() || tenant_spinner.getSelectedItem() == null) {
                                AlertDialogMsgUtil.showSimpleAlertMsg(context, "Approve",
                                        "Fields can not be empty", "INFORMATION");

                            } else {
                                String deviceId = userDetailshashMap.get("userDeviceId");

                                // The period is sent as one string of the trimmed number and the
                                // selected unit joined by a space; for example "2" with a selected
                                // unit U becomes "2 U".
                                String exp_date = days + " " + days_unit;

                                String regKey = userDetailshashMap.get("userKey");
                                String user_tenant_name = tenant_spinner.getSelectedItem().toString();

                                String user_cmmnts = comments.getText().toString();

                                // Approval passes isApproved true, an empty rejection reason and
                                // the action label APPROVED; the user's stored device id and key
                                // identify whose registration changes.
                                doAction(deviceId, true, exp_date, "", user_cmmnts, regKey, user_tenant_name, "APPROVED");

                            }

                        }
                    });

                    closeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dig.dismiss();
                        }
                    });

                }
            });

            // Renewal uses the same period and comments inputs as approval, but it takes the
            // tenant from a prefilled text field instead of a loaded list.
            renewal_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogLayout = null;
                    if (inflater != null) {
                        dialogLayout = inflater.inflate(R.layout.custom_renewal_alert, null);
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(dialogLayout);

                    final AlertDialog dig = builder.show();

                    final Button submitBtn = dialogLayout.findViewById(R.id.approve_btn);
                    final EditText days_edt = dialogLayout.findViewById(R.id.days_editText);
                    final Spinner days_spinner = (Spinner) dialogLayout.findViewById(R.id.days_spinner);
                    final EditText tenant_edt = dialogLayout.findViewById(R.id.tenant_name_edt);
                    final EditText comments = dialogLayout.findViewById(R.id.comments);

                    // The tenant field is filled with the user's tenant only when the map holds a
                    // non-null device id; otherwise it starts empty.
                    String tenant_name = userDetailshashMap.get("userDeviceId");
                    if (tenant_name != null) {
                        tenant_name = userDetailshashMap.get("userTenant");
                    } else {
                        tenant_name = "";
                    }

                    // Whatever the field holds when submit is pressed is sent as the tenant name.
                    tenant_edt.setText(tenant_name);

                    final ImageView closeImg = dialogLayout.findViewById(R.id.close);

                    submitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dig.dismiss();

                            String days = days_edt.getText().toString().trim();
                            String days_unit = days_spinner.getSelectedItem().toString();

                            // Unlike the approve check, no tenant value is required here, so an
                            // empty tenant field still reaches doAction.
                            if (days.isEmpty() || days_unit == null || days_unit.isEmpty() || comments.getText().toString() == null
                                    || comments.getText().toString().isEmpty()) {
                                AlertDialogMsgUtil.showSimpleAlertMsg(context, "Renewal",
                                        "Fields can not be empty",
                                        "INFORMATION");

                            } else {
                                String deviceId = userDetailshashMap.get("userDeviceId");

                                String exp_date = days + " " + days_unit;

                                String regKey = userDetailshashMap.get("userKey");
                                String user_tenant_name = tenant_edt.getText().toString();

                                String user_cmmnts = comments.getText().toString();

                                // Renewal is sent with isApproved true, just like approval; only
                                // the action label RENEWED and where the tenant comes from differ.
                                doAction(deviceId, true, exp_date, "", user_cmmnts, regKey, user_tenant_name, "RENEWED");

                            }

                        }
                    });

                    closeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dig.dismiss();
                        }
                    });
                }
            });


            // Reject asks only for a reason, taken from the dialog's single text field.
            reject_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View dialogLayout = null;
                    if (inflater != null) {
                        dialogLayout = inflater.inflate(R.layout.custom_reject_alert, null);
                    }


                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(dialogLayout);
                    final AlertDialog dig = builder.show();

                    // Touching outside does not close this dialog, so it can be closed only by the
                    // submit button, the close icon or back.
                    dig.setCanceledOnTouchOutside(false);

                    final Button submitBtn = dialogLayout.findViewById(R.id.reject_btn);
                    final EditText days_edt = dialogLayout.findViewById(R.id.days_editText);
                    final ImageView closeImg = dialogLayout.findViewById(R.id.close);

                    submitBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dig.dismiss();

                            String days = days_edt.getText().toString().trim();

                            if (days.isEmpty()) {
                                AlertDialogMsgUtil.showSimpleAlertMsg(context, "Reject",
                                        "Fields can not be empty", "INFORMATION");

                            } else {
                                String deviceId = userDetailshashMap.get("userDeviceId");
                                String regKey = userDetailshashMap.get("userKey");

                                // Rejection sends isApproved false and puts the typed text in the
                                // rejection-reason slot, with empty expiry, comments and tenant.
                                doAction(deviceId, false, "", days, "", regKey, "", "REJECTED");
                            }
                        }
                    });

                    closeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dig.dismiss();
                        }
                    });
                }
            });

            // This runs after the listeners are set because setOnClickListener marks a view
            // clickable again, and setClickable(false) must come after it to keep the disabled
            // buttons disabled. A status not listed here leaves all three buttons enabled.
            switch (status) {
                // An approved user can only be rejected; the tenant-change text is shown only in
                // this case.
                case "APPROVED":
                    tStatus.setTextColor(getResources().getColor(R.color.green));
                    approveBtn.setBackgroundColor(getResources().getColor(R.color.smoke));
                    renewal_btn.setBackgroundColor(getResources().getColor(R.color.smoke));
                    approveBtn.setClickable(false);
                    renewal_btn.setClickable(false);
                    tenant_txt.setVisibility(View.VISIBLE);
                    break;
                // A rejected user can only be approved again.
                case "REJECTED":
                    tStatus.setTextColor(getResources().getColor(R.color.red));
                    reject_btn.setBackgroundColor(getResources().getColor(R.color.smoke));
                    renewal_btn.setBackgroundColor(getResources().getColor(R.color.smoke));
                    reject_btn.setClickable(false);
                    renewal_btn.setClickable(false);
                    break;
                // A pending user can be approved or rejected, but not renewed.
                case "PENDING":
                    tStatus.setTextColor(getResources().getColor(R.color.blue));
                    renewal_btn.setBackgroundColor(getResources().getColor(R.color.smoke));
                    renewal_btn.setClickable(false);
                    break;
                // An expired user can only be renewed.
                case "EXPIRED":
                    tStatus.setTextColor(getResources().getColor(R.color.red));
                    reject_btn.setBackgroundColor(getResources().getColor(R.color.smoke));
                    reject_btn.setClickable(false);
                    approveBtn.setBackgroundColor(getResources().getColor(R.color.smoke));
                    approveBtn.setClickable(false);
                    break;
            }
        }

    }

    /**
     * Builds and sends the registration status change. approverMobDeviceNo carries the target
     * user's device id and becomes the installing device number, while this device's own id is
     * sent as the approving admin's device.
     */
    private void doAction(String approverMobDeviceNo, boolean isApproved, String expiryYears, String rejectionReason, String approverComments,
                          String registrationKey, String tenantName, String action) {
        // With no connection, no request object is sent and a warning dialog is shown.
        if (CheckInternetActivity.checkInternetActivity(context)) {
            WorkflowParamsReqBO bo = new WorkflowParamsReqBO();


            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The check is needed because getDeviceId below requires this permission.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // Without the phone state permission the request is not sent.
                return;
            }


            String imei = null;


            // getDeviceId is called twice, once to test for null and once to read the value; a
            // SecurityException leaves imei null, and the finally block then takes the fallback
            // path.
            try {
                if (tm.getDeviceId() != null) {
                    imei = tm.getDeviceId();
                    Log.i("DEVICE ID:", imei);

                }


            } catch (SecurityException e) {
                e.printStackTrace();
            }

            finally {
                if (imei != null) {
                    // The resolved id is also stored in the shared static Constants_ct.IMEI_NO, so
                    // other code reading that field sees the value from the most recent call.
                    Constants_ct.IMEI_NO = imei;


                    Log.i("DEVICE ID:", imei);


                } else {

                    // Fall back to the Android id when no device id is available
                    imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    Constants_ct.IMEI_NO = imei;

                    Log.i("DEVICE ID:", Constants_ct.IMEI_NO);

                }
            }


            // Left unset if both the device id and the Android id came back null.
            if (imei != null)
                bo.setStrApprovedByAdminDeviceNo(imei);

            // A missing target device id is sent as the literal text NOT FOUND instead of null.
            if (approverMobDeviceNo != null) {
                bo.setInstallingMobileDeviceNo(approverMobDeviceNo);
            } else {
                bo.setInstallingMobileDeviceNo("NOT FOUND");
            }

            // Only the fields below are set on the request; their meaning depends on the action:
            // approve and renew fill expiry, comments and tenant, while reject fills only the
            // rejection reason.
            bo.setAppExpiryPeriod(expiryYears);
            bo.setIs_approved(isApproved);
            bo.setUserComments(rejectionReason);
            bo.setRegistrationKey(registrationKey);
            bo.setReqTenantName(tenantName);
            bo.setApproverComments(approverComments);
            bo.setStrRequestedAction(action);

            // The request is built with the operation name MobRegistrationStatusChanger, and the
            // result comes back through the listener below.
            String serverRequest = RequestBodyGenerator.makeServerRequest("MobRegistrationStatusChanger", bo);

            // A non-null response is always reported to the user, using the server's status
            // message or the fallback text when that message is null; a null response shows
            // nothing.
            ServerConnectorAsyncTask.OnGotResultListener onGotResultListener = new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse response) {
                    if (response != null) {
                        String msg = "response null";

                        if (response.getStrStatusMsg() != null) {
                            msg = response.getStrStatusMsg();
                        }

                        AlertDialogMsgUtil.showSubmitAlertMsgApprover(context, "Submit Information", msg);
                    }
                }
            };

            ServerConnectorAsyncTask serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, onGotResultListener, Constants_ct.PLEASE_WAIT);
            serverConnectorAsyncTask.execute(serverRequest, Constants_ct.preLogin);

        } else {
            // This same alert helper is used for both the result and the no-connection warning.
            AlertDialogMsgUtil.showSubmitAlertMsgApprover(context, "Warning", "No Internet Connection");

        }
    }

    /**
     * Opens the change-tenant dialog, loads the tenant names into its spinner, and sends the
     * user's device id with the chosen tenant when the button is pressed.
     */
    public void onChangeTenant(View view) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = null;
        if (inflater != null) {
            dialogLayout = inflater.inflate(R.layout.custom_change_tenant, null);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogLayout);
        final AlertDialog dig = builder.show();
        // Unlike the reject dialog, this one closes on an outside touch, and that also drops any
        // result handling tied to its views.
        dig.setCanceledOnTouchOutside(true);
        final Button change_tent_btn = dialogLayout.findViewById(R.id.change_tent_btn);
        final SearchableSpinner change_tenant_spinner = dialogLayout.findViewById(R.id.change_tent_spn);
        // As in the approve dialog, this empty request object only asks the server for all tenant
        // names.
        final WorkflowParamsReqBO bo = new WorkflowParamsReqBO();

        ServerConnectorAsyncTask.OnGotResultListener tenantResult = new ServerConnectorAsyncTask.OnGotResultListener() {
            @Override
            public void onGotResult(JsonResponse response) {
                if (response != null) {
                    if (response.getTenantNamesList() != null) {
                        ArrayList<String> tenantList = new ArrayList<String>(response.getTenantNamesList());

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>
                                (context, android.R.layout.simple_spinner_item, tenantList);

                        dataAdapter.setDropDownViewResource
                                (android.R.layout.simple_spinner_dropdown_item);

                        // The spinner gets its first selection only here, which is what lets the
                        // change button's null check pass.
                        change_tenant_spinner.setAdapter(dataAdapter);
                    } else {
                        AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert",
                                "Not Loaded", "Please enter valid credentials");
                    }

                }
            }
        };

        ServerConnectorAsyncTask tenantServerConnector = new ServerConnectorAsyncTask(context, tenantResult, "Please Wait");
        tenantServerConnector.execute(RequestBodyGenerator.makeServerRequest("mobShowAllTenantNames", bo),
                Constants_ct.preLogin);

        change_tent_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each press, so the device id is taken from the map at click time.
                String deviceId = userDetailshashMap.get("userDeviceId");

                // No tenant is selected while the tenant list has not loaded.
                if (change_tenant_spinner.getSelectedItem() == null) {
                    AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "Fields can not be empty", "INFORMATION");
                    return;
                }
                String change_tent = change_tenant_spinner.getSelectedItem().toString();

                // Only the device number and the tenant name are set on this request.
                final WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
                workflowParamsReqBO.setInstallingMobileDeviceNo(deviceId);
                workflowParamsReqBO.setReqTenantName(change_tent);

                ServerConnectorAsyncTask.OnGotResultListener onGotResultListener = new ServerConnectorAsyncTask.OnGotResultListener() {
                    @Override
                    public void onGotResult(JsonResponse response) {

                        // The dialog stays open until a non-null response arrives, and it is then
                        // dismissed before the server's return message is shown; a null response
                        // leaves it open.
                        if (response != null) {
                            dig.dismiss();
                            String strReturnMsg = response.getStrReturnMsg();
                            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Information",
                                    strReturnMsg, "INFORMATION");
                        }
                    }
                };

                ServerConnectorAsyncTask serverConnectorAsyncTask = new ServerConnectorAsyncTask(context,
                        onGotResultListener, "Please Wait");
                serverConnectorAsyncTask.execute(RequestBodyGenerator.makeServerRequest("mob_changeUserTenantMapping",
                        workflowParamsReqBO), Constants_ct.preLogin);
            }
        });
    }

    /**
     * Back first closes an open drawer and leaves the activity only when the drawer is already
     * closed.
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

    /**
     * Menu handling is delegated to a new SliderBar with this activity's context; the drawer is
     * then closed, and returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        new SliderBar().sliderbarfuncation(item, context);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
