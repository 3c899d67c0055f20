/*
 * Runs the app's login screen, which shows either user name and password fields or, when a PIN is
 * stored, a four-dot PIN pad driven by an on-screen keyboard. onCreate picks a layout from the
 * stored tenant name, binds the views and fills the fields from the preferences file
 * "ivms_tracking". It then lets invokeLoginButtonCall and invokeLoginPIN_setter wire input and
 * choose which mode is visible. Both modes end by putting credentials into the username and
 * password fields and calling invokeLoginService, which posts them to the server in a background
 * task. The reply's user name and role are saved to the same preferences, and when it carries no
 * status message a login time is stored and Dashboard replaces this activity.
 */
package com.peldetia.peg.ivms.ivms_tracking.ui.view.activities;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.peldetia.peg.ivms.ivms_tracking.R;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.JsonResponse;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.RequestBodyGenerator;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.ServerConnectorAsyncTask;
import com.peldetia.peg.ivms.ivms_tracking.ui.engine.WorkflowParamsReqBO;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.AlertDialogMsgUtil;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.CheckInternetActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginPinConstants;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.LoginUtility;
import com.peldetia.peg.ivms.ivms_tracking.ui.utils.PinUtility;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Initial login screen: login with user name and password, or with a PIN when one is set.
 */
public class LoginActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener {

    /**
     * Credentials for the next server login. They are set from the text fields by the login
     * button, or from the stored account that a matching PIN returns, and are then read by
     * invokeLoginService.
     */
    private String username = null, password = null;


    private Button login_button;
    private EditText username_edt, password_edt;

    /**
     * Used inside the login callback to start Dashboard with a custom transition.
     */
    private Intent slideactivity;
    private Bundle bndlanimation;

    private Context context;

    /**
     * Static, so it holds the localized text of the most recently created instance; it is filled
     * in onCreate after the locale is applied.
     */
    private static String VERSION_UPDATE_MSG;

    /**
     * Both point at the private preferences file "ivms_tracking", which holds the tenant name,
     * saved credentials and login details; the single editor is reused and each put is applied at
     * once.
     */
    private SharedPreferences sharedpreferences;
    private SharedPreferences.Editor editor;

    /**
     * The slider and its container. The container is hidden in PIN mode and shown in password
     * mode, while images are loaded only for tenants other than abclog_tenant.
     */
    private SliderLayout mImgSlider;
    private LinearLayout mSliderLayout;

