// Stand-in for the tracking server: the fuel REST service's workflows (answers become the "data" object),
// computed from the user's fuel-enabled assets: their fuel readings (level, time, place) and GPS feed points.
//  - Between two successive readings of a vehicle, a rise of REFUEL_LITRES or more is a refuel and a fall of
//    DRAIN_LITRES or more is a drain; a smaller fall is fuel consumed. Each counts at the later reading.
//  - From the GPS feed: distance is the sum of the straight-line distances between successive points; working
//    hours run from each point with the ignition on to the next point, idle hours likewise when its speed is 0.
//    Each counts at the earlier point.
//  - A day's points (AN_getAssetFeeds) are the GPS feed points and the fuel readings of that day.
//  - The event cache (AN_getEventCache) lists the data's event types as event_id and event_desc.
//  - The charts cover the period from "date" through today, split into buckets of a week ("week"), a month
//    ("last6_months") or a day (the others); a remainder shorter than a bucket joins the last bucket.
//    The drill-downs give one row per vehicle with a value in the bucket fromTime..toTime.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class FuelWorkflows implements Workflow {

    static final double REFUEL_LITRES = 5;
    static final double DRAIN_LITRES = 10;

    static final String[] NAMES = {"AN_getAssetCache", "getFuelEnabledAssetRegNo", "AN_getRefuelAddressReport",
            "AN_getAssetFeeds", "AN_getRefuelChartData", "AN_getAverageFuelConsumptionData",
            "AN_getAverageWorkingHoursData", "AN_getFuelConsumptionChartData", "AN_getIdleVsFuelChartData",
            "AN_getRefuelChartDrillDown", "AN_getAverageFuelConsumptionDrillDown", "AN_getAverageWorkingHoursDrillDown",
            "AN_getFuelConsumptionDrillDown", "AN_getIdleVsFuelChartDrillDown", "AN_getEventCache"};

    private final String name;

    private FuelWorkflows(String name) {
        this.name = name;
    }

    static void register(Map<String, Workflow> workflows) {
        for (String name : NAMES) {
            workflows.put(name, new FuelWorkflows(name));
        }
    }

    /** One vehicle's (or the fleet's) fuel and driving in a period. */
    static class Usage {
        int refuels;
        double refuelled;
        double consumed;
        double km;
        double workingHours;
        double idleHours;

        void add(Usage u) {
            refuels += u.refuels;
            refuelled += u.refuelled;
            consumed += u.consumed;
            km += u.km;
            workingHours += u.workingHours;
            idleHours += u.idleHours;
        }
    }

    @Override
    public Object answer(JsonObject p, Data d) {
        List<JsonObject> assets = new ArrayList<>();
        for (JsonObject asset : d.assetsOf(Data.str(p, "username"))) {
            if (asset.has("fuelEnabled") && asset.get("fuelEnabled").getAsBoolean()) {
                assets.add(asset);
            }
        }
        JsonObject a = new JsonObject();
        switch (name) {
            case "AN_getAssetCache":
                a.add("assets", assetList(assets, "asset_id", "reg_no"));
                return a;
            case "AN_getEventCache":
                JsonArray events = new JsonArray();
                for (JsonObject type : Data.objects(d.list("eventTypes"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("event_id", Data.str(type, "id"));
                    o.addProperty("event_desc", Data.str(type, "label"));
                    events.add(o);
                }
                a.add("events", events);
                return a;
            case "getFuelEnabledAssetRegNo":
                a.add("assetRes_array", assetList(assets, "value", "label"));
                return a;
            case "AN_getRefuelAddressReport":
                a.add("data", report(p, d, assets));
                return a;
            case "AN_getAssetFeeds":
                a.add("oneDayFeed", oneDayFeed(p, assets));
                return a;
            case "AN_getRefuelChartData":
                a.add("refuelChartData", chart(p, d, assets, "refuels", null));
                return a;
            case "AN_getAverageFuelConsumptionData":
                a.add("avgFuelConsumptionData", chart(p, d, assets, "km_per_litre", null));
                return a;
            case "AN_getAverageWorkingHoursData":
                a.add("avgWorkingHoursData", chart(p, d, assets, "average_working_hours", "driving_distance"));
                return a;
            case "AN_getFuelConsumptionChartData":
                a.add("fuelConsumptionChartData", chart(p, d, assets, "fuel_consumed", "driving_distance"));
                return a;
            case "AN_getIdleVsFuelChartData":
                a.add("lineChartData", chart(p, d, assets, "fuel_consumed", null));
                a.add("barChartData", chart(p, d, assets, "idle_duration", null));
                return a;
            case "AN_getRefuelChartDrillDown":
                a.add("drillDownData", drillDown(p, d, assets, "fuellitres", null));
                return a;
            case "AN_getAverageFuelConsumptionDrillDown":
            case "AN_getFuelConsumptionDrillDown":
                a.add("drillDownData", drillDown(p, d, assets, "driving_distance", "fuel_consumed"));
                return a;
            case "AN_getAverageWorkingHoursDrillDown":
                a.add("drillDownData", drillDown(p, d, assets, "working_hours", "driving_distance"));
                return a;
            default:
                a.add("drillDownData", drillDown(p, d, assets, "idle_duration", "fuelconsumed"));
                return a;
        }
    }

    static JsonArray assetList(List<JsonObject> assets, String idKey, String regNoKey) {
        JsonArray list = new JsonArray();
        for (JsonObject asset : assets) {
            JsonObject o = new JsonObject();
            o.addProperty(idKey, Data.str(asset, "ASSET_ID"));
            o.addProperty(regNoKey, Data.str(asset, "REG_NO"));
            list.add(o);
        }
        return list;
    }

    /** Refuels and drains of the chosen vehicles (strAssetID "id1, id2") from strDateTimeFrom to strDateTimeTo. */
    static JsonArray report(JsonObject p, Data d, List<JsonObject> assets) {
        List<String> ids = Arrays.asList(Data.str(p, "strAssetID").split("\\s*,\\s*"));
        long from = Long.parseLong(Data.str(p, "strDateTimeFrom"));
        long to = Long.parseLong(Data.str(p, "strDateTimeTo"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject asset : assets) {
            if (!ids.contains(Data.str(asset, "ASSET_ID"))) {
                continue;
            }
            JsonObject prev = null;
            for (JsonObject r : Data.objects(asset.getAsJsonArray("fuel"))) {
                long time = r.get("time").getAsLong();
                double change = prev == null ? 0 : level(r) - level(prev);
                prev = r;
                if (time < from || time >= to || (change < REFUEL_LITRES && -change < DRAIN_LITRES)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("asset_id", Data.str(asset, "ASSET_ID"));
                row.addProperty("REG_NO", Data.str(asset, "REG_NO"));
                row.addProperty("REFUEL", num(Math.max(change, 0)));
                row.addProperty("DRAIN", num(Math.max(-change, 0)));
                row.addProperty("LOCATION", placeName(d, r));
                row.addProperty("DATE", String.valueOf(time));
                row.addProperty("LAT", Data.str(r, "lat"));
                row.addProperty("LONG", Data.str(r, "lng"));
                rows.add(row);
            }
        }
        rows.sort(by("DATE"));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            list.add(row);
        }
        return list;
    }

    /** The name of the GPS point (of any asset) nearest to the reading. */
    static String placeName(Data d, JsonObject reading) {
        String place = null;
        double nearest = Double.MAX_VALUE;
        for (JsonObject asset : Data.objects(d.list("assets"))) {
            for (JsonObject feed : Data.objects(asset.getAsJsonArray("feeds"))) {
                double km = km(reading, feed);
                if (feed.has("poiName") && km < nearest) {
                    nearest = km;
                    place = Data.str(feed, "poiName");
                }
            }
        }
        return place;
    }

    /**
     * The vehicle's points (GPS feed points and fuel readings) of the day that starts at reportDate, as the
     * text of a JSON array, in the last (here: only) element of oneDayFeed.
     */
    static JsonArray oneDayFeed(JsonObject p, List<JsonObject> assets) {
        JsonArray list = new JsonArray();
        String assetId = Data.str(p, "assetId");
        long from = Long.parseLong(Data.str(p, "reportDate"));
        for (JsonObject asset : assets) {
            if (!Data.str(asset, "ASSET_ID").equals(assetId)) {
                continue;
            }
            List<JsonObject> points = Data.objects(asset.getAsJsonArray("feeds"));
            points.addAll(Data.objects(asset.getAsJsonArray("fuel")));
            points.sort(by("time"));
            JsonArray day = new JsonArray();
            for (JsonObject o : points) {
                long time = o.get("time").getAsLong();
                if (time >= from && time < from + Data.DAY) {
                    JsonObject point = new JsonObject();
                    point.addProperty("event_datetime", String.valueOf(time));
                    point.addProperty("lat", Data.str(o, "lat"));
                    point.addProperty("lng", Data.str(o, "lng"));
                    day.add(point);
                }
            }
            JsonObject feed = new JsonObject();
            feed.addProperty("asset_id", assetId);
            feed.addProperty("report_date", String.valueOf(from));
            feed.addProperty("onedaydata", day.toString());
            list.add(feed);
        }
        return list;
    }

    /** One row per bucket of the period: name, from_time, to_time, value and (if asked) a second value. */
    static JsonArray chart(JsonObject p, Data d, List<JsonObject> assets, String valueKey, String secondKey) {
        String period = Data.str(p, "timePeriod");
        LocalDate end = Instant.ofEpochMilli(d.now()).atZone(Data.ZONE).toLocalDate().plusDays(1);
        List<LocalDate> bounds = new ArrayList<>();
        LocalDate b = Instant.ofEpochMilli(Long.parseLong(Data.str(p, "date"))).atZone(Data.ZONE).toLocalDate();
        while (!b.isAfter(end)) {
            bounds.add(b);
            b = "week".equals(period) ? b.plusWeeks(1) : "last6_months".equals(period) ? b.plusMonths(1) : b.plusDays(1);
        }
        if (!bounds.isEmpty() && bounds.get(bounds.size() - 1).isBefore(end)) {
            if (bounds.size() == 1) {
                bounds.add(end);
            } else {
                bounds.set(bounds.size() - 1, end);
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = 0; i + 1 < bounds.size(); i++) {
            long from = bounds.get(i).atStartOfDay(Data.ZONE).toInstant().toEpochMilli();
            long to = bounds.get(i + 1).atStartOfDay(Data.ZONE).toInstant().toEpochMilli();
            Usage fleet = new Usage();
            for (JsonObject asset : assets) {
                fleet.add(usage(asset, from, to));
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", d.format(from, "last6_months".equals(period) ? "MMM yyyy" : "dd MMM"));
            row.addProperty("from_time", String.valueOf(from));
            row.addProperty("to_time", String.valueOf(to));
            row.addProperty("value", measure(fleet, valueKey, assets.size()));
            if (secondKey != null) {
                row.addProperty(secondKey, measure(fleet, secondKey, assets.size()));
            }
            rows.add(row);
        }
        return rows;
    }

    static JsonArray drillDown(JsonObject p, Data d, List<JsonObject> assets, String key1, String key2) {
        long from = Long.parseLong(Data.str(p, "fromTime"));
        long to = Long.parseLong(Data.str(p, "toTime"));
        String date = d.format(from, "dd-MM-yyyy");
        if (to - from > Data.DAY) {
            date += " - " + d.format(to - 1, "dd-MM-yyyy");
        }
        JsonArray rows = new JsonArray();
        for (JsonObject asset : assets) {
            Usage u = usage(asset, from, to);
            String value1 = measure(u, key1, 1);
            String value2 = key2 == null ? "0" : measure(u, key2, 1);
            if (value1.equals("0") && value2.equals("0")) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("reg_no", Data.str(asset, "REG_NO"));
            row.addProperty("asset_id", Data.str(asset, "ASSET_ID"));
            row.addProperty("date", date);
            row.addProperty(key1, value1);
            if (key2 != null) {
                row.addProperty(key2, value2);
            }
            rows.add(row);
        }
        return rows;
    }

    static String measure(Usage u, String key, int vehicles) {
        switch (key) {
            case "refuels":
                return String.valueOf(u.refuels);
            case "fuellitres":
                return num(u.refuelled);
            case "fuel_consumed":
            case "fuelconsumed":
                return num(u.consumed);
            case "driving_distance":
                return num(u.km);
            case "working_hours":
                return num(u.workingHours);
            case "average_working_hours":
                return num(vehicles == 0 ? 0 : u.workingHours / vehicles);
            case "idle_duration":
                return num(u.idleHours);
            default:
                return num(u.consumed == 0 ? 0 : u.km / u.consumed);
        }
    }

    static Usage usage(JsonObject asset, long from, long to) {
        Usage u = new Usage();
        JsonObject prev = null;
        for (JsonObject r : Data.objects(asset.getAsJsonArray("fuel"))) {
            long time = r.get("time").getAsLong();
            if (prev != null && time >= from && time < to) {
                double change = level(r) - level(prev);
                if (change >= REFUEL_LITRES) {
                    u.refuels++;
                    u.refuelled += change;
                } else if (change < 0 && -change < DRAIN_LITRES) {
                    u.consumed -= change;
                }
            }
            prev = r;
        }
        List<JsonObject> feeds = Data.objects(asset.getAsJsonArray("feeds"));
        for (int i = 0; i + 1 < feeds.size(); i++) {
            JsonObject point = feeds.get(i);
            long time = point.get("time").getAsLong();
            if (time >= from && time < to) {
                u.km += km(point, feeds.get(i + 1));
                if ("ON".equals(Data.str(point, "ignition"))) {
                    double hours = (feeds.get(i + 1).get("time").getAsLong() - time) / (double) Data.HOUR;
                    u.workingHours += hours;
                    if (point.get("speed").getAsDouble() == 0) {
                        u.idleHours += hours;
                    }
                }
            }
        }
        return u;
    }

    static Comparator<JsonObject> by(final String timeKey) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(a.get(timeKey).getAsLong(), b.get(timeKey).getAsLong());
            }
        };
    }

    static double level(JsonObject reading) {
        return reading.get("level").getAsDouble();
    }

    /** Great-circle distance in km between two objects with lat/lng. */
    static double km(JsonObject a, JsonObject b) {
        double lat1 = Math.toRadians(a.get("lat").getAsDouble());
        double lat2 = Math.toRadians(b.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.get("lng").getAsDouble() - a.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Plain decimal text with at most two decimals, e.g. "40.2", "0". */
    static String num(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
