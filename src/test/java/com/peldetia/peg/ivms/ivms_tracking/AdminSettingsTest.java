/*
 * These Robolectric tests cover the super-admin approver dashboard, approving, renewing and
 * rejecting registrations, tenant changes, tenant details, the admin-device, release and
 * notification forms, feedback, the privacy page and settings. They run against StandInServer,
 * whose data the helpers seed and read. One server is started for the whole class, so its data
 * carries over from test to test. Tests therefore add registrations under fresh device ids, and
 * j30 removes the release it publishes. Screens are launched through Host, asynchronous loads are
 * awaited with Host.waitUntil, and both the UI and the server's lists are checked.
 */
package com.peldetia.peg.ivms.ivms_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AppSettingPage;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.ApproverActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.EventColorChanger;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.EventConfiguration;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.FailureActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.FeedBack;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.LoginActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NewUserActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NotificationMessage;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NotificationSettings;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.PrivacyPolicy;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.RegisteredUserDetails;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.ReleaseConfiguration;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.SplashActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.TotalTenantDetails;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import standin.Data;
import standin.StandInServer;

/** Super-admin approver screens, admin forms, feedback, privacy policy and settings. */
@RunWith(RobolectricTestRunner.class)
public class AdminSettingsTest {

    /** A device in the stand-in's admin list. */
    private static final String ADMIN_DEVICE = "adm0000000000001";
    /**
     * 86,400,000 ms. The trailing L makes the last multiplication long, and the expiry windows
     * below are multiples of this value.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @BeforeClass
    public static void startServer() {
        Host.startServer();
    }

    @Before
    public void setUp() {
        // Each test starts with the phone permission granted; releaseSaveAsksForThePhonePermission
        // denies it only after its screen has opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Static fields outlive a single test, so a device id or token set in one test would
        // otherwise reach the next. j31, j32 and feedbackLengthRules set IMEI_NO themselves.
        Constants_ct.IMEI_NO = null;
        Constants_ct.STR_TOKEN = null;
        // Every test begins as the admin device; j29, j30 and the launch test switch to other ids.
        deviceId(ADMIN_DEVICE);
    }

    @Test
    public void j26_superAdminApproverDashboard() {
        // Counts are taken from the server data before login, as active, pending and expired (see
        // registrationCounts). They must match the numbers on the three buttons.
        int[] counts = registrationCounts();
        superAdminLogin();
        // A successful super-admin login starts ApproverActivity and stores the user id in the
        // shared prefs.
        assertEquals(ApproverActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertEquals("superadmin", prefs().getString("userId", null));
        ApproverActivity approver = approver();
        assertEquals(String.valueOf(counts[0]), text(approver, R.id.active_user_btn));
        assertEquals(String.valueOf(counts[1]), text(approver, R.id.pending_user_btn));
        assertEquals(String.valueOf(counts[2]), text(approver, R.id.exp_user_btn));
        assertEquals(String.valueOf(tenantCount()), text(approver, R.id.tot_ten_btn));
        assertEquals("List of Active Users", text(approver, R.id.heading_txt));
        // The grid opens on the active list, and holds one card per active registration.
        GridView grid = approver.findViewById(R.id.approve_listView);
        assertEquals(counts[0], grid.getAdapter().getCount());
        assertTrue(cards(grid).contains("MARIAM AL ZADJALI\n"));

        // The pending button swaps the grid's list and heading; a pending card shows its created
        // date under the name.
        approver.findViewById(R.id.pending_user_btn).performClick();
        assertEquals("List of Pending Users", text(approver, R.id.heading_txt));
        assertEquals(counts[1], grid.getAdapter().getCount());
        assertTrue(cards(grid).contains("LAYLA AL BUSAIDI\nCreated Date: "));

        // search waits for exactly one card; a lower-case query still finds the upper-case name.
        search(approver, "layla");
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(cards(grid).startsWith("LAYLA AL BUSAIDI\n"));

        // "Sort by Name": the names of the list shown, picking one narrows the grid to it
        approver.onFilter(null);
        ListView names = Host.dialog().findViewById(R.id.filter_details_listview);
        assertTrue(cards(names).contains("BADR AL SHUKAILI\n"));
        click(names, "BADR AL SHUKAILI\n");
        // The grid updates after the pick in the dialog, so the check waits rather than asserting
        // at once.
        Host.waitUntil("the picked name", () -> cards(grid).startsWith("BADR AL SHUKAILI\n") && grid.getAdapter().getCount() == 1);
    }

    @Test
    public void j26_searchMatchingNoUserEmptiesTheGrid() {
        ApproverActivity approver = approver();
        GridView grid = approver.findViewById(R.id.approve_listView);
        // search first narrows the grid to one card, so the later empty grid comes from the new
        // text and not from a grid that never loaded.
        search(approver, "mariam");
        ((EditText) approver.findViewById(R.id.search_edt)).setText("Khalfan");
        // A name with no registration leaves the adapter with zero items, and cards then returns
        // the empty string.
        Host.waitUntil("an empty grid", () -> grid.getAdapter().getCount() == 0);
        assertEquals("", cards(grid));
    }

    @Test
    public void j27_approveRenewRejectAndChangeTenant() {
        // Three fresh registrations keep this test apart from those already on the server: one
        // pending to approve, one with a tenant that expired 20 days ago to renew, and one pending
        // to reject.
        registration("i10-27-approve", "Nasser Al Rawahi", "PENDING", null, null);
        registration("i10-27-renew", "Yusuf Al Hashmi", "EXPIRED", "gulf_transport", -20L);
        registration("i10-27-reject", "Maha Al Kindi", "PENDING", null, null);

        RegisteredUserDetails user = openUser(approver(), R.id.pending_user_btn, "Nasser");
        assertEquals("PENDING", text(user, R.id.user_status_txt));
        user.findViewById(R.id.user_aprve_btn).performClick();
        Dialog form = Host.dialog();
        Spinner tenants = form.findViewById(R.id.tenant_spinner);
        // The tenant spinner is filled by a server call, so it needs an adapter before select can
        // find a tenant. approveAndChangeTenantBeforeTheTenantListArrives covers the case without
        // one.
        Host.waitUntil("the tenant names", () -> tenants.getAdapter() != null);
        ((EditText) form.findViewById(R.id.days_editText)).setText("12");
        // 12 Months should give about a year, so the check accepts any expiry between 360 and 370
        // days after the server's now.
        select(form.findViewById(R.id.days_spinner), "Months");
        select(tenants, "gulf_transport");
        ((EditText) form.findViewById(R.id.comments)).setText("Approved for the Seeb depot");
        form.findViewById(R.id.approve_btn).performClick();
        Host.dialogShows("The registration of Nasser Al Rawahi is approved until");
        JsonObject reg = registration("i10-27-approve");
        assertEquals("APPROVED", Data.str(reg, "status"));
        assertEquals("gulf_transport", Data.str(reg, "tenant_name"));
        // acted_by records the approving device, which is the ANDROID_ID set in setUp.
        assertEquals(ADMIN_DEVICE, Data.str(reg, "acted_by"));
        long expiry = reg.get("expiring_date").getAsLong();
        assertTrue(expiry > StandInServer.data().now() + 360 * DAY && expiry < StandInServer.data().now() + 370 * DAY);

        // OK goes back to the reloaded approver, where the user is now active
        clickOk();
        // clickOk idles the main looper, so the restarted approver is already recorded when
        // nextStarted reads it.
        assertEquals(ApproverActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        user = openUser(approver(), R.id.active_user_btn, "Nasser");
        assertEquals("APPROVED", text(user, R.id.user_status_txt));
        // Once the user is approved, the approve and renew buttons on the user's screen are no
        // longer clickable.
        assertFalse(user.findViewById(R.id.user_aprve_btn).isClickable());
        assertFalse(user.findViewById(R.id.user_renwl_btn).isClickable());
        // Tenant change uses its own dialog and spinner, and that spinner also waits for the
        // server's tenant list.
        user.findViewById(R.id.tenant_change).performClick();
        form = Host.dialog();
        Spinner change = form.findViewById(R.id.change_tent_spn);
        Host.waitUntil("the tenant names", () -> change.getAdapter() != null);
        select(change, "muscat_logistics");
        form.findViewById(R.id.change_tent_btn).performClick();
        Host.dialogShows("Nasser Al Rawahi is now mapped to muscat_logistics.");
        assertEquals("muscat_logistics", Data.str(registration("i10-27-approve"), "tenant_name"));

        // The renew dialog of the expired user shows the tenant kept in the registration. 30 Days
        // must produce an expiry between 29 and 31 days from now.
        user = openUser(approver(), R.id.exp_user_btn, "Yusuf");
        user.findViewById(R.id.user_renwl_btn).performClick();
        form = Host.dialog();
        assertEquals("gulf_transport", ((EditText) form.findViewById(R.id.tenant_name_edt)).getText().toString());
        ((EditText) form.findViewById(R.id.days_editText)).setText("30");
        select(form.findViewById(R.id.days_spinner), "Days");
        ((EditText) form.findViewById(R.id.comments)).setText("Back for the summer");
        form.findViewById(R.id.approve_btn).performClick();
        Host.dialogShows("The registration of Yusuf Al Hashmi is renewed until");
        reg = registration("i10-27-renew");
        assertEquals("APPROVED", Data.str(reg, "status"));
        expiry = reg.get("expiring_date").getAsLong();
        assertTrue(expiry > StandInServer.data().now() + 29 * DAY && expiry < StandInServer.data().now() + 31 * DAY);

        user = openUser(approver(), R.id.pending_user_btn, "Maha");
        // reject types the reason and presses the reject button; the server stores the reason as
        // reject_reason.
        reject(user, "Not a driver of a registered tenant");
        Host.dialogShows("The registration of Maha Al Kindi is rejected.");
        assertEquals("REJECTED", Data.str(registration("i10-27-reject"), "status"));
        assertEquals("Not a driver of a registered tenant", Data.str(registration("i10-27-reject"), "reject_reason"));
    }

    @Test
    public void approveAndChangeTenantBeforeTheTenantListArrives() {
        // Approve is pressed without waiting for the tenant spinner, so no tenant is picked. The
        // screen answers with its empty-fields message and the registration stays pending.
        RegisteredUserDetails user = openUser(approver(), R.id.pending_user_btn, "Badr");
        user.findViewById(R.id.user_aprve_btn).performClick();
        Dialog form = Host.dialog();
        ((EditText) form.findViewById(R.id.days_editText)).setText("12");
        ((EditText) form.findViewById(R.id.comments)).setText("Approved for the Seeb depot");
        form.findViewById(R.id.approve_btn).performClick();
        Host.dialogShows("Fields can not be empty");
        Host.dialog().dismiss();
        assertEquals("PENDING", Data.str(registration("d41c0a77e8f20004"), "status"));

        user = openUser(approver(), R.id.active_user_btn, "Mariam");
        user.findViewById(R.id.tenant_change).performClick();
        // Pressing change before the tenant change dialog's list loads gives the same message and
        // leaves the tenant as it was.
        Host.dialog().findViewById(R.id.change_tent_btn).performClick();
        Host.dialogShows("Fields can not be empty");
        assertEquals("muscat_logistics", Data.str(registration("d41c0a77e8f20001"), "tenant_name"));
    }

    @Test
    public void j28_tenantDetails() {
        ApproverActivity approver = approver();
        approver.findViewById(R.id.tot_ten_btn).performClick();
        assertEquals("List of Total Tenant", text(approver, R.id.heading_txt));
        GridView grid = approver.findViewById(R.id.approve_listView);
        // The tenants button switches the grid to one card per entry in the server's tenants list.
        assertEquals(tenantCount(), grid.getAdapter().getCount());
        // The user count on a tenant card is the number of registrations mapped to that tenant. It
        // includes registrations added by other tests, so it is computed from the data rather than
        // fixed.
        String users = String.valueOf(mappedUsers("gulf_transport"));
        assertTrue(cards(grid).contains("Gulf Transport\n" + users + "\nCreated Date: "));
        // Cards are rebuilt from the adapter, and clicking the tenant_card view of the matching
        // card starts TotalTenantDetails for that tenant.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View card = grid.getAdapter().getView(i, null, grid);
            if (Host.texts(card).startsWith("Gulf Transport\n")) {
                card.findViewById(R.id.tenant_card).performClick();
            }
        }
        TotalTenantDetails details = Host.launch(Host.nextStarted());
        assertEquals("Gulf Transport", text(details, R.id.tenant_name_value));
        assertEquals("T02", text(details, R.id.tenant_id_value));
        assertEquals("https://tracking.example/IVMS/IVMSServlet", text(details, R.id.tenant_url_value));
        assertEquals(users, text(details, R.id.tenant_users_value));
        assertEquals("superadmin", text(details, R.id.tenant_added_by_value));
        // Only the shape of the created time is checked: two digits, two digits and four digits
        // joined by dashes, then a time.
        assertTrue(text(details, R.id.tenant_created_value).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void tenantGridSearchAndNameFilter() {
        ApproverActivity approver = approver();
        approver.findViewById(R.id.tot_ten_btn).performClick();
        GridView grid = approver.findViewById(R.id.approve_listView);
        search(approver, "gulf");
        assertTrue(cards(grid).startsWith("Gulf Transport\n"));
        ((EditText) approver.findViewById(R.id.search_edt)).setText("");
        Host.waitUntil("all tenants", () -> grid.getAdapter().getCount() == tenantCount());

        approver.onFilter(null);
        // The filter dialog lists tenant names in upper case, while the grid card shows the same
        // tenant in mixed case.
        click(Host.dialog().findViewById(R.id.filter_details_listview), "MUSCAT LOGISTICS\n");
        Host.waitUntil("the picked tenant", () -> grid.getAdapter().getCount() == 1 && cards(grid).startsWith("Muscat Logistics\n"));
    }

    @Test
    public void j29_addSuperAdminDevice() {
        // This device id is not in the admin list, so a super-admin login from it is refused with
        // a dialog.
        String device = "i10-admin-0029";
        deviceId(device);
        superAdminLogin();
        Host.dialogShows("This device is not authorised for super admin access.");
        Host.dialog().dismiss();

        NewUserActivity form = fromDrawer(ApproverActivity.class, R.id.nav_newadmin);
        ((EditText) form.findViewById(R.id.username)).setText("Salim Al Harthy");
        ((EditText) form.findViewById(R.id.imeino)).setText(device);
        form.findViewById(R.id.save).performClick();
        Host.dialogShows("Device i10-admin-0029 of Salim Al Harthy is added as a super admin device.");
        // After the save, the device field is cleared.
        assertEquals("", text(form, R.id.imeino));
        Data data = StandInServer.data();
        // The admin device list is read under the Data lock, as every read and write of server
        // data in this class is.
        synchronized (data) {
            assertTrue(data.list("adminDevices").toString().contains("\"" + device + "\""));
        }
        // the new device now reaches the approver dashboard
        superAdminLogin();
        assertEquals(ApproverActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void j30_publishRelease() {
        ReleaseConfiguration form = fromDrawer(ApproverActivity.class, R.id.nav_release);
        // The four version fields are joined with dots into the version that the success dialog
        // quotes.
        String[] parts = {"1", "2", "4", "0"};
        int[] fields = {R.id.rv1, R.id.rv2, R.id.rv3, R.id.rv4};
        for (int i = 0; i < parts.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(parts[i]);
        }
        form.findViewById(R.id.feedtype).performClick();
        DatePickerDialog picker = (DatePickerDialog) Host.dialog();
        // DatePickerDialog months are zero-based, so month index 2 appears as 3 in the field's
        // day-month-year text.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date-set callback before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5-3-2024", text(form, R.id.feedtype));
        select(form.findViewById(R.id.feedbackTitle), "ANDROID");
        ((EditText) form.findViewById(R.id.description)).setText("Tenant change and release notes");
        form.findViewById(R.id.save).performClick();
        Data data = StandInServer.data();
        // The finally block removes the published release even when an assertion fails, because
        // the server and its data are shared by every test in the class.
        try {
            Host.dialogShows("Version 1.2.4.0 for ANDROID is published.");
            JsonObject release;
            synchronized (data) {
                release = data.list("releases").get(data.list("releases").size() - 1).getAsJsonObject();
            }
            assertEquals("5-3-2024", Data.str(release, "date"));
            assertEquals("Tenant change and release notes", Data.str(release, "desc"));
            // the store page now names 1.2.4.0, so a launch asks for the update
            deviceId("i10-30-device");
            Host.launch(SplashActivity.class);
            Host.dialogShows(RuntimeEnvironment.getApplication().getString(R.string.update_app_to_latest_version));
        } finally {
            synchronized (data) {
                // The loop walks backwards so that removing an element does not shift the elements
                // still to be checked.
                for (int i = data.list("releases").size() - 1; i >= 0; i--) {
                    if ("1.2.4.0".equals(Data.str(data.list("releases").get(i).getAsJsonObject(), "version"))) {
                        data.list("releases").remove(i);
                    }
                }
            }
        }
    }

    @Test
    public void releaseSaveAsksForThePhonePermission() {
        ReleaseConfiguration form = fromDrawer(ApproverActivity.class, R.id.nav_release);
        // The permission is denied after the form has opened, so only the save path runs into the
        // missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        int[] fields = {R.id.rv1, R.id.rv2, R.id.rv3, R.id.rv4};
        for (int field : fields) {
            ((EditText) form.findViewById(field)).setText("1");
        }
        form.findViewById(R.id.feedtype).performClick();
        ((DatePickerDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The date dialog is accepted with its preset date; only the permission matters in this
        // test.
        shadowOf(Looper.getMainLooper()).idle();
        select(form.findViewById(R.id.feedbackTitle), "ANDROID");
        ((EditText) form.findViewById(R.id.description)).setText("Fleet map fixes");
        int releases = size("releases");
        form.findViewById(R.id.save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Save requests READ_PHONE_STATE instead of sending, and the release list keeps its size.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(form).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(releases, size("releases"));
    }

    @Test
    public void j31_sendNotification() {
        // The sender's device id comes from IMEI_NO, which setUp cleared, and is stored as
        // cust_device_no.
        Constants_ct.IMEI_NO = ADMIN_DEVICE;
        NotificationMessage form = fromDrawer(ApproverActivity.class, R.id.nav_notification);
        ((EditText) form.findViewById(R.id.feedbackTitle)).setText("Depot closed");
        ((EditText) form.findViewById(R.id.tenanturl)).setText("The Ruwi depot is closed on Friday");
        select(form.findViewById(R.id.feedtype), "ADMIN");
        select(form.findViewById(R.id.notifytype), "ALERT");
        form.findViewById(R.id.save).performClick();
        Host.dialogShows("Notification 'Depot closed' is sent to ADMIN.");
        JsonObject sent = last("notifications");
        assertEquals("The Ruwi depot is closed on Friday", Data.str(sent, "desc"));
        assertEquals("ALERT", Data.str(sent, "type"));
        assertEquals(ADMIN_DEVICE, Data.str(sent, "cust_device_no"));
    }

    @Test
    public void j32_sendFeedback() {
        Constants_ct.IMEI_NO = "i10-32-device";
        // loggedIn gives the drawer screens a user. Opening the feedback screen records the visit
        // as feedbackpage = 1.
        loggedIn();
        FeedBack form = fromDrawer(PrivacyPolicy.class, R.id.nav_feedback);
        assertEquals(1, prefs().getInt("feedbackpage", 0));
        sendFeedback(form, "Map is slow", "The map takes a minute to show the fleet", "Bug");
        Host.dialogShows("Thank you. Your feedback is received (FB-");
        JsonObject sent = last("feedback");
        assertEquals("i10-32-device", Data.str(sent, "mobDeviceId"));
        // The screen stores a short code for the chosen type: Bug becomes BUG here, and Enquiry
        // becomes ENQ in feedbackLengthRules.
        assertEquals("BUG", Data.str(sent, "queryType"));
        assertEquals("Map is slow", Data.str(sent, "queryTitle"));
        // A successful send clears the title field.
        assertEquals("", text(form, R.id.feedbackTitle));
    }

    @Test
    public void j33_privacyPolicyPage() {
        loggedIn();
        PrivacyPolicy page = fromDrawer(AppSettingPage.class, R.id.nav_privacy);
        // The page header shows the Username pref set by loggedIn.
        assertEquals("Fleet Supervisor", text(page, R.id.userNameID));
        WebView web = page.findViewById(R.id.webview);
        assertEquals("http://203.0.113.10:58214/MobileProxy/", shadowOf(web).getLastLoadedUrl());
        // The page's web view must have JavaScript enabled.
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void j34_settings() {
        loggedIn();
        AppSettingPage settings = fromDrawer(PrivacyPolicy.class, R.id.nav_settings);
        ListView rows = settings.findViewById(R.id.setting_listview);
        String[] names = {settings.getString(R.string.event_configuration), settings.getString(R.string.color_change),
                settings.getString(R.string.select_language), settings.getString(R.string.notification_setting)};
        // cards ends each row's text with a newline, so the expected value is the four names each
        // followed by a newline. The language row is not opened in this test.
        assertEquals(String.join("\n", names) + "\n", cards(rows));

        click(rows, names[0] + "\n");
        // The event configuration list shows All first, then the server's labels in their list
        // order.
        ListView events = eventList(Host.launch(Host.nextStarted()), R.id.event_config_listView);
        assertEquals("All\n" + eventLabels(), cards(events));
        click(events, "Overspeed\n");
        click(events, "Panic\n");
        // Each tap toggles that event in the evntKey string set.
        assertEquals(new HashSet<>(Arrays.asList("Overspeed", "Panic")), prefs().getStringSet("evntKey", null));

        click(rows, names[1] + "\n");
        ListView colours = eventList(Host.launch(Host.nextStarted()), R.id.event_color_change_listview);
        // The colour list has the same labels as the event list, without the All row.
        assertEquals(eventLabels(), cards(colours));
        click(colours, "Overspeed\n");
        // Tapping an event opens the colour picker. The colour is stored under the event's label
        // as key, and an unset label reads as white.
        int picked = pickFirstColour();
        assertEquals(picked, prefs().getInt("Overspeed", Color.WHITE));
        // the screen restarts and the row's swatch shows the colour; the others stay white
        colours = eventList(Host.launch(Host.nextStarted()), R.id.event_color_change_listview);
        assertEquals(picked, swatch(colours, "Overspeed"));
        assertEquals(Color.WHITE, swatch(colours, "Idle"));

        click(rows, names[3] + "\n");
        NotificationSettings notifications = Host.launch(Host.nextStarted());
        Switch all = notifications.findViewById(R.id.switch1);
        Switch vibration = notifications.findViewById(R.id.switch3);
        // Notifications start enabled.
        assertTrue(all.isChecked());
        vibration.performClick();
        assertEquals("OFF", prefs().getString("noti_vai", null));
        all.performClick();
        // Turning the master switch off stores OFF and disables both switch2 and the vibration
        // switch.
        assertEquals("OFF", prefs().getString("noti", null));
        assertFalse(notifications.findViewById(R.id.switch2).isEnabled());
        assertFalse(vibration.isEnabled());
    }

    @Test
    public void approvedDeviceIsStillRefusedAtLaunch() {
        // A fresh device is approved for one year through the approver screens, and the app is
        // then launched as that device.
        String device = "i10-launch-0001";
        registration(device, "Omar Al Balushi", "PENDING", null, null);
        RegisteredUserDetails user = openUser(approver(), R.id.pending_user_btn, "Omar");
        user.findViewById(R.id.user_aprve_btn).performClick();
        Dialog form = Host.dialog();
        Spinner tenants = form.findViewById(R.id.tenant_spinner);
        Host.waitUntil("the tenant names", () -> tenants.getAdapter() != null);
        ((EditText) form.findViewById(R.id.days_editText)).setText("1");
        select(form.findViewById(R.id.days_spinner), "Years");
        ((EditText) form.findViewById(R.id.comments)).setText("Driver supervisor");
        form.findViewById(R.id.approve_btn).performClick();
        Host.dialogShows("is approved until");
        assertEquals("APPROVED", Data.str(registration(device), "status"));

        deviceId(device);
        Host.launch(SplashActivity.class);
        Intent next = Host.nextStarted();
        // Even after approval the splash screen starts FailureActivity, whose message begins with
        // the approval notice.
        assertEquals(FailureActivity.class.getName(), next.getComponent().getClassName());
        FailureActivity failure = Host.launch(next);
        assertTrue(text(failure, R.id.textView3).startsWith("The registration of this device is approved until"));
    }

    @Test
    public void rejectNeedsAReason() {
        registration("i10-reject-0001", "Hind Al Maskari", "PENDING", null, null);
        RegisteredUserDetails user = openUser(approver(), R.id.pending_user_btn, "Hind");
        // A reason made only of spaces counts as empty: the dialog refuses it and the status stays
        // pending.
        reject(user, "  ");
        Host.dialogShows("Fields can not be empty");
        assertEquals("PENDING", Data.str(registration("i10-reject-0001"), "status"));
        Host.dialog().dismiss();
        // A real reason then rejects the same registration from the same screen.
        reject(user, "Duplicate request");
        Host.dialogShows("is rejected.");
        assertEquals("REJECTED", Data.str(registration("i10-reject-0001"), "status"));
    }

    @Test
    public void feedbackLengthRules() {
        loggedIn();
        FeedBack form = Host.launch(FeedBack.class);
        // The feedback count is taken before any send, to show that the refused sends add nothing.
        int stored = size("feedback");
        // Five- and ten-character inputs draw both field errors; the inputs below, one character
        // longer each, pass the length checks.
        sendFeedback(form, "Truck", "Engine off", "Enquiry");
        assertEquals("Title should be atleast 5 characters", error(form, R.id.feedbackTitle));
        assertEquals("Message should be atleast 10 characters", error(form, R.id.fbDescription));
        // without the device id nothing is sent either
        sendFeedback(form, "Trucks", "Engine off.", "Enquiry");
        // The lengths are now valid, but IMEI_NO is still null from setUp, so the screen shows a
        // permission toast and sends nothing.
        assertEquals("Read phone permission needed!!", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, size("feedback"));

        Constants_ct.IMEI_NO = "i10-fb-rules";
        sendFeedback(form, "Trucks", "Engine off.", "Enquiry");
        Host.dialogShows("Your feedback is received");
        assertEquals("ENQ", Data.str(last("feedback"), "queryType"));
    }

    @Test
    public void eventConfigurationAllToggle() {
        loggedIn();
        ListView events = eventList(Host.launch(EventConfiguration.class), R.id.event_config_listView);
        // rows counts the All row plus every event type.
        int rows = events.getAdapter().getCount();
        click(events, "All\n");
        // Tapping All checks every row and stores every label together with All itself.
        Set<String> all = new HashSet<>(Arrays.asList(("All\n" + eventLabels()).split("\n")));
        assertEquals(all, prefs().getStringSet("evntKey", null));
        assertEquals(rows, events.getCheckedItemCount());

        // the choice is kept for the next visit
        events = eventList(Host.launch(EventConfiguration.class), R.id.event_config_listView);
        // A fresh launch restores every check from the prefs. Tapping All again clears both the
        // stored set and the checks.
        assertEquals(rows, events.getCheckedItemCount());
        click(events, "All\n");
        assertTrue(prefs().getStringSet("evntKey", null).isEmpty());
        assertEquals(0, events.getCheckedItemCount());
    }

    // ---- helpers

    private static SharedPreferences prefs() {
        // Uses the same pref file name as LoginPinConstants.PREF_NAME.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
    }

    /** The prefs LoginActivity leaves after a user's login. */
    private static void loggedIn() {
        // apply updates the in-memory prefs at once, so the next screen launched reads these
        // values.
        prefs().edit().putString("userId", "fleetuser").putString("Username", "Fleet Supervisor").apply();
    }

