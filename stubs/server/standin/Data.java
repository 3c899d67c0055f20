// Stand-in for the tracking server: its data, loaded once from the JSON data file and kept in memory
// (changes last for the life of the server). Times in the file are relative to the server's clock and
// become epoch milliseconds at load:
//  - feed points and events: {"ago": minutes before now} or {"day": -n, "at": "HH:mm"} (tenant zone) -> "time";
//    points that would lie in the future are dropped; feeds are sorted by time;
//  - fuel rows {"day", "lat", "lng", "levels": [24 hourly levels from 00:00]} -> readings {"time", "level", "lat", "lng"};
//  - devices' created_date / expiring_date and tenants' created_date: days from now -> epoch ms.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Data {

    /** The app hard-codes the tenant's zone as +04:00. */
    public static final ZoneId ZONE = ZoneId.of("Asia/Muscat");
    public static final String OFFSET = "+04:00";

    public static final String IN_TRANSIT = "In Transit";
    public static final String PARKED = "Parked";
    public static final String UNCERTAIN = "Uncertain";

    static final long MINUTE = 60000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;

    private static final Comparator<JsonObject> BY_TIME = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong());
        }
    };

    private final JsonObject root;

    private Data(JsonObject root) {
        this.root = root;
    }

    static Data load(String path) throws IOException {
        JsonObject root;
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        }
        long now = Instant.now().toEpochMilli();
        LocalDate today = Instant.ofEpochMilli(now).atZone(ZONE).toLocalDate();
        for (JsonObject tenant : objects(root.getAsJsonArray("tenants"))) {
            daysToTime(tenant, "created_date", now);
        }
        for (JsonObject device : objects(root.getAsJsonArray("devices"))) {
            daysToTime(device, "created_date", now);
            daysToTime(device, "expiring_date", now);
        }
        for (JsonObject asset : objects(root.getAsJsonArray("assets"))) {
            asset.add("feeds", timed(asset.getAsJsonArray("feeds"), now, today));
            asset.add("events", timed(asset.getAsJsonArray("events"), now, today));
            if (asset.has("fuel")) {
                JsonArray readings = new JsonArray();
                for (JsonObject row : objects(asset.getAsJsonArray("fuel"))) {
                    long dayStart = today.plusDays(row.get("day").getAsInt()).atStartOfDay(ZONE).toInstant().toEpochMilli();
                    JsonArray levels = row.getAsJsonArray("levels");
                    for (int h = 0; h < levels.size(); h++) {
                        long time = dayStart + h * HOUR;
                        if (time > now) {
                            break;
                        }
                        JsonObject reading = new JsonObject();
                        reading.addProperty("time", time);
                        reading.add("level", levels.get(h));
                        reading.add("lat", row.get("lat"));
                        reading.add("lng", row.get("lng"));
                        readings.add(reading);
                    }
                }
                asset.add("fuel", readings);
            }
        }
        return new Data(root);
    }

    private static void daysToTime(JsonObject o, String key, long now) {
        if (o.has(key) && o.get(key).isJsonPrimitive() && o.getAsJsonPrimitive(key).isNumber()) {
            o.addProperty(key, now + o.get(key).getAsLong() * DAY);
        }
    }

    private static JsonArray timed(JsonArray items, long now, LocalDate today) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : objects(items)) {
            long time;
            if (o.has("ago")) {
                time = now - o.get("ago").getAsLong() * MINUTE;
            } else {
                time = today.plusDays(o.get("day").getAsInt()).atTime(LocalTime.parse(o.get("at").getAsString()))
                        .atZone(ZONE).toInstant().toEpochMilli();
            }
            if (time > now) {
                continue;
            }
            o.remove("ago");
            o.remove("day");
            o.remove("at");
            o.addProperty("time", time);
            list.add(o);
        }
        list.sort(BY_TIME);
        JsonArray sorted = new JsonArray();
        for (JsonObject o : list) {
            sorted.add(o);
        }
        return sorted;
    }

    /**
     * Wall-clock time. Not System.currentTimeMillis(): inside a Robolectric sandbox that call gives the
     * paused test clock, while the app's Date and Calendar give the real date.
     */
    public long now() {
        return Instant.now().toEpochMilli();
    }

    public synchronized JsonObject root() {
        return root;
    }

    /** A top-level list of the data, created empty if the file has none. */
    public synchronized JsonArray list(String key) {
        if (!root.has(key)) {
            root.add(key, new JsonArray());
        }
        return root.getAsJsonArray(key);
    }

    public synchronized JsonObject user(String userId) {
        for (JsonObject user : objects(list("users"))) {
            if (user.get("userId").getAsString().equalsIgnoreCase(userId)) {
                return user;
            }
        }
        return null;
    }

    /** An asset by its ASSET_CD, ASSET_ID or REG_NO. */
    public synchronized JsonObject asset(String key) {
        for (JsonObject asset : objects(list("assets"))) {
            if (key != null && (key.equals(str(asset, "ASSET_CD")) || key.equals(str(asset, "ASSET_ID")) || key.equals(str(asset, "REG_NO")))) {
                return asset;
            }
        }
        return null;
    }

    /** The user's assets in the order of the user's list; none for an unknown user. */
    public synchronized List<JsonObject> assetsOf(String userId) {
        List<JsonObject> assets = new ArrayList<>();
        JsonObject user = user(userId);
        if (user != null) {
            for (JsonElement code : user.getAsJsonArray("assets")) {
                JsonObject asset = asset(code.getAsString());
                if (asset != null) {
                    assets.add(asset);
                }
            }
        }
        return assets;
    }

    /** The asset's feed points with from <= time < to, oldest first. */
    public synchronized List<JsonObject> feeds(JsonObject asset, long from, long to) {
        List<JsonObject> feeds = new ArrayList<>();
        for (JsonObject feed : objects(asset.getAsJsonArray("feeds"))) {
            long time = feed.get("time").getAsLong();
            if (time >= from && time < to) {
                feeds.add(feed);
            }
        }
        return feeds;
    }

    public synchronized JsonObject latestFeed(JsonObject asset) {
        JsonArray feeds = asset.getAsJsonArray("feeds");
        return feeds == null || feeds.size() == 0 ? null : feeds.get(feeds.size() - 1).getAsJsonObject();
    }

    /**
     * The asset's events with from <= time < to, oldest first: the feed points that carry an event_id and
     * the entries of its events list.
     */
    public synchronized List<JsonObject> events(JsonObject asset, long from, long to) {
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject feed : feeds(asset, from, to)) {
            if (feed.has("event_id")) {
                events.add(feed);
            }
        }
        for (JsonObject event : objects(asset.getAsJsonArray("events"))) {
            long time = event.get("time").getAsLong();
            if (time >= from && time < to) {
                events.add(event);
            }
        }
        events.sort(BY_TIME);
        return events;
    }

    /**
     * In Transit: ignition on and the latest feed within 30 minutes; Uncertain: no feed for over 24 hours
     * (or none at all); otherwise Parked.
     */
    public synchronized String status(JsonObject asset) {
        JsonObject latest = latestFeed(asset);
        if (latest == null) {
            return UNCERTAIN;
        }
        long age = now() - latest.get("time").getAsLong();
        if (age > DAY) {
            return UNCERTAIN;
        }
        if ("ON".equals(str(latest, "ignition")) && age <= 30 * MINUTE) {
            return IN_TRANSIT;
        }
        return PARKED;
    }

    /** Midnight (tenant zone) of the day that holds the given time. */
    public long dayStart(long time) {
        return Instant.ofEpochMilli(time).atZone(ZONE).toLocalDate().atStartOfDay(ZONE).toInstant().toEpochMilli();
    }

    /** The time as text in the tenant zone, e.g. format(t, "dd-MM-yyyy HH:mm:ss"). */
    public String format(long time, String pattern) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZONE).format(Instant.ofEpochMilli(time));
    }

    /** The member as text, or null when it is absent or JSON null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }
}
