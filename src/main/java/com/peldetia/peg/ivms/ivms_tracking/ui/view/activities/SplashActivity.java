/*
 * Runs the launch screen: it works out a device id, compares the installed version with the store
 * listing, and asks the server whether this device may go on, then opens the login, renewal or
 * failure screen. onCreate reads the stored push key and, when none is stored, builds a local
 * broadcast receiver that onResume registers and onPause unregisters. With READ_PHONE_STATE
 * granted it takes the telephony device id, falls back to ANDROID_ID, runs VersionChecker and then
 * checkStatus; without the grant it asks for it and restarts itself once granted. After a non-null
 * server reply, checkStatus calls callAccessService, which uploads the page counters kept in the
 * "ivms_tracking" preferences and zeroes them once the server answers.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.pushnotification.NotificationUtils;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Keeps the preferences, editor and context set in onCreate in fields because the checkStatus
 * callback runs later and writes the tenant and user name through them.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Written by VersionChecker on its background thread and read in onCreate after get() returns;
     * it keeps its previous value when the page yields nothing.
     */
    private String newVersion;
    /**
     * Stays null until getDeviceId returns a value; null makes onCreate fall back to ANDROID_ID.
     */
    private String imeino = null;
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;
    private Context context;
    /**
     * Request code that onRequestPermissionsResult matches to tell this permission request apart
     * from others.
     */
    private int READ_PERMISSION_CODE = 55;


    /**
     * Reused by every navigation in checkStatus; only the target class and extras differ between
     * branches.
     */
    private Intent slideactivity;
    private Bundle bndlanimation;
    /**
     * Push key stored under "pushnotifykey"; sent as the notification key in checkStatus and may
     * be null there.
     */
    String FcmKey = null;

    /**
     * Any value other than "NO" (case is ignored) turns on the internet and store version checks
     * before checkStatus; with "YES" they run.
     */
    private String pilotRelease = "YES";

    /**
     * Created only when no push key is stored, so it stays null otherwise.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        // The same "ivms_tracking" file is read by callAccessService and cleared by
        // initialisePageAccessCount, so all of them must use this name.
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        FcmKey = sharedpreferences.getString("pushnotifykey", null);


        // Without a stored key, the receiver waits for the registration broadcast so it can
        // subscribe to the "global" topic; with a key it is only logged.
        if (FcmKey == null) {
            mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    // "registrationComplete" subscribes the app to the "global" topic;
                    // "pushNotification" shows the "message" extra in a long toast.
                    if (intent.getAction().equals("registrationComplete")) {
                        FirebaseMessaging.getInstance().subscribeToTopic("global");
                    } else if (intent.getAction().equals("pushNotification")) {
                        String message = intent.getStringExtra("message");
                        Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                    }
                }
            };
        } else {
            Log.i("FCM KEY -> ", FcmKey);
        }

        // Without the permission the else branch requests it, and onCreate does nothing else until
        // onRequestPermissionsResult restarts the activity.
        if (isReadPhoneAllowed()) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // Same permission test as isReadPhoneAllowed; when it fails, onCreate ends with no id
            // stored and no server call.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            try {
                // getDeviceId is called a second time for the value; a SecurityException from
                // either call is caught below and leaves imeino null.
                if (telephonyManager.getDeviceId() != null) {

                    imeino = telephonyManager.getDeviceId();

                    Log.i("DEVICE ID:", imeino);
                }

            } catch (SecurityException e) {
                imeino = null;
                e.printStackTrace();


            } finally {

                // This runs in finally, so the routing happens after the id attempt whether
                // getDeviceId succeeded, returned null or threw; a null id takes the ANDROID_ID
                // branch.
                if (imeino != null) {
                    // Stored in a static field so that other screens read the same device id
                    // without passing it along.
                    Constants_ct.IMEI_NO = imeino;
                    Log.i("DEVICE ID:", "" + imeino);

                    // The version check runs only for pilot releases; with "NO", checkStatus is
                    // called directly and does its own connectivity check.
                    if (!pilotRelease.equalsIgnoreCase("NO")) {

                        if (CheckInternetActivity.checkInternetActivity(context) == true) {

                            PackageInfo info;
                            String currentVersion = null;

                            try {
                                // The version name is read twice; currentVersion stays null when
                                // versionName is null, and the equals test below then always sends
                                // the user to the update alert.
                                info = getPackageManager().getPackageInfo(getPackageName(), 0);

                                if (info.versionName != null) {
                                    currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                                    Log.i("CURRENT VERSION", "" + currentVersion);
                                }

                                // execute().get() makes this thread wait until doInBackground
                                // returns, so the comparison below sees the fetched value; an
                                // ExecutionException or InterruptedException skips the rest.
                                newVersion = new VersionChecker().execute().get();


                                // When no version could be read (null or empty), an alert says
                                // so, and neither the update alert nor checkStatus runs.
                                if (newVersion != null && !newVersion.isEmpty()) {

                                    Log.i("GOGGLE VERSION", "" + newVersion);


                                    // The strings must match exactly: installed "2.1" against a
                                    // listed "2.1.0" counts as different, shows the update alert
                                    // and never reaches checkStatus.
                                    if (!newVersion.equals(currentVersion)) {

                                        AlertDialogMsgUtil.showUpdateAlertMsg(context);
                                    } else {
                                        // apk up-to-date
                                        Log.i("APP STATUS ", "UPDATED");

                                        checkStatus(imeino);


                                    }
                                } else {
                                    AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "The app version could not be read from the store", "INFORMATION");
                                }

                            } catch (PackageManager.NameNotFoundException | ExecutionException | InterruptedException e) {
                                // A failed package lookup or version fetch only logs a trace; no
                                // alert is shown and no screen is opened.
                                e.printStackTrace();
                            }

                        } else {
                            // Without a connection, only the alert is shown and the launch stops
                            // at this screen.
                            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
                        }
                    } else {
                        // Non-pilot builds skip both the version check and this connectivity
                        // check.
                        checkStatus(imeino);
                    }

                } else {

                    // Fallback id when the telephony id is missing; from here on the steps repeat
                    // the branch above with android_id, so a change to one branch has to be copied
                    // into the other.
                    String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                    // The fallback id goes into the same static field, so later screens cannot
                    // tell which source it came from.
                    Constants_ct.IMEI_NO = android_id;

                    Log.i("DEVICE ID:", android_id);

                    if (!pilotRelease.equalsIgnoreCase("NO")) {

                        if (CheckInternetActivity.checkInternetActivity(context) == true) {

                            PackageInfo info;
                            String currentVersion = null;

                            try {
                                info = getPackageManager().getPackageInfo(getPackageName(), 0);
                                if (info.versionName != null) {
                                    currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                                    Log.i("CURRENT VERSION", "" + currentVersion);
                                }

                                newVersion = new VersionChecker().execute().get();

                                if (newVersion != null && !newVersion.isEmpty()) {

                                    Log.i("GOGGLE VERSION", "" + newVersion);


                                    if (!newVersion.equals(currentVersion)) {

                                        AlertDialogMsgUtil.showUpdateAlertMsg(context);
                                    } else {
                                        // apk up-to-date
                                        Log.i("APP STATUS ", "UPDATED");

                                        checkStatus(android_id);


                                    }
                                } else {
                                    AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "The app version could not be read from the store", "INFORMATION");
                                }

                            } catch (PackageManager.NameNotFoundException | ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                            }

                        } else {
                            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Alert", "No Internet Connection", "INFORMATION");
                        }
                    } else {
                        // As above, non-pilot builds go straight to the server check with the
                        // fallback id.
                        checkStatus(android_id);
                    }
                }
            }
        } else {
            // The activity stays on the splash layout until the user answers the permission
            // dialog.
            requestReadPhonePermission();
        }
    }

    /**
     * Returns true only when READ_PHONE_STATE has been granted to this app.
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

    //Requesting permission
    private void requestReadPhonePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            //If the user has denied the permission previously your code will come to this block
            //Explain here why you need this permission
            Toast.makeText(context, "Read phone permission needed!!", Toast.LENGTH_LONG).show();
        }
        //And finally ask for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PERMISSION_CODE);
    }

    /**
     * Loads the store page for this package, finds elements whose own text contains "Current
     * Version", and returns the text of their siblings as the listed version.
     */
    public class VersionChecker extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // hl=en asks for the English page, which the search for the English label "Current
            // Version" below depends on.
            String PlayStore = "https://play.google.com/store/apps/details?id=" + context.getPackageName() + "&hl=en";
            Log.i("PLAY URL", "" + PlayStore);

            try {

                Document document = null;

                try {

                    // Waits up to 30000 ms; an IOException leaves document null, so the field
                    // newVersion is returned unchanged.
                    document = Jsoup.connect(PlayStore).timeout(30000)
                            .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                            .referrer("http://www.google.com").get();


                } catch (IOException e) {
                    e.printStackTrace();

                }

                if (document != null) {
                    // Matches elements whose own text contains the label, ignoring case, so text
                    // nested in child elements is not matched.
                    Elements element = document.getElementsContainingOwnText("Current Version");

                    // Each sibling of each match overwrites newVersion, so the last one in
                    // document order wins: siblings with the texts "Updated" and then "1.4" give
                    // "1.4".
                    for (Element ele : element) {

                        if (ele.siblingElements() != null) {
                            Elements sibElemets = ele.siblingElements();

                            for (Element sibElemet : sibElemets) {
                                newVersion = sibElemet.text();

                            }
                        }
                    }

                }

                return newVersion;

            } catch (Exception e) {
                // Any other failure also returns the current field value, which can be null or a
                // value left by an earlier run.
                return newVersion;
            }
        }
    }

    /**
     * Zeroes the thirteen counters, including three search counters that callAccessService does
     * not send; each apply queues an asynchronous write through the same editor.
     */
    private void initialisePageAccessCount() {

        SharedPreferences sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        editor.putInt("searchbyasset", 0).apply();
        editor.putInt("searchbydriver", 0).apply();
        editor.putInt("searchbyreg", 0).apply();
        editor.putInt("movingpage", 0).apply();
        editor.putInt("nonmovingpage", 0).apply();
        editor.putInt("notreportingpage", 0).apply();
        editor.putInt("dailyreportpage", 0).apply();
        editor.putInt("allassetpage", 0).apply();
        editor.putInt("assetmappage", 0).apply();
        editor.putInt("feedbackpage", 0).apply();
        editor.putInt("searchpage", 0).apply();
        editor.putInt("dashboardpage", 0).apply();
        editor.putInt("homepage", 0).apply();
    }


    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == READ_PERMISSION_CODE) {

            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Finishing and starting the same intent runs onCreate again, this time with the
                // permission granted, so the identification steps repeat.
                Intent i = getIntent();
                finish();
                startActivity(i);
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                // A denial closes the splash screen without any server call.
                finish();
            }
        }
    }


    /**
     * Sends the stored page counters and last login time with the device id as
     * "mob_ivm_users_login_history"; the counters are zeroed only when the reply carries a status
     * message, so a failed upload keeps them for the next launch.
     */
    private void callAccessService(final String deviceId) {

        String strResponseData = null;

        if (CheckInternetActivity.checkInternetActivity(this)) {

            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();
            SharedPreferences sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
            // Each counter defaults to 0 when its key has never been written.
            workflowParamsReqBO.setHome_page_count(sharedpreferences.getInt("homepage", 0));
            workflowParamsReqBO.setDashboad_count(sharedpreferences.getInt("dashboardpage", 0));
            workflowParamsReqBO.setMoving_page_count(sharedpreferences.getInt("movingpage", 0));
            workflowParamsReqBO.setNon_moving_count(sharedpreferences.getInt("nonmovingpage", 0));
            workflowParamsReqBO.setNon_reporting_count(sharedpreferences.getInt("notreportingpage", 0));
            workflowParamsReqBO.setReport_daily_count(sharedpreferences.getInt("dailyreportpage", 0));
            workflowParamsReqBO.setMap_tripbased_count(sharedpreferences.getInt("homepage", 0));
            workflowParamsReqBO.setMap_daily_history_count(sharedpreferences.getInt("assetmappage", 0));
            workflowParamsReqBO.setMap_cluster_view_count(sharedpreferences.getInt("allassetpage", 0));
            workflowParamsReqBO.setSearch_by_count(sharedpreferences.getInt("searchpage", 0));
            workflowParamsReqBO.setFeed_back_count(sharedpreferences.getInt("feedbackpage", 0));

            // An empty string is sent when no login timestamp has been stored.
            workflowParamsReqBO.setLast_login_at(sharedpreferences.getString("logintimestamp", ""));


            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                // Without the phone permission nothing is sent and the counters are kept.
                return;
            }

            workflowParamsReqBO.setCust_device_id(deviceId);

            // The request body is built as a string and passed to the task together with
            // Constants_ct.preLogin.
            strResponseData = RequestBodyGenerator.makeServerRequest("mob_ivm_users_login_history", workflowParamsReqBO);

            new ServerConnectorAsyncTask(SplashActivity.this, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse strResult) {
                    // A null reply or one without a status message leaves the counters as they
                    // are.
                    if (strResult != null && strResult.getStrStatusMsg() != null) {

                        initialisePageAccessCount();
                    }
                }
            }, Constants_ct.PLEASE_WAIT).execute(strResponseData, Constants_ct.preLogin);


        } else {

            // Without a connection, only a warning is shown and the counters stay for a later
            // upload.
            AlertDialogMsgUtil.showSimpleAlertMsg(SplashActivity.this, "Warning", "No Internet Connection", "INFORMATION");
        }
    }


    /**
     * Sends the os type, the device id ("NOT FOUND" when null) and the push key as
     * "MobLaunchingDeviceVerifier"; the reply decides which screen opens, and callAccessService
     * follows after any non-null reply.
     */
    private void checkStatus(final String deviceId) {

        String strResponseData = null;

        if (CheckInternetActivity.checkInternetActivity(context)) {

            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();

            workflowParamsReqBO.setOs_type();
            if (deviceId != null) {
                workflowParamsReqBO.setInstallingMobileDeviceNo(deviceId);
            } else {
                workflowParamsReqBO.setInstallingMobileDeviceNo("NOT FOUND");
            }

            // FcmKey may still be null here when no push key has been stored yet.
            workflowParamsReqBO.setStrDeviceNotificationKey(FcmKey);

            strResponseData = RequestBodyGenerator.makeServerRequest("MobLaunchingDeviceVerifier", workflowParamsReqBO);

            new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                @Override
                public void onGotResult(JsonResponse strResult) {
                    // A null reply opens nothing and skips callAccessService, leaving the user on
                    // the splash screen.
                    if (strResult != null) {

                        String cust_name;

                        String status;

                        if (strResult.getStrStatusMsg() != null) {
                            status = strResult.getStrStatusMsg();
                        } else {
                            // This fallback text is what FailureActivity shows when the reply has
                            // no status message.
                            status = "no response";
                        }


                        // A null device status skips all navigation, but callAccessService below
                        // still runs.
                        if (strResult.getStrDeviceStatus() != null) {


                            // A string switch picks the matching case wherever it is written, so
                            // default handles only statuses other than "NOT REGISTERED" and
                            // "EXPIRED".
                            switch (strResult.getStrDeviceStatus()) {
                                default:

                                    cust_name = strResult.getCust_name();
                                    if (cust_name != null) {
                                        // The name is kept in preferences for other screens to
                                        // read; a null name leaves any earlier value.
                                        editor.putString("device_user_name", cust_name).apply();
                                        sharedpreferences.getString("device_user_name", "");
                                    }

                                    boolean isAdmin;
                                    if (strResult.getIsAdminUser() != null) {
                                        // parseBoolean gives true only for "true" in any case, so
                                        // a value such as "yes" or "1" counts as false.
                                        isAdmin = Boolean.parseBoolean(strResult.getIsAdminUser());
                                    } else {
                                        isAdmin = false;
                                    }

                                    boolean isDeviceRegistered;
                                    if (strResult.getIsDeviceRegistered() != null) {
                                        isDeviceRegistered = Boolean.parseBoolean(strResult.getIsDeviceRegistered());
                                    } else {
                                        isDeviceRegistered = false;
                                    }
                                    boolean  isRegistrationkeyValidated;
                                    if (strResult.getIsRegistrationKeyValidated() != null) {
                                        isRegistrationkeyValidated = Boolean.parseBoolean(strResult.getIsRegistrationKeyValidated());
                                    } else {
                                        isRegistrationkeyValidated = false;
                                    }


                                    // Admin users go to login whatever the registration flags are.
                                    if (isAdmin) {

                                        slideactivity = new Intent(context, LoginActivity.class);

                                        bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                                        startActivity(slideactivity, bndlanimation);
                                        finish();

                                    } else {
                                        // Both flags must be true; if either one is missing or
                                        // false, the failure screen shows the status message.
                                        if (isDeviceRegistered && isRegistrationkeyValidated) {

                                            if (strResult.getStrDeviceStatus().equals("EXPIRED")) {
                                                slideactivity = new Intent(context, RenewalActivity.class);

                                                bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                                                startActivity(slideactivity, bndlanimation);
                                                finish();

                                            } else {
                                              Log.i("Splash Activity","Response >>> "+strResult);
                                                String strSelectedUrl = null;
                                               // The tenant URL returned by the server decides the
                                               // server address that later screens use.
                                               strSelectedUrl=strResult.getTenantURL();



                                                if(strSelectedUrl!=null){
                                                    // The tenant name is chosen only by whether the URL
                                                    // contains a fixed host string; any other URL is
                                                    // stored as the non-ABC tenant.
                                                    if(strSelectedUrl.contains("http://tenant-a.example") ){
                                                        editor.putString("tenant_name","abclog_tenant").apply();
                                                    }
                                                    else {
                                                        editor.putString("tenant_name","non_abc_tenant").apply();
                                                    }
                                                    Log.i("SELECTED URL: ",strSelectedUrl);
                                                    editor.putString("non-server", strSelectedUrl).apply();
                                                    // The URL is saved under "non-server" and read back,
                                                    // so Constants_ct.app_url and the preferences hold
                                                    // the same value.
                                                    Constants_ct.app_url = sharedpreferences.getString("non-server", "");
                                                    Log.i("APP URL: ",Constants_ct.app_url);




                                                    slideactivity = new Intent(context, LoginActivity.class);

                                                    bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                                                    startActivity(slideactivity, bndlanimation);
                                                    finish();
                                                } else {

                                                    // With no tenant URL, app_url falls back to the
                                                    // stored value or "", and this branch opens no
                                                    // screen.
                                                    Constants_ct.app_url = sharedpreferences.getString("non-server", "");
                                                }
                                            }

                                        } else {

                                            slideactivity = new Intent(context, FailureActivity.class);
                                            slideactivity.putExtra("msg", status);

                                            bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                                            startActivity(slideactivity, bndlanimation);
                                            finish();
                                        }
                                    }

                                    break;

                                case "NOT REGISTERED":

                                    // The status message, or "no response", goes to
                                    // FailureActivity as the "msg" extra.
                                    slideactivity = new Intent(context, FailureActivity.class);
                                    slideactivity.putExtra("msg", status);

                                    bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                                    startActivity(slideactivity, bndlanimation);
                                    finish();

                                    break;

                                case "EXPIRED":

                                    // Expired devices are sent to the renewal screen.
                                    slideactivity = new Intent(context, RenewalActivity.class);

                                    bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                                    startActivity(slideactivity, bndlanimation);

                                    break;
                            }
                        }


                        // Runs after every non-null reply, whichever screen was started and even
                        // when the device status is null.
                        callAccessService(deviceId);
                    }
                }
            }, Constants_ct.PLEASE_WAIT).execute(strResponseData, Constants_ct.preLogin);


        } else {

            // Without a connection, the warning is the only result and no server call is made.
            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Warning", "No Internet Connection", "INFORMATION");
        }

    }

    //Registering receiver on activity resume
    @Override
    protected void onResume() {
        // Registers the same receiver under both actions that its onReceive checks; onPause
        // removes it.
        super.onResume();

        // Without a receiver (a push key is stored already) nothing is registered.
        if (mRegistrationBroadcastReceiver != null) {
            // register registration complete receiver
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("registrationComplete"));

            // register new push message receiver
            // by doing this, the activity will be notified each time a new message arrives
            LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter("pushNotification"));
        }

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Override
    protected void onPause() {
        // Removes the receiver registered in onResume so it is not left registered while the
        // activity is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
}
