// Stand-in for the club's backend server: a member's guests and their visits, friends at the club, course conditions.
package standin;

import static standin.StandIn.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Guest registration and attendees share one list of guests per member. */
final class GuestsApi {
    private GuestsApi() { }

    static void register() {
        // Guests (API-VERSION 3 answers attendees, 4 the guest registration screen).
        signed("GET", "clients/*/golfers/*/guests", r -> "3".equals(r.header("API-VERSION")) ? attendees(r) : registration(r));
        signed("GET", "clients/*/golfers/*/guests/configs", r -> {
            JsonObject cfg = object(client(r.arg(0)), "guest_registration").deepCopy();
            List<String> types = Arrays.asList(r.param("configTypes", "guest,visit,pass").split(","));
            for (String t : new String[] {"guest", "visit", "pass"}) {
                if (!types.contains(t)) {
                    cfg.remove(t + "Configs");
                }
            }
            return cfg;
        });
        signed("POST", "clients/*/golfers/*/guests/*", r -> {
            JsonObject b = r.obj();
            if (str(b, "guestFirstName", "").trim().isEmpty() || str(b, "guestLastName", "").trim().isEmpty()) {
                throw fail(400, "The guest's first and last names are required.");
            }
            JsonObject g = r.argInt(2) > 0 ? guest(r, r.arg(2)) : add("guests", "guestId", objectOf("golfer_id", r.arg(1), "visits", new JsonArray()));
            for (String key : new String[] {"guestFirstName", "guestLastName", "guestCompanyName", "guestHostNote", "guestIsPermanent",
                    "guestIsCompany", "guestPhone", "guestEmail", "guestConfigs"}) {
                if (b.has(key)) {
                    g.add(key, b.get(key));
                }
            }
            String photo = r.fields.containsKey("avatarPath") ? r.fields.get("avatarPath") : str(b, "golferGuestPhotoUrl");
            if (photo != null) {
                g.addProperty("golferGuestPhotoUrl", photo);
            }
            return objectOf("success", true, "guestId", num(g, "guestId", 0));
        });
        signed("DELETE", "clients/*/golfers/*/guests/*", r -> {
            remove("guests", guest(r, r.arg(2)));
            return objectOf("success", true);
        });
        signed("GET", "clients/*/golfers/*/guests/*/visits", r -> {
            JsonObject g = guest(r, r.arg(2));
            JsonArray current = new JsonArray();
            JsonArray future = new JsonArray();
            JsonArray past = new JsonArray();
            for (JsonElement v : array(g, "visits")) {
                JsonObject visit = v.getAsJsonObject();
                (lng(visit, "guestVisitEndsAt") < now() ? past : lng(visit, "guestVisitStartsAt") > now() ? future : current).add(visit);
            }
            return objectOf("current", current, "future", future, "past", past, "guest", guestView(g));
        });
        signed("GET", "clients/*/golfers/*/guests/*/visits/*", r -> {
            JsonObject g = guest(r, r.arg(2));
            return objectOf("guest", guestView(g), "visit", visit(g, r.arg(3)));
        });
        signed("POST", "clients/*/golfers/*/guests/*/guestVisits", r -> saveVisit(r, guest(r, r.arg(2)), null));
        signed("POST", "clients/*/golfers/*/guests/*/guestVisits/*", r -> {
            JsonObject g = guest(r, r.arg(2));
            return saveVisit(r, g, visit(g, r.arg(3)));
        });
        signed("DELETE", "clients/*/golfers/*/guests/*/guestVisits/*", r -> {
            JsonObject g = guest(r, r.arg(2));
            array(g, "visits").remove(visit(g, r.arg(3)));
            return objectOf("success", true);
        });
        signed("DELETE", "clients/*/golfers/*/guests/*/guestVisits/*/passes/*", r -> {
            JsonObject v = visit(guest(r, r.arg(2)), r.arg(3));
            if (num(v, "guestPassId", 0) != r.argInt(4)) {
                throw fail(404, "No such pass");
            }
            v.addProperty("guestVisitEnablePass", false);
            v.addProperty("guestPassId", 0);
            v.remove("passStatus");
            return objectOf("success", true);
        });
        signed("POST", "clients/*/golfers/*/guests/*/requestAccess", r -> {
            JsonObject g = need("guests", "guestId", r.arg(2));
            JsonObject v = nextVisit(g);
            if (v == null) {
                throw fail(400, "There is no visit to request a pass for.");
            }
            v.addProperty("guestVisitEnablePass", true);
            v.addProperty("guestPassId", num(v, "guestVisitId", 0));
            v.addProperty("passStatus", "pending");
            add("notifications", "golfer_notification_id", objectOf("golfer_id", str(g, "golfer_id"), "created_at", now(), "launcher", "guestregistration",
                    "header", str(g, "guestFirstName") + " " + str(g, "guestLastName") + " asks for a guest pass."));
            return objectOf("success", true);
        });

        // Friends at the club.
        signed("GET", "golfers/*/friendships", r -> friendships(r.arg(0), null, false));
        signed("GET", "golfers/*/friendships/locations", r -> friendships(r.arg(0), r.param("codes"), "true".equals(r.param("checkins"))));
        signed("POST", "golfers/*/friendships/create/*", r -> {
            CoreApi.member(r.arg(1));
            if (r.arg(0).equals(r.arg(1)) || friendship(r.arg(0), r.arg(1)) != null) {
                throw fail(409, "You are already friends or have a pending request");
            }
            add("friendships", "friendship_id", objectOf("from_golfer", r.arg(0), "to_golfer", r.arg(1), "state", "pending", "created_at", now()));
            add("notifications", "golfer_notification_id", objectOf("golfer_id", r.arg(1), "created_at", now(), "launcher", "watc",
                    "header", str(r.me, "first_name") + " " + str(r.me, "last_name") + " sent you a friend request."));
            return null;
        });
        signed("POST", "golfers/*/friendships/*/*", r -> {
            JsonObject f = need("friendships", "friendship_id", r.arg(2));
            String action = r.arg(1);
            boolean sent = str(f, "from_golfer").equals(r.arg(0));
            boolean received = str(f, "to_golfer").equals(r.arg(0));
            boolean pending = "pending".equals(str(f, "state"));
            if (action.equals("accept") && received && pending) {
                f.addProperty("state", "mutual");
            } else if ((action.equals("cancel") && sent && pending) || (action.equals("decline") && received && pending)
                    || (action.equals("removemutual") && (sent || received) && !pending)) {
                remove("friendships", f);
            } else {
                throw fail(409, "You cannot " + action + " this friendship");
            }
            return null;
        });

        // Course conditions.
        signed("GET", "clients/*/conditiontypes/*/conditions", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : where("conditions", "type_code", r.arg(1))) {
                out.add(copy(c, "type_code"));
            }
            out.sort((x, y) -> Integer.compare(num(x, "ordinal", 0), num(y, "ordinal", 0)));
            return arr(out);
        });
    }

    // region Guests

    private static JsonObject guest(Req r, String guestId) {
        JsonObject g = need("guests", "guestId", guestId);
        if (!str(g, "golfer_id").equals(r.arg(1))) {
            throw fail(404, "No such guest");
        }
        return g;
    }

    static JsonObject visit(JsonObject g, String visitId) {
        for (JsonElement v : array(g, "visits")) {
            if (str(v.getAsJsonObject(), "guestVisitId").equals(visitId)) {
                return v.getAsJsonObject();
            }
        }
        throw fail(404, "No such visit");
    }

    /** The visit going on now, else the next one. */
    static JsonObject nextVisit(JsonObject g) {
        JsonObject best = null;
        for (JsonElement e : array(g, "visits")) {
            JsonObject v = e.getAsJsonObject();
            if (lng(v, "guestVisitEndsAt") >= now() && (best == null || lng(v, "guestVisitStartsAt") < lng(best, "guestVisitStartsAt"))) {
                best = v;
            }
        }
        return best;
    }

    private static JsonObject guestView(JsonObject g) {
        JsonObject v = copy(g, "golfer_id", "visits");
        JsonObject next = nextVisit(g);
        v.addProperty("guestVisitStartsAt", next == null ? 0 : lng(next, "guestVisitStartsAt"));
        v.addProperty("guestVisitEndsAt", next == null ? 0 : lng(next, "guestVisitEndsAt"));
        v.addProperty("guestVisitDisplayTime", next == null ? 0 : lng(next, "guestVisitStartsAt"));
        return v;
    }

    private static Object registration(Req r) {
        JsonObject cfg = object(client(r.arg(0)), "guest_registration");
        String name = r.param("filterName", "").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : where("guests", "golfer_id", r.arg(1))) {
            JsonObject next = nextVisit(g);
            boolean active = next != null && lng(next, "guestVisitStartsAt") <= now();
            boolean future = next != null && lng(next, "guestVisitStartsAt") > now();
            if ((str(g, "guestFirstName", "") + " " + str(g, "guestLastName", "")).toLowerCase().contains(name)
                    && (r.param("isPermanent") == null || bool(g, "guestIsPermanent") == flag(r.param("isPermanent")))
                    && (r.param("isActive") == null || active == flag(r.param("isActive")))
                    && (r.param("isFuture") == null || future == flag(r.param("isFuture")))
                    && (r.param("guestId") == null || r.param("guestId").equals(str(g, "guestId")))) {
                out.add(guestView(g));
            }
        }
        return objectOf("canAddQuickVisit", bool(cfg, "canAddQuickVisit"), "endDateEnabled", bool(cfg, "endDateEnabled"),
                "permanentEnabled", bool(cfg, "permanentEnabled"), "linkedFeatureConfig", str(cfg, "linkedFeatureConfig"), "guests", arr(out));
    }

    /** A query flag: the app sends "1" and "0". */
    private static boolean flag(String value) {
        return "1".equals(value) || "true".equals(value);
    }

    private static Object attendees(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : where("guests", "golfer_id", r.arg(1))) {
            out.add(objectOf("id", num(g, "guestId", 0), "type", "guest", "firstName", str(g, "guestFirstName"), "lastName", str(g, "guestLastName"),
                    "phone", str(g, "guestPhone"), "email", str(g, "guestEmail"), "avatarPath", str(g, "golferGuestPhotoUrl")));
        }
        if ("true".equals(r.param("includeExtras"))) {
            for (JsonObject f : where("friendships", "state", "mutual")) {
                String other = str(f, "from_golfer").equals(r.arg(1)) ? str(f, "to_golfer") : str(f, "to_golfer").equals(r.arg(1)) ? str(f, "from_golfer") : null;
                JsonObject m = other == null ? null : find("members", "id", other);
                if (m != null) {
                    out.add(objectOf("id", num(m, "id", 0), "type", "golfer", "firstName", str(m, "first_name"), "lastName", str(m, "last_name"),
                            "avatarPath", str(m, "avatar_path")));
                }
            }
        }
        return arr(out);
    }

    private static Object saveVisit(Req r, JsonObject g, JsonObject existing) {
        JsonObject b = r.obj();
        long start = lng(b, "guestVisitStartsAt");
        long end = lng(b, "guestVisitEndsAt");
        if (start <= 0 || end < start) {
            throw fail(400, "The visit must end after it starts.");
        }
        if (end < now()) {
            throw fail(400, "The visit is already over.");
        }
        JsonObject cfg = object(client(r.arg(0)), "guest_registration");
        int perDay = num(cfg, "maxGuestsPerDay", 99);
        int sameDay = 0;
        for (JsonObject other : where("guests", "golfer_id", r.arg(1))) {
            for (JsonElement e : array(other, "visits")) {
                JsonObject v = e.getAsJsonObject();
                sameDay += v != existing && startOfDay(lng(v, "guestVisitStartsAt")) == startOfDay(start) ? 1 : 0;
            }
        }
        if (sameDay >= perDay) {
            throw fail(400, "You can register at most " + perDay + " guests a day.");
        }
        JsonObject v = existing != null ? existing : objectOf("guestVisitId", nextVisitId(), "guestId", num(g, "guestId", 0));
        for (String key : new String[] {"guestVisitStartsAt", "guestVisitEndsAt", "guestVisitEnablePass", "visitConfigs", "passConfigs", "guestPhone", "guestEmail"}) {
            if (b.has(key)) {
                v.add(key, b.get(key));
            }
        }
        if (r.fields.containsKey("guestPhoto")) {
            v.addProperty("guestPhoto", r.fields.get("guestPhoto"));
            g.addProperty("golferGuestPhotoUrl", r.fields.get("guestPhoto"));
        }
        if (bool(v, "guestVisitEnablePass")) {
            v.addProperty("guestPassId", num(v, "guestVisitId", 0));
            v.addProperty("guestPassChargingEnabled", bool(cfg, "guestPassCharging"));
            v.addProperty("passStatus", bool(cfg, "autoApprovePasses") ? "approved" : str(v, "passStatus", "pending"));
        }
        if (existing == null) {
            array(g, "visits").add(v);
            g.add("visits", array(g, "visits"));
        }
        return objectOf("success", true, "guestVisitId", num(v, "guestVisitId", 0));
    }

    private static int nextVisitId() {
        int max = 0;
        for (JsonObject g : where("guests", null, null)) {
            for (JsonElement v : array(g, "visits")) {
                max = Math.max(max, num(v.getAsJsonObject(), "guestVisitId", 0));
            }
        }
        return max + 1;
    }

    // endregion

    // region Friends

    private static JsonObject friendship(String a, String b) {
        for (JsonObject f : where("friendships", null, null)) {
            if ((str(f, "from_golfer").equals(a) && str(f, "to_golfer").equals(b)) || (str(f, "from_golfer").equals(b) && str(f, "to_golfer").equals(a))) {
                return f;
            }
        }
        return null;
    }

    private static Object friendships(String me, String codes, boolean checkins) {
        JsonArray mutual = new JsonArray();
        JsonArray received = new JsonArray();
        JsonArray sent = new JsonArray();
        List<String> wanted = codes == null ? null : Arrays.asList(decode(codes).split(","));
        for (JsonObject f : where("friendships", null, null)) {
            boolean mine = str(f, "from_golfer").equals(me);
            if (!mine && !str(f, "to_golfer").equals(me)) {
                continue;
            }
            String otherId = mine ? str(f, "to_golfer") : str(f, "from_golfer");
            JsonObject other = find("members", "id", otherId);
            if (other == null) {
                continue;
            }
            boolean isMutual = "mutual".equals(str(f, "state"));
            if (wanted != null) {
                boolean there = false;
                for (String code : CoreApi.currentLocations(otherId)) {
                    there |= wanted.contains(code);
                }
                if (checkins) {
                    for (JsonObject c : where("checkins", "golfer_id", otherId)) {
                        there |= lng(c, "checked_out_at") == 0;
                    }
                }
                if (!isMutual || !there) {
                    continue;
                }
            }
            JsonObject view = objectOf("friendship_id", num(f, "friendship_id", 0), "golfer_id", num(other, "id", 0),
                    "golfer_first_name", str(other, "first_name"), "golfer_last_name", str(other, "last_name"),
                    "golfer_avatar_path", str(other, "avatar_path"), "client_id", num(other, "client_id", 0),
                    "friendship_state", isMutual ? "MUTUAL" : mine ? "SENT_PENDING" : "RECEIVED_PENDING",
                    "social_group_id", isMutual ? num(CommunityApi.adhocGroup(me, otherId), "social_group_id", 0) : null);
            (isMutual ? mutual : mine ? sent : received).add(view);
        }
        return objectOf("totalFriendshipCount", mutual.size(), "mutual", mutual, "receivedPending", received, "sentPending", sent);
    }

    // endregion
}
