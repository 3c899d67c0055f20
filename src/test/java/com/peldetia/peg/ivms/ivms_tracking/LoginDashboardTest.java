/*
 * Drives the login, PIN, logout, Dashboard, drawer, language and push flows through Robolectric
 * against a server that StandInServer starts once for the class, checking what each screen shows
 * and which screen it starts next. Helpers put the "ivms_tracking" preferences in the state a
 * login leaves, launch the Dashboard and wait until its counts and latest-events grid have both
 * loaded, then read cards, dialogs and colours back out of the views. Some tests first add users
 * and assets to the server's data, so the Dashboard loads those records. setUp resets static
 * Constants_ct fields the tests depend on, and restoreLocale undoes the language switch.
 */
package com.peldetia.peg.ivms.ivms_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peldetia.peg.ivms.ivms_tracking.ui.pushnotification.MyFirebaseMessagingService;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AllAssestMaps;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AppSettingPage;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.ApproverActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AssetMapActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.DailyReportActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.Dashboard;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.FeedBack;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.LoginActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NewUserActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NotificationMessage;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.PrivacyPolicy;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.ReleaseConfiguration;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.SearchActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.SplashActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.dashboard.ChartActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.fuelmonitering.FuelMoniterDashboard;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import standin.StandInServer;

/** Login, PIN, logout, Dashboard counts and latest events, drawer, language and push. */
@RunWith(RobolectricTestRunner.class)
public class LoginDashboardTest {

    /**
     * The default locale captured before each test, so restoreLocale can undo a switch to Arabic
     * that j12_changeLanguage makes through the app.
     */
    private Locale locale;

    /**
     * Runs once per class, so records a test adds to StandInServer.data() stay for later tests;
     * i6Twins checks for its user before adding it because two tests call it.
     */
    @BeforeClass
    public static void startServer() {
        Host.startServer();
    }

    @Before
    public void setUp() {
        // Saved before anything can change it; restoreLocale puts it back after the test.
        locale = Locale.getDefault();
        // the user allowed the Dashboard's SMS permission before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // These statics keep whatever the previous test left, so each test starts with no stored
        // token, a fixed time zone and isUpdate off.
        Constants_ct.STR_TOKEN = null;
        Constants_ct.TIME_ZONE = "Asia/Muscat";
        Constants_ct.isUpdate = false;
    }

    @After
    public void restoreLocale() {
        // Runs after every test, passing or failing, so a failed language test cannot leave later
        // tests running in Arabic.
        Locale.setDefault(locale);
    }

    private static SharedPreferences prefs() {
        // Helpers write here to put the app into a logged-in or PIN state without going through
        // the UI; j06 reads the same file to see what a real login stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE);
    }

    /** The prefs LoginActivity leaves after a successful login. */
    private static void loggedIn(String userId, String password, String userName) {
        // apply() updates the in-memory values at once, so a screen launched right after this call
        // already sees the user.
        prefs().edit().putString("userId", userId).putString("password", password).putString("Username", userName).apply();
    }

    private static Dashboard dashboard() {
        // Launched with setup(), so onCreate through onResume have run and the background requests
        // for counts and latest events are already on their way.
        final Dashboard dash = Host.launch(Dashboard.class);
        final Button total = dash.findViewById(R.id.asset_total_btb_count);
        final GridView grid = dash.findViewById(R.id.latest_listView);
        // The total button shows the R.string.total label until the count arrives, and the grid
        // has no adapter until latest events arrive; waiting for both stops assertions racing the
        // background requests.
        Host.waitUntil("counts and latest events", () -> !total.getText().toString().equals(dash.getString(R.string.total)) && grid.getAdapter() != null);
        return dash;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The cards of the latest-events grid, as the adapter binds them. */
    private static List<View> cards(Dashboard dash) {
        // Empty grids give an empty list, as in filterWithNoMatchEmptiesTheGrid where the adapter
        // exists with a count of 0.
        GridView grid = dash.findViewById(R.id.latest_listView);
        ListAdapter adapter = grid.getAdapter();
        List<View> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convert view makes the adapter bind a fresh card per position,
            // independent of what the GridView laid out, and clicks on it run the listeners the
            // adapter set.
            cards.add(adapter.getView(i, null, grid));
        }
        return cards;
    }

