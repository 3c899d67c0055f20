// Stand-in for the tracking server: the tenant servlet's chart and report workflows (asset utilisation per day,
// event and daily summaries, one event type's details, and the asset/resource report files), computed from the
// feeds and events of the user's assets. Days and months are those of the tenant zone; pie "1" is yesterday.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class ChartReportWorkflows implements Workflow {

    /**
     * register makes one instance for each name here, and answer's switch sends the last one
     * through its default branch.
     */
    static final String[] NAMES = {"getAssetUtilizationDetails", "getEventSummaryCard", "getDailySummaryCard",
            "getDailyEventSummaryDetails", "getEventSummaryDetails", "ExcelReport"};

    /** The summary card's event types: event id, card key, and the name the chart's bar asks the details with. */
    static final String[][] SUMMARY_EVENTS = {
            {"3", "OVERSPEED", "Overspeed"},
            {"4", "PANICEVENT", "Panic"},
            {"5", "IDLING", "Idle"},
            {"6", "SUSPECIOUSMOVE", "Suspeciousmove"},
            {"7", "SEATBELTVIOLATION", "Seatbeltviolation"}};

    /**
     * MON labels are written with this pattern and parsed back with it in eventDetails, so both
     * sides must keep the same pattern; the English locale keeps month abbreviations fixed.
     */
    static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);
    static final String DATE = "dd-MM-yyyy";
    static final String DATE_TIME = "dd-MM-yyyy HH:mm:ss";
    /** Days in the utilisation pies and the daily summary, ending yesterday. */
    static final int DAYS = 7;
    /**
     * Six columns, matching the six cells of each report row and the six fields of line().
     */
    static final String[] REPORT_HEADER = {"Date/Time", "Event", "Speed (km/h)", "Duration (min)", "Latitude", "Longitude"};

    /**
     * Orders asset/event pairs by the event's epoch-millisecond time; an event without "time"
     * makes get return null and the compare throw.
     */
    private static final Comparator<JsonObject[]> BY_EVENT_TIME = new Comparator<JsonObject[]>() {
        @Override
        public int compare(JsonObject[] a, JsonObject[] b) {
            return Long.compare(a[1].get("time").getAsLong(), b[1].get("time").getAsLong());
        }
    };

    /**
     * Fixed per instance, it picks the branch in answer.
     */
    private final String name;

    private ChartReportWorkflows(String name) {
        this.name = name;
    }

    /**
     * Map.put replaces any workflow already registered under the same name.
     */
    static void register(Map<String, Workflow> workflows) {
        for (String name : NAMES) {
            workflows.put(name, new ChartReportWorkflows(name));
        }
    }

    @Override
    public Object answer(JsonObject p, Data d) {
        String user = Data.str(p, "strLoggedInUsrId");
        switch (name) {
            case "getAssetUtilizationDetails":
                return utilisation(p, user, d);
            case "getEventSummaryCard":
                return eventSummary(user, d);
            case "getDailySummaryCard":
                return dailySummary(user, d);
            case "getDailyEventSummaryDetails":
                return eventDetails(p, user, d);
            case "getEventSummaryDetails":
                return saveCriteria(p, d);
            default:
                return report(p, d);
        }
    }

    static LocalDate today(Data d) {
        return Instant.ofEpochMilli(d.now()).atZone(Data.ZONE).toLocalDate();
    }

    /**
     * Midnight in Data.ZONE, so a day across a daylight-saving change spans 23 or 25 hours.
     */
    static long start(LocalDate day) {
        return day.atStartOfDay(Data.ZONE).toInstant().toEpochMilli();
    }

    /** The time from each feed point with the ignition on to the next point. */
    static long workingMillis(List<JsonObject> feeds) {
        // Each gap is credited to the point that opens it: points at 10:00 ON, 10:30 OFF, 11:00 ON
        // count only 30 minutes, since the last point has no successor; fewer than two points give
        // 0.
        long working = 0;
        for (int i = 0; i + 1 < feeds.size(); i++) {
            if ("ON".equals(Data.str(feeds.get(i), "ignition"))) {
                working += feeds.get(i + 1).get("time").getAsLong() - feeds.get(i).get("time").getAsLong();
            }
        }
        return working;
    }

    /** The km counted between the feed points (their distance counts from the day's first start). */
    static double km(List<JsonObject> feeds) {
        double km = 0;
        for (int i = 0; i + 1 < feeds.size(); i++) {
            // Only increases count: distances 10, 12, 5, 8 give 2 + 0 + 3 = 5 km, so a drop in the
            // counter adds nothing.
            km += Math.max(0, feeds.get(i + 1).get("distance").getAsDouble() - feeds.get(i).get("distance").getAsDouble());
        }
        return km;
    }

    static String percent(int count, int total) {
        // Two decimals: 1 of 3 gives round(3333.33) / 100 = 33.33, and a total of 0 gives "0.0"
        // rather than a division by zero.
        return String.valueOf(total == 0 ? 0.0 : Math.round(count * 10000.0 / total) / 100.0);
    }

    /**
     * The day PieChart days back: per utilisation range "from-to" (hours, from inclusive), how many of the
     * user's assets worked that long and their share; every row also carries the assets that did not report
     * that day and those that never reported.
     */
    static JsonObject utilisation(JsonObject p, String user, Data d) {
        // PieChart is a day count back from today; a missing or non-numeric value makes parseInt
        // throw.
        LocalDate day = today(d).minusDays(Integer.parseInt(Data.str(p, "PieChart")));
        long from = start(day);
        long to = start(day.plusDays(1));
        List<String> ranges = new ArrayList<>();
        // At most five ranges are read; absent ones are skipped, so counts is indexed by the
        // ranges present, not by their numbers.
        for (int i = 1; i <= 5; i++) {
            if (Data.str(p, "strAssetUtilRange" + i) != null) {
                ranges.add(Data.str(p, "strAssetUtilRange" + i));
            }
        }
        List<JsonObject> assets = d.assetsOf(user);
        int[] counts = new int[ranges.size()];
        int silent = 0;
        int never = 0;
        for (JsonObject asset : assets) {
            List<JsonObject> feeds = d.feeds(asset, from, to);
            // Testing for no feed ever first keeps such an asset out of the silent count.
            if (d.latestFeed(asset) == null) {
                never++;
            } else if (feeds.isEmpty()) {
                silent++;
            } else {
                // Hours go to the first range with from <= hours < to: 3.5 hours with "0-2",
                // "2-4", "4-24" lands in "2-4"; hours outside every range are counted nowhere.
                double hours = workingMillis(feeds) / (double) Data.HOUR;
                for (int i = 0; i < ranges.size(); i++) {
                    String[] bounds = ranges.get(i).split("-");
                    if (hours >= Double.parseDouble(bounds[0].trim()) && hours < Double.parseDouble(bounds[1].trim())) {
                        counts[i]++;
                        break;
                    }
                }
            }
        }
        // With no ranges the list is empty, so the silent and never counts are not sent at all.
        JsonArray rows = new JsonArray();
        for (int i = 0; i < ranges.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("DATE", day.format(DateTimeFormatter.ofPattern(DATE)));
            row.addProperty("VALUE", ranges.get(i));
            row.addProperty("COUNT", String.valueOf(counts[i]));
            // Shares are over all the user's assets, so the range shares plus the silent and never
            // shares add up to at most 100, rounding aside.
            row.addProperty("PER_COUNT", percent(counts[i], assets.size()));
            row.addProperty("NON_REPORT", String.valueOf(silent));
            row.addProperty("PER_NON_REPORT_FEED", percent(silent, assets.size()));
            row.addProperty("NEVER_FEED", String.valueOf(never));
            row.addProperty("PER_NEVER_FEED", percent(never, assets.size()));
            rows.add(row);
        }
        JsonObject a = new JsonObject();
        a.add("getAssetUtilizationList", rows);
        return a;
    }

    /** The user's assets' events of one summary type in the month, oldest first, each with its asset. */
    static List<JsonObject[]> monthEvents(String user, YearMonth month, String eventId, Data d) {
        // The month runs from midnight of its first day to midnight of the next month's first day.
        long from = start(month.atDay(1));
        long to = start(month.plusMonths(1).atDay(1));
        List<JsonObject[]> found = new ArrayList<>();
        for (JsonObject asset : d.assetsOf(user)) {
            for (JsonObject event : d.events(asset, from, to)) {
                if (eventId.equals(Data.str(event, "event_id"))) {
                    found.add(new JsonObject[]{asset, event});
                }
            }
        }
        // Events are gathered asset by asset, so this sort is what interleaves them by time.
        found.sort(BY_EVENT_TIME);
        return found;
    }

    /** This month and the two before: the count of each summary event type of the user's assets. */
    static JsonObject eventSummary(String user, Data d) {
        YearMonth thisMonth = YearMonth.from(today(d));
        JsonArray rows = new JsonArray();
        // Rows run oldest first: with today in March, January, February, then March.
        for (int back = 2; back >= 0; back--) {
            YearMonth month = thisMonth.minusMonths(back);
            JsonObject row = new JsonObject();
            row.addProperty("MON", month.format(MONTH));
            for (String[] type : SUMMARY_EVENTS) {
                // Only the size is used, so each row scans the user's events once per type,
                // fifteen scans in all.
                row.addProperty(type[1], String.valueOf(monthEvents(user, month, type[0], d).size()));
            }
            rows.add(row);
        }
        JsonObject a = new JsonObject();
        a.add("EventList", rows);
        return a;
    }

    /** Per day: the km the user's assets travelled and their hours with the ignition on. */
    static JsonObject dailySummary(String user, Data d) {
        JsonArray rows = new JsonArray();
        // back goes from DAYS down to 1, so the rows are the seven days before today, oldest
        // first, and today never appears.
        for (int back = DAYS; back >= 1; back--) {
            LocalDate day = today(d).minusDays(back);
            double km = 0;
            long driving = 0;
            for (JsonObject asset : d.assetsOf(user)) {
                List<JsonObject> feeds = d.feeds(asset, start(day), start(day.plusDays(1)));
                km += km(feeds);
                driving += workingMillis(feeds);
            }
            JsonObject row = new JsonObject();
            row.addProperty("MON", day.format(DAY));
            // One decimal of km, as round(12.345 * 10) / 10.0 = 12.3; hours keep two decimals the
            // same way.
            row.addProperty("DISTANCE_TRAVELLED", String.valueOf(Math.round(km * 10) / 10.0));
            row.addProperty("DRIVING_DURATION", String.valueOf(Math.round(driving * 100.0 / Data.HOUR) / 100.0));
            rows.add(row);
        }
        JsonObject a = new JsonObject();
        a.add("DailySummaryList", rows);
        return a;
    }

    /** The event's duration_min, or else the minutes until the asset's next feed point. */
    static long minutes(JsonObject asset, JsonObject event, Data d) {
        // A stored duration_min wins; otherwise the gap to the first feed after the event (time +
        // 1 skips one at the same millisecond) is cut to whole minutes, or 0 without a later feed.
        if (event.has("duration_min")) {
            return event.get("duration_min").getAsLong();
        }
        long time = event.get("time").getAsLong();
        List<JsonObject> after = d.feeds(asset, time + 1, Long.MAX_VALUE);
        return after.isEmpty() ? 0 : (after.get(0).get("time").getAsLong() - time) / Data.MINUTE;
    }

    /** The events of EventCode (a card key or bar name) in MON; DISTANCE is the km covered during the event. */
    static JsonObject eventDetails(JsonObject p, String user, Data d) {
        String eventId = null;
        for (String[] type : SUMMARY_EVENTS) {
            // EventCode matches a card key or a bar name, ignoring case; an unknown code leaves
            // eventId null and the list empty.
            if (type[1].equalsIgnoreCase(Data.str(p, "EventCode")) || type[2].equalsIgnoreCase(Data.str(p, "EventCode"))) {
                eventId = type[0];
            }
        }
        JsonArray rows = new JsonArray();
        if (eventId != null) {
            // MON must be in MONTH's pattern, as the summary's labels are; anything else makes
            // YearMonth.parse throw.
            for (JsonObject[] found : monthEvents(user, YearMonth.parse(Data.str(p, "MON"), MONTH), eventId, d)) {
                JsonObject event = found[1];
                long minutes = minutes(found[0], event, d);
                JsonObject row = new JsonObject();
                row.addProperty("REG_NO", Data.str(found[0], "REG_NO"));
                row.addProperty("SPEED", Data.str(event, "speed") + " km/h");
                // The raw epoch-millisecond time, unlike the report's formatted one.
                row.addProperty("CREATED_DT", event.get("time").getAsString());
                // Speed times minutes over 60: 60 km/h for 15 minutes gives "15.0 KM".
                row.addProperty("DISTANCE", String.format(Locale.ENGLISH, "%.1f KM", event.get("speed").getAsDouble() * minutes / 60));
                row.addProperty("EVENT_DURATION", minutes + " min");
                rows.add(row);
            }
        }
        JsonObject a = new JsonObject();
        a.add("DailyEventList", rows);
        return a;
    }

    /** Keeps the report's criteria under a new key for ExcelReport. */
    static JsonObject saveCriteria(JsonObject p, Data d) {
        JsonArray saved = d.list("reportCriteria");
        JsonObject criteria = new JsonObject();
        // Keys are numbered from the list size, CRT1, CRT2 and so on.
        criteria.addProperty("key", "CRT" + (saved.size() + 1));
        for (String key : new String[]{"strLoggedInUsrId", "strAssetID", "strDateFrom", "strDateTo", "strReportType"}) {
            // JsonObject.add stores a missing parameter as JsonNull, so every criteria object has
            // all five keys.
            criteria.add(key, p.get(key));
        }
        saved.add(criteria);
        JsonObject a = new JsonObject();
        a.addProperty("strCrtkey", criteria.get("key").getAsString());
        return a;
    }

    /**
     * The report the key names, as a PDF or (any other outputType) an Excel 2003 XML sheet, Base64: the
     * events of the vehicle from strDateFrom to strDateTo, if the vehicle is one of the user's.
     */
    static JsonObject report(JsonObject p, Data d) {
        JsonObject a = new JsonObject();
        JsonObject criteria = null;
        for (JsonObject c : Data.objects(d.list("reportCriteria"))) {
            if (c.get("key").getAsString().equals(Data.str(p, "strCrtkey"))) {
                criteria = c;
            }
        }
        // An unknown or absent key yields only the status message and no file.
        if (criteria == null) {
            a.addProperty("strStatusMsg", "no report criteria for " + Data.str(p, "strCrtkey"));
            return a;
        }
        // Both dates are epoch milliseconds as strings; anything else makes parseLong throw.
        long from = Long.parseLong(Data.str(criteria, "strDateFrom"));
        long to = Long.parseLong(Data.str(criteria, "strDateTo"));
        JsonObject asset = d.asset(Data.str(criteria, "strAssetID"));
        // A vehicle outside the criteria user's assets is handled as unknown: marked (unknown) in
        // the heading and given no rows.
        if (asset != null && !d.assetsOf(Data.str(criteria, "strLoggedInUsrId")).contains(asset)) {
            asset = null;
        }
        List<String> heading = new ArrayList<>();
        // Type "32" changes only the title; every other type is the asset report.
        heading.add("32".equals(Data.str(criteria, "strReportType")) ? "Resource Report" : "Asset Report");
        heading.add(asset == null ? "Vehicle: " + Data.str(criteria, "strAssetID") + " (unknown)"
                : "Vehicle: " + Data.str(asset, "REG_NO") + " (" + Data.str(asset, "MODEL_NM") + ")   Driver: "
                + Data.str(asset.getAsJsonObject("driver"), "NAME"));
        heading.add("From " + d.format(from, DATE) + " to " + d.format(to, DATE));
        List<String[]> rows = new ArrayList<>();
        if (asset != null) {
            for (JsonObject event : d.events(asset, from, to + 1)) {
                rows.add(new String[]{d.format(event.get("time").getAsLong(), DATE_TIME), Data.str(event, "event_desc"),
                        Data.str(event, "speed"), String.valueOf(minutes(asset, event, d)), Data.str(event, "lat"),
                        Data.str(event, "lng")});
            }
        }
        byte[] file = "PDF".equalsIgnoreCase(Data.str(p, "outputType")) ? pdf(heading, rows) : sheet(heading, rows);
        a.addProperty("strFileContant", Base64.getEncoder().encodeToString(file));
        return a;
    }

    static String line(String[] cells) {
        // Pads the six cells into fixed columns for the monospaced PDF; a longer cell pushes the
        // rest right instead of being cut, and fewer than six cells make format throw.
        return String.format(Locale.ENGLISH, "%-19s  %-20s %12s %14s  %9s  %9s", (Object[]) cells);
    }

    /** A PDF of text lines in Courier, 60 lines a page. */
    static byte[] pdf(List<String> heading, List<String[]> rows) {
        List<String> lines = new ArrayList<>(heading);
        lines.add("");
        lines.add(line(REPORT_HEADER));
        for (String[] row : rows) {
            lines.add(line(row));
        }
        if (rows.isEmpty()) {
            lines.add("No events in this period");
        }
        int perPage = 60;
        // Ceiling division: 121 lines make 3 pages; the heading, blank line and column line ensure
        // at least one.
        int pages = (lines.size() + perPage - 1) / perPage;
        List<String> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            // Numbers are fixed by the append order below: 1 catalog, 2 pages, 3 font, then page i
            // at 4 + 2i with its content at 5 + 2i, so page 0 is 4 and 5, page 1 is 6 and 7.
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [ " + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier /Encoding /WinAnsiEncoding >>");
        for (int i = 0; i < pages; i++) {
            // 8 pt Courier, 12 pt leading, starting at x 30, y 806 on a 595 by 842 point page, so
            // the 60th line sits at y 98.
            StringBuilder text = new StringBuilder("BT /F1 8 Tf 12 TL 30 806 Td\n");
            for (String line : lines.subList(i * perPage, Math.min(lines.size(), (i + 1) * perPage))) {
                // Backslashes are escaped first so the backslashes added before parentheses are
                // not doubled.
                text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
            }
            text.append("ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * i) + " 0 R >>");
            // Length is counted in ISO-8859-1 bytes, the encoding write uses, so it matches the
            // stream's bytes; characters outside that set become '?' in both.
            objects.add("<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text
                    + "\nendstream");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            // Each object's byte offset is taken before it is written, as ten digits; entry 0 is
            // the free-list head, hence objects + 1 entries.
            xref.append(String.format(Locale.ENGLISH, "%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        // The xref's offset, which startxref must name.
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    static void write(ByteArrayOutputStream out, String text) {
        // One byte per character, so out.size() after each write is the next object's offset.
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }

    /** An Excel 2003 XML workbook: the heading lines, an empty row, the column names and one row per event. */
    static byte[] sheet(List<String> heading, List<String[]> rows) {
        // The declaration names no encoding, so XML readers take UTF-8, matching getBytes at the
        // end.
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?>\n<?mso-application progid=\"Excel.Sheet\"?>\n"
                + "<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\" "
                + "xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">\n<Worksheet ss:Name=\"Report\">\n<Table>\n");
        for (String line : heading) {
            xml.append("<Row>").append(cell("String", line)).append("</Row>\n");
        }
        xml.append("<Row></Row>\n<Row>");
        for (String name : REPORT_HEADER) {
            xml.append(cell("String", name));
        }
        xml.append("</Row>\n");
        for (String[] row : rows) {
            xml.append("<Row>");
            for (int i = 0; i < row.length; i++) {
                // Time and event are text; speed, duration, latitude and longitude are typed
                // Number.
                xml.append(cell(i < 2 ? "String" : "Number", row[i]));
            }
            xml.append("</Row>\n");
        }
        xml.append("</Table>\n</Worksheet>\n</Workbook>\n");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    static String cell(String type, String value) {
        // Ampersands are escaped first so the entities added for < and > are not escaped again; a
        // null value throws.
        return "<Cell><Data ss:Type=\"" + type + "\">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</Data></Cell>";
    }
}
