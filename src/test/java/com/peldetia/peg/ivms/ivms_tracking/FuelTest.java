/*
 * Robolectric tests for the fuel dashboard and the refuel address report, run against the fuel
 * data in StandInServer. loginAs writes the preferences a login leaves and clears both fuel
 * tokens, so each screen has to ask for its own token. The tests reach a screen from the drawer or
 * the report picker, or launch it directly. They then use helpers to pick dates, tick vehicles in
 * the Reg. No. dialog, collect a row's icons and reach the GoogleMap. Tests that need their own
 * vehicle add a user and asset with arrange() and take them out again with remove() in finally.
 * Times are built with at() in Data.ZONE.
 */
package com.peldetia.peg.ivms.ivms_tracking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SelectReport;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.AppSettingPage;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.FeedBack;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.fuelmonitering.FuelMoniterDashboard;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.fuelmonitering.RefuelAddressReport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.Data;
import standin.StandInServer;

/** The fuel dashboard and the refuel address report, through the fuel service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FuelTest {

    /**
     * Runs once, so all tests share one server and its Data.
     */
    @BeforeClass
    public static void startServer() {
        Host.startServer();
    }

    /** The prefs LoginActivity leaves; no fuel token yet. */
    private static void loginAs(String userId, String password) {
        // STR_TOKEN is static; clearing it stops a token from an earlier test from skipping the
        // login.
        Constants_ct.STR_TOKEN = null;
        // commit() writes synchronously, so the values are stored before the screen is launched.
        RuntimeEnvironment.getApplication().getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE).edit()
                .putString("userId", userId).putString("password", password).putString("Username", userId)
                .remove("LOGIN_TOKEN_FEUL").commit();
    }

    @Test
    public void j24_fuelDashboardFromTheDrawer() {
        loginAs("fleetuser", "Fleet@123");
        FeedBack feedBack = Host.launch(FeedBack.class);
        NavigationView nav = feedBack.findViewById(R.id.nav_view);
        // The handler is called directly with the drawer's fuel item, as a tap on the item would.
        feedBack.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_fuel));
        // Opens the screen the FeedBack activity started, which the test expects to be the fuel
        // dashboard.
        FuelMoniterDashboard fuel = Host.launch(Host.nextStarted());

        Spinner periods = fuel.findViewById(R.id.select_serach_spn);
        // Four period choices are offered, and Last 4 Weeks is selected by default.
        assertEquals(4, periods.getCount());
        assertEquals("Last 4 Weeks", periods.getSelectedItem().toString());
        BarChart refuels = fuel.findViewById(R.id.chart1);
        // All five charts fill after the screen opens, so the test waits for each one's data.
        waitForCharts(fuel);
        Button total = fuel.findViewById(R.id.asset_total_btb_count);
        // The total button shows 6 once the asset counts have loaded.
        Host.waitUntil("the counts", () -> total.getText().toString().equals("6"));
        // the one refuel in the data (M 3310 TS, two days ago) lies in the last of the four weeks
        assertArrayEquals(new float[]{0, 0, 0, 1}, values(refuels.getData().getDataSetByIndex(0), 4), 0f);

        // Highlighting x index 3 of data set 0, the latest week, opens the drill-down dialog for
        // that bar.
        refuels.highlightValue(3, 0);
        String drill = Host.dialogText();
        // The dialog lists the refuel's reg no and the amount 40.2, each ending its own line.
        assertTrue(drill, drill.contains("Refuel Count") && drill.contains("M 3310 TS\n") && drill.contains("40.2\n"));
    }

    @Test
    public void fuelDashboardInArabic() {
        loginAs("fleetuser", "Fleet@123");
        // Choosing Arabic changes the default locale, so the earlier locale is restored in finally
        // to keep later tests in the same locale.
        Locale before = Locale.getDefault();
        try {
            AppSettingPage settings = Host.launch(AppSettingPage.class);
            // The test relies on the third settings item opening the language dialog.
            shadowOf((ListView) settings.findViewById(R.id.setting_listview)).performItemClick(2);
            Host.dialog().findViewById(R.id.arabic_btn).performClick();
            FuelMoniterDashboard fuel = Host.launch(FuelMoniterDashboard.class);
            waitForCharts(fuel);
            BarChart refuels = fuel.findViewById(R.id.chart1);
            // The weekly buckets come out the same under the Arabic locale.
            assertArrayEquals(new float[]{0, 0, 0, 1}, values(refuels.getData().getDataSetByIndex(0), 4), 0f);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void j25_refuelAddressReportFromSelectReport() {
        loginAs("fleetuser", "Fleet@123");
        FeedBack screen = Host.launch(FeedBack.class);
        // The report picker dialog opens, and its monthreport button starts RefuelAddressReport.
        SelectReport.selectReportAction(screen);
        Host.dialog().findViewById(R.id.monthreport_btn).performClick();
        RefuelAddressReport report = Host.launch(Host.nextStarted());

        LocalDate today = LocalDate.now();
        // The range runs from six days ago to today, which covers the refuel two days ago.
        pickDate(report, report.findViewById(R.id.from_date_edt), today.minusDays(6));
        pickDate(report, report.findViewById(R.id.to_date_edt), today);
        // The date field shows MM-dd-yyyy after the picker closes.
        assertEquals(today.format(DateTimeFormatter.ofPattern("MM-dd-yyyy")),
                ((EditText) report.findViewById(R.id.to_date_edt)).getText().toString());
        // The list must hold three vehicles, and two of them are ticked.
        ListAdapter grid = showReport(report, 3, "M 3310 TS", "M 4521 HN");

        assertEquals(2, grid.getCount());
        String drain = Host.texts(grid.getView(0, null, null));
        String refuel = Host.texts(grid.getView(1, null, null));
        // After the reg no, the drain row shows 0 then 18 and the refuel row shows 40.2 then 0.
        assertTrue(drain, drain.startsWith("M 4521 HN\n0\n18\n"));
        assertTrue(refuel, refuel.startsWith("M 3310 TS\n40.2\n0\n"));

        View refuelRow = grid.getView(1, null, null);
        // The first icon opens the map dialog, titled with the row's reg no.
        icons(refuelRow).get(0).performClick();
        Host.dialogShows("M 3310 TS");
        GoogleMap map = mapOf(report);
        // The camera centres on the refuel reading's position.
        assertEquals("23.5903,58.3825", text(map.getCameraPosition().target));
        List<Marker> markers = map.getMarkers();
        // Three markers are shown; the third is titled with the row's fifth text.
        assertEquals(3, markers.size());
        assertEquals("Refuel", markers.get(0).getTitle());
        assertEquals("Refuel", markers.get(1).getTitle());
        assertEquals(refuel.split("\n")[4], markers.get(2).getTitle());
        Host.dialog().findViewById(R.id.close_img).performClick();
        // Closing is checked before the trip icon is tapped, so the two dialogs never overlap.
        Host.waitUntil("the map dialog to close", () -> Host.dialog() == null);

        // The second icon opens the trip view for the same row.
        icons(refuelRow).get(1).performClick();
        Host.waitUntil("the trip map", () -> Host.dialog() != null && Host.dialogText().contains("Show Trip View"));
        map = mapOf(report);
        // no GPS point lies within five minutes of the refuel: only its own reading
        assertEquals("23.5903,58.3825", text(map.getCameraPosition().target));
        // Only two markers are left, because no trip points fall within the window.
        assertEquals(2, map.getMarkers().size());
    }

    @Test
    public void j25_afternoonRefuelTimeInTwentyFourHours() {
        JsonArray fuel = new JsonArray();
        // Yesterday's readings go from 30 at 14:00 to 60 at 15:30, a rise the report logs at the
        // later reading's time.
        fuel.add(reading(at(-1, 14, 0), 30, 23.51, 58.41));
        fuel.add(reading(at(-1, 15, 30), 60, 23.51, 58.41));
        // The vehicle has no GPS feeds, only the two fuel readings.
        JsonObject[] arranged = arrange("fuelafternoon", "FT-83", "F 8300 W", new JsonArray(), fuel);
        try {
            loginAs("fuelafternoon", "Fuel@83");
            RefuelAddressReport report = Host.launch(RefuelAddressReport.class);
            // The dates are set straight into the fields rather than through the picker.
            DateTimeFormatter mdy = DateTimeFormatter.ofPattern("MM-dd-yyyy");
            ((EditText) report.findViewById(R.id.from_date_edt)).setText(LocalDate.now().minusDays(3).format(mdy));
            ((EditText) report.findViewById(R.id.to_date_edt)).setText(LocalDate.now().format(mdy));
            String row = Host.texts(showReport(report, 1, "F 8300 W").getView(0, null, null));
            // The day is computed in Data.ZONE as dd-MM-yyyy; the row must show 15:30:00 in
            // 24-hour form, not an afternoon hour in 12-hour form.
            String day = LocalDate.now(Data.ZONE).minusDays(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
            assertTrue(row, row.contains("\n" + day + " 15:30:00\n"));
        } finally {
            // Takes the added user and asset out again even if an assertion fails.
            remove(arranged);
        }
    }

    @Test
    public void refuelMapClosedWithBackOpensAgain() {
        loginAs("fleetuser", "Fleet@123");
        RefuelAddressReport report = Host.launch(RefuelAddressReport.class);
        DateTimeFormatter mdy = DateTimeFormatter.ofPattern("MM-dd-yyyy");
        ((EditText) report.findViewById(R.id.from_date_edt)).setText(LocalDate.now().minusDays(6).format(mdy));
        ((EditText) report.findViewById(R.id.to_date_edt)).setText(LocalDate.now().format(mdy));
        View row = showReport(report, 3, "M 3310 TS").getView(0, null, null);
        icons(row).get(0).performClick();
        Host.dialogShows("M 3310 TS");
        // Closing with back must still allow the same icon to open the dialog a second time.
        Host.dialog().onBackPressed();
        Host.waitUntil("the map dialog to close", () -> Host.dialog() == null);
        icons(row).get(0).performClick();
        Host.dialogShows("M 3310 TS");
        assertEquals("23.5903,58.3825", text(mapOf(report).getCameraPosition().target));
    }

    @Test
    public void showReportBeforeTheVehiclesAreLoaded() {
        loginAs("fleetuser", "Fleet@123");
        // With no active network the vehicle list never loads, so Show report has nothing ticked.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        RefuelAddressReport report = Host.launch(RefuelAddressReport.class);
        report.findViewById(R.id.show_opt_btn).performClick();
        Host.dialog().findViewById(R.id.show_rpt_btn).performClick();
        // The app refuses with a toast instead of asking for an empty report.
        assertTrue(ShadowToast.showedToast("Fields should not empty!"));
    }

    @Test
    public void fuelTokenRefusedWithoutLogin() {
        // A wrong password gets no fuel token, so both toasts appear and the refuel chart stays
        // empty.
        loginAs("fleetuser", "not-the-password");
        FuelMoniterDashboard fuel = Host.launch(FuelMoniterDashboard.class);
        Host.waitUntil("the refusals", () -> ShadowToast.showedToast("Login error")
                && ShadowToast.showedToast("Refuel Count data not found!"));
        assertNull(((BarChart) fuel.findViewById(R.id.chart1)).getData());
    }

    @Test
    public void refuelWindowSelectsTripPointsWithinFiveMinutes() {
        // GPS points every minute from 10:50 to 11:10 (none at 11:00), refuel reading at 11:00
        JsonArray feeds = new JsonArray();
        List<String> positions = new ArrayList<>();
        // m runs from 50 to 70 and skips 60; the hour is 10 + m / 60 and the minute m % 60, so m =
        // 65 gives 11:05. The index in positions sets the latitude: 10:50 is index 0 and 23.5, and
        // 11:01 is index 10 and 23.51.
        for (int m = 50; m < 71; m++) {
            if (m != 60) {
                feeds.add(point(at(-1, 10 + m / 60, m % 60), 23.5 + positions.size() / 1000.0, 58.4, "ON", 30));
                positions.add(text(new LatLng(23.5 + positions.size() / 1000.0, 58.4)));
            }
        }
        JsonArray fuel = new JsonArray();
        // Only the reading at 11:00 rises, from 30 to 60, so the trip window is centred on 11:00.
        fuel.add(reading(at(-1, 10, 0), 30, 23.51, 58.41));
        fuel.add(reading(at(-1, 11, 0), 60, 23.51, 58.41));
        JsonObject[] arranged = arrange("fuelwindow", "FT-82", "F 8200 W", feeds, fuel);
        try {
            loginAs("fuelwindow", "Fuel@82");
            RefuelAddressReport report = Host.launch(RefuelAddressReport.class);
            DateTimeFormatter mdy = DateTimeFormatter.ofPattern("MM-dd-yyyy");
            ((EditText) report.findViewById(R.id.from_date_edt)).setText(LocalDate.now().minusDays(3).format(mdy));
            ((EditText) report.findViewById(R.id.to_date_edt)).setText(LocalDate.now().format(mdy));
            ListAdapter grid = showReport(report, 1, "F 8200 W");
            icons(grid.getView(0, null, null)).get(1).performClick();
            Host.waitUntil("the trip map", () -> Host.dialog() != null && Host.dialogText().contains("Show Trip View"));
            GoogleMap map = mapOf(report);

            // 10:55 .. 10:59, the reading at 11:00, 11:01 .. 11:05; the line leaves out the first five
            assertEquals(positions.get(5), text(map.getCameraPosition().target));
            // The polyline starts at the reading, 23.51,58.41, and then follows positions 10 to
            // 14, the points from 11:01 to 11:05.
            List<String> line = new ArrayList<>();
            for (LatLng p : map.getPolylines().get(0).getPoints()) {
                line.add(text(p));
            }
            List<String> expected = new ArrayList<>();
            expected.add("23.51,58.41");
            expected.addAll(positions.subList(10, 15));
            assertEquals(expected, line);
            // The seventh and last marker is placed at the refuel reading itself.
            assertEquals(7, map.getMarkers().size());
            assertEquals("23.51,58.41", text(map.getMarkers().get(6).getPosition()));
        } finally {
            remove(arranged);
        }
    }

    private static void waitForCharts(FuelMoniterDashboard fuel) {
        // Waits until all five charts have data, not just the first.
        Host.waitUntil("the five charts", () -> ((BarChart) fuel.findViewById(R.id.chart1)).getData() != null
                && ((LineChart) fuel.findViewById(R.id.linegraph1)).getData() != null
                && ((LineChart) fuel.findViewById(R.id.linegraph2)).getData() != null
                && ((LineChart) fuel.findViewById(R.id.linegraph3)).getData() != null
                && ((CombinedChart) fuel.findViewById(R.id.combinedChart)).getData() != null);
    }

    private static float[] values(IDataSet<?> set, int count) {
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            // One value per x index, from 0 to count - 1; a missing entry would throw here.
            values[i] = set.getEntryForXIndex(i).getVal();
        }
        return values;
    }

    /** Opens the date picker as a tap does and sets the date in it. */
    private static void pickDate(RefuelAddressReport screen, EditText field, LocalDate date) {
        // The touch is an ACTION_UP, the event the screen answers by opening its date picker.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.waitUntil("the date picker", () -> screen.getFragmentManager().findFragmentByTag("Date Picker") != null
                && ((DialogFragment) screen.getFragmentManager().findFragmentByTag("Date Picker")).getDialog() != null);
        DatePickerDialog picker = (DatePickerDialog) ((DialogFragment) screen.getFragmentManager().findFragmentByTag("Date Picker")).getDialog();
        // DatePickerDialog months count from zero, so March, with getMonthValue 3, is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The field takes the new date only once the picker fragment is gone, so the test waits
        // for that.
        Host.waitUntil("the picker to close", () -> screen.getFragmentManager().findFragmentByTag("Date Picker") == null);
    }

    /** Ticks the vehicles in the Reg. No. dialog once its list has them all, then asks for the report grid. */
    private static ListAdapter showReport(RefuelAddressReport screen, int vehicles, String... regNos) {
        screen.findViewById(R.id.show_opt_btn).performClick();
        ListView list = Host.dialog().findViewById(R.id.drill_list);
        // Rows read before every vehicle has loaded would miss some, so the test waits for the
        // full count.
        Host.waitUntil("the fuel vehicles", () -> list.getAdapter().getCount() == vehicles);
        for (int i = 0; i < vehicles; i++) {
            View row = list.getAdapter().getView(i, null, list);
            for (String regNo : regNos) {
                if (((TextView) row.findViewById(R.id.tvContent)).getText().toString().equals(regNo)) {
                    // Each row whose text matches one of the reg nos gets its checkbox ticked.
                    row.findViewById(R.id.chbContent).performClick();
                }
            }
        }
        Host.dialog().findViewById(R.id.show_rpt_btn).performClick();
        GridView grid = screen.findViewById(R.id.report_grid);
        // The grid gets its adapter only when the report has arrived.
        Host.waitUntil("the report", () -> grid.getAdapter() != null);
        return grid.getAdapter();
    }

    /** A report row's map and trip icons (the adapter gives them the row position as id). */
    private static List<View> icons(View view) {
        List<View> icons = new ArrayList<>();
        // Collects ImageViews depth first in layout order; index 0 is the map icon and index 1 the
        // trip icon.
        if (view instanceof ImageView) {
            icons.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                icons.addAll(icons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return icons;
    }

    private static GoogleMap mapOf(AppCompatActivity screen) {
        // A one-element array lets the callback store the map, since a lambda cannot assign a
        // local variable.
        GoogleMap[] map = new GoogleMap[1];
        Host.waitUntil("the map fragment", () -> screen.getSupportFragmentManager().findFragmentById(R.id.map) != null);
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        Host.waitUntil("the map", () -> map[0] != null);
        return map[0];
    }

    private static String text(LatLng p) {
        // Uses Java's double text, so 23.51 and 58.41 give "23.51,58.41".
        return p.latitude + "," + p.longitude;
    }

    /** Server time: n days from today (tenant zone) at hh:mm. */
    private static long at(int day, int hour, int minute) {
        // For example, at(-1, 15, 30) is yesterday at 15:30 in Data.ZONE, as epoch milliseconds.
        return LocalDate.now(Data.ZONE).plusDays(day).atTime(hour, minute).atZone(Data.ZONE).toInstant().toEpochMilli();
    }

    private static JsonObject reading(long time, double level, double lat, double lng) {
        JsonObject r = new JsonObject();
        r.addProperty("time", time);
        r.addProperty("level", level);
        r.addProperty("lat", lat);
        r.addProperty("lng", lng);
        return r;
    }

    private static JsonObject point(long time, double lat, double lng, String ignition, int speed) {
        JsonObject p = reading(time, 0, lat, lng);
        // A GPS point carries no level; instead it has ignition, speed and a POI name.
        p.remove("level");
        p.addProperty("ignition", ignition);
        p.addProperty("speed", speed);
        p.addProperty("poiName", "Test Yard");
        return p;
    }

    /** A user (password "Fuel@" + the asset id's digits) with one fuel-enabled vehicle of these points and readings. */
    private static JsonObject[] arrange(String userId, String assetId, String regNo, JsonArray feeds, JsonArray fuel) {
        // substring(3) drops the first three characters, so FT-83 gives 83, the password Fuel@83
        // and the asset code F83.
        String digits = assetId.substring(3);
        JsonObject asset = new JsonObject();
        asset.addProperty("ASSET_ID", assetId);
        asset.addProperty("ASSET_CD", "F" + digits);
        asset.addProperty("REG_NO", regNo);
        asset.addProperty("fuelEnabled", true);
        asset.add("feeds", feeds);
        asset.add("events", new JsonArray());
        asset.add("fuel", fuel);
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId);
        user.addProperty("password", "Fuel@" + digits);
        user.addProperty("userName", userId);
        JsonArray assets = new JsonArray();
        assets.add(assetId);
        user.add("assets", assets);
        Data data = StandInServer.data();
        // Data is shared with the server, so both lists change under its lock.
        synchronized (data) {
            data.list("users").add(user);
            data.list("assets").add(asset);
        }
        // The same objects are returned so that remove() can take out exactly these entries.
        return new JsonObject[]{user, asset};
    }

    private static void remove(JsonObject[] arranged) {
        Data data = StandInServer.data();
        // Removes by identity-equal objects, in the same order they were added.
        synchronized (data) {
            data.list("users").remove(arranged[0]);
            data.list("assets").remove(arranged[1]);
        }
    }
}
