/*
 * Robolectric tests that drive the app's device checks from SplashActivity and then follow each
 * screen it starts. Each test sets a device id, either as the phone's IMEI or as ANDROID_ID, and
 * launches the splash. The helper next() then opens every screen in the order the app starts them.
 * Results are checked through screen texts, toasts, dialogs, the app's shared preferences and the
 * records in StandInServer's Data. Tests that add entries to a Data list lock it while changing it
 * and take the entry out again in finally, so the other tests see the data unchanged.
 */
package com.peldetia.peg.ivms.ivms_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.peldetia.peg.ivms.ivms_tracking.ui.capcha.TextCaptcha;
import com.peldetia.peg.ivms.ivms_tracking.ui.pushnotification.MyFirebaseMessagingService;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.EnterCodeActvity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.FailureActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.RegisterationActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.RenewalActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.SplashActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Data;
import standin.StandInServer;

/** Launch and device check, usage counters, registration, activation code, renewal. */
@RunWith(RobolectricTestRunner.class)
public class DeviceFlowTest {

    /**
     * Runs once before any test in the class, so every test here works against the same server and
     * the same Data.
     */
    @BeforeClass
    public static void startServer() {
        Host.startServer();
    }

    @Before
    public void setUp() {
        // Without this permission the app cannot read the telephony device id, and j01 could not
        // take its IMEI path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // IMEI_NO is static and lives as long as the JVM, so clearing it stops an id set by one
        // test from carrying into the next.
        Constants_ct.IMEI_NO = null;
    }

    @Test
    public void j01_launchAndDeviceCheck() {
        // an approved device (its IMEI readable) whose key was never validated: the licence rule keeps it out
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow's device id is what the app reads as the IMEI; the test then checks it was
        // copied into Constants_ct.IMEI_NO.
        shadowOf(phone).setDeviceId("d41c0a77e8f20001");
        Host.launch(SplashActivity.class);
        // next() fails the test unless FailureActivity is the very next screen the splash starts.
        FailureActivity failure = next(FailureActivity.class);
        assertEquals("d41c0a77e8f20001", Constants_ct.IMEI_NO);
        assertTrue(text(failure, R.id.textView3).startsWith("The registration of this device is approved until"));
        // For this refusal the register link stays visible, unlike the pending renewal in j05,
        // where it is GONE.
        assertEquals(View.VISIBLE, failure.findViewById(R.id.register_txt).getVisibility());
    }