    private static int color(View view) {
        // The cast assumes the background is a ColorDrawable; any other drawable fails it with a
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int color(int id) {
        // Resolves a colour resource to its ARGB value so it can be compared with color(View).
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private static String started() {
        // Each call waits up to 20 seconds and consumes one started intent, so a test must call it
        // once per screen the app starts, in the order they start.
        return Host.nextStarted().getComponent().getClassName();
    }

    private static void clickPositive() {
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The click only posts work such as the next dialog, a toast or a screen start; idling the
        // main looper runs it before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fills the EditTexts of the dialog on screen in order. */
    private static void fillDialog(String... values) {
        List<EditText> fields = new ArrayList<>();
        // Fields are gathered depth-first, which is their layout order; for the forgot-PIN dialog
        // that is user, password, new PIN.
        collectFields(Host.dialog().getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) {
            // Fields after the last value keep their text, and more values than fields throws
            // IndexOutOfBoundsException.
            fields.get(i).setText(values[i]);
        }
    }

    private static void collectFields(View view, List<EditText> fields) {
        // An EditText's own children are not searched; any other view group is walked child by
        // child.
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectFields(group.getChildAt(i), fields);
            }
        }
    }

    /** Taps the digits on the login screen's PIN pad. */
    private static void typePin(LoginActivity login, String pin) {
        KeyboardView pad = login.findViewById(R.id.keyboardview);
        // KeyboardView's getter for its listener is not public, so it is called reflectively to
        // send keys as the pad's own touch handling would.
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(pad, "getOnKeyboardActionListener");
        for (char c : pin.toCharArray()) {
            // The key code is the digit's value: '7' - '0' gives 7, passed as the primary code and
            // as the only entry of the codes array; only digit characters make sense here.
            int code = c - '0';
            keys.onKey(code, new int[]{code});
        }
    }

    private static View viewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches visible text or content description; get(0) throws when
        // nothing matches, which fails the test where the expected view is absent.
        return found.get(0);
    }

    private static MyFirebaseMessagingService pushService() {
        // Created but never bound or started; tests call its callbacks such as onNewToken and
        // onMessageReceived directly.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private static RemoteMessage message(String... keyValues) {
        Bundle extras = new Bundle();
        // Puts the message on the global topic, the one SplashActivity's token handling subscribes
        // to.
        extras.putString("from", "/topics/global");
        for (int i = 0; i < keyValues.length; i += 2) {
            // Arguments are key, value pairs: message("title", "Alexa", "body", "showsingle")
            // gives data title=Alexa and body=showsingle; an odd count throws
            // ArrayIndexOutOfBoundsException.
            extras.putString(keyValues[i], keyValues[i + 1]);
        }
        return new RemoteMessage(extras);
    }

