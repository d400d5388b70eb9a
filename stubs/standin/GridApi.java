// Stand-in for the club's backend server: grid reservations, rounds and statistics, the older food orders, resource requests.
package standin;

import static standin.StandIn.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The screens that read raw JSON through WebRequest. */
final class GridApi {
    private GridApi() { }

    static void register() {
        // Grid reservations (ReservationActivity, ReservationConfirmActivity, ReservationListActivity).
        signed("GET", "clients/*/reservationresourcedays/*", r -> {
            JsonObject res = need("grid_resources", "code", r.arg(1));
            List<JsonObject> days = new ArrayList<>();
            for (int i = 0; i < num(res, "days_ahead", 7); i++) {
                long day = startOfDay(now()) + i * 86400L + 43200;
                days.add(objectOf("epoch", String.valueOf(startOfDay(day)), "gmt", fmt(startOfDay(day), "yyyy-MM-dd HH:mm:ss"),
                        "local", fmt(day, "yyyy-MM-dd"), "display", fmt(day, "EEE, MMM d"), "api", fmt(day, "yyyy-MM-dd")));
            }
            return arr(days);
        });
        signed("GET", "clients/*/reservationresourcedetails/*/*", r -> {
            JsonObject res = need("grid_resources", "code", r.arg(1));
            JsonObject out = spotPicker(res, takenCells("grid_reservations", "resource_code", r.arg(1), "requested_date", r.arg(2)));
            out.add("resource", stringValues(object(out, "resource")));
            for (String key : new String[] {"excluded_ranges", "reservable_ranges", "unavailable", "overrides"}) {
                JsonArray strings = new JsonArray();
                for (JsonElement e : array(out, key)) {
                    strings.add(stringValues(e.getAsJsonObject()));
                }
                out.add(key, strings);
            }
            return out;
        });
        signed("POST", "clients/*/reservationresource/*", r -> {
            JsonObject res = need("grid_resources", "code", r.arg(1));
            JsonObject b = r.obj();
            String date = str(b, "requested_date");
            parseTime(date);
            for (JsonObject taken : takenCells("grid_reservations", "resource_code", r.arg(1), "requested_date", date)) {
                if (str(taken, "row_index").equals(str(b, "row_index")) && str(taken, "col_index").equals(str(b, "col_index"))) {
                    throw fail(404, "That spot is taken");
                }
            }
            if (active(r.meId()).size() >= num(res, "max_reservations", 1)) {
                throw fail(429, "Maximum reservations reached");
            }
            long start = atTime(parseTime(date), str(res, "start_time", "08:00"));
            JsonObject booking = add("grid_reservations", "client_reservation_id", objectOf("golfer_id", r.meId(), "resource_code", r.arg(1),
                    "requested_date", date, "row_index", str(b, "row_index"), "col_index", str(b, "col_index"),
                    "cell_identifier", str(b, "cell_identifier"), "reservation_notes", str(b, "reservation_notes"), "extra_text", str(b, "extra_text"),
                    "reservation_start", fmt(start, "yyyy-MM-dd HH:mm:ss"),
                    "reservation_end", fmt(start + num(res, "duration_minutes", 60) * 60L, "yyyy-MM-dd HH:mm:ss")));
            return objectOf("success", true, "client_reservation_id", num(booking, "client_reservation_id", 0));
        });
        signed("GET", "golfers/*/reservationsactive", r -> arr(active(r.arg(0))));
        signed("PUT", "golfers/*/reservation/*/delete", r -> {
            JsonObject booking = need("grid_reservations", "client_reservation_id", r.arg(1));
            if (!str(booking, "golfer_id").equals(r.arg(0))) {
                throw fail(404, "No such reservation");
            }
            remove("grid_reservations", booking);
            return objectOf("success", true);
        });

        // Rounds, pace of play and statistics.
        signed("GET", "courses/search", r -> {
            String q = r.param("q", "").toLowerCase();
            double lat = toDouble(r.param("lat"));
            double lng = toDouble(r.param("lng"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : where("courses", null, null)) {
                if (str(c, "course_name", "").toLowerCase().contains(q)) {
                    JsonObject hit = copy(c, "holes", "setup");
                    hit.addProperty("distance_miles", Math.round(miles(lat, lng, dbl(c, "latitude", 0), dbl(c, "longitude", 0)) * 10) / 10.0);
                    out.add(hit);
                }
            }
            out.sort(Comparator.comparingDouble(c -> dbl(c, "distance_miles", 0)));
            return arr(out);
        });
        signed("GET", "courses/*/setup", r -> {
            JsonObject setup = object(need("courses", "course_id", r.arg(0)), "setup");
            if (setup == null) {
                throw fail(404, "This course has no conditions");
            }
            return setup;
        });
        signed("POST", "golfers/*/rounds", r -> {
            JsonObject course = need("courses", "course_id", str(r.obj(), "course_id"));
            JsonObject round = add("rounds", "round_id", objectOf("golfer_id", r.arg(0), "course_id", str(course, "course_id"),
                    "course_name", str(course, "course_name"), "start_hole_number", num(r.obj(), "start_hole_number", 1),
                    "is_active", 1, "is_visible", 1, "started_at", now(), "scores", new JsonObject(), "pace_events", new JsonArray()));
            return objectOf("round_id", num(round, "round_id", 0));
        });
        signed("PUT", "golfers/*/rounds/*", r -> {
            JsonObject round = round(r);
            for (String key : new String[] {"started_at", "finished_at", "is_active", "is_visible"}) {
                if (r.obj().has(key)) {
                    round.add(key, r.obj().get(key));
                }
            }
            return objectOf("success", true);
        });
        signed("PUT", "golfers/*/rounds/*/hole/*", r -> {
            int score = num(r.obj(), "score", 0);
            if (score < 0 || score > 20) {
                throw fail(400, "A score from 0 to 20 is expected");
            }
            object(round(r), "scores").addProperty(r.arg(2), score);
            return objectOf("success", true);
        });
        signed("GET", "golfers/*/rounds/*/holes", r -> {
            JsonObject round = round(r);
            List<JsonObject> holes = new ArrayList<>();
            for (JsonElement h : array(need("courses", "course_id", str(round, "course_id")), "holes")) {
                JsonObject hole = h.getAsJsonObject().deepCopy();
                hole.addProperty("score", num(object(round, "scores"), str(hole, "number"), 0));
                holes.add(hole);
            }
            return arr(holes);
        });
        signed("PUT", "golfers/*/rounds/*/pace", r -> {
            JsonObject round = round(r);
            JsonObject event = r.obj();
            array(round, "pace_events").add(event);
            int greens = 0;
            for (JsonElement e : array(round, "pace_events")) {
                greens += bool(e.getAsJsonObject(), "is_green") ? 1 : 0;
            }
            if (greens == 0) {
                return objectOf("success", true);
            }
            JsonObject course = need("courses", "course_id", str(round, "course_id"));
            long elapsed = lng(event, "created_at") - lng(round, "started_at");
            long pace = elapsed - greens * num(course, "minutes_per_hole", 15) * 60L;
            round.addProperty("pace", pace);
            return objectOf("pace", pace);
        });
        signed("GET", "golfers/*/rounds", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject round : rounds(r.arg(0))) {
                out.add(objectOf("round_id", num(round, "round_id", 0), "course_name", str(round, "course_name"),
                        "started_at_relative", CoreApi.relative(lng(round, "started_at"))));
            }
            return arr(out);
        });
        signed("GET", "golfers/*/stats", GridApi::stats);

