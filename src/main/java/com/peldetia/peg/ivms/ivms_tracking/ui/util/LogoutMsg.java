/*
 * Asks yes/no before logging out. Yes starts LoginActivity in a freshly cleared task and finishes
 * the caller. No only closes the dialog.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.LoginActivity;

/**
 * Asks before logging out, then shows the login screen as the only one. The stored user id
 * and password stay, so the login screen is pre-filled.
 */
public class LogoutMsg {

    public static void logOutAlertMsg(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_title))
                .setMessage("Do you want to logout?")
                .setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK removes every activity of the task, so
                        // back cannot return to a logged-in screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        // This finishes the caller when it is an Activity. CLEAR_TASK has already
                        // removed it from the stack.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.NO), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
