// Stand-in for the tracking server: the pre-login proxy's workflows (device check and registration, licence,
// renewal, super-admin screens, releases, notifications, feedback). The licence rule: no answer ever says a
// device is key-validated or admin at launch.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

class PreLoginWorkflows implements Workflow {

    static final String DATE_TIME = "dd-MM-yyyy HH:mm:ss";

    /** The page counters that mob_ivm_users_login_history carries. */
    static final String[] COUNTERS = {"home_page_count", "dashboad_count", "moving_page_count", "non_moving_count",
            "non_reporting_count", "map_cluster_view_count", "map_daily_history_count", "report_daily_count",
            "search_by_count", "feed_back_count", "map_tripbased_count"};

    static final String[] NAMES = {"MobLaunchingDeviceVerifier", "mob_ivm_users_login_history", "MobRegistration",
            "MobLicenceKeyValidator", "MobDeviceRegDetails", "MobRegRenewalRequester", "mob_checkAsSuperAdminUser",
            "MobShowAllRegistrations", "mobShowAllTenantNames", "MobRegistrationStatusChanger",
            "mob_changeUserTenantMapping", "MobAddingNewAdminUser", "mob_update_new_app_version",
            "mob_notification_publisher", "mob_feedback_provider"};

    private static final Random RANDOM = new Random();

    private final String name;

    private PreLoginWorkflows(String name) {
        this.name = name;
    }

    static void register(Map<String, Workflow> workflows) {
        for (String name : NAMES) {
            workflows.put(name, new PreLoginWorkflows(name));
        }
    }

    @Override
    public Object answer(JsonObject p, Data d) {
        switch (name) {
            case "MobLaunchingDeviceVerifier":
                return verifyDevice(p, d);
            case "mob_ivm_users_login_history":
                return loginHistory(p, d);
            case "MobRegistration":
                return register(p, d);
            case "MobLicenceKeyValidator":
                return validateLicenceKey(p, d);
            case "MobDeviceRegDetails":
                return deviceDetails(p, d);
            case "MobRegRenewalRequester":
                return requestRenewal(p, d);
            case "mob_checkAsSuperAdminUser":
                return checkSuperAdmin(p, d);
            case "MobShowAllRegistrations":
                return allRegistrations(d);
            case "mobShowAllTenantNames":
                return tenantNames(d);
            case "MobRegistrationStatusChanger":
                return changeStatus(p, d);
            case "mob_changeUserTenantMapping":
                return changeTenant(p, d);
            case "MobAddingNewAdminUser":
                return addAdmin(p, d);
            case "mob_update_new_app_version":
                return publishRelease(p, d);
            case "mob_notification_publisher":
                return publishNotification(p, d);
            default:
                return storeFeedback(p, d);
        }
    }

    static JsonObject verifyDevice(JsonObject p, Data d) {
        JsonObject reg = registration(d, Data.str(p, "installingMobileDeviceNo"));
        JsonObject a = new JsonObject();
        a.addProperty("isAdminUser", "false");
        a.addProperty("isRegistrationKeyValidated", "false");
        if (reg == null) {
            a.addProperty("isDeviceRegistered", "false");
            a.addProperty("strDeviceStatus", "NOT REGISTERED");
            a.addProperty("strStatusMsg", "This device is not registered. Please register it to use the app.");
            return a;
        }
        String status = status(d, reg);
        a.addProperty("isDeviceRegistered", String.valueOf(status.equals("APPROVED") || status.equals("EXPIRED")));
        a.addProperty("cust_name", Data.str(reg, "cust_name"));
        a.addProperty("strDeviceStatus", status);
        if (status.equals("PENDING")) {
            a.addProperty("strStatusMsg", "The registration request of this device is waiting for approval.");
        } else if (status.equals("APPROVED")) {
            a.addProperty("strStatusMsg", "The registration of this device is approved until "
                    + d.format(reg.get("expiring_date").getAsLong(), "dd-MM-yyyy") + ". Enter your activation code.");
        } else if (status.equals("REJECTED")) {
            a.addProperty("strStatusMsg", "The registration request of this device was rejected: " + Data.str(reg, "reject_reason"));
        } else if (reg.has("renewal_requested")) {
            a.addProperty("strDeviceStatus", "RENEWAL PENDING");
            a.addProperty("strStatusMsg", "Renewal request for this device is not yet approved");
        } else {
            a.addProperty("strStatusMsg", "The registration of this device expired on "
                    + d.format(reg.get("expiring_date").getAsLong(), "dd-MM-yyyy") + ".");
        }
        return a;
    }

