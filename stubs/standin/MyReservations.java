// Stand-in for the club's backend server: the My Reservations hub, built from the bookings the other calls stored.
package standin;

import static standin.StandIn.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** Lists a member's bookings of every kind as MyReservation items, and runs the actions on them. */
final class MyReservations {
    private static final int PAGE_SIZE = 20;

    private MyReservations() { }

    static List<JsonObject> internal(Req r) {
        List<String> features = Arrays.asList(r.param("features", "activities,newsfeed,amenities,guests,reservations,concierge_reservations").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject su : where("signups", "golfer_id", r.meId())) {
            JsonObject s = find("sessions", "client_activity_session_id", str(su, "session_id"));
            String kind = s != null && bool(s, "is_newsfeed") ? "newsfeed" : "activities";
            if (s == null || lng(s, "starts_at") < now() || !features.contains(kind) || !BookingApi.tagged(str(s, "tags"), r.param(kind + "Tags"))) {
                continue;
            }
            boolean waitlisted = "waitlisted".equals(str(su, "status"));
            long start = lng(s, "starts_at");
            out.add(item(waitlisted ? kind + "_waitlist" : kind, str(s, "client_activity_id"), str(s, "client_activity_session_id"),
                    str(s, "activity_name"), str(s, "location"), waitlisted ? "Waitlisted" : "Party of " + num(su, "party_size", 1),
                    start, start + num(s, "duration_minutes", 60) * 60L,
                    waitlisted ? List.of("view", "cancel", "add_to_calendar") : List.of("view", "update_party_size", "share", "cancel", "add_to_calendar"),
                    waitlisted ? "ic_waitlist_on" : "future", num(su, "party_size", 1), num(s, "max_party_size", 1), su.get("attendees")));
        }
        if (features.contains("amenities")) {
            for (JsonObject b : where("amenity_bookings", "golfer_id", r.meId())) {
                if ("booked".equals(str(b, "status")) && lng(b, "endsAt") > now()) {
                    JsonObject a = BookingApi.amenity(str(b, "amenityId"));
                    boolean now = now() >= lng(b, "startsAt") - 3600;
                    out.add(item("amenities", str(b, "amenityId"), str(b, "bookingId"), str(a, "amenityName"), str(b, "componentName"),
                            lng(b, "checkedInAt") > 0 ? "Checked in" : array(b, "guests").size() + " guests", lng(b, "startsAt"), lng(b, "endsAt"),
                            now && lng(b, "checkedInAt") == 0 ? List.of("view", "check_in", "cancel") : List.of("view", "share", "cancel", "add_to_calendar"),
                            now ? "active" : "future", 1 + array(b, "guests").size(), num(a, "maxGuests", 4) + 1, array(b, "guests")));
                }
            }
        }
        if (features.contains("guests")) {
            for (JsonObject g : where("guests", "golfer_id", r.meId())) {
                JsonObject visit = GuestsApi.nextVisit(g);
                String type = bool(g, "guestIsPermanent") ? "guests_permanent" : visit == null ? null
                        : lng(visit, "guestVisitStartsAt") <= now() ? "guests_temporary_active" : "guests_temporary_future";
                if (type != null) {
                    // A visit is the item itself (its guest second); a permanent guest is the guest.
                    boolean isVisit = !type.equals("guests_permanent");
                    out.add(item(type, isVisit ? str(visit, "guestVisitId") : str(g, "guestId"), isVisit ? str(g, "guestId") : null,
                            str(g, "guestFirstName") + " " + str(g, "guestLastName"), str(g, "guestCompanyName"), "Guest",
                            visit == null ? 0 : lng(visit, "guestVisitStartsAt"), visit == null ? 0 : lng(visit, "guestVisitEndsAt"),
                            List.of("view", "edit", "cancel"), visit != null && "pending".equals(str(visit, "passStatus")) ? "guest-pass-pending" : "guest-pass",
                            1, 1, null));
                }
            }
        }
        if (features.contains("reservations")) {
            for (JsonObject g : where("grid_reservations", "golfer_id", r.meId())) {
                long start = parseTime(str(g, "reservation_start"));
                if (start > now() - 86400) {
                    out.add(item("reservations", str(g, "resource_code"), str(g, "client_reservation_id"), str(g, "cell_identifier"),
                            str(g, "extra_text"), str(g, "reservation_notes"), start, parseTime(str(g, "reservation_end")),
                            List.of("view", "cancel", "add_to_calendar"), "future", 1, 1, null));
                }
            }
        }
        if (features.contains("concierge_reservations")) {
            for (JsonObject e : where("concierge_events", null, null)) {
                if (array(e, "golfer_ids").contains(new com.google.gson.JsonPrimitive(r.meId())) && lng(e, "startsAtTimestamp") > now()) {
                    out.add(item("concierge_reservations", str(e, "id"), str(e, "id"), str(e, "name"), str(e, "description"), "",
                            lng(e, "startsAtTimestamp"), lng(e, "endsAtTimestamp"), List.of("view", "share", "add_to_calendar"), "future", 1, 1, null));
                }
            }
        }
        out.sort(Comparator.comparingLong(x -> lng(x, "starts_at")));
        int page = Math.max(1, toInt(r.param("page"), 1));
        return out.subList(Math.min(out.size(), (page - 1) * PAGE_SIZE), Math.min(out.size(), page * PAGE_SIZE));
    }