    // custom keyboard
    private KeyboardView mKeyboardView;
    /**
     * Built from R.xml.keyboard in onCreate; its key presses feed onChangeLoginPINkeys.
     */
    private Keyboard mKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {//this is for create sharepreference and set login screen and key board
        super.onCreate(savedInstanceState);
        // Preferences must be open before the layout is chosen, since the tenant name decides it;
        // a missing value falls back to the default layout.
        sharedpreferences = getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        String tenantName = sharedpreferences.getString("tenant_name", "non_abc_tenant");
        if (tenantName.equals("abclog_tenant")) {
            setContentView(R.layout.activity_login_abc_tenant);
            mImgSlider = findViewById(R.id.slider);
            mSliderLayout = findViewById(R.id.slider_LLayout);
        } else {
            setContentView(R.layout.activity_login);
            mImgSlider = findViewById(R.id.slider);
            mSliderLayout = findViewById(R.id.slider_LLayout);
            //this method for set the images in login background
            loadSliderViewImages();
        }
        // Permits every operation on the main thread, so StrictMode reports nothing that runs
        // there.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // Kept so that the anonymous listeners and callbacks below can reach the activity as a
        // Context.
        this.context = this;
        // Applied before any string is read, so the version message and later texts come out in
        // the chosen language.
        Constants_ct.loadLocaleLanguage(this);//this is for locale based language
        VERSION_UPDATE_MSG = context.getString(R.string.update_app_to_latest_version);
        this.login_button = findViewById(R.id.imageButtonLogin_OK);//this for login button in login screen
        this.username_edt = findViewById(R.id.input_user);//user name edittex
        this.password_edt = findViewById(R.id.input_pass);//user password edittext
        mKeyboardView = findViewById(R.id.keyboardview);
        mKeyboard = new Keyboard(this, R.xml.keyboard);
        // currentCharacter is static and outlives any single activity, so it is reset here to
        // start PIN entry at the first dot.
        currentCharacter = 1;
        mKeyboardView.setKeyboard(mKeyboard);

        setAppVersion();//this for version line login screen
        // Shows the release information once the screen is built whenever the shared update flag
        // is set.
        if (Constants_ct.isUpdate) {
            LoginUtility.showSimpleAlertMsg(this, getString(R.string.ReleaseUpdateInfo));
        }
        // Prefilled from the values saved after a reply that names a user (see
        // invokeLoginService); both are empty on first use.
        username_edt.setText(sharedpreferences.getString("userId", ""));
        password_edt.setText(sharedpreferences.getString("password", ""));

        // The PIN views must be bound before invokeLoginPIN_setter runs, because it sets their
        // visibility.
        pinLabel = findViewById(R.id.pinlabel);
        pinlayout = findViewById(R.id.pinlayout);
        loginComponentsLayout = findViewById(R.id.loginComponentsLayout);
        releaseValue1 = findViewById(R.id.rv1);
        releaseValue2 = findViewById(R.id.rv2);
        releaseValue3 = findViewById(R.id.rv3);
        releaseValue4 = findViewById(R.id.rv4);

        removepin = findViewById(R.id.removepin);
        forgotpin = findViewById(R.id.forgetpin);

        // The login button is wired in both modes, but it is only reachable when the PIN check
        // leaves the login components visible.
        invokeLoginButtonCall();//this for called for the login buttoncall
        invokeLoginPIN_setter();//this method sets up the PIN login and its keyboard

    }

    private TextView pinLabel;
    LinearLayout pinlayout, loginComponentsLayout;
    ImageView releaseValue1, releaseValue2, releaseValue3, releaseValue4;
    /**
     * Position of the next PIN digit: 1 to 4 while typing, and 5 while a wrong PIN's dots wait to
     * be cleared.
     */
    public static int currentCharacter = 1;
    /**
     * The typed key codes as text; they are joined in order when the fourth arrives and reset to
     * an empty string on deletion.
     */
    String char1, char2, char3, char4;
    InputMethodManager imm;
    ImageView removepin;
    ImageView forgotpin;


