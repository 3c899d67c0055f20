/*
 * Form for adding a new super-admin from a user name and an IMEI number. The submit button checks
 * that both fields are non-empty, then getData posts a MobAddingNewAdminUser request to the
 * pre-login endpoint with no session token or user id. On a non-null response it shows the
 * server's status message and clears both fields. The toolbar and drawer are set up as on the
 * other screens, and drawer taps go to SliderBar.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SliderBar;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.google.android.material.navigation.NavigationView;

public class NewUserActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Assigned in onCreate; the server callback uses it to show the result dialog.
     */
    private Context context;
    private Button submit;
    private EditText username_edt, imei_edt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        context = NewUserActivity.this;
        username_edt = findViewById(R.id.username);
        imei_edt = findViewById(R.id.imeino);
        submit = findViewById(R.id.save);
        submit.setOnClickListener(view -> {
            String userName = username_edt.getText().toString();
            String imei = imei_edt.getText().toString();
            // isEmpty checks only length, so a field holding just spaces counts as filled and is
            // sent.
            if (userName.isEmpty() || imei == null || imei.isEmpty()) {
                AlertDialogMsgUtil.showSimpleAlertMsg(NewUserActivity.this, "New User", "Please fill all the fields", "INFORMATION");
            } else {
                // Reads both fields again instead of using the locals; they hold the same text at
                // this point.
                getData(NewUserActivity.this.username_edt.getText().toString(), NewUserActivity.this.imei_edt.getText().toString());
            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);

        // Drawer item taps come back to onNavigationItemSelected on this activity.
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setItemIconTintList(null);
    }

    private void hideAndShowPINDrawerLabel(NavigationView navigationView) {
        if (PinUtility.checkPinAvailablity(context, "ivms_tracking") == 1) {
            LoginPinConstants.hideItem(R.id.nav_changePIN, navigationView);
            LoginPinConstants.hideItem(R.id.nav_removePIN, navigationView);
        } else {
            LoginPinConstants.hideItem(R.id.nav_createPIN, navigationView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    private void getData(String username, String imei) {
        if (CheckInternetActivity.checkInternetActivity(NewUserActivity.this)) {
            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            workflowParamsReqBO.setNewUserName(username);
            workflowParamsReqBO.setNewImeiNo(imei);
            // The request carries only the new user name and IMEI, with no session token or
            // logged-in user id.
            String requestBody = RequestBodyGenerator.makeServerRequest("MobAddingNewAdminUser", workflowParamsReqBO);
            new ServerConnectorAsyncTask(NewUserActivity.this, (jsonResponse) -> {
                // A null response shows nothing and keeps the typed values, so the user can
                // resubmit.
                if (jsonResponse != null) {
                    // Shown when the response has no status message.
                    String msg = "response null";
                    if (jsonResponse.getStrStatusMsg() != null) {
                        msg = jsonResponse.getStrStatusMsg();
                    }
                    AlertDialogMsgUtil.showSubmitAlertMsgApprover(context, "New SuperAdmin", msg);
                    // Both fields are cleared after any non-null response, whatever the status
                    // message says.
                    NewUserActivity.this.username_edt.setText("");
                    NewUserActivity.this.imei_edt.setText("");
                }
            }, Constants_ct.PLEASE_WAIT).execute(requestBody, Constants_ct.preLogin);
        } else {
            // With no connection the typed values stay in place and nothing is sent.
            AlertDialogMsgUtil.showSimpleAlertMsg(NewUserActivity.this, "User List", "No Internet Connection", "INFORMATION");
        }
    }

    /**
     * A first back press with the drawer open only closes it; the next one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        item.getItemId();
        // Navigation is handled by SliderBar, the same helper the other screens use, and the
        // drawer is closed afterwards. Returning true marks the item as selected.
        new SliderBar().sliderbarfuncation(item, NewUserActivity.this);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

}
