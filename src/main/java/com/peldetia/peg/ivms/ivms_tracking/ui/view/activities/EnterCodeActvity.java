/*
 * Collects an activation code, pairs it with a device identifier and sends both to the server for
 * licence-key validation before moving on to the splash screen. All the work runs from the
 * button's click listener. An empty code stops with an alert. Otherwise the device identifier is
 * read and a request body is built under the "MobLicenceKeyValidator" name. An async server task
 * then sends it with the pre-login constant, and its callback shows the server's status message
 * and opens SplashActivity whenever a response comes back.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;

public class EnterCodeActvity extends AppCompatActivity
{
    private Context    context;
    private Bundle     bndlanimation;
    private Intent     slideactivity;
    /**
     * Filled during click handling from the telephony device id or else the Android ID; being a
     * field, it keeps its value across clicks until a failed read resets it.
     */
    private String     imeino  = null;
    private EditText   code_edt;
    private Button     code_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_code_actvity);

        context    = EnterCodeActvity.this;
        code_edt   = findViewById(R.id.input_code);
        code_btn   = findViewById(R.id.btn_code);


        code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed so input made only of spaces counts as empty and gets the alert below.
                String strCode = code_edt.getText().toString().trim();
                if (strCode.equals("")){
                    AlertDialogMsgUtil.showSimpleAlertMsg(context, "Activation code", "Fields can not be empty", "INFORMATION");
                } else {
                    // Connectivity is checked here, but the result is only acted on after the
                    // device identifier has been read.
                    boolean isInternetAvailable=  CheckInternetActivity.checkInternetActivity(context);
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

                    // Without READ_PHONE_STATE the click ends here: no request is sent and nothing
                    // is shown to the user.
                    if (ActivityCompat.checkSelfPermission(EnterCodeActvity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    else{
                        try {

                            // getDeviceId may throw SecurityException; the catch turns that into
                            // null so the finally block substitutes the Android ID.
                            if(telephonyManager.getDeviceId()!=null){
                                imeino = telephonyManager.getDeviceId();

                            }
                        } catch (SecurityException e) {
                            imeino = null;
                            e.printStackTrace();
                        }
                        finally {
                            // Fall back to the Android ID when no device id could be read
                            if(imeino==null){
                                imeino = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            }
                        }

                    }




                    if (isInternetAvailable) {

                        WorkflowParamsReqBO wcsObj = new WorkflowParamsReqBO();
                        if(imeino!=null){
                            wcsObj.setInstallingMobileDeviceNo(imeino);
                        }else{
                            // "NOT FOUND" is sent as the device number when neither source
                            // produced an identifier.
                            wcsObj.setInstallingMobileDeviceNo("NOT FOUND");
                        }
                        wcsObj.setStrRegistrationKey(strCode);

                        String requestBody = RequestBodyGenerator.makeServerRequest("MobLicenceKeyValidator", wcsObj);

                        ServerConnectorAsyncTask task = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                            @Override
                            public void onGotResult(JsonResponse serverResponse) {
                              // Any non-null response leads to the splash screen, whatever its
                              // status message says; a null response leaves the user here with no
                              // message.
                              if(serverResponse!=null){
                                  String msg= serverResponse.getStrStatusMsg();
                                  Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

                                  slideactivity = new Intent(context, SplashActivity.class);
                                  bndlanimation = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                                  startActivity(slideactivity, bndlanimation);
                              }
                            }
                        }, Constants_ct.PLEASE_WAIT);



                        // Executed with the pre-login constant; the listener above receives the
                        // resulting JsonResponse, or null.
                        task.execute(requestBody, Constants_ct.preLogin);


                    } else {
                        AlertDialogMsgUtil.showSimpleAlertMsg(context, "Activation code", "No Internet Connection", "INFORMATION");

                    }

                }


            }
        });

    }
}
