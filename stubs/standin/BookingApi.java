// Stand-in for the club's backend server: activity sessions, amenities, dining, payment totals and the My Reservations hub.
package standin;

import static standin.StandIn.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/** The booking calls. Sessions serve activities and the reservable newsfeed posts alike. */
final class BookingApi {
    private BookingApi() { }

    static void register() {
        // Activity sessions.
        signed("GET", "golfers/*/activities/sessions/filter_options", r -> {
            Set<String> seen = new LinkedHashSet<>();
            List<JsonObject> classes = new ArrayList<>();
            List<JsonObject> instructors = new ArrayList<>();
            for (JsonObject s : sessions(r.param("tags"), r.param("orgId"))) {
                if (str(s, "class_id") != null && seen.add("c" + str(s, "class_id"))) {
                    classes.add(objectOf("id", num(s, "class_id", 0), "name", str(s, "class_name")));
                }
                if (str(s, "reservation_resource_code") != null && seen.add("i" + str(s, "reservation_resource_code"))) {
                    instructors.add(objectOf("code", str(s, "reservation_resource_code"), "name", str(s, "resource_name")));
                }
            }
            return objectOf("classes", arr(classes), "instructors", arr(instructors));
        });
        signed("GET", "golfers/*/activities/sessions/my", r -> mySessions(r, r.param("is_newsfeed") == null ? null : "true".equals(r.param("is_newsfeed")), false));
        signed("GET", "golfers/*/activities/sessions/my/all", r -> mySessions(r, null, true));
        signed("GET", "golfers/*/activities/sessions", r -> {
            long until = now() + Math.max(1, toInt(r.param("weeks"), 4)) * 7L * 86400;
            int classId = toInt(r.param("class_id"), 0);
            List<JsonObject> list = new ArrayList<>();
            Set<String> dates = new LinkedHashSet<>();
            Set<String> classes = new LinkedHashSet<>();
            Set<String> instructors = new LinkedHashSet<>();
            for (JsonObject s : sessions(r.param("tags"), r.param("orgId"))) {
                JsonObject v = sessionView(s, r.meId(), "yyyy-MM-dd");
                boolean full = num(v, "signup_count", 0) >= num(s, "max_signups", Integer.MAX_VALUE);
                if (lng(s, "starts_at") < now() || lng(s, "starts_at") > until || bool(s, "is_newsfeed")
                        || (classId > 0 && num(s, "class_id", 0) != classId)
                        || (r.param("resource") != null && !r.param("resource").equals(str(s, "reservation_resource_code")))
                        || ("true".equals(r.param("hide_if_full")) && full)) {
                    continue;
                }
                list.add(v);
                dates.add(str(v, "start_date_local"));
                if (str(s, "class_name") != null) {
                    classes.add(str(s, "class_name"));
                }
                if (str(s, "resource_name") != null) {
                    instructors.add(str(s, "resource_name"));
                }
            }
            List<String> sorted = new ArrayList<>(dates);
            sorted.sort(null);
            return objectOf("sessions", arr(list), "start_date", sorted.isEmpty() ? null : sorted.get(0),
                    "end_date", sorted.isEmpty() ? null : sorted.get(sorted.size() - 1), "all_dates", sorted,
                    "classes", classes, "instructors", instructors);
        });
        signed("GET", "golfers/*/activities/sessions/*", r -> sessionView(session(r.arg(1)), r.meId(), "yyyy-MM-dd"));
        signed("GET", "golfers/*/activities/*/sessions/*", r -> {
            JsonObject s = session(r.arg(1), r.arg(2));
            if (!bool(s, "public_roster") && signup(s, r.meId()) == null) {
                throw fail(403, "The roster of this session is not public");
            }
            List<JsonObject> roster = new ArrayList<>();
            for (JsonObject su : signups(s, "registered")) {
                JsonObject m = find("members", "id", str(su, "golfer_id"));
                roster.add(objectOf("golfer_id", num(su, "golfer_id", 0), "first_name", str(m, "first_name"), "last_name", str(m, "last_name"),
                        "avatar_path", str(m, "avatar_path"), "row_index", str(su, "row_index"), "col_index", str(su, "col_index"),
                        "cell_identifier", str(su, "cell_identifier"), "created_at", lng(su, "created_at"), "party_size", num(su, "party_size", 1)));
            }
            return arr(roster);
        });
        signed("POST", "golfers/*/activities/*/sessions/*", r -> signupSession(r, session(r.arg(1), r.arg(2)), false));
        signed("POST", "golfers/*/activities/*/sessions/*/waitlist", r -> signupSession(r, session(r.arg(1), r.arg(2)), true));
        signed("PUT", "golfers/*/activities/*/sessions/*/cancel", r -> cancelSignup(session(r.arg(1), r.arg(2)), r.meId(), "registered"));
        signed("PUT", "golfers/*/activities/*/sessions/*/waitlist/cancel", r -> cancelSignup(session(r.arg(1), r.arg(2)), r.meId(), "waitlisted"));
        signed("GET", "golfers/*/activities/*/sessions/*/reservationresourcedetails", r -> {
            JsonObject s = session(r.arg(1), r.arg(2));
            JsonObject res = need("grid_resources", "code", str(s, "reservation_resource_code"));
            return GridApi.spotPicker(res, signups(s, "registered"));
        });

        // Payment total before a paid booking.
        signed("GET", "clients/payment/confirmationtotal", r -> {
            String type = r.param("featureType", "");
            int party = Math.max(1, toInt(r.param("partySize"), 1));
            double price;
            if (type.startsWith("amenities")) {
                JsonObject b = find("amenity_bookings", "bookingId", r.param("identifier"));
                if (b == null && r.param("identifier") != null) {
                    b = find("amenity_bookings", "correlationId", r.param("identifier"));
                }
                if (b == null) {
                    return status(404, objectOf("total", 0, "errorMessage", "That booking has expired."));
                }
                price = dbl(amenity(str(b, "amenityId")), "pricePerPerson", 0) * (type.equals("amenitiesMultiDay") ? holdsOf(b).size() : 1);
            } else {
                JsonObject s = find("sessions", "client_activity_id", r.param("identifier"));
                if (s == null) {
                    return status(404, objectOf("total", 0, "errorMessage", "That event was not found."));
                }
                price = dbl(s, "activity_price_per_person", 0);
            }
            return objectOf("total", Math.round(price * party * 100) / 100.0);
        });

        // Amenities.
        signed("GET", "amenities/bookings/my", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : where("amenity_bookings", "golfer_id", r.meId())) {
                if ("booked".equals(str(b, "status")) && lng(b, "endsAt") > now()) {
                    out.add(reservationView(b));
                }
            }
            out.sort(Comparator.comparingLong(x -> lng(x, "startsAt")));
            return objectOf("bookings", arr(out));
        });
        signed("PUT", "amenities/bookings/*/checkIn", r -> {
            JsonObject b = myBooking(r);
            if (now() < lng(b, "startsAt") - 3600 || now() > lng(b, "endsAt")) {
                throw fail(400, "Check-in opens an hour before the booking starts");
            }
            b.addProperty("checkedInAt", now());
            return objectOf("success", true);
        });
        signed("DELETE", "amenities/bookings/*/my", r -> {
            remove("amenity_bookings", myBooking(r));
            return objectOf("success", true);
        });
        signed("GET", "amenities/*/details", r -> copy(amenity(r.arg(0)), "components", "open", "close", "addOns", "pricePerPerson", "filterDurations", "maxGuests"));
        signed("GET", "amenities/*/filterSettings", r -> {
            JsonObject a = amenity(r.arg(0));
            return objectOf("attributes", array(a, "attributes"), "filterDurations", array(a, "filterDurations"), "maxGuests", num(a, "maxGuests", 4),
                    "amenityEnableAdvancedSearch", bool(a, "amenityEnableAdvancedSearch"), "amenityEnableAdvancedSearchPartySize", true,
                    "amenityEnableAdvancedSearchComponentCount", true, "maxComponentCount", array(a, "components").size(),
                    "amenityAdvancedSearchComponentCountPrompt", "How many?", "amenityHasScheduleVariations", false);
        });
        signed("GET", "amenities/*/filterDurations", r -> objectOf("filterDurations", array(amenity(r.arg(0)), "filterDurations")));
        signed("GET", "amenities/*/components/availability", r -> {
            JsonObject a = amenity(r.arg(0));
            long day = parseTime(r.param("date"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement c : array(a, "components")) {
                out.add(componentView(a, c.getAsJsonObject(), day, duration(a, r.param("interval")), r.meId()));
            }
            return arr(out);
        });
        signed("GET", "amenities/*/components/*/availability", r -> {
            JsonObject a = amenity(r.arg(0));
            JsonObject view = componentView(a, component(a, r.arg(1)), parseTime(r.param("date")), duration(a, r.param("interval")), r.meId());
            if ("true".equals(r.param("filtered"))) {
                JsonArray open = new JsonArray();
                for (JsonElement s : array(view, "slots")) {
                    if (!bool(s.getAsJsonObject(), "bookingClosed")) {
                        open.add(s);
                    }
                }
                view.add("slots", open);
            }
            return view;
        });
        signed("GET", "amenities/*/components/focus", r -> {
            JsonObject a = amenity(r.arg(0));
            long at = parseTime(r.param("datetime"));
            int minutes = duration(a, r.param("interval"));
            JsonArray exact = new JsonArray();
            List<JsonObject> additional = new ArrayList<>();
            for (JsonElement c : array(a, "components")) {
                for (JsonElement s : array(componentView(a, c.getAsJsonObject(), at, minutes, r.meId()), "slots")) {
                    JsonObject slot = s.getAsJsonObject();
                    if (bool(slot, "bookingClosed")) {
                        continue;
                    }
                    if (lng(slot, "startTime") == at) {
                        exact.add(slot);
                    } else if (Math.abs(lng(slot, "startTime") - at) <= 3600) {
                        JsonObject group = null;
                        for (JsonObject g : additional) {
                            group = lng(g, "timestamp") == lng(slot, "startTime") ? g : group;
                        }
                        if (group == null) {
                            group = objectOf("timestamp", lng(slot, "startTime"), "slots", new JsonArray());
                            additional.add(group);
                        }
                        array(group, "slots").add(slot);
                    }
                }
            }
            additional.sort(Comparator.comparingLong(g -> lng(g, "timestamp")));
            return objectOf("exactSlots", exact, "additionalSlots", arr(additional));
        });
        signed("GET", "amenities/*/components/search", r -> {
            JsonObject a = amenity(r.arg(0));
            long start = parseTime(r.param("startDate"));
            // The end date is a day: the search runs to its close.
            long end = startOfDay(parseTime(r.param("endDate"))) + 86400;
            int party = Math.max(1, toInt(r.param("partySize"), 1));
            int wanted = Math.max(1, toInt(r.param("numberOfComponentsAvailable"), 1));
            int minutes = duration(a, r.param("interval"));
            List<JsonObject> out = new ArrayList<>();
            for (long day = startOfDay(start); day <= end; day += 86400) {
                for (long t = atTime(day + 43200, str(a, "open", "08:00")); t + minutes * 60L <= atTime(day + 43200, str(a, "close", "20:00")); t += minutes * 60L) {
                    if (t < start || t + minutes * 60L > end || t < now()) {
                        continue;
                    }
                    int free = 0;
                    for (JsonElement c : array(a, "components")) {
                        free += spaceLeft(a, str(c.getAsJsonObject(), "id"), t, t + minutes * 60L) >= party ? 1 : 0;
                    }
                    if (free >= wanted) {
                        out.add(objectOf("startTime", t, "endTime", t + minutes * 60L, "componentCount", free));
                    }
                }
            }
            return objectOf("availability", arr(out));
        });
        signed("GET", "amenities/*/components/*/nextAvailable", r -> {
            JsonObject a = amenity(r.arg(0));
            long start = parseTime(r.param("startDateTime"));
            long end = parseTime(r.param("endDateTime"));
            int minutes = Math.max(1, toInt(r.param("duration"), 60));
            JsonObject previous = null;
            JsonObject next = null;
            for (JsonElement s : array(componentView(a, component(a, r.arg(1)), start, minutes, r.meId()), "slots")) {
                JsonObject slot = s.getAsJsonObject();
                if (bool(slot, "bookingClosed")) {
                    continue;
                }
                if (lng(slot, "endTime") <= start) {
                    previous = slot;
                } else if (lng(slot, "startTime") >= end && next == null) {
                    next = slot;
                }
            }
            return objectOf("previous", previous, "next", next);
        });
        signed("GET", "amenities/*/bookings", r -> {
            long start = parseTime(r.param("startDateTime"));
            long end = parseTime(r.param("endDateTime"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : where("amenity_bookings", "amenityId", r.arg(0))) {
                if (lng(b, "startsAt") < end && lng(b, "endsAt") > start && live(b)) {
                    out.add(objectOf("componentId", num(b, "componentId", 0), "componentName", str(b, "componentName"), "startTime", lng(b, "startsAt"),
                            "endTime", lng(b, "endsAt"), "golferId", num(b, "golfer_id", 0), "mine", str(b, "golfer_id").equals(r.meId())));
                }
            }
            return new Raw(200, "application/json", GSON.toJson(arr(out)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        signed("GET", "amenities/*/mobile/canvas", r -> {
            JsonObject a = amenity(r.arg(0));
            // The page talks to the app through its "Android" bridge: ready once loaded, a component on each tap.
            StringBuilder html = new StringBuilder("<html><body onload=\"Android.canvasRequest('{&quot;action&quot;:&quot;canvasReady&quot;}')\"><h3>"
                    + str(a, "amenityName") + "</h3><ul>");
            for (JsonElement c : array(a, "components")) {
                html.append("<li onclick=\"Android.canvasRequest('{&quot;action&quot;:&quot;componentTapped&quot;,&quot;identifier&quot;:&quot;")
                        .append(str(c.getAsJsonObject(), "id")).append("&quot;}')\">").append(str(c.getAsJsonObject(), "name")).append("</li>");
            }
            return new Raw(200, "text/html", html.append("</ul></body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        signed("POST", "amenities/*/components/*/holds", r -> hold(r, Arrays.asList(r.argInt(1)), false));
        signed("POST", "amenities/*/components/holds", r -> {
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : array(r.obj(), "componentIds")) {
                ids.add(e.getAsInt());
            }
            return hold(r, ids, true);
        });
        signed("DELETE", "amenities/*/components/*/holds/*", r -> {
            remove("amenity_bookings", myHold(r, "bookingId", r.arg(2)));
            return objectOf("success", true);
        });
        signed("DELETE", "amenities/*/components/holds/*", r -> {
            for (JsonObject b : holdsOf(myHold(r, "correlationId", r.arg(1)))) {
                remove("amenity_bookings", b);
            }
            return objectOf("success", true);
        });
        signed("PUT", "amenities/*/components/*/holds/*", r -> book(r, Arrays.asList(myHold(r, "bookingId", r.arg(2)))));
        signed("PUT", "amenities/*/components/holds/*", r -> book(r, holdsOf(myHold(r, "correlationId", r.arg(1)))));

        // Dining reservations.
        signed("GET", "clients/*/diningreservations/tags", r -> object(client(r.arg(0)), "dining_tags"));
        signed("GET", "clients/*/diningreservations/*/venues", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : where("dining_venues", "integration", r.arg(1))) {
                out.add(venueView(v));
            }
            return objectOf("venues", arr(out));
        });
        signed("GET", "clients/*/diningreservations/*/venuegroups/*/availability", r -> diningTimes(r, "groupId", r.arg(2)));
        signed("GET", "clients/*/diningreservations/*/venues/*/availability", r -> diningTimes(r, "id", r.arg(2)));
        signed("GET", "clients/*/diningreservations/*/venuegroups/*/golfers/*/booker", r -> {
            JsonObject m = r.me;
            JsonObject booker = find("dining_bookers", "golfer_id", r.meId());
            if (booker == null) {
                booker = add("dining_bookers", null, objectOf("id", "BK-" + r.meId(), "golfer_id", r.meId(), "externalUserId", str(m, "member_number"),
                        "firstName", str(m, "first_name"), "lastName", str(m, "last_name"), "emailAddress", str(m, "email"),
                        "phoneNumber", str(m, "phone"), "tags", new JsonArray()));
            }
            return objectOf("booker", copy(booker, "golfer_id"), "success", true, "canAutoCreateBooker", true);
        });
        signed("POST", "clients/*/diningreservations/*/venues/*/hold_availability", r -> {
            JsonObject b = r.obj();
            JsonObject v = need("dining_venues", "id", r.arg(2));
            long at = parseTime(str(b, "date") + " " + str(b, "time"));
            int party = num(b, "partySize", 0);
            if (party < 1 || party > num(v, "max_party_size", 8) || tablesLeft(v, at) < 1) {
                return objectOf("success", false, "errorMessage", "That time is no longer available.");
            }
            JsonObject h = add("dining_holds", null, objectOf("holdId", UUID.randomUUID().toString(), "venue_id", str(v, "id"), "at", at,
                    "partySize", party, "golfer_id", r.meId(), "expires_at", now() + 300));
            return objectOf("success", true, "holdId", str(h, "holdId"), "availabilityId", str(v, "id"),
                    "availabilitySecondaryId", str(b, "secondaryId"), "holdTimeSeconds", "300");
        });
        signed("POST", "clients/*/diningreservations/*/venues/*/book_availability", r -> {
            JsonObject b = r.obj();
            JsonObject h = find("dining_holds", "holdId", str(b, "holdId"));
            if (h == null || lng(h, "expires_at") < now() || !str(h, "golfer_id").equals(r.meId())) {
                return objectOf("success", false, "errorMessage", "Your hold has expired. Please pick the time again.");
            }
            remove("dining_holds", h);
            JsonObject v = need("dining_venues", "id", str(h, "venue_id"));
            String ref = CoreApi.code(6);
            add("dining_reservations", null, objectOf("reservationId", ref, "venue", str(v, "name"), "venue_id", str(v, "id"), "integration", r.arg(1),
                    "date", fmt(lng(h, "at"), "MM/dd/yyyy"), "time", fmt(lng(h, "at"), "h:mm a"), "at", lng(h, "at"),
                    "partySize", num(h, "partySize", 1), "note", str(b, "notes"), "golfer_id", r.meId(), "tags", b.get("tags"),
                    "partyMembers", b.get("partyMembers")));
            return objectOf("success", true, "id", ref, "clientId", r.arg(0), "clientReferenceCode", ref, "reservationReferenceCode", ref);
        });
        signed("GET", "clients/*/diningreservations/*/reservations", r -> {
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> mine = where("dining_reservations", "golfer_id", r.param("golferId", r.meId()));
            mine.sort(Comparator.comparingLong(d -> lng(d, "at")));
            for (JsonObject d : mine) {
                if (lng(d, "at") > now() && r.arg(1).equals(str(d, "integration"))) {
                    out.add(copy(d, "golfer_id", "venue_id", "integration", "at", "tags", "partyMembers"));
                }
            }
            return objectOf("reservations", arr(out), "success", true);
        });
        signed("DELETE", "clients/*/diningreservations/*/reservations/*/cancel", r -> {
            JsonObject d = find("dining_reservations", "reservationId", r.arg(2));
            if (d == null || !str(d, "golfer_id").equals(r.meId())) {
                return status(404, objectOf("success", false, "errorMessage", "No such reservation"));
            }
            remove("dining_reservations", d);
            return objectOf("success", true);
        });

        // My Reservations hub.
        signed("GET", "golfer/internalreservations", r -> objectOf("reservations", arr(MyReservations.internal(r))));
        signed("GET", "golfer/externalreservations", r -> objectOf("reservations", arr(MyReservations.external(r))));
        signed("GET", "client/conciergeevents/*", r -> copy(need("concierge_events", "id", r.arg(0)), "id", "golfer_ids"));
        signed("POST", "golfer/reservations", MyReservations::perform);
        signed("GET", "golfers/*/sharereservation", r -> MyReservations.share(r));

        GuestsApi.register();
        IntegrationApi.register();
    }

    // region Sessions

    static JsonObject session(String sessionId) {
        return need("sessions", "client_activity_session_id", sessionId);
    }

    static JsonObject session(String activityId, String sessionId) {
        JsonObject s = session(sessionId);
        if (!str(s, "client_activity_id", "").equals(activityId)) {
            throw fail(404, "No session " + sessionId + " in activity " + activityId);
        }
        return s;
    }

    /** Sessions whose tags share one of the wanted tags (all when none are asked for). */
    static List<JsonObject> sessions(String tagsCsv, String orgId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : where("sessions", null, null)) {
            if (tagged(str(s, "tags"), tagsCsv) && (orgId == null || orgId.equals("0") || orgId.equals(str(s, "org_id", orgId)))) {
                out.add(s);
            }
        }
        out.sort(Comparator.comparingLong(s -> lng(s, "starts_at")));
        return out;
    }

    static boolean tagged(String have, String wantedCsv) {
        if (wantedCsv == null || wantedCsv.isEmpty()) {
            return true;
        }
        List<String> mine = Arrays.asList((have == null ? "" : have.toLowerCase()).split("\\s*,\\s*"));
        for (String w : decode(wantedCsv).toLowerCase().split("\\s*,\\s*")) {
            if (mine.contains(w.trim())) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> signups(JsonObject s, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject su : where("signups", "session_id", str(s, "client_activity_session_id"))) {
            if (status == null || status.equals(str(su, "status"))) {
                out.add(su);
            }
        }
        return out;
    }

    static JsonObject signup(JsonObject s, String golferId) {
        for (JsonObject su : signups(s, null)) {
            if (str(su, "golfer_id").equals(golferId)) {
                return su;
            }
        }
        return null;
    }

    static int spotsTaken(JsonObject s, String status) {
        int n = 0;
        for (JsonObject su : signups(s, status)) {
            n += num(su, "party_size", 1);
        }
        return n;
    }

    /** A session as the app reads it (ActivitySession, BookedSession, NewsfeedData share the names). */
    static JsonObject sessionView(JsonObject s, String golferId, String datePattern) {
        JsonObject v = copy(s, "org_id", "class_id", "class_name");
        long start = lng(s, "starts_at");
        long end = start + num(s, "duration_minutes", 60) * 60L;
        JsonObject mine = signup(s, golferId);
        int taken = spotsTaken(s, "registered");
        v.addProperty("id", num(s, "client_activity_session_id", 0));
        v.addProperty("name", str(s, "activity_name"));
        v.addProperty("description", str(s, "activity_description"));
        v.addProperty("signup_count", taken);
        v.addProperty("golfer_registration_count", taken);
        v.addProperty("waitlist_count", spotsTaken(s, "waitlisted"));
        v.addProperty("in_my_activities", mine != null && "registered".equals(str(mine, "status")));
        v.addProperty("is_golfer_registered", mine != null && "registered".equals(str(mine, "status")));
        v.addProperty("in_my_waitlist", mine != null && "waitlisted".equals(str(mine, "status")));
        v.addProperty("waitlisted", mine != null && "waitlisted".equals(str(mine, "status")));
        v.addProperty("ordinal", mine != null && "waitlisted".equals(str(mine, "status")) ? signups(s, "waitlisted").indexOf(mine) + 1 : 0);
        v.addProperty("party_size", mine == null ? 0 : num(mine, "party_size", 1));
        v.addProperty("my_cell_identifier", mine == null ? null : str(mine, "cell_identifier"));
        v.addProperty("cell_identifier", mine == null ? null : str(mine, "cell_identifier"));
        v.addProperty("is_reservable", true);
        v.addProperty("is_currently_reservable", now() >= lng(s, "signup_start_time") && now() < start);
        v.addProperty("ends_at", end);
        v.addProperty("day_of_month", Integer.parseInt(fmt(start, "d")));
        v.addProperty("start_date_local", fmt(start, datePattern));
        v.addProperty("start_time_local", fmt(start, "h:mm a"));
        v.addProperty("end_date_local", fmt(end, datePattern));
        v.addProperty("end_time_local", fmt(end, "h:mm a"));
        v.addProperty("cost", String.format(java.util.Locale.US, "$%.2f", dbl(s, "activity_price_per_person", 0)));
        return v;
    }

    private static Object mySessions(Req r, Boolean newsfeed, boolean all) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject su : where("signups", "golfer_id", r.meId())) {
            JsonObject s = find("sessions", "client_activity_session_id", str(su, "session_id"));
            if (s == null || !tagged(str(s, "tags"), r.param("tags")) || (newsfeed != null && bool(s, "is_newsfeed") != newsfeed)
                    || (!all && lng(s, "starts_at") < now())) {
                continue;
            }
            out.add(sessionView(s, r.meId(), "yyyy-MM-dd"));
        }
        out.sort(Comparator.comparingLong(x -> lng(x, "starts_at")));
        return arr(out);
    }

    private static Object signupSession(Req r, JsonObject s, boolean waitlist) {
        JsonObject b = r.obj();
        int party = Math.max(1, num(b, "party_size", 1));
        JsonObject mine = signup(s, r.meId());
        if (mine != null) {
            return objectOf("id", str(mine, "id"), "status", "ALREADY_SIGNED_UP");
        }
        if (lng(s, "starts_at") < now() || now() < lng(s, "signup_start_time")) {
            throw fail(400, "Registration for this session is closed");
        }
        if (party > num(s, "max_party_size", party)) {
            throw fail(400, "The party is larger than this session allows");
        }
        JsonArray groups = array(s, "limited_registration_group_ids");
        if (groups.size() > 0) {
            boolean allowed = false;
            for (JsonElement g : groups) {
                JsonObject group = find("groups", "id", g.getAsString());
                allowed |= group != null && CoreApi.groupCodes(r.me).contains(str(group, "groupCode"));
            }
            if (!allowed) {
                throw fail(403, "This session is limited to some member groups");
            }
        }
        if (waitlist) {
            if (!bool(s, "waitlist_enabled") || spotsTaken(s, "waitlisted") + party > num(s, "waitlist_capacity", 0)) {
                return objectOf("status", "FULL");
            }
        } else if (spotsTaken(s, "registered") + party > num(s, "max_signups", Integer.MAX_VALUE)) {
            return objectOf("status", "FULL");
        }
        if (!waitlist && str(b, "cell_identifier") != null) {
            for (JsonObject taken : signups(s, "registered")) {
                if (str(b, "cell_identifier").equals(str(taken, "cell_identifier"))) {
                    return objectOf("status", "FULL");
                }
            }
        }
        JsonObject su = add("signups", "id", objectOf("golfer_id", r.meId(), "session_id", str(s, "client_activity_session_id"),
                "party_size", party, "attendees", b.get("attendees"), "status", waitlist ? "waitlisted" : "registered",
                "cell_identifier", str(b, "cell_identifier"), "row_index", str(b, "row_index"), "col_index", str(b, "col_index"),
                "form_response_id", num(b, "form_response_id", 0), "created_at", now()));
        return objectOf("id", str(su, "id"), "status", "SUCCESS");
    }

    static Object cancelSignup(JsonObject s, String golferId, String status) {
        JsonObject mine = signup(s, golferId);
        if (mine == null || !status.equals(str(mine, "status"))) {
            throw fail(404, "You are not signed up for this session");
        }
        long stop = lng(s, "cancellation_stop_time");
        if (stop > 0 && now() > stop) {
            throw fail(400, "Cancellations for this session are closed");
        }
        remove("signups", mine);
        if (status.equals("registered")) {
            promoteWaitlist(s);
        }
        return null;
    }

    /** The first waitlisted party that now fits gets the freed spots. */
    private static void promoteWaitlist(JsonObject s) {
        for (JsonObject w : signups(s, "waitlisted")) {
            if (spotsTaken(s, "registered") + num(w, "party_size", 1) <= num(s, "max_signups", Integer.MAX_VALUE)) {
                w.addProperty("status", "registered");
                add("notifications", "golfer_notification_id", objectOf("golfer_id", str(w, "golfer_id"),
                        "header", "A spot opened up: you are now registered for " + str(s, "activity_name") + ".",
                        "launcher", "myactivities", "created_at", now()));
            }
        }
    }

    // endregion

    // region Amenities

    static JsonObject amenity(String id) {
        return need("amenities", "amenityId", id);
    }

    private static JsonObject component(JsonObject a, String id) {
        for (JsonElement c : array(a, "components")) {
            if (str(c.getAsJsonObject(), "id").equals(id)) {
                return c.getAsJsonObject();
            }
        }
        throw fail(404, "No component " + id);
    }

    /** The length of a slot in minutes: the chosen duration, else the amenity's first one. */
    private static int duration(JsonObject a, String interval) {
        int minutes = toInt(interval, 0);
        if (minutes <= 0) {
            JsonArray d = array(a, "filterDurations");
            minutes = d.size() > 0 ? num(d.get(0).getAsJsonObject(), "value", 60) : 60;
        }
        return minutes;
    }

    /** Holds still running and bookings count against a slot. */
    private static boolean live(JsonObject b) {
        return "booked".equals(str(b, "status")) || lng(b, "expirationTime") > now();
    }

    private static int spaceLeft(JsonObject a, String componentId, long start, long end) {
        int used = 0;
        for (JsonObject b : where("amenity_bookings", "amenityId", str(a, "amenityId"))) {
            if (str(b, "componentId").equals(componentId) && live(b) && lng(b, "startsAt") < end && lng(b, "endsAt") > start) {
                used += 1 + array(b, "guests").size();
            }
        }
        return num(a, "registrationConfigurationMaxCapacity", 4) - used;
    }

    private static JsonObject componentView(JsonObject a, JsonObject c, long day, int minutes, String golferId) {
        JsonObject v = c.deepCopy();
        JsonArray slots = new JsonArray();
        long open = atTime(day, str(a, "open", "08:00"));
        long close = atTime(day, str(a, "close", "20:00"));
        int step = num(a, "amenityScheduleStartTimeIncrement", minutes);
        for (long t = open; t + minutes * 60L <= close; t += step * 60L) {
            long end = t + minutes * 60L;
            JsonArray attendees = new JsonArray();
            for (JsonObject b : where("amenity_bookings", "amenityId", str(a, "amenityId"))) {
                if (str(b, "componentId").equals(str(c, "id")) && "booked".equals(str(b, "status")) && lng(b, "startsAt") < end && lng(b, "endsAt") > t) {
                    JsonObject m = find("members", "id", str(b, "golfer_id"));
                    attendees.add(objectOf("golferId", num(b, "golfer_id", 0), "name", str(m, "first_name") + " " + str(m, "last_name"),
                            "firstName", str(m, "first_name"), "lastName", str(m, "last_name"), "avatarPath", str(m, "avatar_path")));
                }
            }
            slots.add(objectOf("componentId", str(c, "id"), "componentName", str(c, "name"), "startTime", t, "endTime", end, "rawEndTime", end,
                    "attendees", attendees, "bookingClosed", t < now() || spaceLeft(a, str(c, "id"), t, end) <= 0));
        }
        v.add("slots", slots);
        return v;
    }

    /** A hold on the components; one made through the group endpoint is one group (its correlationId), however many it holds. */
    private static Object hold(Req r, List<Integer> componentIds, boolean group) {
        JsonObject a = amenity(r.arg(0));
        JsonObject b = r.obj();
        long start = parseTime(str(b, "startDateTime"));
        long end = lng(b, "endDateTime") > start ? lng(b, "endDateTime") : start + Math.max(1, num(b, "duration", 60)) * 60L;
        int party = 1 + (r.param("optionIds") == null ? 0 : r.param("optionIds").split(",").length);
        int active = 0;
        for (JsonObject mine : where("amenity_bookings", "golfer_id", r.meId())) {
            active += "booked".equals(str(mine, "status")) && lng(mine, "endsAt") > now() && str(a, "amenityId").equals(str(mine, "amenityId")) ? 1 : 0;
        }
        List<Integer> passes = new ArrayList<>();
        List<Integer> fails = new ArrayList<>();
        for (int id : componentIds) {
            component(a, String.valueOf(id));
            (start >= now() && spaceLeft(a, String.valueOf(id), start, end) >= party ? passes : fails).add(id);
        }
        String error = active + componentIds.size() > num(a, "maxConcurrentBookings", 2) ? "You have reached the maximum number of bookings."
                : fails.isEmpty() ? null : "That time is no longer available.";
        if (error != null) {
            return status(409, objectOf("passes", passes, "fails", fails, "error", error, "errorMessage", error));
        }
        String correlation = group ? UUID.randomUUID().toString() : null;
        JsonObject first = null;
        for (int id : componentIds) {
            JsonObject h = add("amenity_bookings", "bookingId", objectOf("amenityId", str(a, "amenityId"), "componentId", String.valueOf(id),
                    "componentName", str(component(a, String.valueOf(id)), "name"), "golfer_id", r.meId(), "startsAt", start, "endsAt", end,
                    "status", "hold", "expirationTime", now() + 300, "correlationId", correlation, "guests", new JsonArray()));
            first = first == null ? h : first;
        }
        return objectOf("correlationId", correlation, "bookingId", num(first, "bookingId", 0), "expirationTime", now() + 300,
                "minPartySize", 1, "maxPartySize", num(a, "maxGuests", 4) + 1, "pricePerPerson", a.get("pricePerPerson"),
                "paymentConfirmationMessage", str(a, "paymentConfirmationMessage"), "addOns", array(a, "addOns"),
                "enableGuestSelection", true, "enableMemberSelection", true);
    }

    private static JsonObject myHold(Req r, String field, String value) {
        for (JsonObject b : where("amenity_bookings", field, value)) {
            if (str(b, "golfer_id").equals(r.meId()) && str(b, "amenityId").equals(r.arg(0))) {
                return b;
            }
        }
        throw fail(404, "No such hold");
    }

    private static List<JsonObject> holdsOf(JsonObject b) {
        return str(b, "correlationId") == null ? List.of(b) : where("amenity_bookings", "correlationId", str(b, "correlationId"));
    }

    private static Object book(Req r, List<JsonObject> holds) {
        JsonObject body = r.obj();
        JsonObject a = amenity(r.arg(0));
        JsonArray guests = array(body, "guests");
        if (guests.size() + 1 > num(a, "maxGuests", 4) + 1) {
            throw fail(400, "Too many guests for this booking");
        }
        for (JsonElement addOn : array(a, "addOns")) {
            boolean required = bool(addOn.getAsJsonObject(), "addOnTypeIsRequired");
            boolean chosen = false;
            for (JsonElement opt : array(addOn.getAsJsonObject(), "options")) {
                chosen |= array(body, "addOns").contains(opt.getAsJsonObject().get("addOnTypeOptionId"));
            }
            if (required && !chosen) {
                throw fail(400, str(addOn.getAsJsonObject(), "addOnTypeName") + " is required");
            }
        }
        for (JsonObject h : holds) {
            if (!"booked".equals(str(h, "status")) && lng(h, "expirationTime") < now()) {
                throw fail(410, "Your hold has expired. Please pick the time again.");
            }
        }
        for (JsonObject h : holds) {
            h.addProperty("status", "booked");
            h.add("guests", guests);
            h.add("addOns", array(body, "addOns"));
            h.addProperty("notes", str(body, "notes"));
        }
        return objectOf("success", true);
    }

    private static JsonObject myBooking(Req r) {
        JsonObject b = need("amenity_bookings", "bookingId", r.arg(0));
        if (!str(b, "golfer_id").equals(r.meId()) || !"booked".equals(str(b, "status"))) {
            throw fail(404, "No such booking");
        }
        return b;
    }

    static JsonObject reservationView(JsonObject b) {
        JsonObject m = find("members", "id", str(b, "golfer_id"));
        JsonArray guests = new JsonArray();
        for (JsonElement g : array(b, "guests")) {
            JsonObject gg = g.getAsJsonObject();
            guests.add(objectOf("name", str(gg, "firstName", "") + " " + str(gg, "lastName", ""), "phone", str(gg, "phone"),
                    "email", str(gg, "email"), "avatarPath", str(gg, "avatarPath"), "golferId", "golfer".equals(str(gg, "type")) ? num(gg, "id", 0) : 0));
        }
        JsonObject a = amenity(str(b, "amenityId"));
        return objectOf("componentBookingId", num(b, "bookingId", 0), "componentName", str(b, "componentName"), "amenityName", str(a, "amenityName"),
                "startsAt", lng(b, "startsAt"), "endsAt", lng(b, "endsAt"), "checkedInAt", lng(b, "checkedInAt"),
                "enableCheckIn", bool(a, "enableCheckIn") ? 1 : 0, "guests", guests, "avatarPath", str(m, "avatar_path"),
                "firstName", str(m, "first_name"), "lastName", str(m, "last_name"));
    }

    // endregion

    // region Dining

    private static JsonObject venueView(JsonObject v) {
        return copy(v, "integration", "open", "close", "interval", "tables", "max_party_size");
    }

    private static int tablesLeft(JsonObject v, long at) {
        int used = 0;
        for (JsonObject d : where("dining_reservations", "venue_id", str(v, "id"))) {
            used += lng(d, "at") == at ? 1 : 0;
        }
        for (JsonObject h : where("dining_holds", "venue_id", str(v, "id"))) {
            used += lng(h, "at") == at && lng(h, "expires_at") > now() ? 1 : 0;
        }
        return num(v, "tables", 4) - used;
    }

    private static Object diningTimes(Req r, String field, String value) {
        String date = r.param("date");
        int party = toInt(r.param("partySize"), 2);
        List<JsonObject> times = new ArrayList<>();
        List<JsonObject> venues = new ArrayList<>();
        for (JsonObject v : where("dining_venues", field, value)) {
            if (!r.arg(1).equals(str(v, "integration"))) {
                continue;
            }
            venues.add(venueView(v));
            long day = parseTime(date);
            long start = atTime(day, r.param("startTime", str(v, "open", "17:00")));
            long end = atTime(day, r.param("endTime", str(v, "close", "21:00")));
            // Times of day only: an end time before the start time is the next day.
            end += end < start ? 86400 : 0;
            long from = Math.max(start, atTime(day, str(v, "open", "17:00")));
            long to = Math.min(end, atTime(day, str(v, "close", "21:00")));
            for (long t = from; t <= to; t += num(v, "interval", 30) * 60L) {
                if (t > now() && party <= num(v, "max_party_size", 8) && tablesLeft(v, t) > 0) {
                    times.add(objectOf("id", str(v, "id"), "secondaryId", fmt(t, "HHmm"), "name", str(v, "name"),
                            "cancellationPolicy", str(v, "cancellationPolicy"), "policy", str(v, "policy"), "datetime", fmt(t, "yyyy-MM-dd HH:mm:ss")));
                }
            }
        }
        return objectOf("times", arr(times), "venues", arr(venues));
    }

    // endregion
}
