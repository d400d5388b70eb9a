// Stand-in for the club's backend server: start, sign-in, account, home, notifications, messages and the older screens.
package standin;

import static standin.StandIn.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The calls that the start and sign-in use, then the rest of the core screens. */
final class CoreApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] PRIVATE = {"password", "salt", "device_tokens", "linked_golfer_ids", "home_client_id",
            "ghin_password", "hid_invitation", "mobile_key", "app_info", "favorite_features", "family_ids", "menu_favorites", "guest_info", "key_share_allowance"};

    private CoreApi() { }

    static void register() {
        open("GET", "files/*", r -> file(r.argInt(0)));
        open("GET", "files/*/*", r -> {
            JsonObject f = need("static_files", "path", r.arg(0) + "/" + r.arg(1));
            byte[] data = f.has("base64") ? java.util.Base64.getDecoder().decode(str(f, "base64")) : str(f, "text", "").getBytes(StandardCharsets.UTF_8);
            return new Raw(200, str(f, "type", "application/octet-stream"), data);
        });

        // Start: the club's configuration, the same file the app ships.
        open("GET", "clients/*/config/*", r -> config(r, "config"));
        open("GET", "clients/*/config/locations/*", r -> config(r, "config_locations"));

        // Sign-in and the account.
        open("POST", "golfers/login", CoreApi::login);
        open("POST", "golfers/resetpassword", CoreApi::resetPassword);
        open("POST", "golfers/azuread/login", r -> {
            JsonObject m = find("members", "email", str(r.obj(), "access_token"));
            if (m == null) {
                m = find("members", "external_id", str(r.obj(), "access_token"));
            }
            if (m == null || str(r.obj(), "access_token") == null) {
                throw fail(401, "No member matches this account");
            }
            return objectOf("golfer_id", str(m, "id"), "salt", str(m, "salt"), "group_list", str(m, "group_list", ""));
        });
        open("POST", "golfers", CoreApi::createMember);
        signed("GET", "golfers/*", r -> profile(member(r.arg(0))));
        signed("PUT", "golfers/*", CoreApi::saveProfile);
        signed("PUT", "golfers/*/directory/settings", r -> {
            JsonObject m = member(r.arg(0));
            JsonObject b = r.obj();
            m.addProperty("in_directory", bool(b, "in_directory"));
            m.addProperty("directory_share_email", bool(b, "share_email"));
            m.addProperty("directory_share_phone", bool(b, "share_phone"));
            return objectOf("success", true, "status", "success");
        });
        signed("POST", "golfers/*/signout", r -> {
            JsonObject m = member(r.arg(0));
            JsonArray tokens = array(m, "device_tokens");
            m.add("device_tokens", new JsonArray());
            if ("true".equalsIgnoreCase(r.param("accessDeleted"))) {
                remove("members", m);
            }
            return objectOf("success", true, "devices_signed_out", tokens.size());
        });
        signed("GET", "golfers/*/appcontext", CoreApi::appContext);
        signed("GET", "golfers/*/appstate", r -> {
            JsonObject m = member(r.arg(0));
            return objectOf("first_name", str(m, "first_name"), "last_name", str(m, "last_name"), "ghin", str(m, "ghin"),
                    "member_number", str(m, "member_number"), "avatar_path", str(m, "avatar_path"), "group_list", str(m, "group_list", ""),
                    "organization_code", str(m, "organization_code"), "membership_card_format", str(m, "membership_card_format"));
        });
        signed("GET", "golfers/*/groups", r -> objectOf("group_list", str(member(r.arg(0)), "group_list", "")));
        signed("PUT", "golfers/*/devicetoken", r -> {
            String token = str(r.obj(), "device_token");
            if (token == null || token.isEmpty()) {
                throw fail(400, "device_token is required");
            }
            JsonObject m = member(r.arg(0));
            JsonArray tokens = array(m, "device_tokens");
            if (!tokens.contains(r.obj().get("device_token"))) {
                tokens.add(token);
            }
            m.add("device_tokens", tokens);
            return objectOf("success", true, "status", "success");
        });
        open("GET", "clients/*/checkappversion", r -> {
            JsonObject c = client(r.arg(0));
            String latest = str(c, "latest_android_version", "0");
            String version = r.param("version", "0");
            if (r.me != null && "true".equals(r.param("saveVersion"))) {
                r.me.addProperty("app_version", version);
            }
            return objectOf("success", compareVersions(version, latest) < 0, "url", str(c, "android_store_url"));
        });
        open("POST", "golfers/analytics/secure", r -> {
            JsonObject e = r.obj();
            if (str(e, "event_name") == null) {
                throw fail(400, "event_name is required");
            }
            e.addProperty("logged_at", now());
            add("analytics", "id", e);
            return objectOf("success", true);
        });
        signed("POST", "golfers/*/appinfo", r -> {
            member(r.arg(0)).add("app_info", r.obj());
            return objectOf("success", true);
        });

        // Associated clubs.
        signed("GET", "golfer/clients/*/switch", r -> {
            for (JsonObject linked : linkedMembers(r.me)) {
                if (str(linked, "client_id").equals(r.arg(0))) {
                    return objectOf("golfer_id", str(linked, "id"), "salt", str(linked, "salt"));
                }
            }
            throw fail(404, "No account at that club");
        });
        signed("PUT", "golfer/homeclient", r -> {
            String home = str(r.obj(), "client_id");
            client(home);
            for (JsonObject m : linkedMembers(r.me)) {
                m.addProperty("home_client_id", home);
            }
            return objectOf("success", true);
        });
        signed("GET", "clients/*/organizations", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject org : where("organizations", "client_id", r.arg(0))) {
                out.add(copy(org, "client_id"));
            }
            return arr(out);
        });

        // Reservation lookup for hotel guests, then the claim that makes their account.
        open("GET", "clients/*/golfer/pmsreservationlookup/*", r -> {
            JsonObject res = pmsReservation(r.arg(1), r.param("reservationNumber"), r.param("lastname"));
            if (res == null) {
                return objectOf("errorMessage", "No reservation matches that number and last name.");
            }
            return objectOf("reservation", objectOf("reservationNumber", str(res, "reservation_number"), "reservationLastname", str(res, "last_name")),
                    "reservationClaimFields", object(res, "claim_fields"));
        });
        open("POST", "clients/*/golfer/pmsreservationclaim/*", CoreApi::claimReservation);

        // Notifications and surveys.
        signed("GET", "golfers/*/notifications", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : where("notifications", "golfer_id", r.arg(0))) {
                JsonObject c = copy(n, "golfer_id", "created_at", "is_read");
                c.addProperty("created_at_relative", relative(lng(n, "created_at")));
                out.add(c);
                n.addProperty("is_read", true);
            }
            return arr(out);
        });
        signed("PUT", "golfers/*/notifications/*/delete/secure", r -> {
            JsonObject n = notification(r.arg(0), "golfer_notification_id", r.arg(1));
            remove("notifications", n);
            return objectOf("success", true);
        });
        signed("DELETE", "golfers/*/notifications", r -> {
            int count = 0;
            for (JsonObject n : where("notifications", "golfer_id", r.arg(0))) {
                remove("notifications", n);
                count++;
            }
            return objectOf("success", true, "deleted", count);
        });
        signed("PUT", "golfers/*/surveys/*/deletenotification", r -> {
            for (JsonObject n : where("notifications", "golfer_id", r.arg(0))) {
                if (str(object(n, "survey_payload"), "golfer_survey_id", "").equals(r.arg(1))) {
                    remove("notifications", n);
                    return objectOf("success", true);
                }
            }
            throw fail(404, "No such survey notification");
        });
        signed("PUT", "golfers/*/surveys/*", r -> {
            JsonObject b = r.obj();
            double rating = dbl(b, "rating", 0);
            if (rating < 1 || rating > 5) {
                throw fail(400, "A rating from 1 to 5 is required");
            }
            JsonObject survey = null;
            for (JsonObject n : where("notifications", "golfer_id", r.arg(0))) {
                JsonObject s = object(n, "survey_payload");
                if (s != null && str(s, "golfer_survey_id", "").equals(r.arg(1))) {
                    survey = s;
                }
            }
            if (survey != null) {
                survey.addProperty("is_completed", "1");
            }
            b.addProperty("golfer_id", r.arg(0));
            b.addProperty("golfer_survey_id", r.argInt(1));
            add("survey_results", "id", b);
            return objectOf("success", true);
        });
        signed("PUT", "golfers/*/socialevents/*", r -> {
            JsonObject n = notification(r.arg(0), "extra_id", r.arg(1));
            String attending = str(r.obj(), "is_attending", "0");
            n.addProperty("is_attending", attending);
            JsonObject event = object(n, "json_payload");
            if (event != null) {
                event.addProperty("is_attending", attending);
                event.addProperty("has_replied", "1");
            }
            return objectOf("success", true);
        });
        signed("PUT", "golfers/*/received_proximity_push/*", r -> {
            add("proximity_receipts", "id", objectOf("golfer_id", r.arg(0), "notification_id", r.arg(1), "received_at", now()));
            return objectOf("success", true);
        });

        // Locations: entering, leaving and the check-ins.
        signed("POST", "golfers/*/location", r -> enterLocation(r.arg(0), r.obj()));
        signed("PUT", "golfers/*/location", r -> leaveLocation(r.arg(0), str(r.obj(), "code")));
        signed("POST", "golfers/*/reportlocation", r -> {
            JsonObject b = r.obj();
            // A report may name its zone by the location's id only (the debug report does).
            if (str(b, "code") == null && str(b, "id") != null) {
                b.addProperty("code", str(need("locations", "id", str(b, "id")), "code"));
            }
            return bool(b, "reportType") ? enterLocation(r.arg(0), b) : leaveLocation(r.arg(0), str(b, "code"));
        });
        signed("POST", "golfers/*/check_in", r -> {
            JsonObject b = r.obj();
            String location = str(b, "location");
            if (location == null || location.isEmpty()) {
                throw fail(400, "location is required");
            }
            // The app sends the location's code; the check-in is listed under its name.
            JsonObject place = find("locations", "code", location);
            String name = place == null ? location : str(place, "name");
            for (JsonObject c : where("checkins", "golfer_id", r.arg(0))) {
                if (name.equalsIgnoreCase(str(c, "locationName")) && lng(c, "checked_out_at") == 0) {
                    return objectOf("success", false, "status", "error", "message", "You are already checked in at " + name + ".");
                }
            }
            add("checkins", "golferLocationUpdateId", objectOf("golfer_id", r.arg(0), "locationName", name,
                    "integration", str(b, "integration"), "checked_in_at", now()));
            return objectOf("success", true, "status", "success", "message", "You are checked in at " + name + ".");
        });
        signed("GET", "golfers/*/check_out", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : where("checkins", "golfer_id", r.arg(0))) {
                if (lng(c, "checked_out_at") == 0) {
                    out.add(objectOf("golferLocationUpdateId", num(c, "golferLocationUpdateId", 0), "locationName", str(c, "locationName")));
                }
            }
            return arr(out);
        });
        signed("PUT", "golfers/*/check_out/*", r -> {
            JsonObject c = need("checkins", "golferLocationUpdateId", r.arg(1));
            if (!str(c, "golfer_id").equals(r.arg(0)) || lng(c, "checked_out_at") != 0) {
                throw fail(404, "No open check-in " + r.arg(1));
            }
            c.addProperty("checked_out_at", now());
            return objectOf("success", true, "status", "success", "message", "You are checked out of " + str(c, "locationName") + ".");
        });
        signed("GET", "clients/*/membersAtLocation/*", r -> {
            JsonObject loc = need("locations", "id", r.arg(1));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : where("location_visits", "code", str(loc, "code"))) {
                JsonObject m = find("members", "id", str(v, "golfer_id"));
                if (m != null && lng(v, "exited_at") == 0 && bool(m, "in_directory")) {
                    out.add(objectOf("avatar_path", str(m, "avatar_path"), "name", str(m, "first_name") + " " + str(m, "last_name"),
                            "updated_at", lng(v, "entered_at")));
                }
            }
            return arr(out);
        });

        // Member documents, GHIN credentials, shared access and sharing the club.
        signed("GET", "golfers/*/documents", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject d : where("documents", null, null)) {
                if (inGroups(member(r.arg(0)), str(d, "group"))) {
                    out.add(objectOf("title", str(d, "title"), "url", str(d, "url")));
                }
            }
            return arr(out);
        });
        signed("GET", "golfers/*/ghin", r -> {
            JsonObject m = member(r.arg(0));
            if (str(m, "ghin") == null) {
                throw fail(404, "No GHIN number on file");
            }
            return arr(List.of(str(m, "ghin_password", ""), str(m, "ghin")));
        });
        signed("GET", "golfers/*/createsharedaccessuser", r -> {
            String code = code(8);
            add("shared_access", "id", objectOf("golfer_id", r.arg(0), "code", code, "created_at", now()));
            return new com.google.gson.JsonPrimitive(code);
        });
        signed("POST", "golfers/*/sharethisclub", r -> {
            JsonObject c = client(str(r.me, "client_id"));
            String code = code(6);
            add("club_shares", "id", objectOf("golfer_id", r.arg(0), "code", code, "created_at", now()));
            return objectOf("success", true, "url", str(c, "share_url") + "?ref=" + code);
        });

        // Messages to staff (util/Communicate, client forms).
        signed("GET", "clients/*/available/*", r -> {
            int count = 0;
            for (JsonObject s : where("staff", null, null)) {
                if (s.get("with") != null && array(s, "with").toString().toLowerCase().contains("\"" + r.arg(1).toLowerCase() + "\"") && bool(s, "available")) {
                    count++;
                }
            }
            return objectOf("count", String.valueOf(count));
        });
        signed("POST", "clients/*/communicate", r -> communicate(r, null));
        signed("POST", "golfers/*/rounds/*/communicate", r -> communicate(r, r.arg(1)));

        // Directories.
        signed("GET", "clients/*/omembers", r -> directory(r.arg(0), null, null));
        signed("GET", "clients/*/omembers/*", r -> directory(r.arg(0), r.arg(1), null));
        signed("GET", "clients/*/omembers/*/*", r -> directory(r.arg(0), r.arg(1), r.arg(2)));
        signed("GET", "clients/*/staff", r -> staff(null));
        signed("GET", "clients/*/staff/*", r -> staff(r.arg(1)));

        GridApi.register();
    }

    // region Sign-in and account

    private static Object config(Req r, String name) throws Exception {
        client(r.arg(0));
        for (String file : new String[] {name, name + ".json"}) {
            Path p = projectFile("src/main/res/raw/" + file);
            if (Files.isRegularFile(p)) {
                JsonElement cfg = JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
                return objectOf("config", cfg, "timestamp", Files.getLastModifiedTime(p).toMillis() / 1000);
            }
        }
        JsonObject c = client(r.arg(0));
        JsonObject cfg = object(c, name);
        if (cfg == null) {
            throw fail(404, "No " + name + " for this club");
        }
        return objectOf("config", cfg, "timestamp", lng(c, "config_timestamp"));
    }

    private static Object login(Req r) {
        JsonObject b = r.obj();
        if (b.has("browser_hash")) {
            return fingerprintLogin(b);
        }
        String email = str(b, "email", "");
        String password = str(b, "password", "");
        String clientId = str(b, "client_id");
        for (JsonObject m : where("members", null, null)) {
            boolean named = email.equalsIgnoreCase(str(m, "email", "")) || email.equalsIgnoreCase(str(m, "username", ""));
            if (named && password.equals(str(m, "password")) && (clientId == null || sameClub(m, clientId))) {
                return credentials(m);
            }
        }
        throw fail(401, "Invalid credentials");
    }

    /** A member of the club, or one whose account is linked to an account there. */
    private static boolean sameClub(JsonObject m, String clientId) {
        if (clientId.equals(str(m, "client_id", ""))) {
            return true;
        }
        for (JsonObject l : linkedMembers(m)) {
            if (clientId.equals(str(l, "client_id"))) {
                return true;
            }
        }
        return str(m, "client_id", "").isEmpty();
    }

    private static JsonObject credentials(JsonObject m) {
        return objectOf("golfer_id", num(m, "id", 0), "client_id", str(m, "client_id", ""), "salt", str(m, "salt"),
                "group_list", str(m, "group_list", ""), "invitationCode", blankToNull(str(m, "invitation_code")),
                "organization_code", blankToNull(str(m, "organization_code")));
    }

    /** A share link opened on this phone: the match must be one the club recorded for that link. */
    private static Object fingerprintLogin(JsonObject b) {
        for (JsonObject f : where("fingerprints", "browser_hash", str(b, "browser_hash"))) {
            if (str(f, "golfer_id", "").equals(str(b, "golfer_id")) && lng(f, "expires_at") > now()) {
                JsonObject share = find("key_shares", "browser_hash", str(f, "browser_hash"));
                if (share != null && lng(share, "accepted_at") == 0) {
                    share.addProperty("accepted_at", now());
                }
                return credentials(need("members", "id", str(f, "golfer_id")));
            }
        }
        throw fail(401, "That link is not valid");
    }

    private static Object resetPassword(Req r) {
        JsonObject b = r.obj();
        String email = str(b, "email", "");
        String username = str(b, "username", "");
        for (JsonObject m : where("members", null, null)) {
            if (email.equalsIgnoreCase(str(m, "email", "")) && (username.isEmpty()
                    || username.equalsIgnoreCase(str(m, "username", "")) || username.equalsIgnoreCase(email))) {
                String token = code(12);
                add("password_resets", "id", objectOf("golfer_id", str(m, "id"), "email", email, "token", token, "requested_at", now()));
                return "A password reset link was sent to " + email + ".";
            }
        }
        return "If that account exists, a password reset link was sent.";
    }

    private static Object createMember(Req r) {
        JsonObject b = r.obj();
        String email = str(b, "email", "").trim();
        String password = str(b, "password", "");
        if (email.isEmpty() || !email.contains("@")) {
            return objectOf("status", "error", "message", "A valid email address is required.");
        }
        if (password.length() < 6) {
            return objectOf("status", "error", "message", "The password must have at least 6 characters.");
        }
        if (find("members", "email", email) != null) {
            return status(409, objectOf("status", "error", "message", "Email already exists, please log in."));
        }
        String clientId = str(b, "client_id", "");
        JsonObject c = client(clientId);
        JsonObject m = b.deepCopy();
        m.addProperty("email", email);
        m.addProperty("username", email);
        m.addProperty("salt", code(24));
        m.addProperty("group_list", str(c, "new_member_groups", ""));
        m.remove("id");
        add("members", "id", m);
        m.addProperty("id", str(m, "id"));
        return objectOf("status", "success", "message", "Your account was created.", "id", str(m, "id"),
                "salt", str(m, "salt"), "group_list", str(m, "group_list"));
    }

    private static Object saveProfile(Req r) {
        JsonObject m = member(r.arg(0));
        JsonObject b = r.obj();
        String email = str(b, "email");
        if (email != null && !email.equalsIgnoreCase(str(m, "email", ""))) {
            if (find("members", "email", email) != null) {
                return status(409, objectOf("status", "error", "message", "Email already exists."));
            }
            m.addProperty("username", email);
        }
        String password = str(b, "password");
        if (password != null) {
            if (password.length() < 6) {
                return objectOf("status", "error", "message", "The password must have at least 6 characters.");
            }
            m.addProperty("password", password);
            m.addProperty("needs_password_change", false);
        }
        for (String key : b.keySet()) {
            if (!key.equals("password") && !key.equals("id") && !key.equals("client_id") && !key.equals("group_list") && !b.get(key).isJsonNull()) {
                m.add(key, b.get(key));
            }
        }
        return objectOf("status", "success", "message", "Your profile was saved.", "success", true);
    }

    static JsonObject profile(JsonObject m) {
        return copy(m, PRIVATE);
    }

    static JsonObject member(String id) {
        return need("members", "id", id);
    }

    static List<JsonObject> linkedMembers(JsonObject m) {
        List<JsonObject> out = new ArrayList<>();
        out.add(m);
        for (JsonElement id : array(m, "linked_golfer_ids")) {
            JsonObject l = find("members", "id", id.getAsString());
            if (l != null) {
                out.add(l);
            }
        }
        return out;
    }

    private static Object appContext(Req r) {
        JsonObject m = member(r.arg(0));
        Set<String> include = new LinkedHashSet<>(List.of(r.param("include", "").split(",")));
        String expand = r.param("expand", "");
        JsonObject c = client(str(m, "client_id", str(m, "home_client_id", "1")));
        JsonObject ctx = objectOf("currencyLocale", str(c, "currency_locale"), "allowDebugMode", bool(c, "allow_debug_mode"));
        if (include.contains("user")) {
            JsonObject org = find("organizations", "organization_code", str(m, "organization_code"));
            JsonObject u = objectOf("externalId", str(m, "external_id"), "memberNumber", str(m, "member_number"), "username", str(m, "username"),
                    "firstName", str(m, "first_name"), "lastName", str(m, "last_name"), "avatarPath", str(m, "avatar_path"),
                    "organizationId", org == null ? null : str(org, "organization_id"), "organizationCode", str(m, "organization_code"));
            if (expand.contains("user.groups")) {
                JsonArray groups = new JsonArray();
                for (String code : groupCodes(m)) {
                    JsonObject g = find("groups", "groupCode", code);
                    groups.add(g != null ? g.deepCopy() : objectOf("groupCode", code, "groupName", code));
                }
                u.add("groups", groups);
            }
            if (expand.contains("user.favoriteFeatures")) {
                u.add("favoriteFeatures", array(m, "favorite_features"));
            }
            ctx.add("userInfo", u);
        }
        if (include.contains("notificationCounts")) {
            int unread = 0;
            for (JsonObject n : where("notifications", "golfer_id", r.arg(0))) {
                unread += bool(n, "is_read") ? 0 : 1;
            }
            ctx.add("notificationCounts", objectOf("notifications", unread,
                    "socialGroupMessages", expand.contains("notificationCounts.socialGroupMessages") ? CommunityApi.unreadGroupMessages(m) : 0));
        }
        if (include.contains("guest") && object(m, "guest_info") != null) {
            JsonObject g = object(m, "guest_info").deepCopy();
            long start = lng(g, "guestVisitStartsAt");
            long end = lng(g, "guestVisitEndsAt");
            long t = now();
            g.addProperty("status", t < start - 86400 ? "upcoming" : t < start ? "pre_access" : t <= end ? "active" : t <= end + 86400 ? "post_access" : "expired");
            g.addProperty("active", t >= start && t <= end);
            ctx.add("guestInfo", g);
        }
        if (include.contains("promoItems")) {
            List<JsonObject> promos = new ArrayList<>();
            for (JsonObject n : where("newsfeed", "promo", true)) {
                promos.add(objectOf("id", num(n, "id", 0), "artwork", str(n, "image_url"), "title", str(n, "name"),
                        "detail", str(n, "summary"), "type", bool(n, "is_announcement") ? "announcement" : "newsfeed"));
            }
            ctx.add("promoItems", arr(promos));
        }
        if (include.contains("clientAssociations")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject l : linkedMembers(m)) {
                JsonObject lc = find("clients", "id", str(l, "client_id"));
                if (lc != null) {
                    String home = str(l, "home_client_id", str(m, "client_id"));
                    list.add(objectOf("clientAssociationId", num(l, "id", 0), "clientId", num(lc, "id", 0), "clientName", str(lc, "name"),
                            "bannerImageUrl", str(lc, "banner_image_url"), "isDefault", str(lc, "id").equals(str(m, "client_id")),
                            "isHomeClient", str(lc, "id").equals(home), "golferId", num(l, "id", 0)));
                }
            }
            ctx.add("clientAssociations", arr(list));
        }
        return ctx;
    }

    static List<String> groupCodes(JsonObject m) {
        List<String> out = new ArrayList<>();
        for (String g : str(m, "group_list", "").split("[|,]")) {
            if (!g.trim().isEmpty()) {
                out.add(g.trim());
            }
        }
        return out;
    }

    /** True when no group is named, or the member belongs to it. */
    static boolean inGroups(JsonObject m, String group) {
        return group == null || group.isEmpty() || groupCodes(m).contains(group);
    }

    private static JsonObject pmsReservation(String system, String number, String lastName) {
        for (JsonObject res : where("pms_reservations", "system", system)) {
            if (str(res, "reservation_number", "").equalsIgnoreCase(number == null ? "" : number.trim())
                    && str(res, "last_name", "").equalsIgnoreCase(lastName == null ? "" : lastName.trim())) {
                return res;
            }
        }
        return null;
    }

    private static Object claimReservation(Req r) {
        JsonObject g = r.obj();
        JsonObject res = pmsReservation(r.arg(1), str(g, "reservationNumber"), str(g, "reservationLastName"));
        if (res == null) {
            return status(404, objectOf("success", false, "error", "No reservation matches that number and last name."));
        }
        for (JsonElement f : array(object(res, "claim_fields"), "reservationClaimFields")) {
            String type = str(f.getAsJsonObject(), "type");
            String key = type == null ? null : type.equals("first_name") ? "firstName" : type.equals("last_name") ? "lastName" : type;
            if (bool(f.getAsJsonObject(), "required") && (key == null || str(g, key, "").isEmpty())) {
                return status(400, objectOf("success", false, "error", str(f.getAsJsonObject(), "fieldTitle", type) + " is required."));
            }
        }
        JsonObject m = str(res, "golfer_id") == null ? null : find("members", "id", str(res, "golfer_id"));
        if (m == null) {
            m = objectOf("client_id", r.arg(0), "first_name", str(g, "firstName"), "last_name", str(g, "lastName", str(res, "last_name")),
                    "email", str(g, "email"), "username", str(g, "email", str(res, "reservation_number")), "phone", str(g, "phone"),
                    "password", str(g, "password", code(10)), "salt", code(24), "group_list", str(res, "group_list", "|guests"),
                    "in_directory", false);
            add("members", "id", m);
            m.addProperty("id", str(m, "id"));
            res.addProperty("golfer_id", str(m, "id"));
        }
        JsonObject out = g.deepCopy();
        out.remove("password");
        out.addProperty("golfer_id", str(m, "id"));
        out.addProperty("client_id", str(m, "client_id"));
        out.addProperty("salt", str(m, "salt"));
        out.addProperty("group_list", str(m, "group_list"));
        return out;
    }

    // endregion

    // region Notifications, locations, messages

    private static JsonObject notification(String golferId, String field, String value) {
        for (JsonObject n : where("notifications", "golfer_id", golferId)) {
            if (value.equals(str(n, field))) {
                return n;
            }
        }
        throw fail(404, "No such notification");
    }

    static String relative(long t) {
        long d = Math.max(0, now() - t);
        return d < 60 ? "just now" : d < 3600 ? d / 60 + " minutes ago" : d < 86400 ? d / 3600 + " hours ago" : d / 86400 + " days ago";
    }

    private static Object enterLocation(String golferId, JsonObject b) {
        String code = str(b, "code");
        if (code == null || code.isEmpty()) {
            throw fail(400, "code is required");
        }
        leaveLocation(golferId, code);
        add("location_visits", "id", objectOf("golfer_id", golferId, "code", code, "latitude", b.get("latitude"),
                "longitude", b.get("longitude"), "accuracy", b.get("accuracy"), "entered_at", now()));
        return objectOf("success", true);
    }

    private static Object leaveLocation(String golferId, String code) {
        for (JsonObject v : where("location_visits", "golfer_id", golferId)) {
            if ((code == null || code.equalsIgnoreCase(str(v, "code"))) && lng(v, "exited_at") == 0) {
                v.addProperty("exited_at", now());
            }
        }
        return objectOf("success", true);
    }

    /** Codes of the locations a member is at now. */
    static List<String> currentLocations(String golferId) {
        List<String> out = new ArrayList<>();
        for (JsonObject v : where("location_visits", "golfer_id", golferId)) {
            if (lng(v, "exited_at") == 0) {
                out.add(str(v, "code"));
            }
        }
        return out;
    }

    private static Object communicate(Req r, String roundId) {
        JsonObject b = r.obj();
        String message = str(b, "message", "");
        if (str(b, "subject", "").isEmpty() && message.isEmpty()) {
            throw fail(400, "A subject or message is required");
        }
        JsonObject stored = b.deepCopy();
        stored.addProperty("golfer_id", r.meId());
        stored.addProperty("round_id", roundId);
        stored.addProperty("sent_at", now());
        add("messages", "id", stored);
        JsonObject out = objectOf("success", true, "status", "success", "message", "Your message was sent.");
        String formCode = str(b, "form_code");
        JsonObject form = formCode == null ? null : find("client_forms", "code", formCode);
        if (form != null) {
            JsonObject response = add("form_responses", "client_form_response_id",
                    objectOf("form_code", formCode, "golfer_id", r.meId(), "form", b.get("form"), "message_id", num(stored, "id", 0)));
            out.addProperty("client_form_response_id", num(response, "client_form_response_id", 0));
            String joins = str(form, "joins_group");
            if (joins != null && !groupCodes(r.me).contains(joins)) {
                r.me.addProperty("group_list", str(r.me, "group_list", "") + "|" + joins);
                out.addProperty("action", "refresh_groups");
            }
            if (object(form, "redirect_config") != null) {
                out.add("redirectConfig", object(form, "redirect_config"));
            }
        }
        return out;
    }

    private static Object directory(String clientId, String group, String fields) {
        List<JsonObject> raw = new ArrayList<>();
        for (JsonObject m : where("members", "client_id", clientId)) {
            if (!bool(m, "in_directory") || (group != null && !group.equals("null") && !inGroups(m, group))) {
                continue;
            }
            JsonObject d = objectOf("id", str(m, "id"), "fn", str(m, "first_name", "null"), "ln", str(m, "last_name", ""),
                    "mn", str(m, "member_number", ""), "e", bool(m, "directory_share_email") ? str(m, "email", "") : "",
                    "p", bool(m, "directory_share_phone") ? str(m, "phone", "") : "", "au", str(m, "avatar_path", "null"),
                    "a", str(m, "avatar_path", ""));
            for (JsonElement f : array(m, "custom_fields")) {
                d.addProperty(str(f.getAsJsonObject(), "code"), str(f.getAsJsonObject(), "value"));
            }
            raw.add(d);
        }
        JsonObject out = objectOf("raw", arr(raw), "filtered", arr(raw));
        if (fields != null) {
            List<JsonObject> map = new ArrayList<>();
            for (JsonObject f : where("custom_field_map", null, null)) {
                map.add(f);
            }
            out.add("map", arr(map));
        }
        return out;
    }

    private static Object staff(String group) {
        List<JsonObject> raw = new ArrayList<>();
        for (JsonObject s : where("staff", null, null)) {
            if (group == null || group.equalsIgnoreCase(str(s, "department", ""))) {
                raw.add(copy(s, "with", "available", "department"));
            }
        }
        raw.sort(java.util.Comparator.comparing(x -> str(x, "last_name", "") + " " + str(x, "first_name", "")));
        return objectOf("raw", arr(raw));
    }

    // endregion

    static String code(int length) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String blankToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+");
        String[] y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i], 0) : 0;
            int q = i < y.length ? toInt(y[i], 0) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
