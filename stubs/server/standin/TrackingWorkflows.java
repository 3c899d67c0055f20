// Stand-in for the tracking server: the tenant servlet's tracking workflows (login, fleet status, lists, maps, search).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

class TrackingWorkflows {

    static void register(Map<String, Workflow> workflows) {
        registerLogin(workflows);
        registerVehicles(workflows);
    }

    // login and dashboard
    static void registerLogin(Map<String, Workflow> workflows) {
        workflows.put("CoreLoginService", new Workflow() {
            @Override
            public Object answer(JsonObject p, Data d) {
                return login(p, d);
            }
        });
        workflows.put("getAssetsStatusCard", new Workflow() {
            @Override
            public Object answer(JsonObject p, Data d) {
                return statusCard(p, d);
            }
        });
        workflows.put("getUserMappedEvents", new Workflow() {
            @Override
            public Object answer(JsonObject p, Data d) {
                return userMappedEvents(p, d);
            }
        });
    }

    /** Success carries no strStatusMsg. */
    static JsonObject login(JsonObject p, Data d) {
        String userId = Data.str(p, "strUserId");
        JsonObject user = userId == null ? null : d.user(userId);
        JsonObject a = new JsonObject();
        if (user == null || !user.get("password").getAsString().equals(Data.str(p, "strPassword"))) {
            a.addProperty("strStatusMsg", "login.wronguserpassword");
            return a;
        }
        a.addProperty("strUserName", Data.str(user, "userName"));
        a.addProperty("roleId", Data.str(user, "roleId"));
        return a;
    }

    /** The user's assets counted per status; a status none of them has is left out. */
    static JsonObject statusCard(JsonObject p, Data d) {
        int[] counts = new int[3];
        String[] statuses = {Data.IN_TRANSIT, Data.PARKED, Data.UNCERTAIN};
        for (JsonObject asset : d.assetsOf(Data.str(p, "strLoggedInUsrId"))) {
            String status = d.status(asset);
            for (int i = 0; i < statuses.length; i++) {
                if (statuses[i].equals(status)) {
                    counts[i]++;
                }
            }
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < statuses.length; i++) {
            if (counts[i] > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("STATUS", statuses[i]);
                row.addProperty("COUNT", String.valueOf(counts[i]));
                list.add(row);
            }
        }
        JsonObject a = new JsonObject();
        a.add("AssetStatusList", list);
        return a;
    }

    /** The status group names the all-assets map knows. */
    static String group(String status) {
        if (status.equals(Data.IN_TRANSIT)) {
            return "Moving";
        }
        return status.equals(Data.PARKED) ? "Non Moving" : "Non Reporting(>24 Hrs)";
    }

    /**
     * One row per asset of the user that has an event: its latest event, with the asset's status
     * (IGNITION "true" only when in transit) and, for a moving one, the time of its last Ignition On.
     */
    static JsonObject userMappedEvents(JsonObject p, Data d) {
        JsonArray rows = new JsonArray();
        for (JsonObject asset : d.assetsOf(Data.str(p, "strLoggedInUsrId"))) {
            List<JsonObject> events = d.events(asset, 0, Long.MAX_VALUE);
            if (events.isEmpty()) {
                continue;
            }
            JsonObject event = events.get(events.size() - 1);
            String status = d.status(asset);
            JsonObject row = new JsonObject();
            for (String key : new String[]{"ASSET_ID", "ASSET_CD", "REG_NO", "ASSET_CATEGORY", "MODEL_NM", "ESN", "UOM"}) {
                row.addProperty(key, Data.str(asset, key));
            }
            row.addProperty("CREATED_DT", event.get("time").getAsString());
            row.addProperty("EVENT_ID", Data.str(event, "event_id"));
            row.addProperty("EVENT_DESC", Data.str(event, "event_desc"));
            row.addProperty("LATITUDE", Data.str(event, "lat"));
            row.addProperty("LONGITUDE", Data.str(event, "lng"));
            row.addProperty("SPEED", Data.str(event, "speed"));
            row.addProperty("Address", Data.str(event, "poiName"));
            row.addProperty("IGNITION", String.valueOf(status.equals(Data.IN_TRANSIT)));
            row.addProperty("GROUP_QRY", group(status));
            row.addProperty("resourceName", Data.str(asset.getAsJsonObject("driver"), "NAME"));
            if (status.equals(Data.IN_TRANSIT)) {
                for (JsonObject e : events) {
                    if ("1".equals(Data.str(e, "event_id"))) {
                        row.addProperty("lastIgnitionOnTime", e.get("time").getAsString());
                    }
                }
            }
            rows.add(row);
        }
        JsonObject a = new JsonObject();
        a.add("pid_array", rows);
        return a;
    }

