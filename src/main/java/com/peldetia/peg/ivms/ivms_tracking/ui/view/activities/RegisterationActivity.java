/*
 * Registers a device by sending the user's name, email, mobile number, organisation and comments,
 * together with a device identifier and a stored push key, as a "MobRegistration" request.
 * onCreate makes a text captcha and wires a reload button plus the register button. On click, the
 * inputs are validated, then the captcha, network connection and phone-state permission are
 * checked in turn. If all pass, the device id is resolved and a WorkflowParamsReqBO is filled,
 * turned into a request body by RequestBodyGenerator and sent with ServerConnectorAsyncTask. Any
 * non-null response shows its status message and opens FailureActivity with it.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.capcha.TextCaptcha;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;

public class RegisterationActivity extends AppCompatActivity {
    // Declaration of all global variables
    private Context context;
    /**
     * Kept as fields because they are assigned inside the asynchronous result callback.
     */
    private Intent slideIntent;
    private Bundle animationBundle;

    private EditText name_edt, email_edt, phone_edt, company_edt, check_edt;
    private Button register_btn;

    /**
     * Replaced on every reload, so the register check always compares against the captcha
     * currently displayed.
     */
    private TextCaptcha captcha;
    private ImageView captchaImage, reload_captcha;

    /**
     * A field, so a value found on an earlier click is kept; later clicks only replace it when a
     * new id is obtained.
     */
    String imeino = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Calling the predefined onCreate() function and seting the layout
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registeration);

        //setting the context of the current activity
        context = this;
        // A final local because the register listener reads it.
        final EditText comment_edt = (EditText) findViewById(R.id.input_comments);

        //Initializing all the edittexts
        name_edt = (EditText) findViewById(R.id.input_name);
        email_edt = (EditText) findViewById(R.id.input_email);
        phone_edt = (EditText) findViewById(R.id.input_mobile);
        company_edt = (EditText) findViewById(R.id.input_compoany);

        //Initializing the imageview for the captcha
        captchaImage = (ImageView) findViewById(R.id.imageView_capcha);
        reload_captcha = (ImageView) findViewById(R.id.captcha_reload);
        //initializing the captcha input field
        check_edt = (EditText) findViewById(R.id.input_capcha);

        //The listener for reloading a new captcha
        reload_captcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new captcha replaces the old one; its answer is logged and its image is
                // resized like the first one.
                captcha = new TextCaptcha();
                captchaImage.setImageBitmap(captcha.image);
                Log.i("CAPCHA_TEXT:", captcha.answer);
                captchaImage.setLayoutParams(new LinearLayout.LayoutParams(captcha.width * 2, captcha.height * 2));
            }
        });

        //creating the captcha and setting the image onto the image view
        captcha = new TextCaptcha();
        captchaImage.setImageBitmap(captcha.image);
        Log.i("CAPCHA_TEXT:", captcha.answer);
        // Displayed at twice the captcha's own size; for example, a 100 by 40 image gets 200 by 80
        // pixel layout params.
        captchaImage.setLayoutParams(new LinearLayout.LayoutParams(captcha.width * 2, captcha.height * 2));

        // Initializing and setting the clicklistener for the register button
        register_btn = (Button) findViewById(R.id.btn_register);
        register_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declaring the variables for the field inputs
                String name = name_edt.getText().toString().trim();
                String emial = email_edt.getText().toString().trim();
                String phone_number = phone_edt.getText().toString().trim();
                String coments = comment_edt.getText().toString().trim();
                String company_name = company_edt.getText().toString().trim();
                // Unlike the other fields this is not trimmed, so the captcha is compared exactly
                // as typed, case included.
                String check_Capcha = check_edt.getText().toString();

                //Validation for the user inputs
                if ("".equals(name) || "".equals(company_name) || company_name == null || "".equals(emial) || emial == null ||
                        "".equals(phone_number) || phone_number == null || "".equals(check_Capcha) || check_Capcha == null
                        || "".equals(coments) || coments == null || coments.length() < 10) {
                    if ("".equals(name)) {
                        name_edt.setError("Name cannot be empty");
                    }
                    if ("".equals(emial)) {
                        email_edt.setError("Email cannot be empty");
                    }
                    if ("".equals(phone_number)) {
                        phone_edt.setError("Mobile Number cannot be empty");
                    }
                    if ("".equals(coments) || coments == null) {
                        comment_edt.setError("Comments cannot be empty");
                    }
                    if ("".equals(company_name)) {

                        company_edt.setError("Organization Name cannot be empty");

                    }
                    // This runs after the empty check, so empty comments end up showing the length
                    // message. A 9-character comment gets only this message.
                    if((coments != null ? coments.length() : 0) < 10){
                        comment_edt.setError("Comments field should have atleast 10 characters");
                    }
                    if ("".equals(check_Capcha)) {
                        check_edt.setError("Captcha cannot be empty");

                    }
                } else {
                    // Exact, case-sensitive match against the answer of the current captcha; on
                    // success the input is not cleared and the captcha is not regenerated.
                    if (check_Capcha.equals(captcha.answer)) {
                        if (CheckInternetActivity.checkInternetActivity(context)) {
                            // Without READ_PHONE_STATE the click ends after a toast and no request
                            // is sent.
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                Toast.makeText(context, "Please enable read phone permission in App-setting", Toast.LENGTH_LONG).show();
                                return;
                            }

                            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                            try {
                                // getDeviceId can throw SecurityException; the finally block runs
                                // in both cases and falls back to ANDROID_ID whenever no id was
                                // obtained.
                                if (telephonyManager.getDeviceId() != null) {
                                    imeino = telephonyManager.getDeviceId();
                                }
                            } catch (SecurityException se) {
                                imeino = null;
                                se.printStackTrace();
                            } finally {
                                if (imeino == null) {
                                    imeino = Settings.Secure.getString(context.getContentResolver(),
                                            Settings.Secure.ANDROID_ID);
                                }
                            }


                            SharedPreferences preferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
                            // Null when no push key has been stored yet, and sent as is.
                            String pushnoti_key = preferences.getString("pushnotifykey", null);


                            //Instantiating the workflow request object
                            WorkflowParamsReqBO workflowParamsReqBO = new WorkflowParamsReqBO();

                            //setting the values for the workflow request object
                            workflowParamsReqBO.setCustMobileNo(phone_number);
                            workflowParamsReqBO.setCustEmailId(emial);
                            workflowParamsReqBO.setUserComments(coments);
                            workflowParamsReqBO.setCustName(name);
                            workflowParamsReqBO.setUserCompanyName(company_name);
                            workflowParamsReqBO.setDevice_os_type();
                            workflowParamsReqBO.setGoogle_notification_key(pushnoti_key);
                            // "NOT FOUND" is used only if both the telephony id and ANDROID_ID
                            // came back null.
                            if (imeino != null) {
                                workflowParamsReqBO.setInstallingMobileDeviceNo(imeino);
                            } else
                                workflowParamsReqBO.setInstallingMobileDeviceNo("NOT FOUND");

                            //Generating the server request
                            String serverRequest = RequestBodyGenerator.makeServerRequest("MobRegistration", workflowParamsReqBO);

                            //instantiating the ServerConnectorAsyncTask with the result callback
                            ServerConnectorAsyncTask preLoginresponse = new ServerConnectorAsyncTask(context, new ServerConnectorAsyncTask.OnGotResultListener() {
                                @Override
                                public void onGotResult(JsonResponse result) {
                                    // A null result is ignored silently; any non-null result,
                                    // whatever its status, shows the message and opens
                                    // FailureActivity.
                                    if (result != null) {
                                        String msg = result.getStrStatusMsg();
                                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                        slideIntent = new Intent(context, FailureActivity.class);
                                        // FailureActivity receives the server's status text under
                                        // the "msg" extra.
                                        slideIntent.putExtra("msg", msg);
                                        animationBundle = ActivityOptions.makeCustomAnimation(context, R.anim.animation, R.anim.animation2).toBundle();
                                        startActivity(slideIntent, animationBundle);
                                    }
                                }
                            }, Constants_ct.PLEASE_WAIT);
                            // Runs in the background with the request body and
                            // Constants_ct.preLogin; Constants_ct.PLEASE_WAIT is passed to the
                            // task's constructor.
                            preLoginresponse.execute(serverRequest, Constants_ct.preLogin);

                        } else {
                            // With no connection nothing is sent and only an information alert is
                            // shown.
                            AlertDialogMsgUtil.showSimpleAlertMsg(context, "Register", "No Internet Connection", "INFORMATION");
                        }
                    } else {
                        // Whitespace-only input such as "  " gets past the empty check but trims
                        // to length 0, so it gets the "enter" prompt rather than "wrong".
                        if(check_Capcha.trim().length()<1){
                            check_edt.setError("Please enter the Captcha value !!");
                        }else {
                            check_edt.setError("Entered Captcha value is Wrong !!");
                        }
                    }
                }
            }
        });

    }
}