    static List<JsonObject> external(Req r) {
        List<String> integrations = Arrays.asList(r.param("integrations", "sevenrooms,resortsuite").split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : where("dining_reservations", "golfer_id", r.meId())) {
            if (integrations.contains(str(d, "integration")) && lng(d, "at") > now()) {
                out.add(item("sevenrooms", str(d, "reservationId"), str(d, "reservationId"), str(d, "venue"), str(d, "time"),
                        "Party of " + num(d, "partySize", 1), lng(d, "at"), lng(d, "at") + 7200, List.of("view", "share", "cancel", "add_to_calendar"),
                        "future", num(d, "partySize", 1), num(d, "partySize", 1), null));
            }
        }
        if (integrations.contains("resortsuite")) {
            for (JsonObject b : where("spa_bookings", "golfer_id", r.meId())) {
                if (lng(b, "starts_at") > now()) {
                    out.add(item("resortsuite", str(b, "spa_folio_id"), str(b, "spa_folio_item_id"), str(b, "item_name"), str(b, "location_name"),
                            str(b, "staff_name"), lng(b, "starts_at"), lng(b, "ends_at"), List.of("view", "cancel", "add_to_calendar"), "future", 1, 1, null));
                }
            }
        }
        out.sort(Comparator.comparingLong(x -> lng(x, "starts_at")));
        return out;
    }

    private static JsonObject item(String type, String id, String secondaryId, String top, String middle, String bottom, long start, long end,
                                   List<String> actions, String image, int party, int maxParty, JsonElement attendees) {
        return objectOf("type", type, "id", id, "secondary_id", secondaryId, "top_text", top, "middle_text", middle, "bottom_text", bottom,
                "numeric_constraint", maxParty, "secondary_numeric_constraint", party, "starts_at", start, "ends_at", end, "actions", actions,
                "should_display_date", start > 0, "status", "active", "status_image", image, "status_color", "#648C77",
                "attendees", attendees == null || attendees.isJsonNull() ? new JsonArray() : attendees, "date_string", start > 0 ? fmt(start, "yyyy-MM-dd") : null,
                "timezone", java.util.TimeZone.getDefault().getID(),
                "cancel_view_config", objectOf("title", "Cancel", "detail", "Cancel " + top + "?", "left_button_title", "Keep", "right_button_title", "Cancel"),
                "update_party_size_config", objectOf("title", "Party size", "detail", "How many are coming?", "singular_guest_text", "guest",
                        "plural_guest_text", "guests", "enable_member_selection", true, "enable_guest_selection", true));
    }