    @Test
    public void storePageFailureIsShown() {
        // Each test has its own device id, so records left by other tests never match this one.
        androidId("j01-device-0003");
        // A bare number takes the place of a release object in the releases list.
        JsonPrimitive broken = new JsonPrimitive(0);
        Data data = StandInServer.data();
        // The server reads the same Data, so the list is changed only while its lock is held.
        synchronized (data) {
            // a release entry the stand-in cannot read: the store page answers with a server error
            data.list("releases").add(broken);
        }
        // The finally block removes the entry even when an assertion fails; left in place, it
        // would break the store check for every later launch.
        try {
            Host.launch(SplashActivity.class);
            Host.dialogShows("The app version could not be read from the store");
            // Null means the splash started no other screen after the store page failed.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            synchronized (data) {
                data.list("releases").remove(broken);
            }
        }
    }

    @Test
    public void newTokenWhileTheSplashShowsWithAStoredKey() {
        androidId("j01-device-0004");
        // A token is already stored before launch, so the new token must replace it, not fill an
        // empty key.
        prefs().edit().putString("pushnotifykey", "j01-token-1").apply();
        Host.launch(SplashActivity.class);
        // The service is built apart from the splash and gets a new token while the splash is
        // still running.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("j01-token-2");
        // The splash still reaches FailureActivity after the token change, and only then is the
        // stored key checked.
        next(FailureActivity.class);
        assertEquals("j01-token-2", prefs().getString("pushnotifykey", null));
    }

    @Test
    public void j02_usageCountersUpload() {
        String device = "j02-device-0001";
        androidId(device);
        // The counters 4, 3, 2 and 1 are sent as home_page_count, dashboad_count,
        // moving_page_count and feed_back_count, and logintimestamp is sent as last_login_at.
        prefs().edit().putInt("homepage", 4).putInt("dashboardpage", 3).putInt("movingpage", 2).putInt("feedbackpage", 1)
                .putString("logintimestamp", "01-03-2024 08:15:00").apply();
        Host.launch(SplashActivity.class);
        // waitUntil polls until homepage drops to 0; the test uses that reset as the sign that the
        // upload finished before it reads loginHistory.
        Host.waitUntil("the counters reset", () -> prefs().getInt("homepage", -1) == 0);
        // The other three counters are reset as well, not just homepage.
        for (String page : new String[]{"dashboardpage", "movingpage", "feedbackpage"}) {
            assertEquals(page, 0, prefs().getInt(page, -1));
        }
        Data data = StandInServer.data();
        synchronized (data) {
            JsonObject entry = null;
            // If several entries share the device id, the last one in the list wins.
            for (JsonObject e : Data.objects(data.list("loginHistory"))) {
                if (device.equals(Data.str(e, "cust_device_id"))) {
                    entry = e;
                }
            }
            assertNotNull(entry);
            JsonObject counts = entry.getAsJsonObject("counts");
            assertEquals(4, counts.get("home_page_count").getAsInt());
            assertEquals(3, counts.get("dashboad_count").getAsInt());
            assertEquals(2, counts.get("moving_page_count").getAsInt());
            assertEquals(1, counts.get("feed_back_count").getAsInt());
            // The timestamp reaches the server exactly as the text that was stored.
            assertEquals("01-03-2024 08:15:00", Data.str(entry, "last_login_at"));
        }
    }

    @Test
    public void countersAreKeptWhenTheUploadFails() {
        String device = "j02-device-0002";
        androidId(device);
        // Only homepage is seeded; the value 4 must still be there after the failed upload.
        prefs().edit().putInt("homepage", 4).apply();
        // An entry with the same device id is placed in loginHistory ahead of the upload.
        JsonObject broken = new JsonObject();
        broken.addProperty("cust_device_id", device);
        // counts the stand-in cannot read: the upload gets a server error and no answer
        broken.addProperty("counts", "none");
        Data data = StandInServer.data();
        synchronized (data) {
            data.list("loginHistory").add(broken);
        }
        try {
            Host.launch(SplashActivity.class);
            next(FailureActivity.class);
            // The test waits until no ProgressDialog is showing, which marks the end of the upload
            // request; reading the counter earlier could pass before any reset had a chance to
            // happen.
            Host.waitUntil("the upload's end", () -> {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof ProgressDialog && d.isShowing()) {
                        return false;
                    }
                }
                return true;
            });
            // A value of 4 means a failed upload leaves the counters alone, so they can be sent
            // again later.
            assertEquals(4, prefs().getInt("homepage", -1));
        } finally {
            synchronized (data) {
                data.list("loginHistory").remove(broken);
            }
        }
    }

    @Test
    public void j03_requestRegistration() {
        String device = "j03-device-0001";
        androidId(device);
        Host.launch(SplashActivity.class);
        FailureActivity failure = next(FailureActivity.class);
        // A device with no record gets this message, with the register link available.
        assertEquals("This device is not registered. Please register it to use the app.", text(failure, R.id.textView3));
        failure.findViewById(R.id.register_txt).performClick();
        RegisterationActivity form = next(RegisterationActivity.class);
        fill(form, "Salma Al Hinai", "salma@muscatlog.example", "96892000190", "Muscat Logistics", "Needs the depot dashboard");
        // The answer is read from the form's own captcha, so the check passes.
        type(form, R.id.input_capcha, captchaAnswer(form));
        form.findViewById(R.id.btn_register).performClick();
        FailureActivity answer = next(FailureActivity.class);
        String message = "Your registration request is sent and is waiting for approval.";
        // The same message appears both as a toast and on the new failure screen.
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        assertEquals(message, text(answer, R.id.textView3));
        Data data = StandInServer.data();
        synchronized (data) {
            JsonObject reg = null;
            // The record is matched on cust_device_no, which holds the ANDROID_ID set above.
            for (JsonObject r : Data.objects(data.list("devices"))) {
                if (device.equals(Data.str(r, "cust_device_no"))) {
                    reg = r;
                }
            }
            assertNotNull(reg);
            // A new request is stored as PENDING, with the form's name and company and the OS type
            // ANDROID.
            assertEquals("PENDING", Data.str(reg, "status"));
            assertEquals("Salma Al Hinai", Data.str(reg, "cust_name"));
            assertEquals("Muscat Logistics", Data.str(reg, "user_org_name"));
            assertEquals("ANDROID", Data.str(reg, "device_os_type"));
        }
    }

    @Test
    public void j04_enterActivationCode() {
        androidId("d41c0a77e8f20002");
        Host.launch(SplashActivity.class);
        // The activation-code screen is reached through the failure screen's entercode link.
        next(FailureActivity.class).findViewById(R.id.entercode_txt).performClick();
        EnterCodeActvity enter = next(EnterCodeActvity.class);
        type(enter, R.id.input_code, "LK-7B10D2E8");
        enter.findViewById(R.id.btn_code).performClick();
        // After a refused code the app starts SplashActivity again rather than a failure screen,
        // and the reason shows only in the toast.
        Intent splash = Host.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("The activation code LK-7B10D2E8 is not valid for this device.", ShadowToast.getTextOfLatestToast());
        // the splash checks again and the device is still refused
        Host.launch(splash);
        assertTrue(text(next(FailureActivity.class), R.id.textView3).startsWith("The registration of this device is approved"));
    }

    @Test
    public void j05_renewExpiredDevice() {
        androidId("d41c0a77e8f20007");
        Host.launch(SplashActivity.class);
        // For this device id the splash goes straight to RenewalActivity.
        final RenewalActivity renewal = next(RenewalActivity.class);
        // The registration details arrive after the screen opens, so the test waits until the name
        // field has text.
        Host.waitUntil("the registration details", () -> text(renewal, R.id.textView10).length() > 0);
        assertEquals("Zahra Al Lawati", text(renewal, R.id.textView10));
        assertEquals("zahra@muscatlog.example", text(renewal, R.id.textView12));
        assertEquals("EXPIRED", text(renewal, R.id.textView20));
        assertEquals("muscat_logistics", text(renewal, R.id.textView23));
        type(renewal, R.id.comment, "Back on the night shift");
        renewal.findViewById(R.id.btn_exp_submited).performClick();
        // The confirmation dialog shows that the request was accepted.
        Host.dialogShows("Your renewal request has been sent");
        // next launch: the request waits for approval, so registering again is not offered
        Host.launch(SplashActivity.class);
        FailureActivity failure = next(FailureActivity.class);
        assertEquals("Renewal request for this device is not yet approved", text(failure, R.id.textView3));
        // A renewal that is waiting for approval hides the register link.
        assertEquals(View.GONE, failure.findViewById(R.id.register_txt).getVisibility());
    }

    @Test
    public void newerStoreVersionShowsTheUpdateAlert() {
        androidId("j01-device-0002");
        JsonObject release = new JsonObject();
        release.addProperty("os", "ANDROID");
        release.addProperty("version", "1.3.0.0");
        Data data = StandInServer.data();
        synchronized (data) {
            data.list("releases").add(release);
        }
        try {
            Host.launch(SplashActivity.class);
            String alert = Host.dialogText();
            assertTrue(alert, alert.contains(RuntimeEnvironment.getApplication().getString(R.string.update_app_to_latest_version)));
            // the device is not checked
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } finally {
            synchronized (data) {
                data.list("releases").remove(release);
            }
        }
    }

    @Test
    public void registrationRefusesAnEmptyField() {
        // The form is launched directly, without the splash, so no device id is needed.
        RegisterationActivity form = Host.launch(RegisterationActivity.class);
        fill(form, "", "salma@muscatlog.example", "96892000190", "Muscat Logistics", "Needs the depot dashboard");
        type(form, R.id.input_capcha, captchaAnswer(form));
        form.findViewById(R.id.btn_register).performClick();
        // The refusal appears inline on the field, and no dialog opens, so nothing is sent.
        assertEquals("Name cannot be empty", error(form, R.id.input_name));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void registrationRefusesAWrongCaptcha() {
        RegisterationActivity form = Host.launch(RegisterationActivity.class);
        fill(form, "Salma Al Hinai", "salma@muscatlog.example", "96892000190", "Muscat Logistics", "Needs the depot dashboard");
        // Adding one character makes the answer wrong, whatever the captcha shows.
        type(form, R.id.input_capcha, captchaAnswer(form) + "x");
        form.findViewById(R.id.btn_register).performClick();
        assertEquals("Entered Captcha value is Wrong !!", error(form, R.id.input_capcha));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void activationCodeMustNotBeEmpty() {
        EnterCodeActvity enter = Host.launch(EnterCodeActvity.class);
        // A code of only spaces must still bring up the empty-field dialog.
        type(enter, R.id.input_code, "   ");
        enter.findViewById(R.id.btn_code).performClick();
        Host.dialogShows("Fields can not be empty");
    }

    /** The device's id as Settings.Secure keeps it (the phone gives no IMEI). */
    private static void androidId(String id) {
        // The app falls back to this ANDROID_ID value because the shadow phone reports no IMEI.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    private static SharedPreferences prefs() {
        // Tests seed and read the app's values through this preferences file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
    }

    /** Waits for the app to start the given screen and starts it. */
    private static <T extends Activity> T next(Class<T> type) {
        // Each call takes the next started intent in order, so the screens must be opened in the
        // order the app starts them.
        Intent intent = Host.nextStarted();
        // The check is on the class name in the intent's component; a different screen fails the
        // test here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Host.launch(intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null when the field has no error, so assertNull-style checks also work.
        return error == null ? null : error.toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills the five registration fields in the order the form lays them out, leaving the captcha
     * to the caller.
     */
    private static void fill(RegisterationActivity form, String name, String mail, String mobile, String company, String comments) {
        type(form, R.id.input_name, name);
        type(form, R.id.input_email, mail);
        type(form, R.id.input_mobile, mobile);
        type(form, R.id.input_compoany, company);
        type(form, R.id.input_comments, comments);
    }

    /** What the user reads in the captcha picture. */
    private static String captchaAnswer(RegisterationActivity form) {
        // The private field captcha is read by reflection, and its answer field holds the expected
        // text.
        TextCaptcha captcha = ReflectionHelpers.getField(form, "captcha");
        return captcha.answer;
    }
}
