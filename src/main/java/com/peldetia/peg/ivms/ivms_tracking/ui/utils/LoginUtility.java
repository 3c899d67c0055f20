/*
 * Runs pre-login helpers: a super-admin check keyed on the device identifier, and a dialog that
 * sends the user to the store listing to update the app. checkSuperUser needs network access and
 * READ_PHONE_STATE. It writes the identifier into the shared Constants_ct.IMEI_NO and sends a
 * mob_checkAsSuperAdminUser request through ServerConnectorAsyncTask. On the callback it either
 * saves fixed credentials and opens ApproverActivity, or it shows the server's message.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.utils;

import android.Manifest;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.ApproverActivity;

public class LoginUtility {

    /**
     * Returns straight away; the outcome arrives later in onGotResult.
     */
    public static void checkSuperUser(Context context) {
        if (CheckInternetActivity.checkInternetActivity(context)) {
            //IMEI NUMBER=========>
            String TEL_DEV_ID = null;
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the permission the method returns silently: no request, no message, and
            // IMEI_NO keeps its earlier value.
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            try {
                // getDeviceId may throw SecurityException, which is caught below.
                if (manager.getDeviceId() != null) {
                    TEL_DEV_ID = manager.getDeviceId();
                    Log.i("DEVICE ID:", TEL_DEV_ID);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } finally {
                // Fall back to the Android ID when no device id is available
                if (TEL_DEV_ID != null) {
                    // finally runs after a SecurityException too, so the Android ID fallback
                    // applies whether the lookup threw or returned null.
                    Constants_ct.IMEI_NO = TEL_DEV_ID;
                } else {
                    TEL_DEV_ID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    Constants_ct.IMEI_NO = TEL_DEV_ID;
                }
            }
            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            // The field stays unset if even the Android ID is null.
            if (TEL_DEV_ID != null) {
                workflowParamsReqBO.setInstallingMobileDeviceNo(TEL_DEV_ID);
            }
            final String jsonStringRequest = RequestBodyGenerator.makeServerRequest("mob_checkAsSuperAdminUser", workflowParamsReqBO);
            ServerConnectorAsyncTask serverConnectorAsyncTask = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse serviceOutputRspBO) {
                    // A null response or a missing isAdminUser value ends the flow with no
                    // feedback to the user.
                    if (null != serviceOutputRspBO) {
                        if (null != serviceOutputRspBO.getIsAdminUser()) {
                            // parseBoolean is true only for "true" in any letter case; any other
                            // text, such as "yes", counts as not admin.
                            boolean isAdminUser = Boolean.parseBoolean(serviceOutputRspBO.getIsAdminUser());
                            String strReturnMsg = serviceOutputRspBO.getStrReturnMsg();
                            if (isAdminUser) {
                                SharedPreferences sharedPref = context.getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                // Each apply commits the editor's pending changes so far, so both
                                // keys end up in the ivms_tracking preferences.
                                editor.putString("userId", "superadmin").apply();
                                editor.putString("password", "<superadmin-password>").apply();
                                Intent intent = new Intent(context, ApproverActivity.class);
                                ActivityOptions options =
                                        ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2);
                                Bundle bundle = options.toBundle();
                                // The bundle carries the enter and exit animations for the
                                // transition.
                                context.startActivity(intent, bundle);
                            } else {
                                AlertDialogMsgUtil.showSimpleAlertMsg(context, context.getString(R.string.alert_label), strReturnMsg, "INFORMATION");
                            }
                        }
                    }

                }
            }, Constants_ct.PLEASE_WAIT);

            // The second argument selects the pre-login endpoint constant.
            serverConnectorAsyncTask.execute(jsonStringRequest, Constants_ct.preLogin);
        } else {
            AlertDialogMsgUtil.showSimpleAlertMsg(context, context.getString(R.string.login), "No Internet Connection", "INFORMATION");
        }
    }

    /**
     * This method is used for to show the dialog box to the user to update the latest version in
     * play store
     *
     * @param context context used to build the dialog and start the store activity
     */
    public static void showSimpleAlertMsg(final Context context, String alertLabel) {
        String message = context.getString(R.string.update_app_to_latest_version);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog alert;
        // Builds a dialog that can't be cancelled, with alertLabel as its title. OK first tries
        // the store app through the market scheme, and falls back to the Play Store web page in a
        // browser when no activity handles that scheme. Cancel only dismisses the dialog.
        builder.setMessage(message)
                .setTitle(alertLabel)
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.Ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        final String appPackageName = context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                    + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            context.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + appPackageName)));
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alert = builder.create();
        alert.show();
    }
}