    static JsonObject loginHistory(JsonObject p, Data d) {
        String device = Data.str(p, "cust_device_id");
        JsonObject entry = null;
        for (JsonObject e : Data.objects(d.list("loginHistory"))) {
            if (Objects.equals(Data.str(e, "cust_device_id"), device)) {
                entry = e;
            }
        }
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("cust_device_id", device);
            entry.addProperty("uploads", 0);
            entry.add("counts", new JsonObject());
            d.list("loginHistory").add(entry);
        }
        JsonObject counts = entry.getAsJsonObject("counts");
        int visits = 0;
        for (String key : COUNTERS) {
            int n = p.has(key) ? p.get(key).getAsInt() : 0;
            visits += n;
            counts.addProperty(key, (counts.has(key) ? counts.get(key).getAsInt() : 0) + n);
        }
        entry.addProperty("uploads", entry.get("uploads").getAsInt() + 1);
        entry.addProperty("last_login_at", Data.str(p, "last_login_at"));
        entry.addProperty("uploaded", d.now());
        return message("strStatusMsg", "Page visits recorded for this device: " + visits + ".");
    }

    static JsonObject register(JsonObject p, Data d) {
        String device = Data.str(p, "installingMobileDeviceNo");
        JsonObject existing = registration(d, device);
        if (existing != null) {
            return message("strStatusMsg", "A registration for this device already exists (" + status(d, existing) + ").");
        }
        int seq = 0;
        for (JsonObject reg : Data.objects(d.list("devices"))) {
            seq = Math.max(seq, reg.get("seq_no").getAsInt());
        }
        JsonObject reg = new JsonObject();
        reg.addProperty("seq_no", String.valueOf(seq + 1));
        reg.addProperty("cust_device_no", device);
        reg.addProperty("cust_name", Data.str(p, "custName"));
        reg.addProperty("cust_mail_id", Data.str(p, "custEmailId"));
        reg.addProperty("cust_mob_no", Data.str(p, "custMobileNo"));
        reg.addProperty("user_org_name", Data.str(p, "userCompanyName"));
        reg.addProperty("device_os_type", Data.str(p, "device_os_type"));
        reg.addProperty("status", "PENDING");
        reg.addProperty("created_date", d.now());
        reg.addProperty("cust_comments", Data.str(p, "userComments"));
        d.list("devices").add(reg);
        return message("strStatusMsg", "Your registration request is sent and is waiting for approval.");
    }

    static JsonObject validateLicenceKey(JsonObject p, Data d) {
        if (registration(d, Data.str(p, "installingMobileDeviceNo")) == null) {
            return message("strStatusMsg", "This device is not registered.");
        }
        return message("strStatusMsg", "The activation code " + Data.str(p, "strRegistrationKey") + " is not valid for this device.");
    }

    static JsonObject deviceDetails(JsonObject p, Data d) {
        String device = Data.str(p, "installingMobileDeviceNo");
        JsonArray list = new JsonArray();
        JsonObject last = null;
        for (JsonObject reg : Data.objects(d.list("devices"))) {
            if (reg.get("cust_device_no").getAsString().equals(device)) {
                JsonObject row = row(d, reg, "seq_no", "licence_key", "cust_device_no", "cust_mail_id", "cust_name", "cust_mob_no");
                row.addProperty("is_license_key_validated", "false");
                list.add(row);
                last = reg;
            }
        }
        JsonObject a = new JsonObject();
        a.add("deviceDetailsList", list);
        if (last != null) {
            a.addProperty("tenantName", Data.str(last, "tenant_name"));
        }
        return a;
    }

    static JsonObject requestRenewal(JsonObject p, Data d) {
        JsonObject reg = registration(d, Data.str(p, "installingMobileDeviceNo"));
        if (reg == null) {
            return message("strStatusMsg", "This device is not registered.");
        }
        String status = status(d, reg);
        if (!status.equals("EXPIRED")) {
            return message("strStatusMsg", "The registration of this device has not expired (" + status + ").");
        }
        if (reg.has("renewal_requested")) {
            return message("strStatusMsg", "A renewal request for this device is already waiting for approval.");
        }
        reg.addProperty("renewal_requested", d.now());
        reg.addProperty("renewal_comments", Data.str(p, "userComments"));
        return message("strStatusMsg", "Your renewal request is sent and is waiting for approval.");
    }

    static JsonObject checkSuperAdmin(JsonObject p, Data d) {
        JsonObject a = new JsonObject();
        if (isAdminDevice(d, Data.str(p, "installingMobileDeviceNo"))) {
            a.addProperty("isAdminUser", "true");
            a.addProperty("strReturnMsg", "Welcome, super admin.");
        } else {
            a.addProperty("isAdminUser", "false");
            a.addProperty("strReturnMsg", "This device is not authorised for super admin access.");
        }
        return a;
    }

    /** Active: APPROVED; pending: PENDING and REJECTED (an admin may still approve them); expired: EXPIRED. */
    static JsonObject allRegistrations(Data d) {
        JsonArray active = new JsonArray();
        JsonArray pending = new JsonArray();
        JsonArray expired = new JsonArray();
        for (JsonObject reg : Data.objects(d.list("devices"))) {
            JsonObject row = row(d, reg, "seq_no", "licence_key", "cust_device_no", "cust_mail_id", "cust_name", "cust_mob_no",
                    "tenant_name", "device_os_type", "cust_comments", "user_org_name");
            if (reg.has("expiring_date")) {
                long left = reg.get("expiring_date").getAsLong() - d.now();
                row.addProperty("remining_days", String.valueOf(Math.max(0, left / Data.DAY)));
            }
            String status = row.get("status").getAsString();
            if (status.equals("APPROVED")) {
                active.add(row);
            } else if (status.equals("EXPIRED")) {
                expired.add(row);
            } else {
                pending.add(row);
            }
        }
        JsonArray tenants = new JsonArray();
        JsonArray mapped = new JsonArray();
        for (JsonObject tenant : Data.objects(d.list("tenants"))) {
            JsonObject t = tenant.deepCopy();
            t.addProperty("created_date", d.format(tenant.get("created_date").getAsLong(), DATE_TIME));
            tenants.add(t);
            int count = 0;
            for (JsonObject reg : Data.objects(d.list("devices"))) {
                if (tenant.get("tenant_name").getAsString().equals(Data.str(reg, "tenant_name"))) {
                    count++;
                }
            }
            JsonObject m = new JsonObject();
            m.add("tenant_name", tenant.get("tenant_name"));
            m.addProperty("mapped_user_count", String.valueOf(count));
            mapped.add(m);
        }
        JsonObject a = new JsonObject();
        a.add("activeUsersList", active);
        a.add("pendingUsersList", pending);
        a.add("expiredUsersList", expired);
        a.add("tot_tenant_list", tenants);
        a.add("mapped_tenant_user_list", mapped);
        return a;
    }

    static JsonObject tenantNames(Data d) {
        JsonArray names = new JsonArray();
        for (JsonObject tenant : Data.objects(d.list("tenants"))) {
            names.add(tenant.get("tenant_name"));
        }
        JsonObject a = new JsonObject();
        a.add("tenantNamesList", names);
        return a;
    }

    /** APPROVED / RENEWED / REJECTED. Changes the registration only: no licence key is ever validated. */
    static JsonObject changeStatus(JsonObject p, Data d) {
        JsonObject reg = registration(d, Data.str(p, "installingMobileDeviceNo"));
        String action = Data.str(p, "strRequestedAction");
        if (reg == null) {
            return message("strStatusMsg", "No registration found for this device.");
        }
        String tenant = Data.str(p, "reqTenantName");
        boolean knownTenant = tenant(d, tenant) != null;
        if ("REJECTED".equals(action)) {
            reg.addProperty("status", "REJECTED");
            reg.addProperty("reject_reason", Data.str(p, "userComments"));
            reg.addProperty("acted_by", Data.str(p, "strActedAdminDeviceNo"));
            return message("strStatusMsg", "The registration of " + Data.str(reg, "cust_name") + " is rejected.");
        }
        if (!"APPROVED".equals(action) && !"RENEWED".equals(action)) {
            return message("strStatusMsg", "Unknown action " + action + ".");
        }
        if ("APPROVED".equals(action) && !knownTenant) {
            return message("strStatusMsg", "Unknown tenant " + tenant + ".");
        }
        long from = d.now();
        if ("RENEWED".equals(action) && reg.has("expiring_date")) {
            from = Math.max(from, reg.get("expiring_date").getAsLong());
        }
        Long until = addPeriod(from, Data.str(p, "appExpiryPeriod"));
        if (until == null) {
            return message("strStatusMsg", "The expiry period '" + Data.str(p, "appExpiryPeriod") + "' is not understood.");
        }
        reg.addProperty("status", "APPROVED");
        reg.addProperty("expiring_date", until);
        if (knownTenant) {
            reg.addProperty("tenant_name", tenant);
        }
        String key = Data.str(reg, "licence_key");
        if (key == null || key.isEmpty() || key.equals("--")) {
            reg.addProperty("licence_key", String.format("LK-%08X", RANDOM.nextInt()));
        }
        reg.addProperty("approver_comments", Data.str(p, "approverComments"));
        reg.addProperty("acted_by", Data.str(p, "strActedAdminDeviceNo"));
        reg.remove("renewal_requested");
        return message("strStatusMsg", "The registration of " + Data.str(reg, "cust_name")
                + ("RENEWED".equals(action) ? " is renewed" : " is approved") + " until " + d.format(until, "dd-MM-yyyy") + ".");
    }

    static JsonObject changeTenant(JsonObject p, Data d) {
        JsonObject reg = registration(d, Data.str(p, "installingMobileDeviceNo"));
        String tenant = Data.str(p, "reqTenantName");
        if (reg == null) {
            return message("strReturnMsg", "No registration found for this device.");
        }
        if (tenant(d, tenant) == null) {
            return message("strReturnMsg", "Unknown tenant " + tenant + ".");
        }
        reg.addProperty("tenant_name", tenant);
        return message("strReturnMsg", Data.str(reg, "cust_name") + " is now mapped to " + tenant + ".");
    }

    static JsonObject addAdmin(JsonObject p, Data d) {
        String device = Data.str(p, "newImeiNo");
        device = device == null ? "" : device.trim();
        if (device.isEmpty()) {
            return message("strStatusMsg", "A device id is required.");
        }
        if (isAdminDevice(d, device)) {
            return message("strStatusMsg", "Device " + device + " is already a super admin device.");
        }
        d.list("adminDevices").add(device);
        return message("strStatusMsg", "Device " + device + " of " + Data.str(p, "newUserName") + " is added as a super admin device.");
    }

    static JsonObject publishRelease(JsonObject p, Data d) {
        JsonObject release = new JsonObject();
        release.addProperty("os", Data.str(p, "device_type") == null ? null : Data.str(p, "device_type").toUpperCase());
        release.addProperty("version", Data.str(p, "new_app_version"));
        release.addProperty("desc", Data.str(p, "new_app_desc"));
        release.addProperty("date", Data.str(p, "new_app_released_date"));
        release.addProperty("added_by", Data.str(p, "cust_device_no"));
        d.list("releases").add(release);
        return message("strReturnMessage", "Version " + Data.str(release, "version") + " for " + Data.str(release, "os") + " is published.");
    }

    static JsonObject publishNotification(JsonObject p, Data d) {
        JsonObject n = new JsonObject();
        n.addProperty("cust_device_no", Data.str(p, "cust_device_no"));
        n.addProperty("title", Data.str(p, "notification_title"));
        n.addProperty("to", Data.str(p, "notification_to"));
        n.addProperty("desc", Data.str(p, "notification_desc"));
        n.addProperty("type", Data.str(p, "notification_type"));
        n.addProperty("time", d.now());
        d.list("notifications").add(n);
        return message("strReturnMessage", "Notification '" + Data.str(n, "title") + "' is sent to " + Data.str(n, "to") + ".");
    }

    static JsonObject storeFeedback(JsonObject p, Data d) {
        JsonObject f = new JsonObject();
        f.addProperty("ref", "FB-" + (d.list("feedback").size() + 1));
        for (String key : new String[] {"mobDeviceId", "queryType", "queryTitle", "queryDescription", "deviceType", "deviceAppVersion"}) {
            f.addProperty(key, Data.str(p, key));
        }
        f.addProperty("time", d.now());
        d.list("feedback").add(f);
        return message("strReturnMsg", "Thank you. Your feedback is received (" + Data.str(f, "ref") + ").");
    }

    /** The device's latest registration, or null. */
    static JsonObject registration(Data d, String device) {
        JsonObject found = null;
        for (JsonObject reg : Data.objects(d.list("devices"))) {
            if (reg.get("cust_device_no").getAsString().equals(device)) {
                found = reg;
            }
        }
        return found;
    }

    /** The stored status, except that an APPROVED registration past its expiry is EXPIRED. */
    static String status(Data d, JsonObject reg) {
        String status = reg.get("status").getAsString();
        if (status.equals("APPROVED") && reg.has("expiring_date") && reg.get("expiring_date").getAsLong() < d.now()) {
            return "EXPIRED";
        }
        return status;
    }

    /** A registration as the list answers carry it: the named fields, status, is_approved and formatted dates. */
    static JsonObject row(Data d, JsonObject reg, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            if (reg.has(key)) {
                row.add(key, reg.get(key));
            }
        }
        String status = status(d, reg);
        row.addProperty("status", status);
        row.addProperty("is_approved", String.valueOf(status.equals("APPROVED")));
        row.addProperty("created_date", d.format(reg.get("created_date").getAsLong(), DATE_TIME));
        if (reg.has("expiring_date")) {
            row.addProperty("expiring_date", d.format(reg.get("expiring_date").getAsLong(), DATE_TIME));
        }
        return row;
    }

    static JsonObject tenant(Data d, String tenantName) {
        for (JsonObject tenant : Data.objects(d.list("tenants"))) {
            if (tenant.get("tenant_name").getAsString().equals(tenantName)) {
                return tenant;
            }
        }
        return null;
    }

    static boolean isAdminDevice(Data d, String device) {
        for (int i = 0; i < d.list("adminDevices").size(); i++) {
            if (d.list("adminDevices").get(i).getAsString().equals(device)) {
                return true;
            }
        }
        return false;
    }

    /** "12 Months", "30 Days", "2 Weeks", "1 Years" added to the time; null when not understood. */
    static Long addPeriod(long from, String period) {
        String[] parts = period == null ? new String[0] : period.trim().split("\\s+");
        if (parts.length != 2 || !parts[0].matches("\\d+") || parts[1].isEmpty()) {
            return null;
        }
        int n = Integer.parseInt(parts[0]);
        ZonedDateTime start = Instant.ofEpochMilli(from).atZone(Data.ZONE);
        switch (Character.toUpperCase(parts[1].charAt(0))) {
            case 'D':
                return start.plusDays(n).toInstant().toEpochMilli();
            case 'W':
                return start.plusWeeks(n).toInstant().toEpochMilli();
            case 'M':
                return start.plusMonths(n).toInstant().toEpochMilli();
            case 'Y':
                return start.plusYears(n).toInstant().toEpochMilli();
            default:
                return null;
        }
    }

    static JsonObject message(String key, String text) {
        JsonObject a = new JsonObject();
        a.addProperty(key, text);
        return a;
    }
}
