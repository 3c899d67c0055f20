/*
 * Exercises the vehicle-list, map, replay, live-tracking and search screens under Robolectric,
 * against the data held by StandInServer. The class-level setup starts the server once and adds
 * the "mapuser" vehicle once. Each test then logs in as "fleetuser" and resets two static
 * settings. Tests log in again as "mapuser" or "twinuser" where they need those accounts. Every
 * edit of StandInServer.data() is made while holding that object's monitor, and some edits (the
 * twins' feeds, the live point j18 appends) are left in place for later tests. The helpers at the
 * bottom read views, drive dialogs and spinners, and advance the paused main looper so timed
 * replays move.
 */
package com.peldetia.peg.ivms.ivms_tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peldetia.peg.ivms.ivms_tracking.ui.model.LiveTrackList;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AllAssestMaps;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AppSettingPage;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AssetMapActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.Dashboard;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.EventColorChanger;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.EventConfiguration;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.FeedBack;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.LoginActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.MovingVehicle;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NonMovingVehicle;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NotReportingVechile;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.NotificationSettings;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.PrivacyPolicy;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.SearchActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.TotalVehicleList;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.dashboard.AssetMapNew;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.dashboard.ChartActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.fuelmonitering.FuelMoniterDashboard;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.livetracking.DownloadResultReceiver;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.livetracking.LiveTrackService;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.livetracking.LiveTrackingActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Data;
import standin.StandInServer;

