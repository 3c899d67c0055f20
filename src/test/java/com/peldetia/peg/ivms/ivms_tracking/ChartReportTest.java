/*
 * Robolectric tests that seed one user's five vehicles with trips and events, then open the chart
 * dashboard, one event type's detail list, the asset report PDF and the timeline web page, and
 * check what each shows. startServer runs once per class. It fills the fleet relative to the
 * server's clock and stores that day in today, which every date helper reads, so no helper works
 * before it. Before each test, loggedIn resets shared constants and writes the user's credentials
 * to preferences. Tests then drive screens with clicks and Host calls, and check views, started
 * intents and the text lines of the generated report file.
 */
package com.peldetia.peg.ivms.ivms_tracking;

import static org.junit.Assert.assertEquals;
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
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.Constants_ct;
import com.peldetia.peg.ivms.ivms_tracking.ui.util.SpeedometerView;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.DailyReportActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.FeedBack;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.GraphNew;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.TotalVehicleList;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.dashboard.ChartActivity;
import com.peldetia.peg.ivms.ivms_tracking.ui.view.activities.dashboard.DailyEventSummarListitem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.Data;
import standin.StandInServer;

/**
 * The chart dashboard, one event type's details, the report files and the timeline page, through the
 * server stand-in and the chart stand-in. "chartuser" gets five vehicles of its own here: yesterday C8001 drove
 * 1 h, C8002 3 h and C8003 9 h, C8004 last reported three days ago and C8005 never did; events lie two and one
 * months back and in the last days.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartReportTest {

    /**
     * Month labels use an English three-letter month and a four-digit year. The locale is fixed so
     * the expected labels do not depend on the device locale.
     */
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);
    private static final long MINUTE = 60000L;
    /**
     * 60 × 60,000 = 3,600,000 ms. Every offset built from MINUTE and HOUR is a long, so adding
     * days of hours to epoch milliseconds cannot overflow int.
     */
    private static final long HOUR = 60 * MINUTE;

    /**
     * Set in arrangeTestFleet from the server clock in Data.ZONE. It stays null until then, so
     * day(), monthStart() and months() would throw if called earlier.
     */
    private static LocalDate today;

    @BeforeClass
    public static void startServer() {
        // This runs first because arrangeTestFleet reads StandInServer.data() and its clock.
        Host.startServer();
        arrangeTestFleet();
    }

    @Before
    public void loggedIn() {
        // Cleared so that no token from an earlier test carries into this one.
        Constants_ct.STR_TOKEN = null;
        // The same zone that shown() uses to format expected event times, so the app's text and
        // the expected strings agree.
        Constants_ct.TIME_ZONE = "Asia/Muscat";
        // commit() writes synchronously, so the credentials are stored before any activity in the
        // test starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("ivms_tracking", Context.MODE_PRIVATE).edit()
                .putString("userId", "chartuser").putString("password", "Chart@123").putString("Username", "chartuser")
                .commit();
        // Granted before every test so no screen is refused read access to storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void j20_chartDashboardFromTheDrawer() {
        ChartActivity charts = openCharts();
        PieChart yesterday = charts.findViewById(R.id.pei1);
        // The first pie is described with yesterday's date and pei7 with the date seven days back,
        // so the pies run from day -1 to day -7.
        assertEquals(day(-1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), yesterday.getDescription());
        // the five default utilisation ranges, then not reporting and never reported
        assertEquals(7, yesterday.getData().getXVals().size());
        assertEquals(day(-7).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                ((PieChart) charts.findViewById(R.id.pei7)).getDescription());
        // Five is the size of the user's asset list.
        assertEquals("5", ((Button) charts.findViewById(R.id.asset_total_btb_count)).getText().toString());

        BarChart events = charts.findViewById(R.id.chart1);
        // The x labels must equal months(), oldest first.
        assertEquals(months(), events.getData().getXVals());
        assertEquals("Overspeed", events.getData().getDataSetByIndex(0).getLabel());

        // yesterday: 40 + 180 + 450 km and 1 + 3 + 9 hours with the ignition on
        LineChart daily = charts.findViewById(R.id.linegraph);
        // Seven days, with index 0 as day -7 and index 6 as yesterday. C8004's 15 km lands three
        // days back, at index 4, and does not touch index 6.
        assertEquals(7, daily.getData().getXVals().size());
        assertEquals(day(-1).format(DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH)), daily.getData().getXVals().get(6));
        assertEquals(670f, daily.getData().getDataSetByIndex(0).getEntryForXIndex(6).getVal(), 0f);
        // Hours come from each trip's span: C8001 has 3 steps × 20 min = 1 h, C8002 has 3 × 60 min
        // = 3 h, and C8003 has 2 × 270 min = 9 h.
        assertEquals(13f, daily.getData().getDataSetByIndex(1).getEntryForXIndex(6).getVal(), 0f);

        // Selects x index 0 (the oldest month) in dataset 0 (Overspeed). The app answers by
        // starting the detail screen with that month label and event code.
        events.highlightValue(0, 0);
        Intent details = Host.nextStarted();
        assertEquals(DailyEventSummarListitem.class.getName(), details.getComponent().getClassName());
        assertEquals(months().get(0), details.getStringExtra("selectdDate"));
        assertEquals("Overspeed", details.getStringExtra("eventCode"));
    }

    @Test
    public void j21_eventDetailsOfOneTypeAndMonth() {
        // Two months back holds exactly two Overspeed events: C8001 on the 5th at 09:00 and C8002
        // on the 20th at 16:00.
        String month = months().get(0);
        DailyEventSummarListitem screen = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DailyEventSummarListitem.class)
                .putExtra("selectdDate", month).putExtra("eventCode", "Overspeed"));
        assertEquals("Overspeed details " + month, text(screen, R.id.summary_title_txt));
        ListView list = screen.findViewById(R.id.evnt_smry_lst);
        // The adapter is set only after the events arrive, so counting before this wait would
        // fail.
        Host.waitUntil("the events", () -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("C 8001 RT", text(first, R.id.evnt_reg_no_txt));
        assertEquals("125 km/h", text(first, R.id.spdtxt));
        assertEquals(125.0, ((SpeedometerView) first.findViewById(R.id.Speedometer)).getSpeed(), 0);
        // monthStart(-2) + 4 days + 9 h is the same instant seeded for C8001's 125 km/h, 2-minute
        // event.
        assertEquals(shown(monthStart(-2) + 4 * 24 * HOUR + 9 * HOUR), text(first, R.id.evnt_dt_txt));
        assertEquals("2 min", text(first, R.id.event_dur_txt));
        assertEquals("4.2 KM", text(first, R.id.evnt_address_txt));
        assertEquals("C 8002 RT", text(list.getAdapter().getView(1, null, list), R.id.evnt_reg_no_txt));
    }

    @Test
    public void j22_assetReportFromACardsReportIcon() throws Exception {
        TotalVehicleList vehicles = Host.launch(TotalVehicleList.class);
        GridView grid = vehicles.findViewById(R.id.total_listView);
        Host.waitUntil("the cards", () -> grid.getAdapter() != null);
        View card = null;
        // The loop keeps the last card whose texts include C8001's registration. If no card
        // matches, card stays null and the click below throws.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View c = grid.getAdapter().getView(i, null, grid);
            if (Host.texts(c).contains("C 8001 RT")) {
                card = c;
            }
        }
        card.findViewById(R.id.imgReport).performClick();
        // The report icon opens a dialog, and its daily report button starts the report screen.
        Host.dialog().findViewById(R.id.dailyreport_btn).performClick();
        DailyReportActivity report = Host.launch(Host.nextStarted());
        assertEquals("PDO Asset Report", text(report, R.id.reportTxtView));
        assertEquals("C 8001 RT", text(report, R.id.assetId));

        // ISO-8859-1 maps each byte to exactly one char, so binary parts of the PDF survive
        // decoding and the header check sees the raw bytes.
        String pdf = new String(reportFile(report, R.id.generatebutton, day(-3), day(-1), "application/pdf"), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-1.4\n"));
        List<String> lines = pdfLines(pdf);
        assertEquals("Asset Report", lines.get(0));
        assertTrue(lines.get(1), lines.get(1).startsWith("Vehicle: C 8001 RT (Isuzu NPR)   Driver: Khalid Al Amri"));
        // Harsh Braking and Idle, then yesterday's trip: Ignition On, Overspeed, Ignition Off
        assertEquals(4 + 5, lines.size());
        // Four fixed lines come first, so index 7 is the fourth event, Overspeed. It is the trip's
        // second point: 08:00 + 1 × 20 min = 08:20.
        assertTrue(lines.get(7), lines.get(7).startsWith(dateTime(day(-1), 8, 20) + "  Overspeed"));
    }

    @Test
    public void reportDrawerHeaderIsTheNavigationHeader() {
        FeedBack screen = Host.launch(FeedBack.class);
        screen.onNavigationItemSelected(((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_report));
        DailyReportActivity report = Host.launch(Host.nextStarted());
        assertEquals(1, ((NavigationView) report.findViewById(R.id.nav_view)).getHeaderCount());
        // The wait ends only when the screen shows C8001, the last code in the user's asset list.
        Host.waitUntil("the user's vehicle", () -> text(report, R.id.assetId).equals("C8001"));
    }

    @Test
    public void j23_timelinePageLoadsTheTableRows() {
        // One timeline row is placed in the shared constant before launch. The page is expected to
        // embed it verbatim inside addRows.
        Constants_ct.tableArray = "[ 'EventType','Overspeed', new Date(2001, 2, 3,08,20,00), new Date(2001, 2, 3,08,20,00) ],";
        GraphNew page = Host.launch(GraphNew.class);
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.timeLine_google_View));
        assertEquals("file:///android_asset/", web.getLastLoadDataWithBaseURL().baseUrl);
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("dataTable.addRows([\n" + Constants_ct.tableArray + "]);"));
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("google.charts.load('current', {'packages':['timeline']});"));

        // With no rows, the launch below must load nothing into the WebView.
        Constants_ct.tableArray = null;
        GraphNew blank = Host.launch(GraphNew.class);
        assertNull(shadowOf((WebView) blank.findViewById(R.id.timeLine_google_View)).getLastLoadDataWithBaseURL());
    }

    /** The drawer's report is for the vehicle the screen shows (the user's last one), whatever card was used before. */
    @Test
    public void drawerReportIsForTheShownVehicle() throws Exception {
        // Pretends an earlier card chose another vehicle and clears the menu state, to show that
        // the drawer path ignores both.
        Constants_ct.ASSET_ID = "M 1021 AB";
        Constants_ct.reportTypes = null;
        Constants_ct.isFromMenu = false;
        FeedBack screen = Host.launch(FeedBack.class);
        screen.onNavigationItemSelected(((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_report));
        DailyReportActivity report = Host.launch(Host.nextStarted());
        Host.waitUntil("the user's vehicle", () -> text(report, R.id.assetId).equals("C8001"));
        assertEquals("PDO Resource Report", text(report, R.id.reportTxtView));
        // The range from three days back to two days back still yields a report whose vehicle line
        // names C8001.
        List<String> lines = pdfLines(new String(reportFile(report, R.id.generatebutton, day(-3), day(-2), "application/pdf"),
                StandardCharsets.ISO_8859_1));
        assertTrue(lines.get(1), lines.get(1).startsWith("Vehicle: C 8001 RT (Isuzu NPR)"));
    }

    // ---- the test fleet

    private static LocalDate day(int days) {
        // A negative offset counts back from the server's day; for example, day(-1) is yesterday.
        return today.plusDays(days);
    }

    private static long at(LocalDate day, int hour, int minute) {
        // Midnight in Data.ZONE plus fixed offsets. For example, at(day(-1), 8, 20) is that
        // midnight plus 28,800,000 + 1,200,000 = 30,000,000 ms.
        return day.atStartOfDay(Data.ZONE).toInstant().toEpochMilli() + hour * HOUR + minute * MINUTE;
    }

    /** The first day of the month this many months back, at midnight. */
    private static long monthStart(int months) {
        // A negative value goes back in time, so monthStart(-2) is midnight on the 1st, two months
        // before the current one.
        return at(YearMonth.from(today).plusMonths(months).atDay(1), 0, 0);
    }

    /** The chart's month labels: two months back, last month, this month. */
    private static List<String> months() {
        List<String> months = new ArrayList<>();
        // Counting back from 2 to 0 yields oldest first, the order in which the bar chart labels
        // its x axis.
        for (int back = 2; back >= 0; back--) {
            months.add(YearMonth.from(today).minusMonths(back).format(MONTH));
        }
        return months;
    }

    private static void arrangeTestFleet() {
        Data d = StandInServer.data();
        // Locks the shared data while it is read and extended, so concurrent users of the same
        // object never see a half-built fleet.
        synchronized (d) {
            // today is set before the early return. A second class run in the same JVM therefore
            // still has its dates, while the fleet is added only once.
            today = Instant.ofEpochMilli(d.now()).atZone(Data.ZONE).toLocalDate();
            if (d.user("chartuser") != null) {
                return;
            }
            JsonArray c1 = new JsonArray();
            // Points at 08:00, 08:20, 08:40 and 09:00. Only the first and last points get events
            // from trip().
            trip(c1, at(day(-1), 8, 0), 20, new int[]{0, 112, 60, 0}, new double[]{0, 12, 30, 40});
            // The 08:20 point at 112 km/h becomes the Overspeed event that the report checks.
            c1.get(1).getAsJsonObject().addProperty("event_id", "3");
            c1.get(1).getAsJsonObject().addProperty("event_desc", "Overspeed");
            JsonArray e1 = new JsonArray();
            e1.add(event(at(day(-10), 14, 0), "7", "Seatbelt Violation", 30, 5));
            e1.add(event(at(day(-3), 7, 15), "8", "Harsh Braking", 40, 1));
            e1.add(event(at(day(-2), 10, 0), "5", "Idle", 0, 20));
            // Day 5 of the month two back (start + 4 days), at 09:00.
            e1.add(event(monthStart(-2) + 4 * 24 * HOUR + 9 * HOUR, "3", "Overspeed", 125, 2));
            e1.add(event(monthStart(-1) + 9 * 24 * HOUR + 10 * HOUR, "3", "Overspeed", 118, 4));
            e1.add(event(monthStart(-1) + 11 * 24 * HOUR + 11 * HOUR, "4", "Panic", 5, 1));
            JsonArray c2 = new JsonArray();
            trip(c2, at(day(-1), 7, 0), 60, new int[]{0, 50, 70, 0}, new double[]{0, 50, 120, 180});
            JsonArray e2 = new JsonArray();
            e2.add(event(monthStart(-2) + 19 * 24 * HOUR + 16 * HOUR, "3", "Overspeed", 104, 6));
            e2.add(event(monthStart(-1) + 2 * 24 * HOUR + 8 * HOUR, "6", "Suspicious Move", 9, 3));
            JsonArray c3 = new JsonArray();
            trip(c3, at(day(-1), 6, 0), 270, new int[]{0, 80, 0}, new double[]{0, 200, 450});
            JsonArray c4 = new JsonArray();
            // C8004's only trip is three days back, so it reported nothing yesterday.
            trip(c4, at(day(-3), 8, 0), 30, new int[]{0, 0}, new double[]{0, 15});
            d.list("assets").add(asset("C8001", "C 8001 RT", "Isuzu NPR", "Khalid Al Amri", c1, e1));
            d.list("assets").add(asset("C8002", "C 8002 RT", "Isuzu NPR", "Yousuf Al Rawahi", c2, e2));
            d.list("assets").add(asset("C8003", "C 8003 RT", "Volvo FH", "Nasser Al Kindi", c3, new JsonArray()));
            d.list("assets").add(asset("C8004", "C 8004 RT", "Toyota Hilux", "Said Al Hinai", c4, new JsonArray()));
            d.list("assets").add(asset("C8005", "C 8005 RT", "Toyota Hilux", "Ali Al Wahaibi", new JsonArray(), new JsonArray()));
            JsonObject user = new JsonObject();
            user.addProperty("userId", "chartuser");
            user.addProperty("password", "Chart@123");
            user.addProperty("userName", "Chart Tester");
            user.addProperty("roleId", "2");
            JsonArray assets = new JsonArray();
            // The order is reversed, so C8001 is the user's last vehicle, which the drawer's
            // report screen shows.
            for (String code : new String[]{"C8005", "C8004", "C8003", "C8002", "C8001"}) {
                assets.add(code);
            }
            user.add("assets", assets);
            d.list("users").add(user);
        }
    }

    /** Points every step minutes from an Ignition On to an Ignition Off. */
    private static void trip(JsonArray feeds, long start, int step, int[] speeds, double[] km) {
        // Point i falls at start + i × step minutes. For example, with step 20, i = 2 gives +40
        // min.
        for (int i = 0; i < speeds.length; i++) {
            boolean last = i == speeds.length - 1;
            JsonObject f = new JsonObject();
            f.addProperty("time", start + i * step * MINUTE);
            f.addProperty("lat", 24.35 + 0.01 * i);
            f.addProperty("lng", 56.70 + 0.01 * i);
            f.addProperty("speed", speeds[i]);
            // Only the last point has the ignition off. Every earlier point, including the first,
            // reports it on.
            f.addProperty("ignition", last ? "OFF" : "ON");
            f.addProperty("distance", km[i]);
            f.addProperty("poiName", "Sohar Depot");
            // Points between the first and last carry no event fields, so a caller may tag one
            // afterwards, as C8001's trip does.
            if (i == 0 || last) {
                f.addProperty("event_id", last ? "2" : "1");
                f.addProperty("event_desc", last ? "Ignition Off" : "Ignition On");
            }
            feeds.add(f);
        }
    }

    private static JsonObject event(long time, String id, String desc, int speed, int minutes) {
        JsonObject e = new JsonObject();
        e.addProperty("time", time);
        e.addProperty("event_id", id);
        e.addProperty("event_desc", desc);
        e.addProperty("lat", 24.36);
        e.addProperty("lng", 56.72);
        e.addProperty("speed", speed);
        e.addProperty("duration_min", minutes);
        return e;
    }

    private static JsonObject asset(String code, String regNo, String model, String driverName, JsonArray feeds, JsonArray events) {
        JsonObject asset = new JsonObject();
        // The ESN and driver fields embed the code minus its first character. For example, "C8001"
        // gives ESN "358940058001001", resource "R8001" and mobile "9689108001".
        String[][] fields = {{"ASSET_ID", "TRK-" + code}, {"ASSET_CD", code}, {"REG_NO", regNo}, {"ESN", "35894005" + code.substring(1) + "001"},
                {"MODEL_NM", model}, {"ASSET_CATEGORY", "Truck"}, {"UOM", "KM"}, {"CARRIER_NM", "Omantel"}, {"DATASOURCE", "GPS"},
                {"BASE_LOCATION", "Sohar Depot"}};
        for (String[] field : fields) {
            asset.addProperty(field[0], field[1]);
        }
        JsonObject driver = new JsonObject();
        driver.addProperty("RESOURCE_ID", "R" + code.substring(1));
        driver.addProperty("NAME", driverName);
        driver.addProperty("MOBILE_NO", "968910" + code.substring(1));
        asset.add("driver", driver);
        asset.add("feeds", feeds);
        asset.add("events", events);
        return asset;
    }

    // ---- driving and reading the screens

    /** ChartActivity from the drawer, once all its charts are drawn. */
    private static ChartActivity openCharts() {
        FeedBack screen = Host.launch(FeedBack.class);
        screen.onNavigationItemSelected(((NavigationView) screen.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_charts));
        ChartActivity charts = Host.launch(Host.nextStarted());
        // All nine charts must have data before the dashboard counts as drawn: seven pies, the bar
        // chart and the line chart.
        int[] ids = {R.id.pei1, R.id.pei2, R.id.pei3, R.id.pei4, R.id.pei5, R.id.pei6, R.id.pei7, R.id.chart1, R.id.linegraph};
        Host.waitUntil("the charts", () -> {
            for (int id : ids) {
                if (((Chart<?>) charts.findViewById(id)).getData() == null) {
                    return false;
                }
            }
            return true;
        });
        Button total = charts.findViewById(R.id.asset_total_btb_count);
        // The count fills separately from the charts, so it has its own wait.
        Host.waitUntil("the counts", () -> total.getText().toString().equals("5"));
        return charts;
    }

    /** Picks the dates, taps the button and returns the file the app offers to a viewer of that type. */
    private static byte[] reportFile(DailyReportActivity report, int button, LocalDate from, LocalDate to, String type) throws Exception {
        pickDate(report, R.id.startdate, from);
        pickDate(report, R.id.enddate, to);
        report.findViewById(button).performClick();
        // The report is offered through a chooser that wraps a VIEW intent. Its type and file path
        // are checked and read here.
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(type, view.getType());
        // The file is read through the path of the VIEW intent's URI.
        return Files.readAllBytes(new File(view.getData().getPath()).toPath());
    }

    private static void pickDate(Activity screen, int field, LocalDate date) {
        screen.findViewById(field).performClick();
        DatePickerDialog picker = null;
        // The loop keeps the last DatePickerDialog that is still showing, which is the one the
        // click just opened. If none is found, picker stays null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof DatePickerDialog && dialog.isShowing()) {
                picker = (DatePickerDialog) dialog;
            }
        }
        // DatePicker months are zero-based, hence the minus one.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date-set listener, so the field text is updated before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The field shows day and month without padding, so day 5, month 3 reads 5-3- followed by
        // the year.
        assertEquals(date.getDayOfMonth() + "-" + date.getMonthValue() + "-" + date.getYear(), text(screen, field));
    }

    /** The text lines a PDF's pages show. */
    private static List<String> pdfLines(String pdf) {
        List<String> lines = new ArrayList<>();
        // Matches each "(text) Tj T*" show-text operator. Because . does not cross newlines, the
        // greedy group stays within one line.
        Matcher line = Pattern.compile("\\((.*)\\) Tj T\\*").matcher(pdf);
        while (line.find()) {
            if (!line.group(1).isEmpty()) {
                // Empty strings are skipped, and PDF backslash escapes are undone. For example,
                // \(x\) becomes (x).
                lines.add(line.group(1).replaceAll("\\\\(.)", "$1"));
            }
        }
        return lines;
    }

    private static String date(LocalDate day) {
        return day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private static String dateTime(LocalDate day, int hour, int minute) {
        // Adds zero-padded hours and minutes with zero seconds. For example, 8 and 20 give "
        // 08:20:00".
        return date(day) + String.format(" %02d:%02d:00", hour, minute);
    }

    /** A time as the event details list shows it. */
    private static String shown(long time) {
        // A 12-hour clock with an AM/PM marker from the default locale, formatted in the same zone
        // set in loggedIn. For example, 09:00 is shown as 09:00:00 with the morning marker.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Muscat"));
        return format.format(new Date(time));
    }

    private static String text(Activity activity, int id) {
        // This throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