    // vehicles, maps and search
    static final String[] VEHICLE_WORKFLOWS = {"getAssetStatusSummaryDetails", "getIvmsCache", "getToolTipdata",
            "getAssetIDValue", "getUserPreferences", "getTripPlaybackData", "getTodaysMap_NOSESSION", "getLatestTrackData",
            "getAssetInfo_Filter", "RegNoSearchOnMap", "getResourceInfo_Filter", "ResourceNameSearchOnMap",
            "getGeoEventIdList_NOSESSION"};

    /** The event text of a feed point that carries no event. */
    static final String PERIODIC = "Periodic Update";

    static void registerVehicles(Map<String, Workflow> workflows) {
        for (final String name : VEHICLE_WORKFLOWS) {
            workflows.put(name, new Workflow() {
                @Override
                public Object answer(JsonObject p, Data d) {
                    return vehicles(name, p, d);
                }
            });
        }
    }

    static JsonObject vehicles(String name, JsonObject p, Data d) {
        String user = Data.str(p, "strLoggedInUsrId");
        switch (name) {
            case "getAssetStatusSummaryDetails":
                return statusSummary(p, d);
            case "getIvmsCache":
                return ivmsCache(user, d);
            case "getToolTipdata":
                return toolTip(assetByEsn(d, Data.str(p, "pidName")), d);
            case "getAssetIDValue":
                return assetIdValues(user, d);
            case "getUserPreferences":
                return preferences(d);
            case "getTripPlaybackData":
                return tripPlayback(p, d);
            case "getTodaysMap_NOSESSION":
                return todaysMap(assetByEsn(d, Data.str(p, "esn")), d);
            case "getLatestTrackData":
                return latestTrack(p, d);
            case "RegNoSearchOnMap":
                return suggestions("regList", user, false, d);
            case "ResourceNameSearchOnMap":
                return suggestions("resourceList", user, true, d);
            case "getAssetInfo_Filter":
                return search("AssetList", user, Data.str(p, "strRegNo"), false, d);
            case "getResourceInfo_Filter":
                return search("ResourceIdList", user, Data.str(p, "Resourceid"), true, d);
            default:
                return eventTypes(d);
        }
    }

    /**
     * With an AssetStatus, the user's vehicles in that status (AssetDetailsList); otherwise the user's
     * vehicles named in assetList, or all of them without one (TotalAssetList). A vehicle that never
     * reported has no row.
     */
    static JsonObject statusSummary(JsonObject p, Data d) {
        String status = Data.str(p, "AssetStatus");
        String listed = Data.str(p, "assetList");
        JsonArray rows = new JsonArray();
        for (JsonObject asset : d.assetsOf(Data.str(p, "strLoggedInUsrId"))) {
            boolean wanted = status != null ? status.equals(d.status(asset))
                    : listed == null || ("," + listed + ",").contains("," + Data.str(asset, "ASSET_CD") + ",");
            if (wanted && d.latestFeed(asset) != null) {
                rows.add(vehicleRow(asset, d));
            }
        }
        JsonObject a = new JsonObject();
        a.add(status != null ? "AssetDetailsList" : "TotalAssetList", rows);
        return a;
    }