    /** The device's id as Settings.Secure keeps it (the phone gives no IMEI). */
    private static void deviceId(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /**
     * Types the super-admin credentials and taps OK. Callers check what happens next through
     * Host.nextStarted or a dialog.
     */
    private static void superAdminLogin() {
        LoginActivity login = Host.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.input_user)).setText("superadmin");
        ((EditText) login.findViewById(R.id.input_pass)).setText("<SUPERADMIN_PASSWORD>");
        login.findViewById(R.id.imageButtonLogin_OK).performClick();
    }

    private static ApproverActivity approver() {
        ApproverActivity approver = Host.launch(ApproverActivity.class);
        GridView grid = approver.findViewById(R.id.approve_listView);
        // The registrations arrive from the server after launch, and the grid has no adapter until
        // then, so every caller waits here before using it.
        Host.waitUntil("the registrations", () -> grid.getAdapter() != null);
        return approver;
    }

    /** Opens a drawer screen from another screen's drawer. */
    private static <T extends Activity> T fromDrawer(Class<? extends Activity> screen, int item) {
        Activity from = Host.launch(screen);
        NavigationView nav = from.findViewById(R.id.nav_view);
        ((NavigationView.OnNavigationItemSelectedListener) from).onNavigationItemSelected(nav.getMenu().findItem(item));
        return Host.launch(Host.nextStarted());
    }

    private static void search(ApproverActivity approver, String text) {
        ((EditText) approver.findViewById(R.id.search_edt)).setText(text);
        GridView grid = approver.findViewById(R.id.approve_listView);
        // Waits for exactly one card, so the text must match a single item; a query that matches
        // none or several can never satisfy this wait.
        Host.waitUntil("the search result", () -> grid.getAdapter().getCount() == 1);
    }

    /** Shows one list of the approver, searches for the user and taps the one card left. */
    private static RegisteredUserDetails openUser(ApproverActivity approver, int list, String name) {
        approver.findViewById(list).performClick();
        search(approver, name);
        GridView grid = approver.findViewById(R.id.approve_listView);
        // Card 0 is the only card left after search, and clicking its user_card view starts
        // RegisteredUserDetails.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.user_card).performClick();
        return Host.launch(Host.nextStarted());
    }

    private static void reject(RegisteredUserDetails user, String reason) {
        user.findViewById(R.id.user_rej_btn).performClick();
        Dialog form = Host.dialog();
        ((EditText) form.findViewById(R.id.days_editText)).setText(reason);
        form.findViewById(R.id.reject_btn).performClick();
    }

    private static void clickOk() {
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work, such as a screen restart, before the caller looks at
        // started intents.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sendFeedback(FeedBack form, String title, String message, String type) {
        ((EditText) form.findViewById(R.id.feedbackTitle)).setText(title);
        ((EditText) form.findViewById(R.id.fbDescription)).setText(message);
        // select matches the spinner entry's text exactly.
        select(form.findViewById(R.id.spinnerFeedtypeType), type);
        form.findViewById(R.id.imageButtonFB_OK).performClick();
    }

    /** Waits for the event list the screen asks the server for. */
    private static ListView eventList(Activity screen, int id) {
        ListView list = screen.findViewById(id);
        Host.waitUntil("the event types", () -> list.getAdapter() != null);
        return list;
    }

    /** Taps the first swatch of the colour picker on screen and returns its colour. */
    private static int pickFirstColour() {
        // The picker dialog's content holds a grid of swatches. The first swatch's
        // GradientDrawable colour is read before the tap, so the caller can compare it with what
        // was stored.
        ViewGroup grid = (ViewGroup) ((ViewGroup) Host.dialog().findViewById(android.R.id.content)).getChildAt(0);
        View swatch = grid.getChildAt(0);
        int colour = ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor();
        swatch.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return colour;
    }

    private static int swatch(ListView colours, String label) {
        for (int i = 0; i < colours.getAdapter().getCount(); i++) {
            View row = colours.getAdapter().getView(i, null, colours);
            if (label.equals(((TextView) row.findViewById(R.id.filter_view_clr)).getText().toString())) {
                // Returns the background colour of the swatch in the row whose label matches, and
                // throws an AssertionError when no row has that label.
                return ((ColorDrawable) row.findViewById(R.id.round_button_clr).getBackground()).getColor();
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The texts of each item of a list or grid, as the adapter binds them. */
    private static String cards(AdapterView<?> list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // In the uses here each item's text ends in a newline, so two rows give, for example,
            // "Panic\nIdle\n".
            out.append(Host.texts(list.getAdapter().getView(i, null, list)));
        }
        return out.toString();
    }

    /** Taps the item whose texts start with the given text, as a user taps a row. */
    private static void click(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // The first item whose text starts with the prefix is clicked. The looper is then
            // idled so the click's work has run before the caller checks its effects.
            if (Host.texts(row).startsWith(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static void select(Spinner spinner, String entry) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Matches on each item's toString, so the spinner's items must print as their display
            // text.
            if (entry.equals(spinner.getAdapter().getItem(i).toString())) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String error(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        // Returns null when the field shows no error.
        return error == null ? null : error.toString();
    }

    /** The server's event type labels, one per line. */
    private static String eventLabels() {
        StringBuilder labels = new StringBuilder();
        Data data = StandInServer.data();
        synchronized (data) {
            for (JsonObject type : Data.objects(data.list("eventTypes"))) {
                // Labels come in the server's list order, each followed by a newline, so the
                // result lines up with cards on an event list.
                labels.append(Data.str(type, "label")).append('\n');
            }
        }
        return labels.toString();
    }

    /** A registration added to the server's data, as a device's request and an admin's earlier action left it. */
    private static void registration(String device, String name, String status, String tenant, Long expiresInDays) {
        Data data = StandInServer.data();
        synchronized (data) {
            JsonObject reg = new JsonObject();
            // seq_no is 1000 plus the current device count, for example 1012 when twelve
            // registrations exist, and it also ends the mobile number.
            String seq = String.valueOf(1000 + data.list("devices").size());
            reg.addProperty("seq_no", seq);
            reg.addProperty("cust_device_no", device);
            reg.addProperty("cust_name", name);
            // The mail name is the first word of the name in lower case.
            reg.addProperty("cust_mail_id", name.split(" ")[0].toLowerCase() + "@gulftransport.example");
            reg.addProperty("cust_mob_no", "9689300" + seq);
            reg.addProperty("user_org_name", "Gulf Transport");
            reg.addProperty("device_os_type", "ANDROID");
            reg.addProperty("status", status);
            // The registration is created 400 days before the server's now.
            reg.addProperty("created_date", data.now() - 400 * DAY);
            reg.addProperty("cust_comments", "Requested by the depot manager");
            // Tenant, licence and expiry are set only when a tenant is given. expiresInDays must
            // then be non-null, because it is unboxed. A negative value, such as -20, gives an
            // expiry that has already passed.
            if (tenant != null) {
                reg.addProperty("tenant_name", tenant);
                reg.addProperty("licence_key", "LK-" + device.toUpperCase());
                reg.addProperty("expiring_date", data.now() + expiresInDays * DAY);
            }
            data.list("devices").add(reg);
        }
    }

    private static JsonObject registration(String device) {
        Data data = StandInServer.data();
        synchronized (data) {
            // Returns the first registration with this device id; if there is none, an
            // AssertionError is thrown after the lock is released.
            for (JsonObject reg : Data.objects(data.list("devices"))) {
                if (device.equals(Data.str(reg, "cust_device_no"))) {
                    return reg;
                }
            }
        }
        throw new AssertionError("no registration " + device);
    }

    /** Active, pending and expired registrations in the server's data. */
    private static int[] registrationCounts() {
        int[] counts = new int[3];
        Data data = StandInServer.data();
        synchronized (data) {
            for (JsonObject reg : Data.objects(data.list("devices"))) {
                String status = Data.str(reg, "status");
                // An APPROVED registration whose expiry is before now counts as expired; j26
                // checks that the approver's buttons agree with this.
                if (status.equals("APPROVED") && reg.get("expiring_date").getAsLong() < data.now()) {
                    status = "EXPIRED";
                }
                // Index 0 is active and index 2 is expired. Index 1 takes every other status, so
                // REJECTED and any other status count toward pending.
                counts[status.equals("APPROVED") ? 0 : status.equals("EXPIRED") ? 2 : 1]++;
            }
        }
        return counts;
    }

    private static int tenantCount() {
        return size("tenants");
    }

    private static int mappedUsers(String tenant) {
        int count = 0;
        Data data = StandInServer.data();
        synchronized (data) {
            for (JsonObject reg : Data.objects(data.list("devices"))) {
                // Counts registrations by tenant_name only, whatever their status.
                if (tenant.equals(Data.str(reg, "tenant_name"))) {
                    count++;
                }
            }
        }
        return count;
    }

    private static int size(String list) {
        Data data = StandInServer.data();
        synchronized (data) {
            // Returning from inside the synchronized block still releases the lock.
            return data.list(list).size();
        }
    }

    private static JsonObject last(String list) {
        Data data = StandInServer.data();
        synchronized (data) {
            // The list must not be empty; its last element is the one added by the most recent
            // send.
            JsonElement e = data.list(list).get(data.list(list).size() - 1);
            return e.getAsJsonObject();
        }
    }
}
