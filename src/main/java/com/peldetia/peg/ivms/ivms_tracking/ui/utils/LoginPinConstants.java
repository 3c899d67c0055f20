/*
 * Builds the PIN dialogs with AlertDialog builders and hands the stored-PIN work to PinUtility,
 * passing PREF_NAME each time. removePinDialog asks for confirmation, then removes the PIN and
 * recreates the calling Activity. forgotPinDialog collects a user name, a password and a new PIN.
 * It checks the PIN with isValidPin before calling PinUtility.forgotPin and reports the returned
 * status in a toast. pinInput and isValidPin share PIN_LENGTH, so the field's length cap and the
 * format check agree.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.material.navigation.NavigationView;
import com.peldetia.peg.ivms.ivms_tracking.R;

/**
 * The PIN dialogs of the login screen and the drawer, on top of PinUtility.
 */
public class LoginPinConstants {

    /**
     * Passed to every PinUtility call here; the tests open their shared prefs under the same name.
     */
    public static final String PREF_NAME = "ivms_tracking";
    /**
     * Drives both the input length filter in pinInput and the regex in isValidPin.
     */
    public static final int PIN_LENGTH = 4;

    /**
     * Hides the item rather than removing it, so it stays in the menu and can be made visible
     * again.
     */
    public static void hideItem(int menuItemId, NavigationView navigationView) {
        MenuItem item = navigationView.getMenu().findItem(menuItemId);
        item.setVisible(false);
    }

    /**
     * Asks, removes the PIN and reloads the screen so it shows the state without a PIN.
     */
    public static void removePinDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_title))
                .setMessage(context.getString(R.string.remove_pin_qn))
                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed first, then the PIN is removed. recreate runs
                        // only when the context is an Activity; otherwise only the toast appears.
                        PinUtility.removePin(context, PREF_NAME);
                        Toast.makeText(context, "PIN removed", Toast.LENGTH_SHORT).show();
                        if (context instanceof Activity) {
                            ((Activity) context).recreate();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.NO), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Sets a new PIN once the user name and password given match the ones the PIN was made with.
     */
    public static void forgotPinDialog(final Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText user = new EditText(context);
        user.setHint("User name");
        user.setInputType(InputType.TYPE_CLASS_TEXT);
        final EditText pass = new EditText(context);
        pass.setHint("Password");
        pass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final EditText newPin = pinInput(context, "New PIN");
        layout.addView(user);
        layout.addView(pass);
        layout.addView(newPin);

        new AlertDialog.Builder(context)
                .setTitle("Forgot PIN")
                .setView(layout)
                .setPositiveButton(context.getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String pin = newPin.getText().toString();
                        // The PIN is checked before any PinUtility call, so an invalid entry
                        // leaves the stored PIN unchanged. The builder's button still closes the
                        // dialog once this listener returns.
                        if (!isValidPin(pin)) {
                            Toast.makeText(context, "Enter a 4 digit PIN", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The user name and password are trimmed first. A status of 0 is treated
                        // as success, and any other value as wrong credentials.
                        int status = PinUtility.forgotPin(context, PREF_NAME, user.getText().toString().trim(),
                                pass.getText().toString().trim(), pin);
                        if (status == 0) {
                            Toast.makeText(context, "New PIN set", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Wrong user name or password", Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The PIN pad has the keys 0-9, so a PIN is 4 of those.
     */
    public static boolean isValidPin(String pin) {
        // String.matches must match the whole string, so with PIN_LENGTH 4, "0123" passes while
        // "123", "12345" and "12a4" fail.
        return pin.matches("[0-9]{" + PIN_LENGTH + "}");
    }

    /**
     * A field for a 4 digit PIN, masked.
     */
    public static EditText pinInput(Context context, String hint) {
        EditText pin = new EditText(context);
        pin.setHint(hint);
        // Numeric password input masks the digits, and the length filter stops input after
        // PIN_LENGTH characters.
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PIN_LENGTH)});
        return pin;
    }
}