    /**
     * A vehicle's list row: its latest feed (report time, position, speed, distance from its base), its
     * latest event and driver. ASSET_ID carries the main id (ASSET_CD), as the Dashboard's Main_AssetId.
     */
    static JsonObject vehicleRow(JsonObject asset, Data d) {
        JsonObject feed = d.latestFeed(asset);
        JsonObject driver = asset.getAsJsonObject("driver");
        String status = d.status(asset);
        JsonObject row = new JsonObject();
        for (String key : new String[]{"REG_NO", "ASSET_CATEGORY", "MODEL_NM", "ESN", "UOM", "CARRIER_NM", "DATASOURCE", "BASE_LOCATION"}) {
            row.addProperty(key, Data.str(asset, key));
        }
        for (String key : new String[]{"RESOURCE_ID", "NAME", "MOBILE_NO"}) {
            row.addProperty(key, Data.str(driver, key));
        }
        row.addProperty("ASSET_ID", Data.str(asset, "ASSET_CD"));
        row.addProperty("CREATED_DT", feed.get("time").getAsString());
        row.addProperty("LATITUDE", Data.str(feed, "lat"));
        row.addProperty("LONGITUDE", Data.str(feed, "lng"));
        row.addProperty("SPEED", Data.str(feed, "speed"));
        row.addProperty("IGNITION", String.valueOf(status.equals(Data.IN_TRANSIT)));
        for (JsonObject f : Data.objects(asset.getAsJsonArray("feeds"))) {
            if (Data.str(asset, "BASE_LOCATION").equals(Data.str(f, "poiName"))) {
                row.addProperty("DISTANCE", String.format("%.1f KM", km(f, feed)));
                break;
            }
        }
        List<JsonObject> events = d.events(asset, 0, Long.MAX_VALUE);
        JsonObject event = events.isEmpty() ? new JsonObject() : events.get(events.size() - 1);
        row.addProperty("EVENT_ID", Data.str(event, "event_id"));
        row.addProperty("EVENT_DESC", events.isEmpty() ? "" : Data.str(event, "event_desc"));
        if (status.equals(Data.IN_TRANSIT)) {
            for (JsonObject f : Data.objects(asset.getAsJsonArray("feeds"))) {
                if ("1".equals(Data.str(f, "event_id"))) {
                    row.addProperty("lastIgnitionOnTime", f.get("time").getAsString());
                }
            }
        }
        return row;
    }

    static JsonObject ivmsCache(String user, Data d) {
        JsonArray assets = new JsonArray();
        for (JsonObject asset : d.assetsOf(user)) {
            JsonObject row = new JsonObject();
            row.addProperty("ASSET_CD", Data.str(asset, "ASSET_CD"));
            assets.add(row);
        }
        JsonObject a = new JsonObject();
        a.add("assets", assets);
        return a;
    }

    static JsonObject assetByEsn(Data d, String esn) {
        for (JsonObject asset : Data.objects(d.list("assets"))) {
            if (asset.get("ESN").getAsString().equals(esn)) {
                return asset;
            }
        }
        return null;
    }

    /** The vehicle's current details (nine label/value pairs), its driver and its events of the last 24 hours. */
    static JsonObject toolTip(JsonObject asset, Data d) {
        JsonArray tracking = new JsonArray();
        JsonArray resources = new JsonArray();
        JsonArray events = new JsonArray();
        if (asset != null) {
            JsonObject feed = d.latestFeed(asset);
            if (feed == null) {
                feed = new JsonObject();
            }
            String[][] rows = {
                    {"Reg No", Data.str(asset, "REG_NO")},
                    {"Asset Id", Data.str(asset, "ASSET_ID")},
                    {"Model", Data.str(asset, "MODEL_NM")},
                    {"Status", d.status(asset)},
                    {"Last Reported", feed.has("time") ? d.format(feed.get("time").getAsLong(), "dd-MM-yyyy HH:mm:ss") : ""},
                    {"Location", Data.str(feed, "poiName")},
                    {"Lat/Long", feed.has("lat") ? Data.str(feed, "lat") + "/" + Data.str(feed, "lng") : ""},
                    {"Speed", feed.has("speed") ? Data.str(feed, "speed") + " km/h" : ""},
                    {"Ignition", Data.str(feed, "ignition")}};
            JsonObject details = new JsonObject();
            for (int i = 0; i < rows.length; i++) {
                details.addProperty("label" + (i + 1), rows[i][0]);
                details.addProperty("value" + (i + 1), rows[i][1]);
            }
            tracking.add(details);
            JsonObject driver = asset.getAsJsonObject("driver");
            JsonObject resource = new JsonObject();
            resource.addProperty("RESDATA", Data.str(driver, "NAME") + " (" + Data.str(driver, "MOBILE_NO") + ")");
            resources.add(resource);
            events = eventList(d.events(asset, d.now() - Data.DAY, Long.MAX_VALUE));
        }
        JsonObject a = new JsonObject();
        a.add("tracking_array", tracking);
        a.add("resource_array", resources);
        a.add("EventsList", events);
        return a;
    }