    //Activity should stay lock until a valid PIN is entered.
    private void invokeLoginPIN_setter() {

        // Asks PinUtility whether a PIN is stored under "ivms_tracking"; only the value 0 switches
        // to PIN mode.
        int pinFlag = PinUtility.checkPinAvailablity(this, "ivms_tracking");

        // 0 means a PIN is set, so the PIN keyboard is shown instead of the login fields
        if (pinFlag != 0) {
            // Password mode: the PIN pad and its actions are hidden and the slider and login
            // fields are shown.
            mKeyboardView.setVisibility(View.GONE);

            pinlayout.setVisibility(View.GONE);
            pinLabel.setVisibility(View.GONE);
            removepin.setVisibility(View.GONE);
            forgotpin.setVisibility(View.GONE);
            mSliderLayout.setVisibility(View.VISIBLE);
            loginComponentsLayout.setVisibility(View.VISIBLE);
        } else {

            // PIN mode: the dots, keyboard and PIN actions are shown and the login fields and
            // slider are hidden; key previews are turned off.
            removepin.setVisibility(View.VISIBLE);
            forgotpin.setVisibility(View.VISIBLE);
            pinLabel.setVisibility(View.VISIBLE);
            pinlayout.setVisibility(View.VISIBLE);
            mKeyboardView.setPreviewEnabled(false);
            mKeyboardView.setVisibility(View.VISIBLE);
            loginComponentsLayout.setVisibility(View.GONE);
            mSliderLayout.setVisibility(View.GONE);

            // Removing the PIN is handed entirely to LoginPinConstants.
            removepin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoginPinConstants.removePinDialog(LoginActivity.this);
                }
            });


            forgotpin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Asks for confirmation first; only Yes opens the forgot-PIN dialog, and No
                    // just closes the question.
                    AlertDialog.Builder alertDialogOnline = new AlertDialog.Builder(LoginActivity.this);
                    alertDialogOnline.setTitle(R.string.app_title);
                    alertDialogOnline.setMessage(R.string.remove_login_pin_qn);
                    alertDialogOnline.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            LoginPinConstants.forgotPinDialog(LoginActivity.this);
                        }
                    });
                    alertDialogOnline.setNegativeButton(R.string.NO, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    alertDialogOnline.show();

                }
            });
        }

        // Registered whichever mode is shown; only onKey acts, passing each key to
        // onChangeLoginPINkeys.
        KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
            @Override
            public void onPress(int primaryCode) {
            }

            @Override
            public void onRelease(int primaryCode) {

            }

            @Override
            public void onKey(int primaryCode, int[] keyCodes) {
                onChangeLoginPINkeys(primaryCode, keyCodes);
            }

            @Override
            public void onText(CharSequence text) {

            }

            @Override
            public void swipeLeft() {
            }

            @Override
            public void swipeRight() {
            }

            @Override
            public void swipeDown() {
            }

            @Override
            public void swipeUp() {
            }
        };

        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

    }

    /**
     * Tracks PIN entry one key at a time using currentCharacter and the four dot images. Any code
     * other than -1 fills the next dot and stores the code as decimal text, while -1 deletes the
     * last digit. For example, codes 4, 0, 1 and 9 build "4019", which is checked when the fourth
     * key arrives.
     */
    private void onChangeLoginPINkeys(int primaryCode, int[] keyCodes) {


        if (primaryCode != -1) {

            if (currentCharacter == 1) {

                releaseValue1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.filed));
                char1 = String.valueOf(primaryCode);

                currentCharacter++;

            } else if (currentCharacter == 2) {

                releaseValue2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.filed));
                char2 = String.valueOf(primaryCode);

                currentCharacter++;

            } else if (currentCharacter == 3) {

                releaseValue3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.filed));
                char3 = String.valueOf(primaryCode);

                currentCharacter++;


            } else if (currentCharacter == 4) {

                releaseValue4.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.filed));
                char4 = String.valueOf(primaryCode);

                String totalPin = char1 + char2 + char3 + char4; //store the pin value in the variable


                // A null map means the PIN did not match; otherwise the map is expected to carry
                // the account to log in with.
                HashMap<String, String> userDetailsHMap = PinUtility.validatePin(this, totalPin, "ivms_tracking");

                if (userDetailsHMap != null) {

                    // If either key is missing nothing happens. currentCharacter stays at 4, as it
                    // also does after a login is started, so the next key overwrites the fourth
                    // digit and validates again.
                    if (userDetailsHMap.containsKey("username") && userDetailsHMap.containsKey("password")) {
                        username = userDetailsHMap.get("username");
                        password = userDetailsHMap.get("password");
                        invokeLoginService();
                    }

                } else {
                    Toast.makeText(this, R.string.incorrect_pin_no, Toast.LENGTH_LONG).show();

                    // Empties all four dots and returns entry to the first position.
                    Runnable clearPinDots = new Runnable() {
                        @Override
                        public void run() {
                            releaseValue1.setImageDrawable(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unfilled));
                            releaseValue2.setImageDrawable(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unfilled));
                            releaseValue3.setImageDrawable(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unfilled));
                            releaseValue4.setImageDrawable(ContextCompat.getDrawable(LoginActivity.this, R.drawable.unfilled));
                            currentCharacter = 1;
                        }
                    };

                    // Posted on a view so that it runs on the main thread after 1500 ms, long
                    // enough for the toast to be read.
                    releaseValue4.postDelayed(clearPinDots, 1500);
                    // block further input until the PIN dots are cleared
                    currentCharacter++;
                }

            }

        } else {

            // Deletion: the dot just before currentCharacter is emptied and the position steps
            // back. For example, at 3 (two digits typed) dot 2 is cleared and the position becomes
            // 2. Nothing happens at 1, or at 5 while a wrong PIN is pending.
            if (currentCharacter == 1) {
            } else if (currentCharacter == 2) {
                releaseValue1.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unfilled));
                char1 = "";
                currentCharacter--;
            } else if (currentCharacter == 3) {
                releaseValue2.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unfilled));
                char2 = "";

                currentCharacter--;

            } else if (currentCharacter == 4) {
                releaseValue3.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.unfilled));
                char3 = "";

                currentCharacter--;

            }
        }
    }


    //METHOD USED FOR LOADING SLIDER IMAGES IN LOGIN PAGE
    private void loadSliderViewImages() {
        // Six fixed image addresses keyed by name. A HashMap keeps no insertion order, so slides
        // appear in hash order rather than in the order written.
        HashMap<String, String> file_maps = new HashMap();
        file_maps.put("url_img1", "http://slider.example/MobileProxy/ivms_mobile_file/slider_imgs/1.jpg");
        file_maps.put("url_img2", "http://slider.example/MobileProxy/ivms_mobile_file/slider_imgs/2.jpg");
        file_maps.put("url_img3", "http://slider.example/MobileProxy/ivms_mobile_file/slider_imgs/3.jpg");
        file_maps.put("url_img4", "http://slider.example/MobileProxy/ivms_mobile_file/slider_imgs/4.jpg");
        file_maps.put("slider_img6", "http://slider.example/MobileProxy/ivms_mobile_file/slider_imgs/6.jpg");
        file_maps.put("slider_img7", "http://slider.example/MobileProxy/ivms_mobile_file/slider_imgs/7.jpg");

        if (!file_maps.isEmpty()) {
            for (String name : file_maps.keySet()) {
                // Each image becomes one slide scaled to fit, with this activity as its click
                // listener.
                TextSliderView textSliderView = new TextSliderView(this);
                // initialize a SliderLayout
                textSliderView
                        .image(file_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);
                //add your extra information
                textSliderView.bundle(new Bundle());
                // The slide's map key is stored under "extra" so a listener could tell slides
                // apart.
                textSliderView.getBundle()
                        .putString("extra", name);
                mImgSlider.addSlider(textSliderView);

            }
            // Transition, indicator position and caption animation apply to the whole slider; each
            // slide stays for 4000 ms.
            mImgSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mImgSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mImgSlider.setCustomAnimation(new DescriptionAnimation());
            mImgSlider.setDuration(4000);
        }
    }

    /**
     * Required because every slide registers this activity as its listener.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // no action on image click
    }


    //METHOD USED FOR INVOKE THE LOGIN BUTTON CLICK EVENT
    private void invokeLoginButtonCall() {
        // Reads the fields on each click, so edits made after the prefill are used.
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //highlight the login button
                login_button.setBackgroundColor(getResources().getColor(R.color.loginbt));
                //read the user name
                username = username_edt.getText().toString().trim();
                //read the password
                password = password_edt.getText().toString().trim();
                // Both values are trimmed first, so input made only of spaces counts as empty.
                if ((username.equals("")) || (password.equals(""))) {
                    AlertDialogMsgUtil.showSimpleAlertMsg(LoginActivity.this, getString(R.string.login),
                            "Fields can not be empty", "INFORMATION");
                } else if (!username.equalsIgnoreCase("superadmin") || !password.equals("<SUPERADMIN_PASSWORD>")) {
                    // Runs unless the user name equals "superadmin" ignoring case and the password
                    // matches the fixed value exactly; that pair goes to
                    // LoginUtility.checkSuperUser instead of the server.
                    invokeLoginService();
                } else {
                    LoginUtility.checkSuperUser(context);
                }
            }
        });
    }

    /**
     * Sends the current username and password to the login service when a connection is available,
     * and otherwise shows a "No Internet Connection" alert. The reply is handled in the listener,
     * which runs after the background task finishes.
     */
    private void invokeLoginService() {
        //check the internet is active
        if (CheckInternetActivity.checkInternetActivity(LoginActivity.this)) {
            WorkflowParamsReqBO jObjData = new WorkflowParamsReqBO();
            jObjData.setStrUserId(username);//set the credentials for first parameter
            jObjData.setStrPassword(password);//set the credentials for next parameter
            // Wraps the credentials into a request body for the "CoreLoginService" operation.
            String jSonReqData = RequestBodyGenerator.makeServerRequest("CoreLoginService", jObjData);
            ServerConnectorAsyncTask mServerTask = new ServerConnectorAsyncTask(LoginActivity.this,
                    new ServerConnectorAsyncTask.OnGotResultListener() {
                        @Override
                        public void onGotResult(JsonResponse result) {
                            // A null result ends the callback without any message.
                            if (result != null) {
                                //this is for login
                                String strStatusMsg = result.getStrStatusMsg();
                                // Credentials are saved whenever the reply names a user, even when
                                // it also carries a status message.
                                if (result.getStrUserName() != null) {
                                    String strUserName = result.getStrUserName();
                                    editor.putString("Username", strUserName).apply();
                                    editor.putString("userId", username).apply();
                                    editor.putString("password", password).apply();
                                }
                                if (result.getRoleId() != null) {
                                    String roleId = result.getRoleId();
                                    editor.putString("roleid", roleId).apply();
                                }
                                // A null status message marks success; the login time is saved as
                                // day-month-year with 24-hour time.
                                if (strStatusMsg == null) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                                    String currentDateandTime = sdf.format(new Date());
                                    editor.putString("logintimestamp", currentDateandTime).apply();
                                    slideactivity = new Intent(context, Dashboard.class);
                                    bndlanimation = ActivityOptions.makeCustomAnimation(LoginActivity.this, R.anim.animation, R.anim.animation2).toBundle();
                                    startActivity(slideactivity, bndlanimation);
                                    // Finishing here removes the login screen from the back stack,
                                    // so Back from Dashboard does not return to it.
                                    LoginActivity.this.finish();
                                } else {
                                    //validation from server
                                    if (strStatusMsg.equals("login.wronguserpassword")) {
                                        // The known wrong-credentials code is shown as localized
                                        // text; any other status message is shown as the server
                                        // sent it.
                                        AlertDialogMsgUtil.showSimpleAlertMsg(LoginActivity.this,
                                                getString(R.string.LoginErr),
                                                getString(R.string.plzEnterValidUnamPwd),
                                                "Please enter valid credentials");

                                    } else {
                                        AlertDialogMsgUtil.showSimpleAlertMsg(LoginActivity.this,
                                                getString(R.string.LoginErr), strStatusMsg,
                                                "Please enter valid credentials");

                                    }
                                }
                            }
                        }
                    }, Constants_ct.PLEASE_WAIT);
            // The task receives the request body and the login endpoint from Constants_ct and
            // shows the wait text while it runs.
            mServerTask.execute(jSonReqData, Constants_ct.postLogin);
        } else
            AlertDialogMsgUtil.showSimpleAlertMsg(this, getString(R.string.login),
                    "No Internet Connection", "INFORMATION");
    }

    //show the app version
    private void setAppVersion() {
        TextView tv_apt_version = findViewById(R.id.loginVersionNameValueTextView);
        String build_version = "1.2.0.0.20210211";
        // The dot is escaped because split takes a regular expression.
        String[] versionParts = build_version.split("\\.");
        // With more than four parts only the first four are shown underlined, so a five-part build
        // string a.b.c.d.e displays as a.b.c.d; otherwise the layout's own text stays.
        if (versionParts.length > 4) {
            build_version = versionParts[0] + "." + versionParts[1] + "." + versionParts[2] + "." + versionParts[3];
            String underline = "<u>" + build_version + "</u";//this for set version number underline
            tv_apt_version.setText(Html.fromHtml(getString(R.string.app_version) + ": " + underline));
        }
        // The listener is empty, so tapping the version does nothing.
        tv_apt_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Closes this activity and any below it in the same task, rather than returning to an
        // earlier screen.
        finishAffinity();
    }

    @Override
    protected void onStop() {
        // Stops the slider's automatic cycling while the screen is not visible, before the
        // superclass stops the activity.
        mImgSlider.stopAutoCycle();
        super.onStop();
    }
}