        // The older food and drink flow (FBManager, FBMenuActivity, FBShoppingCartActivity).
        signed("GET", "clients/*/service/*", r -> service(r, r.arg(1), null));
        signed("GET", "clients/*/service/*/*", r -> service(r, r.arg(1), r.arg(2)));
        signed("GET", "clients/*/menu/*", r -> array(need("fb_menus", "code", r.arg(1)), "categories"));
        signed("POST", "golfers/*/order", r -> order(r, null));
        signed("POST", "golfers/*/rounds/*/order", r -> order(r, round(r)));

        // Resource requests (resource/).
        signed("GET", "clients/*/resource/*", r -> objectOf("resource", need("resources", "client_resource_id", r.arg(1))));
        signed("POST", "golfers/*/resourcerequest/*", r -> {
            need("resources", "client_resource_id", r.arg(1));
            JsonObject b = r.obj();
            if (num(b, "size", 0) < 1 || str(b, "time_date", "").isEmpty()) {
                throw fail(400, "A party size and a time are required");
            }
            b.addProperty("golfer_id", r.arg(0));
            b.addProperty("client_resource_id", r.arg(1));
            b.addProperty("requested_at", now());
            add("resource_requests", "id", b);
            return objectOf("success", true, "id", num(b, "id", 0));
        });
    }

    // region Grid

    /** The spot picker data of a grid resource: its layout, ranges and the cells already taken. */
    static JsonObject spotPicker(JsonObject res, List<JsonObject> taken) {
        JsonArray unavailable = new JsonArray();
        for (JsonObject t : taken) {
            unavailable.add(objectOf("row_index", str(t, "row_index"), "col_index", str(t, "col_index"), "cell_identifier", str(t, "cell_identifier")));
        }
        return objectOf("resource", object(res, "resource"), "excluded_ranges", array(res, "excluded_ranges"),
                "reservable_ranges", array(res, "reservable_ranges"), "unavailable", unavailable, "overrides", array(res, "overrides"));
    }

    static List<JsonObject> takenCells(String kind, String key, String value, String key2, String value2) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : where(kind, key, value)) {
            if ((key2 == null || value2.equals(str(b, key2))) && str(b, "row_index") != null) {
                out.add(b);
            }
        }
        return out;
    }

    private static JsonObject stringValues(JsonObject o) {
        JsonObject s = new JsonObject();
        for (String k : o.keySet()) {
            JsonElement v = o.get(k);
            s.addProperty(k, v.isJsonNull() ? "null" : v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean() ? (v.getAsBoolean() ? "1" : "0") : v.getAsString());
        }
        return s;
    }

    private static List<JsonObject> active(String golferId) {
        List<JsonObject> out = new ArrayList<>();
        String today = fmt(now(), "yyyy-MM-dd");
        for (JsonObject b : where("grid_reservations", "golfer_id", golferId)) {
            if (str(b, "reservation_start").compareTo(today) >= 0) {
                out.add(b);
            }
        }
        return out;
    }

    // endregion

    // region Rounds

    private static JsonObject round(Req r) {
        JsonObject round = need("rounds", "round_id", r.arg(1));
        if (!str(round, "golfer_id").equals(r.arg(0))) {
            throw fail(404, "No such round");
        }
        return round;
    }

    private static List<JsonObject> rounds(String golferId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject round : where("rounds", "golfer_id", golferId)) {
            if (num(round, "is_visible", 1) == 1) {
                out.add(round);
            }
        }
        out.sort(Comparator.comparingLong(x -> -lng(x, "started_at")));
        return out;
    }

    private static Object stats(Req r) {
        String type = r.param("type", "count");
        String q = r.param("q", "");
        List<JsonObject> picked = new ArrayList<>();
        String title;
        String subtitle;
        if (type.equals("round")) {
            JsonObject round = need("rounds", "round_id", q);
            picked.add(round);
            title = str(round, "course_name");
            subtitle = "Round from " + CoreApi.relative(lng(round, "started_at"));
        } else if (type.equals("timeframe")) {
            String year = fmt(now(), "yyyy");
            for (JsonObject round : rounds(r.arg(0))) {
                if (fmt(lng(round, "started_at"), "yyyy").equals(year)) {
                    picked.add(round);
                }
            }
            title = "This year";
            subtitle = picked.size() + " rounds in " + year;
        } else {
            List<JsonObject> all = rounds(r.arg(0));
            picked.addAll(all.subList(0, Math.min(all.size(), toInt(q, 1000))));
            title = toInt(q, 1000) >= 1000 ? "Lifetime" : "Last " + q + " rounds";
            subtitle = picked.size() + " rounds";
        }
        int total = 0;
        int holes = 0;
        long pace = 0;
        for (JsonObject round : picked) {
            JsonObject scores = object(round, "scores");
            for (String k : scores.keySet()) {
                total += scores.get(k).getAsInt();
                holes++;
            }
            pace += lng(round, "pace");
        }
        String score = holes == 0 ? "-" : String.valueOf(Math.round(total * 18.0 / holes));
        return objectOf("stat_title", title, "stat_subtitle", subtitle, "score", score, "driving_accuracy", "-", "driving_accuracy_left", "-",
                "driving_accuracy_right", "-", "greens_in_regulation", "-", "putts_per_round", "-", "putts_per_hole", "-",
                "pace", picked.isEmpty() ? 0 : pace / picked.size());
    }

    static double toDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double miles(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // endregion

    // region Older food orders

    /** A menu is staffed while the time of day is within its hours. */
    private static boolean staffed(JsonObject menu) {
        long t = now();
        return t >= atTime(t, str(menu, "open", "00:00")) && t < atTime(t, str(menu, "close", "23:59"));
    }

    private static Object service(Req r, String code1, String code2) {
        JsonObject c = client(r.arg(0));
        double discount = 0;
        for (String g : CoreApi.groupCodes(r.me)) {
            JsonObject group = find("groups", "groupCode", g);
            discount = Math.max(discount, dbl(group, "fBDiscount", 0));
        }
        JsonObject out = objectOf("tax_percentage", dbl(c, "tax_percentage", 0), "discount_percentage", discount, "stripe_token", str(r.me, "stripe_token", ""));
        String[] codes = code2 == null ? new String[] {code1} : new String[] {code1, code2};
        for (int i = 0; i < codes.length; i++) {
            JsonObject menu = need("fb_menus", "code", codes[i]);
            String p = "menu_" + (i + 1) + "_";
            out.addProperty(p + "worker", staffed(menu) ? num(menu, "worker_id", 0) : 0);
            out.addProperty(p + "avatar_url", str(menu, "avatar_url", ""));
            for (String key : new String[] {"service_charge", "service_charge_name", "service_charge_type", "service_charge_2", "service_charge_name_2",
                    "service_charge_type_2", "order_options", "order_options_label", "order_options_required", "hide_prices", "currency_locale",
                    "is_tipping_enabled"}) {
                if (menu.has(key)) {
                    out.add(p + key, menu.get(key));
                }
            }
        }
        return out;
    }

    private static Object order(Req r, JsonObject round) {
        JsonObject b = r.obj();
        JsonObject menu = need("fb_menus", "code", str(b, "destination"));
        if (!staffed(menu)) {
            throw fail(409, "This menu is not taking orders now");
        }
        JsonArray items = array(b, "items");
        if (items.size() == 0) {
            throw fail(400, "The order has no items");
        }
        List<String> known = new ArrayList<>();
        for (JsonElement cat : array(menu, "categories")) {
            for (JsonElement item : array(cat.getAsJsonObject(), "items")) {
                known.add(str(item.getAsJsonObject(), "client_menu_item_id"));
            }
        }
        for (JsonElement item : items) {
            if (!known.contains(str(item.getAsJsonObject(), "client_menu_item_id"))) {
                throw fail(400, "Unknown menu item " + str(item.getAsJsonObject(), "client_menu_item_id"));
            }
        }
        b.addProperty("golfer_id", r.meId());
        b.addProperty("round_id", round == null ? null : str(round, "round_id"));
        b.addProperty("placed_at", now());
        add("fb_orders", "order_id", b);
        return objectOf("success", true, "order_id", num(b, "order_id", 0));
    }

    // endregion
}