    static JsonArray eventList(List<JsonObject> events) {
        JsonArray list = new JsonArray();
        for (JsonObject e : events) {
            JsonObject row = new JsonObject();
            row.addProperty("EVENT", Data.str(e, "event_desc"));
            row.addProperty("LATITUDE", Data.str(e, "lat"));
            row.addProperty("LONGITUDE", Data.str(e, "lng"));
            row.addProperty("GPS_DT", e.get("time").getAsString());
            list.add(row);
        }
        return list;
    }

    /** label: the main id the lists and the Dashboard hand on as Main_AssetId; value: the id the playback asks with. */
    static JsonObject assetIdValues(String user, Data d) {
        JsonArray list = new JsonArray();
        for (JsonObject asset : d.assetsOf(user)) {
            JsonObject item = new JsonObject();
            item.addProperty("label", Data.str(asset, "ASSET_CD"));
            item.addProperty("value", Data.str(asset, "ASSET_CD"));
            list.add(item);
        }
        JsonObject a = new JsonObject();
        a.add("assetRes_array", list);
        return a;
    }

    /** The data's default preferences, which every user has (the chart dashboard's request names no user). */
    static JsonObject preferences(Data d) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : d.root().getAsJsonObject("defaultPreferences").entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("preferenceId", e.getKey());
            item.addProperty("preferenceValue", e.getValue().getAsString());
            list.add(item);
        }
        JsonObject a = new JsonObject();
        a.add("allPreferences", list);
        return a;
    }

    /**
     * The asset's feed points from startDateTime to endDateTime, oldest first; distance_travelled is the
     * metres since the point before (the feeds' distance counts km since the day's first start).
     */
    static JsonObject tripPlayback(JsonObject p, Data d) {
        JsonObject asset = d.asset(Data.str(p, "assetId"));
        JsonArray points = new JsonArray();
        if (asset != null) {
            long from = Long.parseLong(Data.str(p, "startDateTime"));
            long to = Long.parseLong(Data.str(p, "endDateTime"));
            JsonObject previous = null;
            for (JsonObject feed : d.feeds(asset, from, to + 1)) {
                JsonObject point = new JsonObject();
                point.addProperty("event_datetime", feed.get("time").getAsString());
                point.addProperty("event_id", Data.str(feed, "event_id"));
                point.addProperty("event_desc", feed.has("event_desc") ? Data.str(feed, "event_desc") : PERIODIC);
                point.addProperty("lat", Data.str(feed, "lat"));
                point.addProperty("lng", Data.str(feed, "lng"));
                point.addProperty("speed", Data.str(feed, "speed"));
                point.addProperty("ignition", Data.str(feed, "ignition"));
                point.addProperty("poiName", Data.str(feed, "poiName"));
                double km = previous == null ? 0 : feed.get("distance").getAsDouble() - previous.get("distance").getAsDouble();
                point.addProperty("distance_travelled", String.valueOf(Math.round(Math.max(0, km) * 1000)));
                previous = feed;
                points.add(point);
            }
        }
        JsonObject a = new JsonObject();
        a.add("feedsWithInLimit", points);
        return a;
    }

    /** Today's route (tenant zone) and today's events of the vehicle. */
    static JsonObject todaysMap(JsonObject asset, Data d) {
        JsonArray route = new JsonArray();
        JsonArray events = new JsonArray();
        if (asset != null) {
            long today = d.dayStart(d.now());
            for (JsonObject feed : d.feeds(asset, today, Long.MAX_VALUE)) {
                JsonObject point = new JsonObject();
                point.addProperty("LATITUDE", Data.str(feed, "lat"));
                point.addProperty("LONGITUDE", Data.str(feed, "lng"));
                route.add(point);
            }
            events = eventList(d.events(asset, today, Long.MAX_VALUE));
        }
        JsonObject a = new JsonObject();
        a.add("resp_array", route);
        a.add("EventsList", events);
        return a;
    }

    /**
     * The vehicle's points since its last Ignition On (not before reportDate) as one day's JSON text,
     * each heading towards it from the point before; no feeds when there is no point.
     */
    static JsonObject latestTrack(JsonObject p, Data d) {
        JsonObject a = new JsonObject();
        JsonObject asset = d.asset(Data.str(p, "assetId"));
        if (asset == null) {
            return a;
        }
        long from = Math.max(Long.parseLong(Data.str(p, "reportDate")), p.get("lastIgnitionOnTime").getAsLong());
        List<JsonObject> feeds = d.feeds(asset, from, Long.MAX_VALUE);
        if (feeds.isEmpty()) {
            return a;
        }
        JsonArray points = new JsonArray();
        for (int i = 0; i < feeds.size(); i++) {
            JsonObject feed = feeds.get(i);
            JsonObject point = new JsonObject();
            point.addProperty("lat", Data.str(feed, "lat"));
            point.addProperty("lng", Data.str(feed, "lng"));
            point.addProperty("event_id", feed.has("event_id") ? Data.str(feed, "event_id") : "");
            point.addProperty("heading", i > 0 ? bearing(feeds.get(i - 1), feed) : feeds.size() > 1 ? bearing(feed, feeds.get(1)) : 0);
            point.addProperty("event_datetime", feed.get("time").getAsString());
            points.add(point);
        }
        JsonObject day = new JsonObject();
        day.addProperty("onedaydata", points.toString());
        JsonArray list = new JsonArray();
        list.add(day);
        a.add("feeds", list);
        return a;
    }

    /** Degrees clockwise from north, 0 to 360, from one point towards another. */
    static double bearing(JsonObject from, JsonObject to) {
        double lat1 = Math.toRadians(from.get("lat").getAsDouble());
        double lat2 = Math.toRadians(to.get("lat").getAsDouble());
        double dLng = Math.toRadians(to.get("lng").getAsDouble() - from.get("lng").getAsDouble());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    /** Great-circle distance in km. */
    static double km(JsonObject from, JsonObject to) {
        double lat1 = Math.toRadians(from.get("lat").getAsDouble());
        double lat2 = Math.toRadians(to.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.get("lng").getAsDouble() - from.get("lng").getAsDouble());
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    static String searchText(JsonObject asset, boolean byDriver) {
        return byDriver ? Data.str(asset.getAsJsonObject("driver"), "NAME") : Data.str(asset, "REG_NO");
    }

    /** The user's registration numbers or driver names, to suggest while typing. */
    static JsonObject suggestions(String key, String user, boolean byDriver, Data d) {
        JsonArray list = new JsonArray();
        for (JsonObject asset : d.assetsOf(user)) {
            JsonObject item = new JsonObject();
            item.addProperty("label", searchText(asset, byDriver));
            item.addProperty("value", searchText(asset, byDriver));
            list.add(item);
        }
        JsonObject a = new JsonObject();
        a.add(key, list);
        return a;
    }

    /** The user's vehicles whose registration number (or driver's name) holds the text, ignoring case. */
    static JsonObject search(String key, String user, String text, boolean byDriver, Data d) {
        JsonArray rows = new JsonArray();
        for (JsonObject asset : d.assetsOf(user)) {
            if (text != null && searchText(asset, byDriver).toLowerCase().contains(text.toLowerCase())) {
                JsonObject row = new JsonObject();
                for (String k : new String[]{"ASSET_ID", "ASSET_CD", "REG_NO", "ASSET_CATEGORY", "MODEL_NM", "ESN"}) {
                    row.addProperty(k, Data.str(asset, k));
                }
                JsonObject feed = d.latestFeed(asset);
                if (feed != null) {
                    row.addProperty("LATITUDE", Data.str(feed, "lat"));
                    row.addProperty("LONGITUDE", Data.str(feed, "lng"));
                    row.addProperty("CREATED_DT", d.format(feed.get("time").getAsLong(), "dd-MM-yyyy HH:mm:ss"));
                }
                rows.add(row);
            }
        }
        JsonObject a = new JsonObject();
        a.add(key, rows);
        return a;
    }

    static JsonObject eventTypes(Data d) {
        JsonArray list = new JsonArray();
        for (JsonObject type : Data.objects(d.list("eventTypes"))) {
            JsonObject item = new JsonObject();
            item.addProperty("label", Data.str(type, "label"));
            item.addProperty("value", Data.str(type, "id"));
            list.add(item);
        }
        JsonObject a = new JsonObject();
        a.add("eventId_array", list);
        return a;
    }
}