/**
 * The vehicle lists, the clustered map, one vehicle's map and trip history, today's replay, live
 * tracking and search, through the server stand-in and the map stand-in. "fleetuser" is the data file's
 * fleet; "mapuser" gets a vehicle of its own here, with points spread over today and a day with a known
 * trip pattern five days ago.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleMapTest {

    /**
     * One day in milliseconds: 24 × 3,600,000 = 86,400,000. It steps whole days back from a day
     * start (5 × DAY, 6 × DAY) and gives the not-reporting twins an age of two days.
     */
    private static final long DAY = 24 * 3600000L;

    /**
     * Runs once for the class, before any test. The server must be up before the test vehicle is
     * added to its data, which is why the two calls come in this order.
     */
    @BeforeClass
    public static void startServer() {
        Host.startServer();
        // This adds the user only when "mapuser" is missing, so a repeated class setup in the same
        // process does not add the vehicle a second time.
        arrangeTestVehicle();
    }

    /**
     * Runs before every test. The shared preferences are set to "fleetuser", so a test that does
     * not call login itself sees the fleet from the data file.
     */
    @Before
    public void loggedIn() {
        login("fleetuser");
        // Both values are static fields on Constants_ct. They are set again before each test so
        // that a test starts from the same zone and the same latest-event flag, whatever an
        // earlier test left there.
        Constants_ct.TIME_ZONE = "Asia/Muscat";
        Constants_ct.isLatestEvent = false;
    }

    @Test
    public void j14_vehicleListsByStatus() {
        // Granted up front, so that the SMS confirmation at the end of this test can reach
        // SmsManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        Dashboard dash = Host.launch(Dashboard.class);
        Button movingCount = dash.findViewById(R.id.moving_btn_count);
        // The counts arrive asynchronously, so the test waits for the button text rather than
        // reading it right after launch.
        Host.waitUntil("the counts", () -> movingCount.getText().toString().equals("2"));
        movingCount.performClick();
        // Robolectric only records activities that a click starts. Host.nextStarted takes that
        // recorded intent, and Host.launch brings up the screen it names.
        MovingVehicle moving = Host.launch(Host.nextStarted());
        GridView grid = loaded(moving.findViewById(R.id.move_listView));
        assertEquals(2, grid.getAdapter().getCount());
        // A card is built fresh from the adapter at position 0. The assertions expect the most
        // recent moving vehicle first, with its registration on the first text line.
        String newest = Host.texts(card(grid, 0));
        assertTrue(newest, newest.startsWith("M 2044 KR\n"));
        assertTrue(newest, newest.contains("Ignition On\nMOVING\nAhmed Al Balushi"));
        assertEquals("2", ((Button) moving.findViewById(R.id.moving_btn_count)).getText().toString());

        // The refresh handler is called directly with a null view. The expected result is a new
        // start of MovingVehicle, which the next line reads from the recorded intents.
        moving.onRefresh(null);
        assertEquals(MovingVehicle.class.getName(), Host.nextStarted().getComponent().getClassName());

        moving.findViewById(R.id.non_moving_btn_count).performClick();
        NonMovingVehicle parked = Host.launch(Host.nextStarted());
        assertEquals(2, loaded(parked.findViewById(R.id.non_move_listView)).getAdapter().getCount());
        parked.findViewById(R.id.non_rep_btn_count).performClick();
        NotReportingVechile silent = Host.launch(Host.nextStarted());
        GridView silentGrid = loaded(silent.findViewById(R.id.non_rep_listView));
        assertEquals(1, silentGrid.getAdapter().getCount());
        assertTrue(Host.texts(card(silentGrid, 0)).startsWith("M 5177 SB\n"));

        // The total-count button is clicked on the moving screen, which stays usable after the
        // other screens were launched, because every list screen carries the same set of count
        // buttons.
        moving.findViewById(R.id.asset_total_btb_count).performClick();
        TotalVehicleList total = Host.launch(Host.nextStarted());
        GridView all = loaded(total.findViewById(R.id.total_listView));
        assertEquals(5, all.getAdapter().getCount());
        assertTrue(Host.texts(card(all, 2)).contains("M 3310 TS"));
        assertTrue(Host.texts(card(all, 2)).contains("NON_MOVING"));
        assertTrue(Host.texts(card(all, 4)).contains("NON_REPORTING"));

        // Called directly with a null view. The dialog it opens lists three entries for the fleet
        // data.
        total.onFilter(null);
        ListView types = Host.dialog().findViewById(R.id.filter_details_listview);
        assertEquals(3, types.getAdapter().getCount());
        // Picking "Ignition Off" narrows the same grid adapter to 3 cards, and the test waits for
        // that because the narrowing may not be immediate.
        clickRow(types, "Ignition Off");
        Host.waitUntil("the filtered cards", () -> all.getAdapter().getCount() == 3);

        // The SMS icon on the first filtered card asks for confirmation. Only after the positive
        // button is clicked does the shadow SmsManager hold the driver's number as the last
        // destination.
        card(all, 0).findViewById(R.id.imgSms).performClick();
        Host.dialogShows("Do you want to send sms to driver?");
        clickButton(Host.dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("96891000203", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
    }

    /** The four lists' filters before their answer: left from an earlier visit, or none yet (a new process). */
    @Test
    public void listFiltersBeforeTheirAnswer() {
        // The two arrays are matched by index: screen i shows its cards in grid id i.
        List<Class<? extends Activity>> screens = Arrays.asList(MovingVehicle.class, NonMovingVehicle.class,
                NotReportingVechile.class, TotalVehicleList.class);
        int[] grids = {R.id.move_listView, R.id.non_move_listView, R.id.non_rep_listView, R.id.total_listView};
        for (int i = 0; i < grids.length; i++) {
            // First pass, with the network on, loads each list once so the screens' filter lists
            // are filled from a real answer.
            loaded(Host.launch(screens.get(i)).findViewById(grids[i]));
        }
        // From here on there is no network, so a newly launched list never gets its answer.
        offline();
        for (int i = 0; i < grids.length; i++) {
            Activity screen = Host.launch(screens.get(i));
            tapFilter(screen);
            Dialog types = Host.dialog();
            ListView list = types.findViewById(R.id.filter_details_listview);
            // Picks the row at position 1, built fresh through the adapter, as a user tap would.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            assertTrue(types.isShowing());
            // With no answer, the grid never got an adapter. The filter pick must neither close
            // the dialog nor create one.
            assertNull(((GridView) screen.findViewById(grids[i])).getAdapter());
        }
        for (Class<? extends Activity> screen : screens) {
            // Clearing the static field through reflection gives the state of a freshly started
            // process. The dialog then has no entries at all, which the next assertion checks.
            ReflectionHelpers.setStaticField(screen, "filterArray", null);
            tapFilter(Host.launch(screen));
            assertEquals(0, ((ListView) Host.dialog().findViewById(R.id.filter_details_listview)).getAdapter().getCount());
        }
    }

    /** "twinuser"'s two vehicles report at the same moment: both are listed, in the server's order. */
    @Test
    public void vehiclesReportingAtTheSameTimeAreAllListed() {
        login("twinuser");
        // A report five minutes old with speed 40 makes both twins moving.
        twins(5 * 60000L, true);
        GridView moving = loaded(Host.launch(MovingVehicle.class).findViewById(R.id.move_listView));
        assertEquals(2, moving.getAdapter().getCount());
        // Both reports carry the same timestamp, so nothing orders the cards by time. The first
        // card is TW1, as the server lists it.
        assertTrue(Host.texts(card(moving, 0)).startsWith("M 7001 TW\n"));
        assertEquals(2, loaded(Host.launch(TotalVehicleList.class).findViewById(R.id.total_listView)).getAdapter().getCount());
        // Feeds are replaced, not added. At two hours old with speed 0 and Ignition Off, both
        // twins count as non-moving. Two days old puts them in the not-reporting list.
        twins(2 * 3600000L, false);
        assertEquals(2, loaded(Host.launch(NonMovingVehicle.class).findViewById(R.id.non_move_listView)).getAdapter().getCount());
        twins(2 * DAY, false);
        assertEquals(2, loaded(Host.launch(NotReportingVechile.class).findViewById(R.id.non_rep_listView)).getAdapter().getCount());
    }

    /** One of "twinuser"'s moving vehicles reports an event without a description: its card is drawn and the filters list only the other's event. */
    @Test
    @SuppressWarnings("unchecked")
    public void eventWithoutADescriptionInTheListsAndTheirFilters() {
        login("twinuser");
        twins(5 * 60000L, true);
        // Holding the data's monitor keeps this edit from mixing with anything else synchronized
        // on the same object.
        synchronized (StandInServer.data()) {
            // With a null event, feed writes no event_id or event_desc. The next line adds
            // event_id "9" alone, so the point has an id but no description, while speed 40 makes
            // its ignition "ON".
            JsonObject noDescription = feed(System.currentTimeMillis() - 60000L, 23.6, 58.4, 40, 1.0, null, null);
            noDescription.addProperty("event_id", "9");
            JsonArray feeds = new JsonArray();
            feeds.add(noDescription);
            // This replaces TW2's feeds, set a moment earlier by twins, with the single point that
            // has no description.
            StandInServer.data().asset("TW2").add("feeds", feeds);
        }
        Object[][] screens = {{MovingVehicle.class, R.id.move_listView}, {TotalVehicleList.class, R.id.total_listView}};
        for (Object[] each : screens) {
            Activity screen = Host.launch((Class<? extends Activity>) each[0]);
            GridView grid = loaded(screen.findViewById((Integer) each[1]));
            assertEquals(2, grid.getAdapter().getCount());
            // TW2's report is one minute old and TW1's is five, so TW2 comes first in both the
            // moving and the total grid.
            assertTrue(Host.texts(card(grid, 0)).startsWith("M 7002 TW\n"));
            tapFilter(screen);
            ListView types = Host.dialog().findViewById(R.id.filter_details_listview);
            List<Object> entries = new ArrayList<>();
            for (int i = 0; i < types.getAdapter().getCount(); i++) {
                entries.add(types.getAdapter().getItem(i));
            }
            // The filter adapter's items print as maps. Only TW1's Overspeed appears after "All",
            // because TW2's event id has no description.
            assertEquals("[{filter=All}, {filter=Overspeed}]", entries.toString());
        }
    }

    /** Gives "twinuser" two vehicles whose latest report, at the same time, is the given age. */
    private static void twins(long age, boolean moving) {
        // Both assets and the user are created once. Every call replaces the feeds of both assets,
        // so the latest call alone decides which list the twins appear in.
        Data d = StandInServer.data();
        synchronized (d) {
            // One timestamp is shared by both vehicles, which is the condition the callers test.
            long time = System.currentTimeMillis() - age;
            for (int i = 1; i <= 2; i++) {
                // Registration, asset code and ESN are built from i, so i = 1 gives asset code
                // "TW1" and registration "M 7001 TW".
                if (d.asset("TW" + i) == null) {
                    JsonObject asset = new JsonObject();
                    String[][] fields = {{"ASSET_ID", "TW-0" + i}, {"ASSET_CD", "TW" + i}, {"REG_NO", "M 700" + i + " TW"},
                            {"ESN", "35894005700" + i}, {"MODEL_NM", "Nissan Urvan"}, {"ASSET_CATEGORY", "Van"}, {"UOM", "KM"},
                            {"BASE_LOCATION", "Ruwi Depot"}};
                    for (String[] field : fields) {
                        asset.addProperty(field[0], field[1]);
                    }
                    asset.add("driver", new JsonObject());
                    asset.add("events", new JsonArray());
                    d.list("assets").add(asset);
                }
                JsonArray feeds = new JsonArray();
                // Moving twins report speed 40 with Overspeed (ignition "ON"). Others report speed
                // 0 with Ignition Off (ignition "OFF").
                feeds.add(moving ? feed(time, 23.6, 58.4, 40, 1.0, "3", "Overspeed") : feed(time, 23.6, 58.4, 0, 1.0, "2", "Ignition Off"));
                d.asset("TW" + i).add("feeds", feeds);
            }
            // The user lists both asset codes. No password is set, because these tests log in
            // through shared preferences only.
            if (d.user("twinuser") == null) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", "twinuser");
                JsonArray assets = new JsonArray();
                assets.add("TW1");
                assets.add("TW2");
                user.add("assets", assets);
                d.list("users").add(user);
            }
        }
    }

    /** The device has no network. */
    private static void offline() {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Setting a null active network makes the ConnectivityManager report no active network to
        // the screens.
        shadowOf(network).setActiveNetworkInfo(null);
    }

    /** Taps the toolbar's Filter button. */
    private static void tapFilter(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        // The Filter button is found by its visible string, not by an id. The first match is
        // clicked, and an empty result throws when get(0) is called.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.filter), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void j15_allAssetsOnAMap() {
        // The moving list must have its cards before its map button is clicked, so the map screen
        // is opened after the list has loaded.
        MovingVehicle moving = Host.launch(MovingVehicle.class);
        loaded(moving.findViewById(R.id.move_listView));
        moving.findViewById(R.id.move_map).performClick();
        AllAssestMaps maps = Host.launch(Host.nextStarted());
        GoogleMap map = map(maps, R.id.all_map);
        // The moving vehicles are drawn as two markers. The first is expected at the newest
        // vehicle's position.
        Host.waitUntil("the clustered markers", () -> map.getMarkers().size() == 2);
        assertEquals("23.5652,58.3996", where(map.getMarkers().get(0).getPosition()));

        // Taps the second marker by sending touch events at its projected screen point.
        tap(maps, R.id.all_map, map, map.getMarkers().get(1));
        Host.waitUntil("the asset details", () -> Host.dialog() != null
                && ((ListView) Host.dialog().findViewById(R.id.map_details_listview)).getAdapter() != null);
        // The details are spread over the dialog's own text and the rows of its list, so both are
        // joined before the contains checks.
        String details = Host.dialogText() + rows(Host.dialog().findViewById(R.id.map_details_listview));
        assertTrue(details, details.contains("Asset Details") && details.contains("M 1021 AB") && details.contains("In Transit"));
        assertTrue(details, details.contains("Salim Al Harthy (96891000201)"));
        // The positive button closes the details dialog, and clickButton idles the looper
        // afterwards.
        clickButton(Host.dialog(), DialogInterface.BUTTON_POSITIVE);

        ((Switch) maps.findViewById(R.id.satellite_swtch)).setChecked(true);
        // Turning the switch on must set the map itself to satellite, not only the switch state.
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        // The broadcast is sent only after the dashboard has shown its latest events.
        Dashboard dashboard = Host.launch(Dashboard.class);
        Host.waitUntil("the latest events", () -> ((GridView) dashboard.findViewById(R.id.latest_listView)).getAdapter() != null);
        // The push is sent as a local broadcast with action "pushNotification". "showsingle" with
        // a vehicle number and area makes the dashboard start the all-assets map for one vehicle.
        LocalBroadcastManager.getInstance(dashboard).sendBroadcast(new Intent("pushNotification")
                .putExtra("message", "showsingle").putExtra("vehicleNo", "3310").putExtra("vehicleArea", "Qurum"));
        Intent single = Host.nextStarted();
        assertEquals("SingleVehicle", single.getStringExtra("from_intent"));
        AllAssestMaps one = Host.launch(single);
        GoogleMap oneMap = map(one, R.id.all_map);
        // That single-vehicle map draws its vehicle with the truck icon. The marker title is
        // expected to be the vehicle's ESN.
        Host.waitUntil("the requested vehicle", () -> marker(oneMap, R.drawable.truck_icon) != null);
        assertEquals("358940051021003", marker(oneMap, R.drawable.truck_icon).getTitle());
    }

    /** The map buttons and a push before any list has come (a new process, no network). */
    @Test
    public void mapButtonsBeforeAnyList() {
        List<Class<? extends Activity>> screens = Arrays.asList(Dashboard.class, MovingVehicle.class, NonMovingVehicle.class,
                NotReportingVechile.class, TotalVehicleList.class);
        // The buttons are matched to the screens by index: button i belongs to screen i.
        int[] buttons = {R.id.latest_all_map, R.id.move_map, R.id.non_move_map, R.id.non_rep_map, R.id.total_map};
        offline();
        for (int i = 0; i < buttons.length; i++) {
            // Clears each screen's static vehicle map, as in a new process, before the screen is
            // launched offline.
            ReflectionHelpers.setStaticField(screens.get(i), "desSortedMap", null);
            Activity screen = Host.launch(screens.get(i));
            screen.findViewById(buttons[i]).performClick();
            AllAssestMaps maps = Host.launch(Host.nextStarted());
            // With no list ever loaded, the map opens with zero markers instead of failing.
            assertEquals(0, map(maps, R.id.all_map).getMarkers().size());
            if (i == 0) {
                // Only the dashboard (i = 0) is sent a push. "showall" must start a screen tagged
                // "LatestEvent".
                LocalBroadcastManager.getInstance(screen).sendBroadcast(new Intent("pushNotification").putExtra("message", "showall"));
                assertEquals("LatestEvent", Host.nextStarted().getStringExtra("from_intent"));
            }
        }
    }

    @Test
    public void j16_oneVehiclesMapAndTripHistory() {
        MovingVehicle moving = Host.launch(MovingVehicle.class);
        GridView grid = loaded(moving.findViewById(R.id.move_listView));
        // Card 1 of the moving grid carries the status "MOVING" in the intent that opens its map.
        card(grid, 1).performClick();
        Intent open = Host.nextStarted();
        assertEquals("MOVING", open.getStringExtra("vehicle_status"));
        AssetMapActivity screen = Host.launch(open);
        assertEquals("M 1021 AB", screen.getSupportActionBar().getTitle().toString());
        GoogleMap map = map(screen, R.id.map);
        // The first marker's icon resource reflects that status.
        assertEquals(R.drawable.moving_car, map.getMarkers().get(0).getIcon().getResourceId());
        ListView details = screen.findViewById(R.id.map_details_listview);
        // The details list is filled asynchronously. The test waits for all 10 rows, and the last
        // row (index 9) holds the driver.
        Host.waitUntil("the vehicle details", () -> details.getAdapter() != null && details.getAdapter().getCount() == 10);
        assertTrue(Host.texts(details.getAdapter().getView(9, null, details)).contains("Salim Al Harthy"));

        // Three days back in the fleet data. The trip spinner's entry 0 is not a trip, so "Trip 1"
        // is read at index 1 and "Trip 2" at index 2.
        pickDay(screen, -3);
        Spinner trips = screen.findViewById(R.id.trips);
        assertEquals("Trip 1 07:00:00 AM - 07:48:00 AM", trips.getAdapter().getItem(1));
        assertEquals("Trip 2 04:00:00 PM - 04:32:00 PM", trips.getAdapter().getItem(2));

        // Choosing trip 1 fills the distance, speed, duration and end-place fields and draws its
        // route as a magenta line of 7 points. The event spinner then has 7 entries.
        select(trips, 1);
        assertEquals("7.80 KM", text(screen, R.id.distanceTravelled));
        assertEquals("36.14 KMPH", text(screen, R.id.avgSpeed));
        assertEquals("0 hr and 48 mins", text(screen, R.id.duration));
        assertEquals("Ruwi Depot", text(screen, R.id.src));
        assertEquals("Qurum", text(screen, R.id.destination));
        assertEquals(7, magenta(map).getPoints().size());
        assertEquals(7, ((Spinner) screen.findViewById(R.id.eventspinner)).getAdapter().getCount());

        // The replay car is the marker drawn with the car icon. Its position is compared as a
        // "lat,lng" string.
        Marker car = marker(map, R.drawable.car);
        // After 4 s of looper time, one replay segment has been drawn green.
        run(Duration.ofMillis(4000));
        assertEquals(1, green(map));
        // The first playback click pauses the replay. The car must then stay put over 8 s, and
        // after a second click it must move again.
        screen.findViewById(R.id.playback).performClick();
        run(Duration.ofMillis(100));
        String paused = where(car.getPosition());
        run(Duration.ofMillis(8000));
        assertEquals(paused, where(car.getPosition()));
        screen.findViewById(R.id.playback).performClick();
        run(Duration.ofMillis(8000));
        assertNotEquals(paused, where(car.getPosition()));
    }

    @Test
    public void repeatedIgnitionOffMakesNoSecondTrip() {
        // Six days back, one day before the test vehicle's older day. These points cannot join
        // that day's trips.
        long day = StandInServer.data().dayStart(System.currentTimeMillis()) - 6 * DAY;
        // One trip, 07:00 to 07:20, followed by a second Ignition Off ten minutes later with no
        // Ignition On between them.
        JsonObject[] points = {feed(day + at(7, 0), 23.600, 58.400, 0, 0.0, "1", "Ignition On"),
                feed(day + at(7, 10), 23.610, 58.410, 50, 2.0, null, null),
                feed(day + at(7, 20), 23.615, 58.415, 0, 3.0, "2", "Ignition Off"),
                feed(day + at(7, 30), 23.615, 58.415, 0, 3.0, "2", "Ignition Off")};
        // The points are appended after today's points, so the feed array is no longer in time
        // order while this test runs.
        synchronized (StandInServer.data()) {
            for (JsonObject point : points) {
                testFeeds().add(point);
            }
        }
        // The points are removed in finally. Other tests count the test vehicle's feeds
        // (todayFrom, todaysPoints) and compare trip counts, so these points must not remain.
        try {
            AssetMapActivity screen = openTestVehicle();
            pickDay(screen, -6);
            // Two entries mean entry 0 and a single trip. The repeated Ignition Off must not open
            // or close another one.
            assertEquals(2, ((Spinner) screen.findViewById(R.id.trips)).getAdapter().getCount());
        } finally {
            synchronized (StandInServer.data()) {
                for (JsonObject point : points) {
                    testFeeds().remove(point);
                }
            }
        }
    }

    @Test
    public void aLoneDecimalPointInTheTripDistance() {
        AssetMapActivity screen = openTestVehicle();
        ((EditText) screen.findViewById(R.id.tripdistance)).setText(".");
        pickDay(screen, -5);
        assertEquals(3, ((Spinner) screen.findViewById(R.id.trips)).getAdapter().getCount());
    }

    @Test
    public void j17_todaysRouteReplay() {
        // "mapuser" owns only the test vehicle, so card 0 of the total list is that vehicle.
        login("mapuser");
        TotalVehicleList total = Host.launch(TotalVehicleList.class);
        GridView grid = loaded(total.findViewById(R.id.total_listView));
        card(grid, 0).findViewById(R.id.imgPlayback).performClick();
        AssetMapNew replay = Host.launch(Host.nextStarted());
        // The title joins the registration and the model with "/".
        assertEquals("M 9001 TS/Toyota Hiace", replay.getSupportActionBar().getTitle().toString());
        GoogleMap map = map(replay, R.id.map);
        ListView details = replay.findViewById(R.id.map_details_listview);
        Host.waitUntil("the vehicle details", () -> details.getAdapter() != null);
        assertTrue(Host.texts(details.getAdapter().getView(0, null, details)).contains("M 9001 TS"));

        // The first playback click loads today's route. The magenta line must have one point per
        // feed point since the start of today.
        replay.findViewById(R.id.playback).performClick();
        Host.waitUntil("today's route", () -> magenta(map) != null);
        assertEquals(todaysPoints(), magenta(map).getPoints().size());
        // Two pins, counted as markers drawn from a bitmap, for today's events.
        assertEquals(2, pins(map));

        // The second click pauses, so the car must not move over the next 8 s.
        replay.findViewById(R.id.playback).performClick();
        Marker car = marker(map, R.drawable.car);
        run(Duration.ofMillis(100));
        String paused = where(car.getPosition());
        run(Duration.ofMillis(8000));
        assertEquals(paused, where(car.getPosition()));
        SeekBar speed = replay.findViewById(R.id.speedbar);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly
        // to apply the new speed.
        speed.setProgress(10);
        shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
        replay.findViewById(R.id.playback).performClick();
        // At progress 10 a replay step is short enough that 400 ms moves the car off its paused
        // position.
        run(Duration.ofMillis(400));
        assertNotEquals(paused, where(car.getPosition()));

        // Filtering on "Overspeed" leaves one pin, since today's points hold a single Overspeed.
        replay.onFilter(null);
        clickRow(Host.dialog().findViewById(R.id.filter_details_listview), "Overspeed");
        assertEquals(1, pins(map));
    }

    @Test
    public void j18_liveTrackingOfAMovingVehicle() {
        login("mapuser");
        // Today's first test-vehicle point is the Ignition On that arrangeTestVehicle puts at i =
        // 0. It gives the ignition time and start position.
        JsonObject ignition = testFeeds().get(todayFrom()).getAsJsonObject();
        Constants_ct.ASSET_ID = "M 9001 TS";
        Constants_ct.lat = ignition.get("lat").getAsString();
        Constants_ct.lng = ignition.get("lng").getAsString();
        // The maps are keyed by the registration joined with a Constants_ct key name. The value
        // under this key is the ignition time in milliseconds, as a string.
        Constants_ct.lastIgnitionOnTime_map.put("M 9001 TS" + Constants_ct.lastIgnitionOnTime, ignition.get("time").getAsString());
        Constants_ct.setMainAssetId_map.put("M 9001 TS" + Constants_ct.setMainAssetId, "A9001");

        LiveTrackingActivity live = Host.launch(LiveTrackingActivity.class);
        GoogleMap map = map(live, R.id.live_map);
        // The track is drawn asynchronously. It must hold every point since today's start,
        // including any appended by earlier tests.
        Host.waitUntil("the track", () -> magenta(map) != null);
        int points = todaysPoints();
        assertEquals(points, magenta(map).getPoints().size());
        JsonObject last = testFeeds().get(testFeeds().size() - 1).getAsJsonObject();
        // The last-reported text is built from the last point's time, formatted in the data's own
        // format.
        assertEquals("Last Reported: " + StandInServer.data().format(last.get("time").getAsLong(), "dd MMM yyyy HH:mm:ss"),
                text(live, R.id.sync_txt));
        // One down-arrow marker per track point.
        assertEquals(points, count(map, R.drawable.down_arrow));

        ((Switch) live.findViewById(R.id.satellite_live_swtch)).setChecked(true);
        // 2 is GoogleMap.MAP_TYPE_SATELLITE.
        assertEquals(2, map.getMapType());

        synchronized (StandInServer.data()) {
            // A fresh point, timestamped now, for the next refresh to find. It is not removed
            // afterwards.
            testFeeds().add(feed(System.currentTimeMillis(), 23.63, 58.43, 40, 7.0, null, null));
        }
        // After 60 s of looper time the screen has started LiveTrackService, and the recorded
        // intent is read back.
        run(Duration.ofSeconds(60));
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LiveTrackService.class.getName(), refresh.getComponent().getClassName());
        // Robolectric does not run started services. The intent service is built and handled here,
        // so the new point reaches the screen through the intent's receiver.
        Robolectric.buildIntentService(LiveTrackService.class, refresh).create().handleIntent();
        // The refreshed track must have grown by exactly the one added point. Every arrow is then
        // drawn white.
        Host.waitUntil("the refreshed track", () -> magenta(map) != null && magenta(map).getPoints().size() == points + 1);
        assertEquals(points + 1, count(map, R.drawable.down_arrow_white));
    }

    @Test
    public void liveTrackingOfAVehicleWithoutIgnitionTime() {
        // With a null ignition time the screen still shows the vehicle: one marker titled with its
        // registration.
        LiveTrackingActivity live = liveTracking(null).get();
        GoogleMap map = map(live, R.id.live_map);
        Host.waitUntil("the vehicle", () -> map.getMarkers().size() == 1);
        assertEquals("M 9001 TS", map.getMarkers().get(0).getTitle());
    }

    @Test
    public void liveTrackingGoesOnAfterTheUserComesBack() {
        ActivityController<LiveTrackingActivity> live = liveTracking(testFeeds().get(todayFrom()).getAsJsonObject().get("time").getAsString());
        GoogleMap map = map(live.get(), R.id.live_map);
        Host.waitUntil("the track", () -> magenta(map) != null);
        // While paused and stopped, a full minute passes with no service start.
        live.pause().stop();
        run(Duration.ofSeconds(60));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        // After coming back, the next minute does start LiveTrackService again.
        live.restart().resume();
        run(Duration.ofSeconds(60));
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LiveTrackService.class.getName(), refresh.getComponent().getClassName());
    }

    @Test
    public void refreshWithoutPointsKeepsTheLastReportedTime() {
        LiveTrackingActivity live = liveTracking(testFeeds().get(todayFrom()).getAsJsonObject().get("time").getAsString()).get();
        GoogleMap map = map(live, R.id.live_map);
        Host.waitUntil("the track", () -> magenta(map) != null);
        // The text is read after the first track is drawn, so it holds the last point's time.
        String reported = text(live, R.id.sync_txt);
        run(Duration.ofSeconds(60));
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Bundle none = new Bundle();
        none.putSerializable("liveTrackList", new ArrayList<LiveTrackList>());
        ((ResultReceiver) refresh.getParcelableExtra("receiver")).send(LiveTrackService.STATUS_FINISHED, none);
        assertEquals(reported, text(live, R.id.sync_txt));
    }

    @Test
    public void refreshWithoutFeedsEndsInError() {
        // the vehicle has reported nothing since its ignition came on just now
        liveTracking(String.valueOf(System.currentTimeMillis()));
        // The ignition time is now, so the service finds no points after it.
        run(Duration.ofSeconds(60));
        Intent refresh = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        List<Integer> codes = new ArrayList<>();
        // A receiver with a null handler runs its callback on the calling thread. The status codes
        // are collected here in order.
        DownloadResultReceiver receiver = new DownloadResultReceiver(null);
        receiver.setReceiver((code, data) -> codes.add(code));
        // Replaces the screen's receiver in the intent, so the codes go to this list and not to
        // the activity.
        refresh.putExtra("receiver", receiver);
        Robolectric.buildIntentService(LiveTrackService.class, refresh).create().handleIntent();
        // The service reports RUNNING first, then ERROR when there is nothing to return.
        assertEquals(Arrays.asList(LiveTrackService.STATUS_RUNNING, LiveTrackService.STATUS_ERROR), codes);
    }

    /** LiveTrackingActivity for the test vehicle as j18 opens it, with this ignition time (null: none known). */
    private static ActivityController<LiveTrackingActivity> liveTracking(String ignitionTime) {
        // Sets the same static fields that j18 sets, but with a fixed position. The ignition time
        // goes into the ignition map under the registration key.
        login("mapuser");
        Constants_ct.ASSET_ID = "M 9001 TS";
        Constants_ct.lat = "23.6";
        Constants_ct.lng = "58.4";
        Constants_ct.lastIgnitionOnTime_map.put("M 9001 TS" + Constants_ct.lastIgnitionOnTime, ignitionTime);
        Constants_ct.setMainAssetId_map.put("M 9001 TS" + Constants_ct.setMainAssetId, "A9001");
        // setup() creates, starts and resumes the activity. The controller is returned so that
        // callers can drive the lifecycle further.
        return Robolectric.buildActivity(LiveTrackingActivity.class).setup();
    }

    @Test
    public void j19_search() {
        MovingVehicle moving = Host.launch(MovingVehicle.class);
        // A RoboMenuItem with the search id stands for the toolbar tap and starts SearchActivity.
        moving.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        SearchActivity search = Host.launch(Host.nextStarted());
        // The three tab fragments are added asynchronously, so tab lookups wait for all three.
        Host.waitUntil("the three tabs", () -> search.getSupportFragmentManager().getFragments().size() == 3);
        View assets = tab(search, 0);
        GridView grid = loaded(assets.findViewById(R.id.filter_gridView));
        assertEquals(5, grid.getAdapter().getCount());
        ((EditText) assets.findViewById(R.id.filter_editText)).setText("M 4");
        // Typing "M 4" narrows the 5 fleet cards to the single vehicle whose registration starts
        // with it.
        Host.waitUntil("the typed filter", () -> grid.getAdapter().getCount() == 1);
        assertTrue(Host.texts(card(grid, 0)).startsWith("M 4521 HN\n"));

        View byReg = tab(search, 1);
        AutoCompleteTextView reg = byReg.findViewById(R.id.reg_input_search);
        Host.waitUntil("the registration suggestions", () -> reg.getAdapter() != null);
        // The registration field offers 6 suggestions, one more than the 5 assets in the grid.
        assertEquals(6, reg.getAdapter().getCount());
        reg.setText("2044");
        byReg.findViewById(R.id.reg_search_button).performClick();
        // Searching by "2044" fills the tab. The ESN field shows the vehicle's code, the GPS field
        // its registration, and the position joined with "/".
        Host.waitUntil("the vehicle found", () -> text(byReg, R.id.esn_value).equals("TRK-02"));
        assertEquals("M 2044 KR", text(byReg, R.id.gps_value));
        assertEquals("23.5652/58.3996", text(byReg, R.id.lat_value));

        View byDriver = tab(search, 2);
        AutoCompleteTextView driver = byDriver.findViewById(R.id.dir_input_search);
        Host.waitUntil("the driver suggestions", () -> driver.getAdapter() != null);
        driver.setText("khalid");
        byDriver.findViewById(R.id.dir_search_button).performClick();
        Host.waitUntil("the driver's vehicle", () -> text(byDriver, R.id.esn_value).equals("VAN-03"));

        // The map icon on the registration tab still refers to the "2044" vehicle. Clicking it
        // sets Main_AssetId to that vehicle's asset code before the map opens.
        byReg.findViewById(R.id.search_imgMap).performClick();
        assertEquals("A1002", Constants_ct.Main_AssetId);
        AssetMapActivity screen = Host.launch(Host.nextStarted());
        assertEquals("TRK-02", screen.getSupportActionBar().getTitle().toString());
        GoogleMap map = map(screen, R.id.map);
        assertEquals("23.5652,58.3996", where(map.getMarkers().get(0).getPosition()));
        // Two days back that vehicle has two trips, 3 spinner entries.
        pickDay(screen, -2);
        assertEquals(3, ((Spinner) screen.findViewById(R.id.trips)).getAdapter().getCount());
    }

    @Test
    public void drawerHeaderIsTheNavigationHeader() {
        NavigationView nav = Host.launch(SearchActivity.class).findViewById(R.id.nav_view);
        assertEquals(1, nav.getHeaderCount());
        // The header's user name comes from the "Username" preference that login writes.
        assertEquals("fleetuser", text(nav.getHeaderView(0), R.id.userNameID));
        // Each drawer screen must have exactly one header showing the user name. The screen name
        // is the assertion message, so a failure points to the screen.
        for (Class<? extends Activity> drawerScreen : Arrays.asList(Dashboard.class, MovingVehicle.class, NonMovingVehicle.class,
                NotReportingVechile.class, TotalVehicleList.class, AllAssestMaps.class, ChartActivity.class,
                FuelMoniterDashboard.class, AppSettingPage.class, EventConfiguration.class, EventColorChanger.class,
                NotificationSettings.class, FeedBack.class, PrivacyPolicy.class)) {
            NavigationView drawer = Host.launch(drawerScreen).findViewById(R.id.nav_view);
            assertEquals(drawerScreen.getSimpleName(), 1, drawer.getHeaderCount());
            assertEquals("fleetuser", text(drawer.getHeaderView(0), R.id.userNameID));
        }
        // The vehicle map also has one header. The test ends only when its trip controls have
        // appeared.
        AssetMapActivity screen = openTestVehicle();
        assertEquals(1, ((NavigationView) screen.findViewById(R.id.nav_view)).getHeaderCount());
        Host.waitUntil("the trip controls", () -> screen.findViewById(R.id.playback).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchOfAVehicleWithoutPositionAfterOneWithIt() {
        SearchActivity search = Host.launch(SearchActivity.class);
        Host.waitUntil("the three tabs", () -> search.getSupportFragmentManager().getFragments().size() == 3);
        // M 6090 LA (BUS-06, driver Nasser Al Kindi) has never reported a position
        String[][] searches = {{"2044", "TRK-02", "6090"}, {"khalid", "VAN-03", "nasser"}};
        // t = 1 is the registration tab and t = 2 the driver tab. Each searches a vehicle with a
        // position, then one without.
        for (int t = 1; t <= 2; t++) {
            View tab = tab(search, t);
            EditText input = tab.findViewById(t == 1 ? R.id.reg_input_search : R.id.dir_input_search);
            View button = tab.findViewById(t == 1 ? R.id.reg_search_button : R.id.dir_search_button);
            String[] texts = searches[t - 1];
            input.setText(texts[0]);
            button.performClick();
            Host.waitUntil("the vehicle found", () -> text(tab, R.id.esn_value).equals(texts[1]));
            input.setText(texts[2]);
            button.performClick();
            Host.waitUntil("the vehicle without a position", () -> text(tab, R.id.esn_value).equals("BUS-06"));
            // The second answer must clear the first one's position and hide the map icon, so
            // nothing from the earlier vehicle stays shown.
            assertEquals("", text(tab, R.id.lat_value));
            assertEquals(View.GONE, tab.findViewById(R.id.search_imgMap).getVisibility());
        }
    }

    @Test
    public void searchAnswerAfterTheScreenTurned() {
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        for (int t = 1; t <= 2; t++) {
            // The wait is inside the loop because recreate replaces the activity. screen.get()
            // then returns the new one with new fragments.
            Host.waitUntil("the three tabs", () -> screen.get().getSupportFragmentManager().getFragments().size() == 3);
            View tab = tab(screen.get(), t);
            AutoCompleteTextView input = tab.findViewById(t == 1 ? R.id.reg_input_search : R.id.dir_input_search);
            Host.waitUntil("the suggestions", () -> input.getAdapter() != null);
            input.setText(t == 1 ? "2044" : "khalid");
            // the phone is turned while the server is still answering
            synchronized (StandInServer.data()) {
                // While this monitor is held, anything synchronized on the data object waits, so
                // the search click and the recreate both happen before that work can go on.
                tab.findViewById(t == 1 ? R.id.reg_search_button : R.id.dir_search_button).performClick();
                screen.recreate();
            }
        }
        // The recreated screen must still get its three tabs and its driver suggestions after the
        // late answers.
        Host.waitUntil("the three tabs", () -> screen.get().getSupportFragmentManager().getFragments().size() == 3);
        AutoCompleteTextView driver = tab(screen.get(), 2).findViewById(R.id.dir_input_search);
        Host.waitUntil("the suggestions", () -> driver.getAdapter() != null);
    }

    @Test
    public void searchListsVehiclesReportingAtTheSameTime() {
        login("twinuser");
        twins(2 * 3600000L, false);
        SearchActivity search = Host.launch(SearchActivity.class);
        Host.waitUntil("the three tabs", () -> search.getSupportFragmentManager().getFragments().size() == 3);
        // Both twins, two hours old and sharing one report time, must appear in the search grid.
        assertEquals(2, loaded(tab(search, 0).findViewById(R.id.filter_gridView)).getAdapter().getCount());
    }

    /** The user leaves search before the server's failed answer comes: the login screen opens. */
    @Test
    public void searchLeftBeforeAFailedAnswer() {
        // A preference is written with commit, so it is on disk before the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE).edit()
                .putString("non-server", "https://tracking.example/IVMS/none").commit();
        List<Runnable> late = new ArrayList<>();
        // AsyncTask work is collected in this list instead of being run, so the answers can be
        // held back until after the screen is gone.
        ShadowPausedAsyncTask.overrideExecutor(late::add);
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class).setup();
        Host.waitUntil("the three tabs", () -> search.get().getSupportFragmentManager().getFragments().size() == 3);
        // The screen is fully destroyed before any held task runs.
        search.pause().stop().destroy();
        for (Runnable answer : late) {
            answer.run();
        }
        // Running the held work after the destroy must still start the login screen.
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void minimumDistanceFilter() {
        AssetMapActivity screen = openTestVehicle();
        pickDay(screen, -5);
        Spinner trips = screen.findViewById(R.id.trips);
        ((EditText) screen.findViewById(R.id.tripdistance)).setText("5000");
        // With a 5000 minimum, the 3-km trip (distance 0.0 to 3.0) drops out and the 6.5-km trip
        // stays, so there are 2 entries. The kept trip keeps its label "Trip 2".
        assertEquals(2, trips.getAdapter().getCount());
        assertEquals("Trip 2 09:00:00 AM - 09:30:00 AM", trips.getAdapter().getItem(1));
        select(trips, 1);
        // The event list of the kept trip starts with its Ignition On at 09:00.
        assertEquals("09:00:00 AM - Ignition On", ((Spinner) screen.findViewById(R.id.eventspinner)).getAdapter().getItem(0));
        assertEquals("1", text(screen, R.id.vlCount));
        ((EditText) screen.findViewById(R.id.tripdistance)).setText("3000");
        // At 3000 both trips are listed again. The 3-km trip, exactly at the minimum, is kept.
        assertEquals(3, trips.getAdapter().getCount());
    }

    @Test
    public void playbackSpeedMapping() {
        AssetMapActivity screen = openTestVehicle();
        pickDay(screen, -5);
        GoogleMap map = map(screen, R.id.map);
        Spinner trips = screen.findViewById(R.id.trips);
        SeekBar speed = screen.findViewById(R.id.speedbar);
        // The arrays are matched by index: at progress p, the first green segment is expected
        // right after segment[i] ms.
        int[] progress = {0, 4, 10};
        long[] segment = {3500, 2100, 350};
        for (int i = 0; i < progress.length; i++) {
            speed.setProgress(progress[i]);
            // The listener is called by hand because setProgress alone does not end a touch.
            shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
            // Selecting entry 0 and then trip 2 (the 09:00 trip) restarts that trip's replay with
            // the speed just set.
            select(trips, 0);
            select(trips, 2);
            // The test checks a window: no green segment 100 ms before the expected time, and one
            // 100 ms after it.
            run(Duration.ofMillis(segment[i] - 100));
            assertEquals("progress " + progress[i], 0, green(map));
            run(Duration.ofMillis(200));
            assertEquals("progress " + progress[i], 1, green(map));
        }
    }

    @Test
    public void registrationAndDriverSearchWithNoMatch() {
        SearchActivity search = Host.launch(SearchActivity.class);
        Host.waitUntil("the three tabs", () -> search.getSupportFragmentManager().getFragments().size() == 3);
        // The screen's own "no data" string is what a search with no match shows in the invalid
        // field.
        String noData = search.getString(R.string.nodata);
        View byReg = tab(search, 1);
        ((EditText) byReg.findViewById(R.id.reg_input_search)).setText("X 0000");
        byReg.findViewById(R.id.reg_search_button).performClick();
        Host.waitUntil("no vehicle", () -> text(byReg, R.id.invalid).equals(noData));
        assertEquals(View.GONE, byReg.findViewById(R.id.search_imgMap).getVisibility());

        View byDriver = tab(search, 2);
        ((EditText) byDriver.findViewById(R.id.dir_input_search)).setText("Nobody");
        byDriver.findViewById(R.id.dir_search_button).performClick();
        Host.waitUntil("no driver", () -> text(byDriver, R.id.invalid).equals(noData));
        assertEquals(View.GONE, byDriver.findViewById(R.id.search_imgMap).getVisibility());
    }

    // ---- the test vehicle

    /**
     * "mapuser" with vehicle A9001: six points spread over today from an Ignition On (an Overspeed and a
     * Harsh Braking among them), and five days ago a point before the first start, a trip 07:00-07:20
     * (3 km), a point while parked, a trip 09:00-09:30 (6.5 km, one Overspeed) and a trip left open.
     */
    private static void arrangeTestVehicle() {
        // All changes are made inside one synchronized block, so the user and the vehicle appear
        // together.
        Data d = StandInServer.data();
        synchronized (d) {
            // The user is the marker. If it exists, the vehicle was already added and nothing is
            // added again.
            if (d.user("mapuser") != null) {
                return;
            }
            long now = System.currentTimeMillis();
            long today = d.dayStart(now);
            // Five days back from the day start. All older trip points sit at fixed hours on that
            // day.
            long before = today - 5 * DAY;
            JsonArray feeds = new JsonArray();
            // 06:00, parked, no event: ignition "OFF". This point lies before the day's first
            // Ignition On.
            feeds.add(feed(before + at(6, 0), 23.600, 58.400, 0, 0.0, null, null));
            feeds.add(feed(before + at(7, 0), 23.600, 58.400, 0, 0.0, "1", "Ignition On"));
            feeds.add(feed(before + at(7, 10), 23.610, 58.410, 50, 2.0, null, null));
            feeds.add(feed(before + at(7, 20), 23.615, 58.415, 0, 3.0, "2", "Ignition Off"));
            feeds.add(feed(before + at(8, 0), 23.615, 58.415, 0, 3.0, null, null));
            // The second trip starts here with an event, at speed 0, so its ignition is "ON".
            feeds.add(feed(before + at(9, 0), 23.615, 58.415, 0, 3.0, "1", "Ignition On"));
            feeds.add(feed(before + at(9, 10), 23.625, 58.425, 110, 5.0, "3", "Overspeed"));
            feeds.add(feed(before + at(9, 20), 23.640, 58.440, 60, 8.0, null, null));
            feeds.add(feed(before + at(9, 30), 23.650, 58.450, 0, 9.5, "2", "Ignition Off"));
            // This Ignition On at 10:00 has no later Ignition Off, which leaves the last trip
            // open.
            feeds.add(feed(before + at(10, 0), 23.650, 58.450, 0, 9.5, "1", "Ignition On"));
            feeds.add(feed(before + at(10, 10), 23.655, 58.455, 30, 10.0, null, null));
            // Six points for today. A null entry is a point with no event, and entries 0, 2 and 4
            // carry events.
            String[][] events = {{"1", "Ignition On"}, null, {"3", "Overspeed"}, null, {"8", "Harsh Braking"}, null};
            for (int i = 0; i < events.length; i++) {
                // Spreads the points evenly over the time since the day start, at fractions (i +
                // 1)/7. If 7 hours have passed, i = 0 falls 1 hour in and i = 5 falls 6 hours in.
                long time = today + (now - today) * (i + 1) / (events.length + 1);
                // Latitude steps by 0.005. Speed is 0 at i = 0, then 40 + 20 × (i % 3): 60, 80,
                // 40, 60, 80. The distance equals i.
                feeds.add(feed(time, 23.60 + 0.005 * i, 58.40 + 0.005 * i, i == 0 ? 0 : 40 + 20 * (i % 3), i,
                        events[i] == null ? null : events[i][0], events[i] == null ? null : events[i][1]));
            }
            JsonObject driver = new JsonObject();
            driver.addProperty("RESOURCE_ID", "R291");
            driver.addProperty("NAME", "Majid Al Siyabi");
            driver.addProperty("MOBILE_NO", "96891000291");
            JsonObject asset = new JsonObject();
            String[][] fields = {{"ASSET_ID", "TST-91"}, {"ASSET_CD", "A9001"}, {"REG_NO", "M 9001 TS"},
                    {"ESN", "358940059001001"}, {"MODEL_NM", "Toyota Hiace"}, {"ASSET_CATEGORY", "Van"}, {"UOM", "KM"},
                    {"CARRIER_NM", "Omantel"}, {"DATASOURCE", "GPS"}, {"BASE_LOCATION", "Ruwi Depot"}};
            for (String[] field : fields) {
                asset.addProperty(field[0], field[1]);
            }
            asset.add("driver", driver);
            asset.add("feeds", feeds);
            asset.add("events", new JsonArray());
            d.list("assets").add(asset);
            JsonObject user = new JsonObject();
            user.addProperty("userId", "mapuser");
            user.addProperty("password", "Map@123");
            user.addProperty("userName", "Map Tester");
            user.addProperty("roleId", "2");
            JsonArray assets = new JsonArray();
            assets.add("A9001");
            user.add("assets", assets);
            JsonObject preferences = new JsonObject();
            preferences.addProperty("12", "7");
            user.add("preferences", preferences);
            d.list("users").add(user);
        }
    }

    /**
     * Milliseconds from midnight: at(7, 20) = (7 × 60 + 20) × 60,000 = 26,400,000.
     */
    private static long at(int hour, int minute) {
        return (hour * 60L + minute) * 60000L;
    }

    /**
     * Builds one feed point as the server's data holds it. The time is stored as a number in
     * milliseconds.
     */
    private static JsonObject feed(long time, double lat, double lng, int speed, double distance, String eventId, String event) {
        JsonObject f = new JsonObject();
        f.addProperty("time", time);
        f.addProperty("lat", lat);
        f.addProperty("lng", lng);
        f.addProperty("speed", speed);
        // && binds tighter than ||. The ignition is "OFF" for an Ignition Off event or for speed 0
        // with no event, and "ON" otherwise (speed 0 with "Ignition On" gives "ON").
        f.addProperty("ignition", "Ignition Off".equals(event) || speed == 0 && event == null ? "OFF" : "ON");
        f.addProperty("distance", distance);
        // The place name depends only on latitude. 23.615 gives "Ruwi Depot" and 23.650 gives
        // "Qurum", which is why the 09:00 trip runs from one to the other.
        f.addProperty("poiName", lat < 23.62 ? "Ruwi Depot" : "Qurum");
        // A point without an event has neither key. The test with no description adds event_id on
        // its own afterwards.
        if (event != null) {
            f.addProperty("event_id", eventId);
            f.addProperty("event_desc", event);
        }
        return f;
    }

    private static JsonArray testFeeds() {
        // Returns the array held in the server's data, so adding to or removing from it changes
        // what the server answers.
        return StandInServer.data().asset("A9001").getAsJsonArray("feeds");
    }

    /** The index of today's first point of the test vehicle. */
    private static int todayFrom() {
        long today = StandInServer.data().dayStart(System.currentTimeMillis());
        int i = 0;
        // Scans from the start for the first point at or after today's start. This relies on
        // today's points being present, and throws past the end otherwise.
        while (testFeeds().get(i).getAsJsonObject().get("time").getAsLong() < today) {
            i++;
        }
        return i;
    }

    private static int todaysPoints() {
        // Counts from today's first point to the end. Points appended later, such as j18's live
        // point, are counted too: with 11 older and 6 of today's points, 17 − 11 = 6.
        return testFeeds().size() - todayFrom();
    }

    /** AssetMapActivity for the test vehicle, opened as a card's map icon opens it. */
    private AssetMapActivity openTestVehicle() {
        // The static fields are set first, because the screen reads them for the vehicle it shows.
        login("mapuser");
        Constants_ct.ASSET_ID = "M 9001 TS";
        Constants_ct.Main_AssetId = "A9001";
        Constants_ct.ESN_NUM = "358940059001001";
        Constants_ct.lat = "23.6";
        Constants_ct.lng = "58.4";
        // The status is passed as "NON_MOVING", as a parked vehicle's card would pass it.
        return Host.launch(new Intent(RuntimeEnvironment.getApplication(), AssetMapActivity.class)
                .putExtra("vehicle_status", "NON_MOVING"));
    }

    // ---- reading and driving the screens

    private static void login(String userId) {
        // commit() writes at once, so the next launch already sees this user.
        RuntimeEnvironment.getApplication().getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("Username", userId).commit();
    }

    private static GridView loaded(GridView grid) {
        // A list shows its cards once its adapter is set. The test waits for that before counting.
        Host.waitUntil("the cards", () -> grid.getAdapter() != null);
        return grid;
    }

    private static View card(GridView grid, int position) {
        // A null convertView makes the adapter build a new view for the position each time.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static View tab(FragmentActivity activity, int position) {
        // Looks tabs up by fragment class name, because fragment order is not relied on.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            String name = f.getClass().getSimpleName();
            // Position 0 is the list tab, 1 the registration search, 2 the driver search.
            if (name.equals(new String[]{"FilterActivity", "RegnoSearchFragment", "DrvierSearchFragment"}[position])) {
                return f.getView();
            }
        }
        // A missing tab fails the test with its position.
        throw new AssertionError("no tab " + position);
    }

    private static String rows(ListView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Joins the texts of every row, each row built fresh from the adapter.
            texts.append(Host.texts(list.getAdapter().getView(i, null, list)));
        }
        return texts.toString();
    }

    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Compares the row's text trimmed, so surrounding whitespace does not matter.
            if (Host.texts(row).trim().equals(text)) {
                // Passes the position as the id, as the screens' handlers receive it.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void clickButton(Dialog dialog, int which) {
        // The screens use both the framework and the AppCompat AlertDialog. Each has its own
        // getButton.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        }
        // Idling the main looper runs the work the click posted before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's map, through its SupportMapFragment as the screen gets it. */
    private static GoogleMap map(FragmentActivity activity, int id) {
        // The map is taken from the screen's own SupportMapFragment by container id.
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id);
        final GoogleMap[] map = new GoogleMap[1];
        // The callback may run later, so the map is stored in a one-element array and waited for.
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        Host.waitUntil("the map", () -> map[0] != null);
        return map[0];
    }

    private static void tap(FragmentActivity activity, int id, GoogleMap map, Marker marker) {
        View view = activity.getSupportFragmentManager().findFragmentById(id).getView();
        // The marker's position is turned into a screen point on the map view.
        android.graphics.Point at = map.getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and the same time make a tap. A single event would
        // not.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    private static String where(LatLng point) {
        // "lat,lng", for example "23.5652,58.3996", so positions compare as strings.
        return point.latitude + "," + point.longitude;
    }

    private static Marker marker(GoogleMap map, int icon) {
        for (Marker m : map.getMarkers()) {
            // Markers without an icon are skipped. The first whose icon resource matches is
            // returned, and null if none does.
            if (m.getIcon() != null && m.getIcon().getResourceId() == icon) {
                return m;
            }
        }
        return null;
    }

    private static int count(GoogleMap map, int icon) {
        int n = 0;
        for (Marker m : map.getMarkers()) {
            if (m.getIcon() != null && m.getIcon().getResourceId() == icon) {
                n++;
            }
        }
        return n;
    }

    /** Event pins: markers drawn from a tinted bitmap, less the source and destination flags. */
    private static int pins(GoogleMap map) {
        int n = 0;
        for (Marker m : map.getMarkers()) {
            // Only markers whose icon is a bitmap are counted. Markers drawn from a resource are
            // left out.
            if (m.getIcon() != null && m.getIcon().getBitmap() != null) {
                n++;
            }
        }
        return n;
    }

    private static Polyline magenta(GoogleMap map) {
        for (Polyline line : map.getPolylines()) {
            // The route is the first magenta line. null means no route has been drawn yet.
            if (line.getColor() == Color.MAGENTA) {
                return line;
            }
        }
        return null;
    }

    private static int green(GoogleMap map) {
        int n = 0;
        for (Polyline line : map.getPolylines()) {
            // Counts green lines: the segments the replay has already passed.
            if (line.getColor() == Color.GREEN) {
                n++;
            }
        }
        return n;
    }

    /** Lets the given time pass on the main thread (the replays move with it). */
    private static void run(Duration time) {
        // Advances the main looper's clock, running the work posted for that span of time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static void select(Spinner spinner, int position) {
        // false selects without animation. The idle then runs the selection listener.
        spinner.setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the day (days from today, tenant zone) in the trip date field and waits for its trips. */
    private static void pickDay(AssetMapActivity screen, int days) {
        // Waits until the trip controls show and no dialog is open, so the date picker opened next
        // is the only new dialog.
        Host.waitUntil("the trip controls", () -> screen.findViewById(R.id.playback).getVisibility() == View.VISIBLE
                && Host.dialog() == null);
        // The target day is taken in Data.ZONE, so "days from today" follows that zone and not the
        // device zone.
        LocalDate day = Instant.ofEpochMilli(System.currentTimeMillis()).atZone(Data.ZONE).toLocalDate().plusDays(days);
        screen.findViewById(R.id.tripdate).performClick();
        DatePickerDialog picker = null;
        // The loop keeps the last DatePickerDialog that is still showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DatePickerDialog && dialog.isShowing()) {
                picker = (DatePickerDialog) dialog;
            }
        }
        // updateDate takes a zero-based month, so March (month value 3) is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        clickButton(picker, DialogInterface.BUTTON_POSITIVE);
        Spinner trips = screen.findViewById(R.id.trips);
        // More than one entry means the spinner holds at least one trip beyond entry 0.
        Host.waitUntil("the trips", () -> trips.getAdapter() != null && trips.getAdapter().getCount() > 1);
    }
}
