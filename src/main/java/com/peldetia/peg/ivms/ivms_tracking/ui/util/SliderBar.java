/*
 * Maps a drawer menu id to an action. Most ids open an activity with a custom slide animation. The
 * PIN items show dialogs that call PinUtility with the name from LoginPinConstants.PREF_NAME and
 * report each status code as a Toast. Only the report item also changes shared state, by setting
 * Constants_ct.isFromMenu. The class holds no state between calls.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AppSettingPage;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.ApproverActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.DailyReportActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.Dashboard;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.FeedBack;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NewUserActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NotificationMessage;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.PrivacyPolicy;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.ReleaseConfiguration;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.dashboard.ChartActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.fuelmonitering.FuelMoniterDashboard;

/**
 * Acts on the item chosen in the navigation drawer: opens its screen or runs the PIN dialogs.
 * Closing the drawer is left to the caller.
 */
public class SliderBar {

    public SliderBar() {
    }

    /**
     * Ids are compared in order, and any id not listed does nothing.
     */
    public void sliderbarfuncation(MenuItem item, Context context) {
        int id = item.getItemId();
        if (id == R.id.nav_latest) {
            openScreen(context, Dashboard.class);
        } else if (id == R.id.nav_charts) {
            openScreen(context, ChartActivity.class);
        } else if (id == R.id.nav_fuel) {
            openScreen(context, FuelMoniterDashboard.class);
        } else if (id == R.id.nav_report) {
            // The flag is set before the start so the report screen finds it already true when it
            // opens. Nothing here resets it.
            Constants_ct.isFromMenu = true;
            openScreen(context, DailyReportActivity.class);
        } else if (id == R.id.nav_settings) {
            openScreen(context, AppSettingPage.class);
        } else if (id == R.id.nav_feedback) {
            openScreen(context, FeedBack.class);
        } else if (id == R.id.nav_privacy) {
            openScreen(context, PrivacyPolicy.class);
        } else if (id == R.id.nav_approver) {
            openScreen(context, ApproverActivity.class);
        } else if (id == R.id.nav_newadmin) {
            openScreen(context, NewUserActivity.class);
        } else if (id == R.id.nav_release) {
            openScreen(context, ReleaseConfiguration.class);
        } else if (id == R.id.nav_notification) {
            openScreen(context, NotificationMessage.class);
        } else if (id == R.id.nav_createPIN) {
            createPinDialog(context);
        } else if (id == R.id.nav_changePIN) {
            changePinDialog(context);
        } else if (id == R.id.nav_removePIN) {
            LoginPinConstants.removePinDialog(context);
        }
    }

    private void openScreen(Context context, Class<?> screen) {
        Intent slideIntent = new Intent(context, screen);
        // The two animation resources are the enter and exit animations for this screen change.
        Bundle animationBundle = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
        context.startActivity(slideIntent, animationBundle);
    }

    /**
     * The PIN logs in with the user id and password of the current login.
     */
    private void createPinDialog(final Context context) {
        // Once OK is pressed the dialog closes anyway, so an invalid PIN only shows a Toast and
        // the user must reopen the menu item.
        final EditText pinField = LoginPinConstants.pinInput(context, "PIN");
        new AlertDialog.Builder(context)
                .setTitle("Create PIN")
                .setMessage("Enter a 4 digit PIN for login")
                .setView(pinField)
                .setPositiveButton(context.getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String pin = pinField.getText().toString();
                        // isValidPin decides what counts as valid; the Toast text states the
                        // expected four digits.
                        if (!LoginPinConstants.isValidPin(pin)) {
                            Toast.makeText(context, "Enter a 4 digit PIN", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The saved userId and password default to empty text when absent, and are
                        // passed on as they are.
                        SharedPreferences prefs = context.getSharedPreferences(LoginPinConstants.PREF_NAME, Context.MODE_PRIVATE);
                        int status = PinUtility.createPin(context, pin, prefs.getString("userId", ""),
                                prefs.getString("password", ""), LoginPinConstants.PREF_NAME);
                        // Status 0 means created. Every other status is reported as a PIN already
                        // existing.
                        if (status == 0) {
                            Toast.makeText(context, "PIN created", Toast.LENGTH_LONG).show();
                            // the drawer shows change/remove instead of create from now on
                            if (context instanceof Activity) {
                                ((Activity) context).recreate();
                            }
                        } else {
                            Toast.makeText(context, "A PIN is already set", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .show();
    }

    /**
     * The two fields are stacked vertically, old PIN first. They share the dialog's single OK
     * button.
     */
    private void changePinDialog(final Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText oldPinField = LoginPinConstants.pinInput(context, "Old PIN");
        final EditText newPinField = LoginPinConstants.pinInput(context, "New PIN");
        layout.addView(oldPinField);
        layout.addView(newPinField);
        new AlertDialog.Builder(context)
                .setTitle("Change PIN")
                .setView(layout)
                .setPositiveButton(context.getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String newPin = newPinField.getText().toString();
                        // Only the new PIN's format is checked here. The old PIN is passed as
                        // typed, and PinUtility reports whether it matches.
                        if (!LoginPinConstants.isValidPin(newPin)) {
                            Toast.makeText(context, "Enter a 4 digit PIN", Toast.LENGTH_LONG).show();
                            return;
                        }
                        int status = PinUtility.updatePin(context, oldPinField.getText().toString(), newPin,
                                LoginPinConstants.PREF_NAME);
                        // Status 0 means changed and 1 means no PIN exists. Any other value is
                        // shown as a wrong old PIN.
                        if (status == 0) {
                            Toast.makeText(context, "PIN changed", Toast.LENGTH_LONG).show();
                        } else if (status == 1) {
                            Toast.makeText(context, "No PIN is set", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, R.string.incorrect_pin_no, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .show();
    }
}