    static Object perform(Req r) {
        JsonObject b = r.obj();
        String action = str(b, "action", "");
        JsonObject item = object(b, "item");
        if (item == null) {
            throw fail(400, "item is required");
        }
        String type = str(item, "type", "");
        String id = str(item, "id");
        String second = str(item, "secondary_id");
        try {
            if (action.equals("cancel")) {
                cancel(r, type, id, second);
            } else if (action.equals("check_in") && type.startsWith("amenities")) {
                JsonObject booking = need("amenity_bookings", "bookingId", second);
                owned(r, booking);
                booking.addProperty("checkedInAt", now());
            } else if (action.startsWith("update_party_size") && (type.startsWith("activities") || type.startsWith("newsfeed"))) {
                JsonObject s = BookingApi.session(id, second);
                JsonObject mine = BookingApi.signup(s, r.meId());
                if (mine == null) {
                    throw fail(404, "You are not signed up");
                }
                int party = action.equals("update_party_size") ? toInt(str(b, "update_value"), 0) : 1 + array(item, "attendees").size();
                if (party < 1 || party > num(s, "max_party_size", 1)
                        || BookingApi.spotsTaken(s, "registered") - num(mine, "party_size", 1) + party > num(s, "max_signups", Integer.MAX_VALUE)) {
                    throw fail(409, "There is no room for a party of " + party + ".");
                }
                mine.addProperty("party_size", party);
                if (action.equals("update_party_size_with_attendees")) {
                    mine.add("attendees", array(item, "attendees"));
                }
            } else {
                throw fail(400, "The action " + action + " is not offered for " + type);
            }
        } catch (Fail f) {
            return status(f.code, objectOf("error_title", "Sorry", "error_message", f.getMessage(), "button_title", "OK"));
        }
        return objectOf("success_title", "Done", "success_message", "Your reservation was updated.", "button_title", "OK");
    }

    private static void owned(Req r, JsonObject o) {
        if (!r.meId().equals(str(o, "golfer_id"))) {
            throw fail(404, "Not found");
        }
    }

    private static void cancel(Req r, String type, String id, String second) {
        if (type.startsWith("activities") || type.startsWith("newsfeed")) {
            BookingApi.cancelSignup(BookingApi.session(id, second), r.meId(), type.contains("waitlist") ? "waitlisted" : "registered");
        } else if (type.startsWith("amenities")) {
            JsonObject booking = need("amenity_bookings", "bookingId", second);
            owned(r, booking);
            remove("amenity_bookings", booking);
        } else if (type.startsWith("guests")) {
            boolean permanent = type.equals("guests_permanent") || second == null;
            JsonObject guest = need("guests", "guestId", permanent ? id : second);
            owned(r, guest);
            if (permanent) {
                remove("guests", guest);
            } else {
                JsonArray visits = array(guest, "visits");
                visits.remove(GuestsApi.visit(guest, id));
            }
        } else if (type.equals("reservations")) {
            JsonObject g = need("grid_reservations", "client_reservation_id", second);
            owned(r, g);
            remove("grid_reservations", g);
        } else if (type.equals("sevenrooms")) {
            JsonObject d = need("dining_reservations", "reservationId", id);
            owned(r, d);
            remove("dining_reservations", d);
        } else if (type.equals("resortsuite")) {
            JsonObject s = need("spa_bookings", "spa_folio_id", id);
            owned(r, s);
            remove("spa_bookings", s);
        } else {
            throw fail(400, "This reservation cannot be cancelled here");
        }
    }

    /** The text a member shares about a booking (MemberService.shareReservation). */
    static Object share(Req r) {
        String module = r.param("module", "");
        String what;
        long when;
        if (module.startsWith("activities") || module.startsWith("newsfeed")) {
            JsonObject s = BookingApi.session(r.param("secondaryId", r.param("id")));
            what = str(s, "activity_name");
            when = lng(s, "starts_at");
        } else if (module.startsWith("amenities")) {
            JsonObject b = need("amenity_bookings", "bookingId", r.param("secondaryId", r.param("id")));
            what = str(BookingApi.amenity(str(b, "amenityId")), "amenityName") + " - " + str(b, "componentName");
            when = lng(b, "startsAt");
        } else if (module.startsWith("concierge")) {
            JsonObject e = need("concierge_events", "id", r.param("secondaryId", r.param("id")));
            what = str(e, "name");
            when = lng(e, "startsAtTimestamp");
        } else if (module.equals("sevenrooms")) {
            JsonObject d = need("dining_reservations", "reservationId", r.param("secondaryId", r.param("id")));
            what = str(d, "venue");
            when = lng(d, "at");
        } else {
            throw fail(400, "Nothing to share for " + module);
        }
        String name = str(r.me, "first_name") + " " + str(r.me, "last_name");
        String text = String.format("%s is going to %s on %s.", name, what, fmt(when, "EEE, MMM d 'at' h:mm a"));
        return objectOf("message", text, "email_subject", what, "email_message", text);
    }
}
