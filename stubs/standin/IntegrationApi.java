// Stand-in for the club's backend server: the integration hosts weather-v1, resort-suite-v1 and aspen-v1.
package standin;

import static standin.StandIn.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * These calls are built as http(s)://{service}-v1.{host}{path}; they reach this server through the
 * JVM's HTTP proxy setting and are told apart by the service name of their host.
 */
final class IntegrationApi {
    /** The forecast's times, as the weather screen reads them. */
    private static final String ISO = "yyyy-MM-dd'T'HH:mm:ssX";

    private IntegrationApi() { }

    static void register() {
        // Weather: the forecast of the club's station nearest to the given place.
        signed("GET", "@weather/weather", r -> {
            double lat = GridApi.toDouble(r.param("latitude"));
            double lng = GridApi.toDouble(r.param("longitude"));
            JsonObject station = null;
            for (JsonObject s : where("weather_stations", null, null)) {
                if (station == null || GridApi.miles(lat, lng, dbl(s, "latitude", 0), dbl(s, "longitude", 0))
                        < GridApi.miles(lat, lng, dbl(station, "latitude", 0), dbl(station, "longitude", 0))) {
                    station = s;
                }
            }
            if (station == null) {
                return objectOf("success", false, "errorMessage", "No forecast for this place");
            }
            boolean metric = "metric".equals(r.param("units"));
            JsonArray temps = array(station, "hourly_temps_f");
            int hour = Integer.parseInt(fmt(now(), "H"));
            JsonArray hourly = new JsonArray();
            for (int i = 0; i < 12; i++) {
                long t = now() + i * 3600L;
                hourly.add(objectOf("time", fmt(t - t % 3600, ISO), "icon", hourIcon(station, (hour + i) % 24),
                        "temperature", temp(temps.get((hour + i) % 24).getAsDouble(), metric)));
            }
            JsonArray daily = new JsonArray();
            JsonArray days = array(station, "daily");
            for (int i = 0; i < days.size(); i++) {
                JsonObject d = days.get(i).getAsJsonObject();
                daily.add(objectOf("day", i == 0 ? "Today" : fmt(now() + i * 86400L, "EEEE"), "summary", str(d, "summary"), "icon", str(d, "icon"),
                        "temperature_high", temp(dbl(d, "high_f", 0), metric), "temperature_low", temp(dbl(d, "low_f", 0), metric),
                        "sunrise_time", fmt(atTime(now() + i * 86400L, str(station, "sunrise")), ISO),
                        "sunset_time", fmt(atTime(now() + i * 86400L, str(station, "sunset")), ISO),
                        "details", arr(List.of(objectOf("title", "Wind", "value", str(d, "wind")), objectOf("title", "Chance of rain", "value", str(d, "rain"))))));
            }
            JsonObject today = days.size() > 0 ? days.get(0).getAsJsonObject() : new JsonObject();
            return objectOf("success", true, "currently", objectOf("summary", str(today, "summary"), "icon", hourIcon(station, hour),
                    "temperature", temp(temps.get(hour).getAsDouble(), metric), "extraDetail", "Wind " + str(today, "wind"),
                    "temperature_feels_like", temp(temps.get(hour).getAsDouble() - 2, metric)), "hourly", hourly, "daily", daily);
        });

        // Resort suite: the member's folio accounts, spa bookings and hotel rooms.
        signed("GET", "@resort-suite/accounts", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : where("folio_accounts", "golfer_id", r.meId())) {
                out.add(objectOf("account_id", str(a, "account_id")));
            }
            return objectOf("accounts", out);
        });
        signed("GET", "@resort-suite/accounts/*/billings", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement p : array(account(r), "billing_periods")) {
                out.add(copy(p.getAsJsonObject(), "statement"));
            }
            return objectOf("billing_periods", out);
        });
        signed("GET", "@resort-suite/accounts/*/billings/*/statement", r -> {
            for (JsonElement p : array(account(r), "billing_periods")) {
                if (str(p.getAsJsonObject(), "bill_date").equals(r.arg(1))) {
                    return object(p.getAsJsonObject(), "statement");
                }
            }
            throw fail(404, "No statement for " + r.arg(1));
        });
        signed("GET", "@resort-suite/spas", r -> {
            JsonArray spas = new JsonArray();
            for (JsonObject s : where("spas", null, null)) {
                spas.add(copy(s, "services", "open", "close"));
            }
            return objectOf("spas", spas, "active_session", "1".equals(r.param("get_session")) ? session(r) : null);
        });
        signed("GET", "@resort-suite/spas/*/services", r -> objectOf("spa_services", array(need("spas", "location_id", r.arg(0)), "services")));
        signed("GET", "@resort-suite/spas/*/services/*", r -> {
            JsonObject spa = need("spas", "location_id", r.arg(0));
            JsonObject service = spaService(spa, r.arg(1));
            checkFolio(r, r.param("web_folio_id"));
            long day = parseTime(r.param("start_date", fmt(now(), "yyyy-MM-dd")).substring(0, 10));
            JsonArray out = new JsonArray();
            int minutes = num(service, "service_time", 60);
            for (long t = atTime(day, str(spa, "open", "09:00")); t + minutes * 60L <= atTime(day, str(spa, "close", "18:00")); t += 1800) {
                for (JsonElement st : array(service, "capable_staff")) {
                    String staff = str(st.getAsJsonObject(), "id");
                    if (t > now() && staffFree(staff, t, t + minutes * 60L)) {
                        out.add(objectOf("availability_id", staff + "-" + t, "start_time", fmt(t, "yyyy-MM-ddHHmmss"), "spa_staff_id", staff,
                                "price", str(service, "price")));
                    }
                }
            }
            return objectOf("availabilities", out);
        });
        signed("POST", "@resort-suite/spas/*/services/*", r -> {
            JsonObject spa = need("spas", "location_id", r.arg(0));
            JsonObject service = spaService(spa, r.arg(1));
            JsonObject b = r.obj();
            JsonObject session = checkFolio(r, str(b, "web_folio_id"));
            long start = parseTime(str(b, "start_date").replaceFirst("^(\\d{4}-\\d\\d-\\d\\d)(\\d\\d)(\\d\\d)(\\d\\d)$", "$1 $2:$3:$4"));
            long end = start + num(service, "service_time", 60) * 60L;
            String staffId = str(b, "spa_staff_id");
            JsonObject staff = null;
            for (JsonElement st : array(service, "capable_staff")) {
                staff = str(st.getAsJsonObject(), "id").equals(staffId) ? st.getAsJsonObject() : staff;
            }
            if (staff == null || start < now() || !staffFree(staffId, start, end)) {
                throw fail(409, "That time is no longer available");
            }
            BigDecimal price = new BigDecimal(str(service, "price", "0"));
            BigDecimal withSurcharge = new BigDecimal(str(service, "price_with_surcharge", price.toString()));
            JsonObject booking = add("spa_bookings", "spa_folio_item_id", objectOf("spa_folio_id", str(session, "web_folio_id"), "golfer_id", r.meId(),
                    "location_name", str(spa, "location_name"), "item_name", str(service, "item_name"), "staff_id", staffId,
                    "staff_name", str(staff, "name"), "starts_at", start, "ends_at", end));
            booking.addProperty("spa_folio_id", str(session, "web_folio_id") + "-" + str(booking, "spa_folio_item_id"));
            return objectOf("booking_response", objectOf("spa_folio_id", str(booking, "spa_folio_id"), "spa_folio_item_id", str(booking, "spa_folio_item_id"),
                    "spa_folio_total", withSurcharge, "spa_folio_subtotal", price, "spa_folio_surcharges", withSurcharge.subtract(price),
                    "spa_folio_payments", BigDecimal.ZERO, "spa_folio_balance", withSurcharge,
                    "spa_folio_item_price_with_surcharge", withSurcharge, "spa_folio_item_price", price));
        });
        signed("POST", "@resort-suite/pms/hotel/rooms", r -> {
            JsonObject b = r.obj();
            long arrive = parseTime(str(b, "arrival_date"));
            long depart = parseTime(str(b, "departure_date"));
            int nights = (int) Math.round((depart - arrive) / 86400.0);
            if (nights < 1) {
                throw fail(400, "The departure must be after the arrival");
            }
            int guests = toInt(str(b, "adults"), 1) + toInt(str(b, "children"), 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject room : where("hotel_rooms", null, null)) {
                if (guests <= num(room, "max_guests", 2) && roomsLeft(room, arrive, depart) > 0 && venueWanted(b, room)) {
                    out.add(objectOf("pms_rate_desc", str(room, "pms_rate_desc"), "rate_type", str(room, "rate_type"), "venue_name", str(room, "venue_name"),
                            "pms_room_type", object(room, "pms_room_type"),
                            "total_stay_rate", String.format(java.util.Locale.US, "%.2f", dbl(room, "nightly_rate", 0) * nights)));
                }
            }
            return objectOf("room_types", arr(out), "active_session", session(r));
        });
        signed("POST", "@resort-suite/pms/booking/create", r -> {
            JsonObject b = r.obj();
            checkFolio(r, str(b, "web_folio_id"));
            long arrive = parseTime(str(b, "arrival_date"));
            long depart = parseTime(str(b, "departure_date"));
            for (JsonObject room : where("hotel_rooms", "rate_type", str(b, "rate_type"))) {
                if (str(object(room, "pms_room_type"), "pms_room_type_id", "").equals(str(b, "room_type"))) {
                    if (depart <= arrive || roomsLeft(room, arrive, depart) < 1) {
                        return objectOf("success", false, "error_message", "That room is no longer available for these dates.");
                    }
                    add("hotel_bookings", "id", objectOf("golfer_id", r.meId(), "rate_type", str(b, "rate_type"), "room_type", str(b, "room_type"),
                            "arrival", arrive, "departure", depart, "adults", str(b, "adults"), "children", str(b, "children")));
                    return objectOf("success", true);
                }
            }
            return objectOf("success", false, "error_message", "Unknown room type.");
        });

        // The member's house account (aspen).
        signed("GET", "@aspen/account", r -> {
            JsonObject a = find("house_accounts", "golfer_id", r.meId());
            if (a == null) {
                return objectOf("success", false, "error_message", "No house account for this member", "enable_aspen_login", false);
            }
            return objectOf("success", true, "enable_aspen_login", bool(a, "enable_login"),
                    "account", copy(a, "golfer_id", "password", "statements", "transactions", "enable_login"));
        });
        signed("POST", "@aspen/password/reset", r -> {
            JsonObject a = houseAccount(r);
            JsonObject b = r.obj();
            if (!str(a, "password", "").equals(str(b, "oldPassword"))) {
                return status(400, objectOf("success", false, "error_message", "The current password is wrong."));
            }
            if (str(b, "newPassword", "").length() < 4) {
                return status(400, objectOf("success", false, "error_message", "The new password is too short."));
            }
            a.addProperty("password", str(b, "newPassword"));
            return objectOf("success", true);
        });
        signed("GET", "@aspen/account/statements", r -> objectOf("success", true, "statements", array(houseAccount(r), "statements")));
        signed("GET", "@aspen/account/transactions", r -> {
            String month = String.format("%04d-%02d", toInt(r.param("year"), 0), toInt(r.param("month"), 0));
            JsonArray out = new JsonArray();
            for (JsonElement t : array(houseAccount(r), "transactions")) {
                if (str(t.getAsJsonObject(), "date", "").startsWith(month)) {
                    out.add(t);
                }
            }
            return objectOf("success", true, "transactions", out);
        });
        signed("GET", "@aspen/account/dependents", r -> objectOf("success", true, "members", array(houseAccount(r), "dependents")));
        signed("POST", "@aspen/account/update/limit", r -> {
            JsonObject b = r.obj();
            BigDecimal limit;
            try {
                limit = new BigDecimal(str(b, "limit", ""));
            } catch (NumberFormatException e) {
                return status(400, objectOf("success", false, "error_message", "The limit must be a number."));
            }
            if (limit.signum() < 0) {
                return status(400, objectOf("success", false, "error_message", "The limit cannot be negative."));
            }
            for (JsonElement d : array(houseAccount(r), "dependents")) {
                JsonObject dep = d.getAsJsonObject();
                if (str(object(dep, "member"), "card_number", "").equals(str(b, "card_number"))) {
                    object(dep, "card").addProperty("limit", limit);
                    return objectOf("success", true);
                }
            }
            return status(404, objectOf("success", false, "error_message", "No dependent with that card."));
        });
    }

    private static String temp(double fahrenheit, boolean metric) {
        return String.valueOf(Math.round(metric ? (fahrenheit - 32) * 5 / 9 : fahrenheit));
    }

    private static String hourIcon(JsonObject station, int hour) {
        boolean day = hour >= 7 && hour < 19;
        String icon = str(station, "icon", "clear");
        return icon.equals("clear") ? (day ? "clear-day" : "clear-night") : icon;
    }

    private static JsonObject account(Req r) {
        JsonObject a = need("folio_accounts", "account_id", r.arg(0));
        if (!str(a, "golfer_id").equals(r.meId())) {
            throw fail(404, "No such account");
        }
        return a;
    }

    /** The member's booking session, opened on first use. */
    private static JsonObject session(Req r) {
        JsonObject s = find("resort_sessions", "golfer_id", r.meId());
        if (s == null) {
            s = add("resort_sessions", null, objectOf("golfer_id", r.meId(), "is_system_active", true, "session_id", CoreApi.code(16),
                    "web_folio_id", "WF" + r.meId() + CoreApi.code(4), "customer_id", "C" + str(r.me, "member_number", r.meId())));
        }
        return copy(s, "golfer_id");
    }

    private static JsonObject checkFolio(Req r, String webFolioId) {
        JsonObject s = session(r);
        if (webFolioId == null || !webFolioId.equals(str(s, "web_folio_id"))) {
            throw fail(403, "This booking session has ended");
        }
        return s;
    }

    private static JsonObject spaService(JsonObject spa, String id) {
        for (JsonElement s : array(spa, "services")) {
            if (str(s.getAsJsonObject(), "spa_item_id").equals(id)) {
                return s.getAsJsonObject();
            }
        }
        throw fail(404, "No such service");
    }

    private static boolean staffFree(String staffId, long start, long end) {
        for (JsonObject b : where("spa_bookings", "staff_id", staffId)) {
            if (lng(b, "starts_at") < end && lng(b, "ends_at") > start) {
                return false;
            }
        }
        return true;
    }

    private static int roomsLeft(JsonObject room, long arrive, long depart) {
        int used = 0;
        for (JsonObject b : where("hotel_bookings", "rate_type", str(room, "rate_type"))) {
            if (str(b, "room_type").equals(str(object(room, "pms_room_type"), "pms_room_type_id")) && lng(b, "arrival") < depart && lng(b, "departure") > arrive) {
                used++;
            }
        }
        return num(room, "rooms", 1) - used;
    }

    private static boolean venueWanted(JsonObject request, JsonObject room) {
        JsonArray venues = array(request, "venues");
        if (venues.size() == 0) {
            return true;
        }
        for (JsonElement v : venues) {
            if (str(v.getAsJsonObject(), "rate_type", "").equals(str(room, "rate_type"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject houseAccount(Req r) {
        JsonObject a = find("house_accounts", "golfer_id", r.meId());
        if (a == null) {
            throw fail(404, "No house account for this member");
        }
        return a;
    }
}