    private static void appInBackground() {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        process.pkgList = new String[]{process.processName};
        // Cached importance makes the app's only listed process look not in the foreground, so the
        // push service posts a notification instead of acting on screen.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(process));
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted and not cancelled since the test began.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void j06_logInWithUserAndPassword() {
        LoginActivity login = Host.launch(LoginActivity.class);
        // The slider's page counter starts on the first of six pages.
        assertTrue(Host.texts(login.findViewById(R.id.slider)).contains("1 / 6"));
        // Advancing the main looper's clock by 4 seconds runs exactly one of the slider's delayed
        // page steps, moving it to page 2 and not further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(Host.texts(login.findViewById(R.id.slider)).contains("2 / 6"));
        ((EditText) login.findViewById(R.id.input_user)).setText("opsuser");
        ((EditText) login.findViewById(R.id.input_pass)).setText("Ops@123");
        // The login request runs on a background thread, so started() below waits for the
        // Dashboard instead of expecting it at once.
        login.findViewById(R.id.imageButtonLogin_OK).performClick();

        assertEquals(Dashboard.class.getName(), started());
        assertTrue(login.isFinishing());
        // A successful login stores the user's name, role id and user id, all as strings.
        assertEquals("Operations Officer", prefs().getString("Username", null));
        assertEquals("3", prefs().getString("roleid", null));
        assertEquals("opsuser", prefs().getString("userId", null));
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefused() {
        LoginActivity login = Host.launch(LoginActivity.class);
        // Both fields are empty here, and this check happens before any request is made.
        login.findViewById(R.id.imageButtonLogin_OK).performClick();
        Host.dialogShows("Fields can not be empty");
        // Dismissed so the next dialogShows only matches the dialog the second click produces.
        Host.dialog().dismiss();

        ((EditText) login.findViewById(R.id.input_user)).setText("opsuser");
        ((EditText) login.findViewById(R.id.input_pass)).setText("ops@123");
        login.findViewById(R.id.imageButtonLogin_OK).performClick();
        Host.dialogShows(login.getString(R.string.plzEnterValidUnamPwd));
        assertFalse(login.isFinishing());
        // getNextStartedActivity returns null at once when nothing was started; it does not wait.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void j07_pinLogin() {
        loggedIn("opsuser", "Ops@123", "Operations Officer");
        Dashboard dash = dashboard();
        Menu drawer = ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu();
        // With no PIN stored the drawer offers only creating one.
        assertFalse(drawer.findItem(R.id.nav_changePIN).isVisible());
        // Calls the selection listener directly instead of opening the drawer.
        dash.onNavigationItemSelected(drawer.findItem(R.id.nav_createPIN));
        // The create dialog has one field, the new PIN.
        fillDialog("2468");
        clickPositive();

        LoginActivity login = Host.launch(LoginActivity.class);
        // With a PIN stored, the login screen hides the user and password fields and shows the PIN
        // pad instead.
        assertEquals(View.GONE, login.findViewById(R.id.loginComponentsLayout).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.keyboardview).getVisibility());
        // The fourth digit alone starts the Dashboard; there is no confirm key.
        typePin(login, "2468");
        assertEquals(Dashboard.class.getName(), started());

        // forgot PIN: the login's user and password set a new one
        login = Host.launch(LoginActivity.class);
        login.findViewById(R.id.forgetpin).performClick();
        // The first positive button confirms the forgot-PIN question; the second dialog then takes
        // user, password and the new PIN.
        clickPositive();
        fillDialog("opsuser", "Ops@123", "1357");
        clickPositive();
        typePin(login, "1357");
        assertEquals(Dashboard.class.getName(), started());

        // A fresh Dashboard reads the PIN state again, so the drawer now hides create and offers
        // change and remove.
        dash = dashboard();
        drawer = ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu();
        assertFalse(drawer.findItem(R.id.nav_createPIN).isVisible());
        dash.onNavigationItemSelected(drawer.findItem(R.id.nav_changePIN));
        // The change dialog takes the current PIN, then the new one.
        fillDialog("1357", "9753");
        clickPositive();
        assertEquals("PIN changed", ShadowToast.getTextOfLatestToast());
        dash.onNavigationItemSelected(drawer.findItem(R.id.nav_removePIN));
        // Removal asks for confirmation before anything is cleared.
        Host.dialogShows(dash.getString(R.string.remove_pin_qn));
        clickPositive();

        login = Host.launch(LoginActivity.class);
        // With the PIN removed the login screen is back to user and password fields.
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginComponentsLayout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.keyboardview).getVisibility());
    }

    @Test
    public void wrongPinIsRefused() {
        loggedIn("opsuser", "Ops@123", "Operations Officer");
        // The PIN state the app keeps: the PIN under "pinno", and the user and password under
        // "usertxt" and "passtxt".
        prefs().edit().putString("pinno", "4321").putString("usertxt", "opsuser").putString("passtxt", "Ops@123").apply();
        LoginActivity login = Host.launch(LoginActivity.class);
        typePin(login, "1234");
        assertEquals(login.getString(R.string.incorrect_pin_no), ShadowToast.getTextOfLatestToast());
        // Lets delayed work scheduled after the wrong entry run before the right PIN is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        typePin(login, "4321");
        assertEquals(Dashboard.class.getName(), started());
    }

    @Test
    public void j08_logOut() {
        loggedIn("opsuser", "Ops@123", "Operations Officer");
        Dashboard dash = dashboard();
        // Logout is a toolbar view found by its text rather than by an id.
        viewWithText(dash.findViewById(R.id.toolbar), "Logout").performClick();
        Host.dialogShows("Do you want to logout?");
        clickPositive();

        Intent next = Host.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TASK empties the back stack, so Back from the login screen cannot return to the
        // Dashboard.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(dash.isFinishing());
    }

    @Test
    public void j09_fleetStatusCounts() {
        loggedIn("fleetuser", "Fleet@123", "Fleet Manager");
        View screen = dashboard().getWindow().getDecorView();
        // TRK-01, TRK-02 driving; VAN-03, PCK-04 parked today; TRK-05 silent for two days, BUS-06 never reported
        assertEquals("2", text(screen, R.id.moving_btn_count));
        // Worked from the comment above: two driving, two parked today, two non reporting, six in
        // all.
        assertEquals("2", text(screen, R.id.non_moving_btn_count));
        assertEquals("2", text(screen, R.id.non_rep_btn_count));
        assertEquals("6", text(screen, R.id.asset_total_btb_count));
        // The Dashboard also stores the total in a static for other screens.
        assertEquals("6", Constants_ct.totalCount);
        assertEquals("Fleet Manager", text(screen, R.id.userNameID));
    }

    @Test
    public void j10_latestEventPerVehicle() {
        loggedIn("fleetuser", "Fleet@123", "Fleet Manager");
        // EventColorChanger's colour for the event
        prefs().edit().putInt("Ignition Off", 0xff3366cc).apply();
        Dashboard dash = dashboard();
        List<View> cards = cards(dash);
        // newest first; BUS-06 has never reported an event
        List<String> regs = new ArrayList<>();
        for (View card : cards) {
            regs.add(text(card, R.id.vechRegId));
        }
        // Newest event first; only five cards for six vehicles, since BUS-06 has no event.
        assertEquals(Arrays.asList("M 2044 KR", "M 1021 AB", "M 3310 TS", "M 4521 HN", "M 5177 SB"), regs);
        assertEquals("MOVING", text(cards.get(0), R.id.latestAssetMovingStatusTxtView));
        // The header colour follows the vehicle status, while round_button takes the colour stored
        // under the event's description.
        assertEquals(color(R.color.moving), color(cards.get(0).findViewById(R.id.latesHeaderLayout)));
        assertEquals("Ignition Off", text(cards.get(2), R.id.eventTypeID));
        assertEquals(color(R.color.nonmovig), color(cards.get(2).findViewById(R.id.latesHeaderLayout)));
        assertEquals(0xff3366cc, color(cards.get(2).findViewById(R.id.round_button)));
        assertEquals("NON_REPORTING", text(cards.get(4), R.id.latestAssetMovingStatusTxtView));
        assertEquals(color(R.color.nonreport), color(cards.get(4).findViewById(R.id.latesHeaderLayout)));
        assertEquals("Ahmed Al Balushi", text(cards.get(0), R.id.latestDriverNameTxtView));
        assertEquals("Seeb Depot", text(cards.get(0), R.id.latestDistanceTxtView));

        // the adapter gives the share icon the card's position as its id: it is the header's last view
        ViewGroup header = cards.get(0).findViewById(R.id.latesHeaderLayout);
        header.getChildAt(header.getChildCount() - 1).performClick();
        // The share icon starts a chooser, so the text to share sits in the intent wrapped as
        // EXTRA_INTENT.
        Intent share = Host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        String shared = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared.startsWith("Asset Reg No: M 2044 KR,\nEvent: Ignition On,\nCurrent status: MOVING,\nLast Reported at: Seeb Depot"));
        // The shared text ends with a map query built from the vehicle's latitude and longitude.
        assertTrue(shared.endsWith("query=23.6702,58.1889"));

        cards.get(0).performClick();
        // Tapping a card opens the single-asset map and records the vehicle in static fields that
        // screen reads.
        Intent map = Host.nextStarted();
        assertEquals(AssetMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("MOVING", map.getStringExtra("vehicle_status"));
        assertEquals("M 2044 KR", Constants_ct.ASSET_ID);
        assertEquals("A1002", Constants_ct.Main_AssetId);

        // onFilter is the click handler and ignores its view, so null is accepted.
        dash.onFilter(null);
        ListView types = Host.dialog().findViewById(R.id.filter_details_listview);
        // "All" comes first, then each distinct event description once; items are maps printed as
        // {filter=...}.
        assertEquals("[{filter=All}, {filter=Ignition Off}, {filter=Ignition On}]", listOf(types.getAdapter()));
        // Lays out the list's rows so performItemClick has a row to click; position 1 is "Ignition
        // Off".
        shadowOf(types).populateItems();
        shadowOf(types).performItemClick(1);
        final GridView grid = dash.findViewById(R.id.latest_listView);
        // The grid is rebuilt after the pick, so the test waits for the three Ignition Off cards
        // rather than reading at once.
        Host.waitUntil("the filtered grid", () -> grid.getAdapter().getCount() == 3);
        assertEquals("M 3310 TS", text(cards(dash).get(0), R.id.vechRegId));
    }

    /** "i6twins": two vehicles whose latest events share a time, and one whose event has no description. */
    private static void i6Twins() {
        // One hour ago: within 24 hours, so all three count as parked rather than non reporting.
        long time = System.currentTimeMillis() - 3600000L;
        // Locked on the shared data because the server's threads read it while serving requests.
        synchronized (StandInServer.data()) {
            // Two tests call this helper against a server that lives for the whole class, so the
            // user is added only once.
            if (StandInServer.data().user("i6twins") == null) {
                JsonArray codes = new JsonArray();
                addAsset(codes, "I6A5", "I6 1005 RA", feed(time, "OFF", "2", "Ignition Off"));
                addAsset(codes, "I6A6", "I6 1006 RA", feed(time, "OFF", "2", "Ignition Off"));
                // A null description becomes a JSON null in the feed, and one minute older puts
                // this vehicle last.
                addAsset(codes, "I6A7", "I6 1007 RA", feed(time - 60000L, "OFF", "3", null));
                // No password or name is stored with this user, as logging in goes through the
                // preferences only.
                JsonObject user = new JsonObject();
                user.addProperty("userId", "i6twins");
                user.add("assets", codes);
                StandInServer.data().list("users").add(user);
            }
        }
        loggedIn("i6twins", "Twins@1", "Twin Checker");
    }

    @Test
    public void vehiclesReportingAtTheSameTimeAreAllShown() {
        i6Twins();
        List<String> regs = new ArrayList<>();
        for (View card : cards(dashboard())) {
            regs.add(text(card, R.id.vechRegId));
        }
        // Both vehicles sharing the same event time get a card, and the older one follows them.
        assertEquals(Arrays.asList("I6 1005 RA", "I6 1006 RA", "I6 1007 RA"), regs);
    }

    @Test
    public void eventWithoutADescriptionStaysOutOfTheFilter() {
        i6Twins();
        dashboard().onFilter(null);
        ListView types = Host.dialog().findViewById(R.id.filter_details_listview);
        // The event with a null description adds no entry, leaving only "All" and "Ignition Off".
        assertEquals("[{filter=All}, {filter=Ignition Off}]", listOf(types.getAdapter()));
    }

    /** An earlier visit stored the event types; with no network this visit has no grid to filter. */
    @Test
    public void filterBeforeTheLatestEventsArrive() {
        loggedIn("fleetuser", "Fleet@123", "Fleet Manager");
        // The first visit loads the latest events and stores the event types for later visits.
        dashboard();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the second Dashboard's requests never
        // bring a grid.
        shadowOf(network).setActiveNetworkInfo(null);
        // Launched with Host.launch instead of dashboard(), which would wait for a grid that never
        // loads.
        Host.launch(Dashboard.class).onFilter(null);
        android.app.Dialog filter = Host.dialog();
        ListView types = filter.findViewById(R.id.filter_details_listview);
        shadowOf(types).populateItems();
        shadowOf(types).performItemClick(1);
        // With no grid to filter, picking a type leaves the dialog open and does not crash.
        assertTrue(filter.isShowing());
    }

    @Test
    public void filterWithNoMatchEmptiesTheGrid() {
        loggedIn("opsuser", "Ops@123", "Operations Officer");
        // EventConfiguration's choice: only panic events
        prefs().edit().putStringSet("evntKey", new HashSet<>(Collections.singletonList("Panic"))).apply();
        Dashboard dash = dashboard();
        Host.dialogShows("Event type 'Panic,' is not available at the moment");
        // The adapter exists but is empty, rather than showing unfiltered events.
        assertEquals(0, ((GridView) dash.findViewById(R.id.latest_listView)).getAdapter().getCount());
    }

    /**
     * In transit: ignition on with a feed in the last 30 minutes; uncertain (non reporting): nothing for over 24 hours;
     * otherwise parked (non moving). Event colours follow the latest event.
     */
    @Test
    public void statusRuleByIgnitionAndThe24HourCut() {
        long now = System.currentTimeMillis();
        // Only this test adds "i6rules", so no existence check is needed.
        synchronized (StandInServer.data()) {
            JsonArray codes = new JsonArray();
            // I6A1: latest feed 4 minutes ago with ignition on, within the 30 minutes, so moving;
            // its latest event is Overspeed.
            addAsset(codes, "I6A1", "I6 1001 RA", feed(now - 10 * 60000L, "ON", "1", "Ignition On"), feed(now - 4 * 60000L, "ON", "3", "Overspeed"));
            // I6A2: ignition on but 40 minutes old, past the 30-minute window, so parked, not
            // moving.
            addAsset(codes, "I6A2", "I6 1002 RA", feed(now - 40 * 60000L, "ON", "4", "Panic"));
            // I6A3 at 23 hours is parked; I6A4 at 25 hours is past the 24-hour cut and counts as
            // non reporting.
            addAsset(codes, "I6A3", "I6 1003 RA", feed(now - 23 * 3600000L, "OFF", "2", "Ignition Off"));
            addAsset(codes, "I6A4", "I6 1004 RA", feed(now - 25 * 3600000L, "OFF", "2", "Ignition Off"));
            JsonObject user = new JsonObject();
            user.addProperty("userId", "i6rules");
            user.addProperty("password", "Rules@1");
            user.addProperty("userName", "Rule Checker");
            user.addProperty("roleId", "2");
            user.add("assets", codes);
            StandInServer.data().list("users").add(user);
        }
        loggedIn("i6rules", "Rules@1", "Rule Checker");
        Dashboard dash = dashboard();
        View screen = dash.getWindow().getDecorView();
        // From the rule: one moving, two parked, one non reporting, four in all.
        assertEquals("1", text(screen, R.id.moving_btn_count));
        assertEquals("2", text(screen, R.id.non_moving_btn_count));
        assertEquals("1", text(screen, R.id.non_rep_btn_count));
        assertEquals("4", text(screen, R.id.asset_total_btb_count));

        List<String> statuses = new ArrayList<>();
        for (View card : cards(dash)) {
            statuses.add(text(card, R.id.vechRegId) + " " + text(card, R.id.latestAssetMovingStatusTxtView));
        }
        assertEquals(Arrays.asList("I6 1001 RA MOVING", "I6 1002 RA NON_MOVING", "I6 1003 RA NON_MOVING", "I6 1004 RA NON_REPORTING"), statuses);
        // The details colour follows each vehicle's latest event: Overspeed for I6A1, Panic for
        // I6A2.
        assertEquals(color(R.color.purple), color(cards(dash).get(0).findViewById(R.id.latestDetailsLinearLayout)));
        assertEquals(color(R.color.pink), color(cards(dash).get(1).findViewById(R.id.latestDetailsLinearLayout)));
        // The map, keyed by registration number plus a fixed suffix, holds the Ignition On feed's
        // time, not the later Overspeed feed's.
        assertEquals(String.valueOf(now - 10 * 60000L), Constants_ct.lastIgnitionOnTime_map.get("I6 1001 RA" + Constants_ct.lastIgnitionOnTime));
    }

    private static JsonObject feed(long time, String ignition, String eventId, String eventDesc) {
        JsonObject feed = new JsonObject();
        feed.addProperty("time", time);
        feed.addProperty("lat", 23.6);
        feed.addProperty("lng", 58.4);
        // Speed follows ignition: 60 when on, 0 otherwise; position and place name are the same
        // for every feed.
        feed.addProperty("speed", ignition.equals("ON") ? 60 : 0);
        feed.addProperty("ignition", ignition);
        feed.addProperty("event_id", eventId);
        // A null eventDesc is stored as JSON null rather than as an absent key.
        feed.addProperty("event_desc", eventDesc);
        feed.addProperty("poiName", "Qurum");
        return feed;
    }

    private static void addAsset(JsonArray codes, String code, String regNo, JsonObject... feeds) {
        JsonObject asset = new JsonObject();
        // Code "I6A1" gives ASSET_ID "I6-1"; ASSET_CD keeps the code itself.
        asset.addProperty("ASSET_ID", code.replace("I6A", "I6-"));
        asset.addProperty("ASSET_CD", code);
        asset.addProperty("REG_NO", regNo);
        // The ESN ends with the code from its fourth character on, so "I6A1" appends "1".
        asset.addProperty("ESN", "3589400599" + code.substring(3));
        JsonObject driver = new JsonObject();
        driver.addProperty("NAME", "Driver " + code);
        asset.add("driver", driver);
        JsonArray list = new JsonArray();
        for (JsonObject feed : feeds) {
            list.add(feed);
        }
        asset.add("feeds", list);
        // No separate events; the tests rely only on the feeds' event fields.
        asset.add("events", new JsonArray());
        // The asset goes into the server's shared list, while codes collects its code for the user
        // record.
        StandInServer.data().list("assets").add(asset);
        codes.add(code);
    }

    private static String listOf(ListAdapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        // List.toString of the adapter's items, so assertions compare the exact order and form of
        // every entry.
        return items.toString();
    }

    @Test
    public void j11_drawerAndMenuNavigation() {
        loggedIn("opsuser", "Ops@123", "Operations Officer");
        Dashboard dash = dashboard();
        Menu drawer = ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu();
        // Parallel to screens: selecting items[i] must start screens[i], one started intent per
        // item, in order.
        int[] items = {R.id.nav_latest, R.id.nav_charts, R.id.nav_fuel, R.id.nav_report, R.id.nav_settings, R.id.nav_feedback,
                R.id.nav_privacy, R.id.nav_approver, R.id.nav_newadmin, R.id.nav_release, R.id.nav_notification};
        Class<?>[] screens = {Dashboard.class, ChartActivity.class, FuelMoniterDashboard.class, DailyReportActivity.class,
                AppSettingPage.class, FeedBack.class, PrivacyPolicy.class, ApproverActivity.class, NewUserActivity.class,
                ReleaseConfiguration.class, NotificationMessage.class};
        // Cleared so the assertion after the loop shows the selections set it.
        Constants_ct.isFromMenu = false;
        for (int i = 0; i < items.length; i++) {
            dash.onNavigationItemSelected(drawer.findItem(items[i]));
            assertEquals(screens[i].getName(), started());
        }
        assertTrue(Constants_ct.isFromMenu);

        dash.findViewById(R.id.latest_all_map).performClick();
        Intent map = Host.nextStarted();
        assertEquals(AllAssestMaps.class.getName(), map.getComponent().getClassName());
        // The all-assets map learns which screen opened it from the "from_intent" extra.
        assertEquals("LatestEvent", map.getStringExtra("from_intent"));

        Menu menu = ((Toolbar) dash.findViewById(R.id.toolbar)).getMenu();
        dash.onOptionsItemSelected(menu.findItem(R.id.action_search));
        assertEquals(SearchActivity.class.getName(), started());
        dash.onOptionsItemSelected(menu.findItem(R.id.action_refresh));
        // Refresh restarts the Dashboard and finishes the current one instead of reloading in
        // place.
        assertEquals(Dashboard.class.getName(), started());
        assertTrue(dash.isFinishing());

        AppSettingPage settings = Host.launch(AppSettingPage.class);
        Menu settingsDrawer = ((NavigationView) settings.findViewById(R.id.nav_view)).getMenu();
        // The settings screen's drawer leads back to the Dashboard the same way.
        settings.onNavigationItemSelected(settingsDrawer.findItem(R.id.nav_latest));
        assertEquals(Dashboard.class.getName(), started());
    }

    @Test
    public void j12_changeLanguage() {
        loggedIn("opsuser", "Ops@123", "Operations Officer");
        AppSettingPage settings = Host.launch(AppSettingPage.class);
        // Position 2 of the settings list opens the language dialog.
        shadowOf((ListView) settings.findViewById(R.id.setting_listview)).performItemClick(2);
        Host.dialog().findViewById(R.id.arabic_btn).performClick();
        assertEquals(Dashboard.class.getName(), started());

        Dashboard dash = dashboard();
        View screen = dash.getWindow().getDecorView();
        assertEquals("أحدث الأحداث", text(screen, R.id.latest_txt));
        // Counts are shown in Arabic-Indic digits: U+0661 is one moving vehicle and U+0662 two in
        // total.
        assertEquals("\u0661", text(screen, R.id.moving_btn_count));
        assertEquals("\u0662", text(screen, R.id.asset_total_btb_count));
        // the drawer and the toolbar buttons in Arabic too
        String latest = ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_latest).getTitle().toString();
        assertEquals(dash.getString(R.string.latest_events), latest);
        assertFalse(latest.equals("Latest events"));
        String refresh = dash.getString(R.string.refresh);
        assertFalse(refresh.equals("Refresh"));
        // Appending "\n" makes the match a whole text view line of Host.texts, not part of a
        // longer text.
        assertTrue(Host.texts(dash.findViewById(R.id.toolbar)).contains(refresh + "\n"));

        settings = Host.launch(AppSettingPage.class);
        shadowOf((ListView) settings.findViewById(R.id.setting_listview)).performItemClick(2);
        Host.dialog().findViewById(R.id.english_btn).performClick();
        assertEquals(Dashboard.class.getName(), started());
        dash = dashboard();
        screen = dash.getWindow().getDecorView();
        assertEquals("Latest events", text(screen, R.id.latest_txt));
        // After switching back, counts are Western digits again.
        assertEquals("2", text(screen, R.id.asset_total_btb_count));
    }

    @Test
    public void j13_pushNotifications() {
        // a new token while the splash waits for the phone-state permission
        SplashActivity splash = Host.launch(SplashActivity.class);
        // The same list object is counted again below, so the check relies on it showing
        // subscriptions made later.
        List<String> topics = FirebaseMessaging.getInstance().getTopics();
        int subscribed = Collections.frequency(topics, "global");
        // A new token is stored under "pushnotifykey" and leads to another subscription to the
        // global topic.
        pushService().onNewToken("i6-token-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("i6-token-1", prefs().getString("pushnotifykey", null));
        assertTrue(Collections.frequency(topics, "global") > subscribed);
        // Finished so the splash does not go on to start a screen that a later started() would
        // pick up.
        splash.finish();

        loggedIn("opsuser", "Ops@123", "Operations Officer");
        dashboard();
        // With the app in the foreground, a "showsingle" body opens the map for the vehicle in
        // vehicleNo and vehicleArea.
        pushService().onMessageReceived(message("title", "Alexa", "body", "showsingle", "vehicleNo", "2044", "vehicleArea", "KR"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alexa Command: showsingle", ShadowToast.getTextOfLatestToast());
        assertEquals("Received Alexa Command ", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        Intent map = Host.nextStarted();
        assertEquals(AllAssestMaps.class.getName(), map.getComponent().getClassName());
        assertEquals("SingleVehicle", map.getStringExtra("from_intent"));
        assertEquals("2044", map.getStringExtra("regNum"));
        assertEquals("KR", map.getStringExtra("regKey"));
        // A foreground command posts no notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void backgroundPushIsANotificationThatHonoursTheSettings() {
        // Must run before the message, since the service checks whether the app is in the
        // foreground when it receives it.
        appInBackground();
        pushService().onMessageReceived(message("title", "Overspeed", "body", "M 2044 KR at 118 km/h"));
        List<Notification> shown = notifications();
        assertEquals(1, shown.size());
        assertEquals("M 2044 KR at 118 km/h", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification would open the Dashboard.
        Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(Dashboard.class.getName(), open.getComponent().getClassName());

        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // "noti" set to "OFF" is the setting that suppresses notifications for later messages.
        prefs().edit().putString("noti", "OFF").apply();
        pushService().onMessageReceived(message("title", "Panic", "body", "M 4521 HN panic button"));
        assertTrue(notifications().isEmpty());
    }
}
