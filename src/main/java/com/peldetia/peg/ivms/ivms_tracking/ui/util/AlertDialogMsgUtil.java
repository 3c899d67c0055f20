/*
 * Builds the app's modal dialogs with AlertDialog.Builder and shows each one at once on the given
 * context. Some dialogs refuse back-press dismissal, so OK is the only way out. Their OK actions
 * open another screen or close the current one. The context must be able to show dialogs, which
 * normally means a live Activity.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.ApproverActivity;

/**
 * The app's message dialogs.
 */
public class AlertDialogMsgUtil {

    /**
     * A plain message with an OK button. The type only tags the message; it does not change the
     * dialog.
     */
    public static void showSimpleAlertMsg(Context context, String title, String message, String type) {
        // This dialog stays cancelable, so back or a tap outside closes it just as OK does.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Result of an approver action; OK goes back to a freshly loaded ApproverActivity.
     */
    public static void showSubmitAlertMsgApprover(final Context context, String title, String message) {
        // setCancelable(false) means back cannot skip the navigation tied to OK.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(context, ApproverActivity.class);
                        // CLEAR_TOP closes every activity above an existing ApproverActivity. With
                        // the standard launch mode, that instance is also recreated, so its data
                        // loads again.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        // The current screen is finished only when the context really is an
                        // Activity.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }

    /**
     * A newer version is in the store; OK opens its store page.
     */
    public static void showUpdateAlertMsg(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.alert_label))
                .setMessage(context.getString(R.string.update_app_to_latest_version))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        final String appPackageName = context.getPackageName();
                        try {
                            // The market: link opens the installed store app for this package's
                            // listing.
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                    + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            // If no app handles market: links, the same listing is opened as a web
                            // page.
                            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                })
                .show();
    }

    /**
     * The renewal request was sent; OK closes the screen.
     */
    public static void showRenewalAlert(final Context context) {
        // The title and text are fixed English strings, not resources, so they are not translated.
        new AlertDialog.Builder(context)
                .setTitle("Renewal Request")
                .setMessage("Your renewal request has been sent. You will be informed once it is approved.")
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // finish() is called only on an Activity context. With any other context,
                        // the dialog just closes.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                })
                .show();
    }
}
