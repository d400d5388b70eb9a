// Stand-in for the club's backend server: food orders, social groups, newsfeed, gallery, directories, forms, ratings, work orders, cards and door keys.
package standin;

import static standin.StandIn.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The community calls, and the club backend's two door-key calls. */
final class CommunityApi {
    private CommunityApi() { }

    static void register() {
        // Food and drink orders.
        signed("GET", "clients/*/menus", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : where("menus", null, null)) {
                if (BookingApi.tagged(str(m, "tags"), r.param("tags"))) {
                    out.add(menuView(m));
                }
            }
            return arr(out);
        });
        signed("GET", "clients/*/menus/*/categories", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : array(menu(r.arg(1)), "categories")) {
                JsonObject cat = c.getAsJsonObject().deepCopy();
                for (JsonElement i : array(cat, "items")) {
                    i.getAsJsonObject().addProperty("isFavorite", favorites(r.meId(), r.arg(1)).contains(new JsonPrimitive(str(i.getAsJsonObject(), "clientMenuItemId"))));
                    i.getAsJsonObject().addProperty("categoryName", str(cat, "categoryName"));
                }
                out.add(cat);
            }
            return out;
        });
        signed("GET", "golfers/*/menus/*/favorites", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement id : favorites(r.arg(0), r.arg(1))) {
                JsonObject item = menuItem(menu(r.arg(1)), id.getAsString());
                if (item != null) {
                    item.addProperty("isFavorite", true);
                    out.add(item);
                }
            }
            return arr(out);
        });
        signed("POST", "golfers/*/menus/*/favorites/*", r -> {
            if (menuItem(menu(r.arg(1)), r.arg(2)) == null) {
                throw fail(404, "No such item");
            }
            JsonArray favs = favorites(r.arg(0), r.arg(1));
            if (!favs.contains(new JsonPrimitive(r.arg(2)))) {
                favs.add(r.arg(2));
            }
            return objectOf("success", true);
        });
        signed("DELETE", "golfers/*/menus/*/favorites/*", r -> {
            favorites(r.arg(0), r.arg(1)).remove(new JsonPrimitive(r.arg(2)));
            return objectOf("success", true);
        });
        signed("GET", "golfers/*/menus/*/orders", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject order : where("menu_orders", "golfer_id", r.arg(0))) {
                if (str(order, "clientMenuId").equals(r.arg(1))) {
                    out.add(copy(order, "golfer_id", "placed_at", "status", "location"));
                }
            }
            out.sort(Comparator.comparing(x -> "" + (Long.MAX_VALUE - lng(x, "orderId"))));
            return arr(out);
        });
        signed("GET", "client/menus/*/preOrderTimes", r -> {
            JsonObject m = menu(r.arg(0));
            long day = parseTime(r.param("date"));
            List<String> times = new ArrayList<>();
            for (long t = atTime(day, str(m, "open", "07:00")); t < atTime(day, str(m, "close", "21:00")); t += 1800) {
                if (t > now() + 1800) {
                    times.add(fmt(t, "hh:mm a"));
                }
            }
            return times;
        });
        signed("GET", "golfers/*/menus/*/checkoutInfo", r -> {
            JsonObject m = menu(r.arg(1));
            List<String> receival = new ArrayList<>();
            if ("true".equals(r.param("getReceivalTimes"))) {
                for (long t = now() + 900 - now() % 900; t < atTime(now(), str(m, "close", "21:00")); t += 900) {
                    receival.add(fmt(t, "h:mm a"));
                }
            }
            List<String> dates = new ArrayList<>();
            for (int i = 1; bool(m, "enablePreOrders") && i <= 7; i++) {
                dates.add(fmt(now() + i * 86400L, "yyyy-MM-dd"));
            }
            return objectOf("receivalTimes", receival, "preOrderDates", dates, "groupDiscounts", groupDiscounts(r.me));
        });
        signed("POST", "golfers/*/menus/*/orders", CommunityApi::submitOrder);
        signed("POST", "golfers/*/orders/location", r -> {
            JsonObject b = r.obj();
            JsonArray statuses = new JsonArray();
            for (JsonElement e : array(b, "orders")) {
                JsonObject order = find("menu_orders", "orderId", str(e.getAsJsonObject(), "orderId"));
                if (order == null || !str(order, "golfer_id").equals(r.arg(0))) {
                    continue;
                }
                order.add("location", objectOf("latitude", b.get("latitude"), "longitude", b.get("longitude"), "floor", b.get("floor")));
                long age = now() - lng(order, "placed_at");
                statuses.add(objectOf("orderId", num(order, "orderId", 0), "orderStatus", age < 300 ? "0" : age < 1200 ? "1" : "2"));
            }
            return objectOf("status", "success", "orders", statuses);
        });

        // Social groups and their chat.
        signed("GET", "golfers/*/socialgroups", r -> {
            List<JsonObject> out = new ArrayList<>();
            boolean pending = "1".equals(r.param("pending"));
            for (JsonObject g : where("social_groups", null, null)) {
                JsonObject mine = membership(g, r.arg(0));
                if (mine != null && (lng(mine, "joined_at") == 0) == pending && !"on_location".equals(str(g, "group_type"))) {
                    out.add(groupView(g, r.arg(0)));
                }
            }
            out.sort(Comparator.comparingLong(x -> -lng(x, "last_updated")));
            return arr(out);
        });
        signed("POST", "golfers/*/socialgroups", r -> {
            JsonObject b = r.obj();
            if (str(b, "group_name", "").trim().isEmpty()) {
                throw fail(400, "A group name is required");
            }
            JsonObject g = add("social_groups", "social_group_id", objectOf("group_name", str(b, "group_name"), "group_description", str(b, "group_description"),
                    "group_type", "social", "owner_id", r.arg(0), "avatar_url", r.fields.get("picture"), "last_updated", now(),
                    "members", arr(List.of(objectOf("golfer_id", r.arg(0), "invited_at", now(), "joined_at", now())))));
            return objectOf("success", true, "id", num(g, "social_group_id", 0));
        });
        signed("GET", "golfers/*/socialgroups/onlocation/my", r -> arr(List.of(groupView(watcGroup(r.arg(0)), r.arg(0)))));
        signed("GET", "golfers/*/socialgroups/onlocation", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : where("social_groups", "group_type", "on_location")) {
                if (membership(g, r.arg(0)) != null) {
                    out.add(groupView(g, r.arg(0)));
                }
            }
            return arr(out);
        });
        signed("GET", "golfers/*/socialgroups/adhoc/*", r -> {
            CoreApi.member(r.arg(1));
            return arr(List.of(groupView(adhocGroup(r.arg(0), r.arg(1)), r.arg(0))));
        });
        signed("GET", "golfers/*/socialgroups/*", r -> arr(List.of(groupView(group(r, false), r.arg(0)))));
        signed("POST", "golfers/*/socialgroups/*", r -> {
            JsonObject g = group(r, true);
            owner(g, r.arg(0));
            JsonObject b = r.obj();
            for (String key : new String[] {"group_name", "group_description"}) {
                if (!str(b, key, "").isEmpty()) {
                    g.addProperty(key, str(b, key));
                }
            }
            if (r.fields.containsKey("picture")) {
                g.addProperty("avatar_url", r.fields.get("picture"));
            }
            g.addProperty("last_updated", now());
            return objectOf("success", true);
        });
        signed("DELETE", "golfers/*/socialgroups/*", r -> {
            JsonObject g = group(r, false);
            array(g, "members").remove(membership(g, r.arg(0)));
            if (array(g, "members").size() == 0) {
                remove("social_groups", g);
            } else if (str(g, "owner_id").equals(r.arg(0))) {
                g.addProperty("owner_id", str(array(g, "members").get(0).getAsJsonObject(), "golfer_id"));
            }
            return objectOf("success", true);
        });
        signed("PUT", "golfers/*/socialgroups/*/members", r -> {
            JsonObject g = group(r, false);
            JsonObject mine = membership(g, r.arg(0));
            if (lng(mine, "joined_at") != 0) {
                throw fail(409, "You are already in this group");
            }
            if (bool(r.obj(), "accept")) {
                mine.addProperty("joined_at", now());
            } else {
                array(g, "members").remove(mine);
            }
            return objectOf("success", true);
        });
        signed("PUT", "golfers/*/socialgroups/*/options", r -> {
            JsonObject mine = membership(group(r, true), r.arg(0));
            for (String key : new String[] {"is_muted", "is_pinned"}) {
                if (r.obj().has(key)) {
                    mine.add(key, r.obj().get(key));
                }
            }
            return objectOf("success", true);
        });
        signed("POST", "golfers/*/socialgroups/*/members/*", r -> {
            invite(group(r, true), r.arg(2));
            return objectOf("success", true);
        });
        signed("POST", "golfers/*/socialgroups/*/members", r -> {
            JsonObject g = group(r, true);
            int count = 0;
            for (JsonElement id : r.json().getAsJsonArray()) {
                count += invite(g, id.getAsString()) ? 1 : 0;
            }
            return objectOf("success", true, "invited", count);
        });
        signed("DELETE", "golfers/*/socialgroups/*/members/*", r -> {
            JsonObject g = group(r, true);
            owner(g, r.arg(0));
            JsonObject m = membership(g, r.arg(2));
            if (m == null) {
                throw fail(404, "Not a member of this group");
            }
            array(g, "members").remove(m);
            return objectOf("success", true);
        });
        signed("GET", "golfers/*/socialgroups/*/members", r -> {
            JsonObject g = group(r, false);
            boolean pending = "1".equals(r.param("pending"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : array(g, "members")) {
                JsonObject ms = e.getAsJsonObject();
                if ((lng(ms, "joined_at") == 0) == pending) {
                    out.add(memberView(ms));
                }
            }
            return arr(out);
        });
        signed("GET", "golfers/*/socialgroups/*/messages", r -> {
            JsonObject g = group(r, true);
            List<JsonObject> all = messages(g);
            int per = Math.max(1, toInt(r.param("perPage"), 25));
            int newer = toInt(r.param("newerThan"), -1);
            int older = toInt(r.param("olderThan"), -1);
            List<JsonObject> picked = new ArrayList<>();
            for (JsonObject m : all) {
                int id = num(m, "social_group_message_id", 0);
                if ((newer < 0 || id > newer) && (older < 0 || id < older)) {
                    picked.add(m);
                }
            }
            picked = newer >= 0 ? picked.subList(0, Math.min(per, picked.size())) : picked.subList(Math.max(0, picked.size() - per), picked.size());
            membership(g, r.arg(0)).addProperty("last_read", all.isEmpty() ? 0 : num(all.get(all.size() - 1), "social_group_message_id", 0));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : picked) {
                out.add(messageView(m, r.arg(0)));
            }
            return arr(out);
        });
        signed("POST", "golfers/*/socialgroups/*/messages", r -> {
            JsonObject g = group(r, true);
            JsonObject b = r.obj();
            String attachment = r.fields.get("attachment");
            if (attachment == null && str(b, "message_text", "").trim().isEmpty()) {
                throw fail(400, "The message is empty");
            }
            JsonObject m = add("group_messages", "social_group_message_id", objectOf("social_group_id", num(g, "social_group_id", 0),
                    "sent_by_id", r.arg(0), "sent_at", now(), "message_type", attachment != null ? "attachment" : str(b, "message_type", "text"),
                    "message_text", attachment != null ? attachment : str(b, "message_text"), "is_pinned", false, "is_archived", false));
            g.addProperty("last_updated", now());
            membership(g, r.arg(0)).addProperty("last_read", num(m, "social_group_message_id", 0));
            return objectOf("success", true, "id", num(m, "social_group_message_id", 0));
        });
        signed("PUT", "golfers/*/socialgroups/*/messages/*", r -> {
            JsonObject m = message(group(r, true), r.arg(2));
            for (String key : new String[] {"is_pinned", "is_archived"}) {
                if (r.obj().has(key)) {
                    m.add(key, r.obj().get(key));
                }
            }
            return objectOf("success", true, "id", num(m, "social_group_message_id", 0));
        });
        signed("GET", "golfers/*/socialgroups/*/messages/*", r -> arr(List.of(messageView(message(group(r, true), r.arg(2)), r.arg(0)))));

        // Member lists.
        signed("GET", "clients/*/lmembers", CommunityApi::lightMembers);

        // Newsfeed.
        signed("GET", "clients/*/newsfeed", CommunityApi::newsfeed);
        signed("GET", "clients/*/newsfeed/*", r -> {
            JsonObject s = "true".equals(r.param("is_announcement")) ? null : find("sessions", "client_activity_session_id", r.arg(1));
            if (s != null) {
                return BookingApi.sessionView(s, r.meId(), "MM/dd/yyyy");
            }
            JsonObject n = copy(need("newsfeed", "id", r.arg(1)));
            n.addProperty("announcement_date_local", fmt(lng(n, "announcement_datetime"), "MM/dd/yyyy"));
            n.addProperty("announcement_time_local", fmt(lng(n, "announcement_datetime"), "h:mm a"));
            return n;
        });

        // Photo gallery.
        signed("GET", "clients/*/photogallery", r -> {
            List<JsonObject> albums = new ArrayList<>();
            if ("true".equals(r.param("includeGolferFavorites")) && !liked(r.meId()).isEmpty()) {
                albums.add(albumView(objectOf("photoAlbumId", 0, "photoAlbumName", "My Favorites"), liked(r.meId())));
            }
            for (JsonObject a : where("photo_albums", null, null)) {
                if (BookingApi.tagged(str(a, "tags"), r.param("tags"))) {
                    albums.add(albumView(a, where("photos", "photoAlbumId", str(a, "photoAlbumId"))));
                }
            }
            return objectOf("albums", arr(albums), "cookieParameters", "");
        });
        signed("GET", "clients/*/photogallery/*/photos", r -> {
            List<JsonObject> photos = r.argInt(1) == 0 ? liked(r.meId()) : where("photos", "photoAlbumId", need("photo_albums", "photoAlbumId", r.arg(1)).get("photoAlbumId").getAsString());
            int page = Math.max(1, toInt(r.param("page"), 1));
            int size = Math.max(1, toInt(r.param("pageSize"), 30));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : photos.subList(Math.min(photos.size(), (page - 1) * size), Math.min(photos.size(), page * size))) {
                JsonObject v = copy(p, "liked_by");
                v.addProperty("photoLikedByGolfer", array(p, "liked_by").contains(new JsonPrimitive(r.meId())));
                out.add(v);
            }
            return objectOf("photos", arr(out), "cookieParameters", "");
        });
        signed("POST", "golfer/clientphotos/*/like", r -> {
            JsonObject p = need("photos", "photoId", r.arg(0));
            JsonArray likes = array(p, "liked_by");
            if (!likes.contains(new JsonPrimitive(r.meId()))) {
                likes.add(r.meId());
            }
            p.add("liked_by", likes);
            return objectOf("success", true);
        });
        signed("DELETE", "golfer/clientphotos/*/like", r -> {
            array(need("photos", "photoId", r.arg(0)), "liked_by").remove(new JsonPrimitive(r.meId()));
            return objectOf("success", true);
        });

        // Vendor ratings.
        signed("GET", "clients/*/vendors", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : where("vendor_categories", null, null)) {
                List<JsonObject> vendors = new ArrayList<>();
                for (JsonObject v : where("vendors", "category_id", str(c, "id"))) {
                    vendors.add(vendorView(v));
                }
                out.add(objectOf("id", num(c, "id", 0), "category_name", str(c, "category_name"), "vendors", arr(vendors)));
            }
            return arr(out);
        });
        signed("GET", "clients/*/vendors/*", r -> vendorView(need("vendors", "id", r.arg(1))));
        signed("GET", "clients/*/vendors/*/reviews", r -> {
            List<JsonObject> all = where("vendor_reviews", "vendor_id", need("vendors", "id", r.arg(1)).get("id").getAsString());
            // The member's own review comes first, then the others, newest first.
            all.sort(Comparator.comparing((JsonObject x) -> !str(x, "golfer_id").equals(r.meId())).thenComparingLong(x -> -lng(x, "updated_at")));
            int page = Math.max(1, toInt(r.param("page"), 1));
            int size = Math.max(1, toInt(r.param("pageSize"), 20));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject rv : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) {
                JsonObject m = find("members", "id", str(rv, "golfer_id"));
                out.add(objectOf("id", num(rv, "id", 0), "rating", num(rv, "rating", 0), "comment", str(rv, "comment"),
                        "updated_timestamp", String.valueOf(lng(rv, "updated_at")), "reviewer_avatar_path", str(m, "avatar_path"),
                        "reviewer_first_name", str(m, "first_name"), "reviewer_last_name", str(m, "last_name"),
                        "reviewer_golfer_id", str(rv, "golfer_id"), "reviewer_member_number", str(m, "member_number")));
            }
            return arr(out);
        });
        signed("POST", "clients/*/vendors/*/review", r -> {
            need("vendors", "id", r.arg(1));
            for (JsonObject rv : where("vendor_reviews", "vendor_id", r.arg(1))) {
                if (str(rv, "golfer_id").equals(r.meId())) {
                    throw fail(409, "You have already reviewed this vendor");
                }
            }
            JsonObject rv = add("vendor_reviews", "id", review(r, objectOf("vendor_id", r.arg(1), "golfer_id", r.meId())));
            return objectOf("success", true, "id", num(rv, "id", 0));
        });
        signed("PUT", "clients/*/vendors/*/review/*", r -> {
            JsonObject rv = need("vendor_reviews", "id", r.arg(2));
            if (!str(rv, "golfer_id").equals(r.meId()) || !str(rv, "vendor_id").equals(r.arg(1))) {
                throw fail(404, "No such review");
            }
            review(r, rv);
            return objectOf("success", true);
        });

        // Work orders.
        signed("GET", "clients/*/workorders/departments", r -> array(client(r.arg(0)), "work_order_departments"));
        signed("GET", "clients/*/workorders/golferinfo", r -> objectOf("location", str(r.me, "address", ""), "phone", str(r.me, "phone", "")));
        signed("GET", "clients/*/workorders/*", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : where("work_orders", "golfer_id", r.meId())) {
                if (str(w, "integration").equals(r.arg(1))) {
                    out.add(copy(w, "golfer_id", "integration"));
                }
            }
            return objectOf("success", true, "workOrders", arr(out));
        });
        signed("POST", "clients/*/workorders/*/submit", r -> {
            JsonObject b = r.obj();
            if (str(b, "title", "").trim().isEmpty() || str(b, "department", "").isEmpty()) {
                return objectOf("success", false, "errorMessage", "A title and a department are required.");
            }
            String department = null;
            for (JsonElement d : array(client(r.arg(0)), "work_order_departments")) {
                // The app sends the department's name.
                department = str(d.getAsJsonObject(), "name").equals(str(b, "department")) ? str(d.getAsJsonObject(), "name") : department;
            }
            if (department == null) {
                return objectOf("success", false, "errorMessage", "Unknown department.");
            }
            JsonArray details = array(b, "details");
            List<String> lines = new ArrayList<>();
            for (JsonElement d : details) {
                lines.add(d.getAsString());
            }
            JsonObject w = add("work_orders", "id", objectOf("golfer_id", r.meId(), "integration", r.arg(1), "title", str(b, "title"),
                    "location", str(b, "location"), "department", department, "details", String.join("\n", lines),
                    "permissionToEnter", bool(b, "permissionToEnter"), "entryNotes", str(b, "entryNotes"), "status", "Pending",
                    "requestedDateTime", fmt(now(), "yyyy-MM-dd'T'HH:mm:ss"), "lastStatusUpdateDate", fmt(now(), "yyyy-MM-dd'T'HH:mm:ss")));
            w.addProperty("id", str(w, "id"));
            w.addProperty("number", "WO-" + (1000 + num(w, "id", 0)));
            return objectOf("success", true, "id", str(w, "id"), "number", str(w, "number"));
        });

        // Client forms, the flex directory, interest groups and membership cards.
        signed("GET", "clients/*/form/*", r -> copy(need("client_forms", "code", r.arg(1)), "code", "joins_group", "redirect_config"));
        signed("GET", "flex/*/directory/*", r -> {
            String q = r.param("search", "").toLowerCase();
            JsonArray out = new JsonArray();
            for (JsonElement e : array(need("flex_directories", "code", r.arg(1)), "entries")) {
                JsonObject en = e.getAsJsonObject();
                String text = (str(en, "entry_title", "") + " " + str(en, "entry_sub_1", "") + " " + str(en, "entry_sub_2", "") + " " + str(en, "detail_body", "")).toLowerCase();
                if (text.contains(q)) {
                    out.add(en);
                }
            }
            return objectOf("entries", out);
        });
        signed("GET", "clients/*/golfers/*/groups", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : where("interest_groups", null, null)) {
                out.add(objectOf("groupName", str(g, "groupName"), "groupDescription", str(g, "groupDescription"), "clientGroupId", num(g, "clientGroupId", 0),
                        "inGroup", CoreApi.groupCodes(r.me).contains(str(g, "groupCode"))));
            }
            return arr(out);
        });
        signed("POST", "clients/*/golfers/*/groups/update", r -> {
            boolean changed = false;
            List<String> codes = new ArrayList<>(CoreApi.groupCodes(r.me));
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject g = need("interest_groups", "clientGroupId", str(e.getAsJsonObject(), "clientGroupId"));
                String code = str(g, "groupCode");
                if (bool(e.getAsJsonObject(), "inGroup") && !codes.contains(code)) {
                    codes.add(code);
                    changed = true;
                } else if (!bool(e.getAsJsonObject(), "inGroup") && codes.remove(code)) {
                    changed = true;
                }
            }
            r.me.addProperty("group_list", codes.isEmpty() ? "" : "|" + String.join("|", codes));
            return objectOf("status", "success", "result", changed);
        });
        signed("GET", "golfer/membershipcards", r -> {
            List<JsonObject> out = new ArrayList<>();
            List<JsonObject> family = new ArrayList<>(List.of(r.me));
            for (JsonElement id : array(r.me, "family_ids")) {
                JsonObject m = find("members", "id", id.getAsString());
                if (m != null) {
                    family.add(m);
                }
            }
            JsonObject c = client(str(r.me, "client_id"));
            for (JsonObject m : family) {
                out.add(objectOf("golferId", num(m, "id", 0), "firstName", str(m, "first_name"), "lastName", str(m, "last_name"),
                        "avatarPath", str(m, "avatar_path"), "externalId", str(m, "external_id"), "externalId2", str(m, "external_id_2"),
                        "memberNumber", str(m, "member_number"), "identifierFormat", str(c, "card_identifier_format")));
            }
            return arr(out);
        });

        // Door keys: the lock key for this phone and the key-system invitation.
        signed("GET", "golfers/*/mobilekey", r -> {
            JsonObject key = object(CoreApi.member(r.arg(0)), "mobile_key");
            if (key == null || (lng(key, "keyExpiresAt") > 0 && lng(key, "keyExpiresAt") < now())) {
                throw fail(404, "No mobile key for this member");
            }
            String device = r.param("deviceId");
            if (device == null) {
                throw fail(400, "deviceId is required");
            }
            if (str(key, "device_id") != null && !device.equals(str(key, "device_id"))) {
                throw fail(409, "This key is in use on another phone");
            }
            key.addProperty("device_id", device);
            key.addProperty("status", "redeemed");
            key.addProperty("keyLastReceivedAt", now());
            return copy(key, "device_id");
        });
        signed("GET", "clients/*/settings", r -> {
            JsonObject settings = object(client(r.arg(0)), "settings");
            JsonObject out = new JsonObject();
            for (String key : r.param("keys", "").split(",")) {
                if (settings != null && settings.has(key.trim())) {
                    out.add(key.trim(), settings.get(key.trim()));
                }
            }
            return out;
        });
        signed("POST", "golfers/*/mobilekey/shares", r -> {
            JsonObject key = object(CoreApi.member(r.arg(0)), "mobile_key");
            if (key == null) {
                throw fail(404, "You have no mobile key to share");
            }
            JsonArray guests = r.json().getAsJsonArray();
            int allowance = num(r.me, "key_share_allowance", 0);
            if (guests.size() == 0 || pendingShares(r.arg(0)).size() + guests.size() > allowance) {
                throw fail(400, "You can share your key with " + allowance + " guests at a time.");
            }
            for (JsonElement e : guests) {
                JsonObject g = e.getAsJsonObject();
                if (str(g, "first_name", "").isEmpty() || str(g, "contact", "").isEmpty()) {
                    throw fail(400, "Each guest needs a name and a phone number or email address.");
                }
            }
            for (JsonElement e : guests) {
                JsonObject g = e.getAsJsonObject();
                JsonObject guest = add("members", "id", objectOf("client_id", str(r.me, "client_id"), "first_name", str(g, "first_name"),
                        "last_name", str(g, "last_name"), "username", str(g, "contact"), "salt", CoreApi.code(24), "group_list", "|guests",
                        "in_directory", false, "mobile_key", objectOf("pacesetterId", num(key, "pacesetterId", 0), "vendor", str(key, "vendor"),
                                "keyId", str(key, "keyId") + "-G" + nextId("key_shares", "id"), "keyData", str(key, "keyData"), "status", "pending",
                                "keyExpiresAt", key.get("keyExpiresAt"))));
                guest.addProperty("id", str(guest, "id"));
                String hash = CoreApi.code(16);
                add("fingerprints", null, objectOf("browser_hash", hash, "golfer_id", str(guest, "id"), "expires_at", now() + 7 * 86400L));
                add("key_shares", "id", objectOf("golfer_id", r.arg(0), "guest_id", str(guest, "id"), "browser_hash", hash, "first_name", str(g, "first_name"),
                        "last_name", str(g, "last_name"), "contact", str(g, "contact"), "is_contact_phone", bool(g, "is_contact_phone"),
                        "additional_invitation_allowance", num(g, "additional_invitation_allowance", 0), "custom_field_value", r.param("custom_field_value")));
            }
            return objectOf("success", true);
        });
        signed("GET", "golfers/*/mobilekey/shares", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject s : pendingShares(r.arg(0))) {
                out.add(objectOf("id", num(s, "id", 0), "first_name", str(s, "first_name"), "last_name", str(s, "last_name"), "contact", str(s, "contact"),
                        "is_contact_phone", bool(s, "is_contact_phone"), "additional_invitation_allowance", num(s, "additional_invitation_allowance", 0)));
            }
            return arr(out);
        });
        signed("DELETE", "golfers/*/mobilekey/shares/*", r -> {
            JsonObject s = need("key_shares", "id", r.arg(1));
            if (!str(s, "golfer_id").equals(r.arg(0)) || lng(s, "accepted_at") > 0) {
                throw fail(404, "No pending share " + r.arg(1));
            }
            remove("key_shares", s);
            remove("fingerprints", find("fingerprints", "browser_hash", str(s, "browser_hash")));
            remove("members", find("members", "id", str(s, "guest_id")));
            return objectOf("success", true);
        });
        signed("GET", "golfers/*/hid_check", r -> {
            JsonObject inv = object(CoreApi.member(r.arg(0)), "hid_invitation");
            if (inv == null) {
                throw fail(404, "No key invitation for this member");
            }
            return inv;
        });
    }

    private static List<JsonObject> pendingShares(String golferId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : where("key_shares", "golfer_id", golferId)) {
            if (lng(s, "accepted_at") == 0) {
                out.add(s);
            }
        }
        return out;
    }

    // region Food and drink

    private static JsonObject menu(String id) {
        return need("menus", "menuId", id);
    }

    private static JsonObject menuView(JsonObject m) {
        JsonObject v = copy(m, "categories", "open", "close", "tags");
        long open = atTime(now(), str(m, "open", "07:00"));
        long close = atTime(now(), str(m, "close", "21:00"));
        v.addProperty("available", now() >= open && now() < close);
        // The app shows these as they come ("Open until 9:00 PM").
        v.addProperty("openDateTime", fmt(open, "h:mm a"));
        v.addProperty("closeDateTime", fmt(close, "h:mm a"));
        v.addProperty("closeTimestamp", close);
        return v;
    }

    private static JsonObject menuItem(JsonObject menu, String itemId) {
        for (JsonElement c : array(menu, "categories")) {
            for (JsonElement i : array(c.getAsJsonObject(), "items")) {
                if (str(i.getAsJsonObject(), "clientMenuItemId").equals(itemId)) {
                    JsonObject item = i.getAsJsonObject().deepCopy();
                    item.addProperty("categoryName", str(c.getAsJsonObject(), "categoryName"));
                    return item;
                }
            }
        }
        return null;
    }

    private static JsonArray favorites(String golferId, String menuId) {
        JsonObject m = CoreApi.member(golferId);
        JsonObject all = object(m, "menu_favorites");
        if (all == null) {
            all = new JsonObject();
            m.add("menu_favorites", all);
        }
        if (!all.has(menuId)) {
            all.add(menuId, new JsonArray());
        }
        return all.getAsJsonArray(menuId);
    }

    private static JsonArray groupDiscounts(JsonObject member) {
        JsonArray out = new JsonArray();
        for (String code : CoreApi.groupCodes(member)) {
            JsonObject g = find("groups", "groupCode", code);
            if (g != null && dbl(g, "fBDiscount", 0) > 0) {
                out.add(objectOf("groupName", str(g, "groupName"), "groupDiscount", dbl(g, "fBDiscount", 0)));
            }
        }
        return out;
    }

    private static Object submitOrder(Req r) {
        JsonObject m = menu(r.arg(1));
        JsonObject b = r.obj();
        if (!bool(menuView(m), "available") && str(b, "deliveryDay") == null && str(b, "placedFor") == null) {
            throw fail(409, "This menu is closed now");
        }
        JsonArray items = array(b, "items");
        if (items.size() == 0) {
            throw fail(400, "The order has no items");
        }
        for (JsonElement f : array(m, "customFields")) {
            JsonObject field = f.getAsJsonObject();
            boolean given = false;
            for (JsonElement v : array(b, "customFields")) {
                given |= str(v.getAsJsonObject(), "id", "").equals(str(field, "fieldId")) && !str(v.getAsJsonObject(), "value", "").isEmpty();
            }
            if (bool(field, "fieldRequired") && !given) {
                throw fail(400, str(field, "fieldName") + " is required");
            }
        }
        BigDecimal subtotal = BigDecimal.ZERO;
        JsonArray lines = new JsonArray();
        for (JsonElement e : items) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = menuItem(m, str(line, "clientMenuItemId"));
            if (item == null) {
                throw fail(400, "Unknown menu item " + str(line, "clientMenuItemId"));
            }
            int qty = Math.max(1, num(line, "quantity", 1));
            BigDecimal price = BigDecimal.valueOf(dbl(item, "itemPrice", 0));
            for (JsonElement mod : array(line, "options")) {
                price = price.add(BigDecimal.valueOf(dbl(mod.getAsJsonObject(), "selectionsTotal", 0)));
            }
            subtotal = subtotal.add(price.multiply(BigDecimal.valueOf(qty)));
            lines.add(objectOf("name", str(item, "itemName"), "quantity", qty, "price", money(price), "specialInstructions", str(line, "specialInstructions"),
                    "orderItemId", str(item, "clientMenuItemId"), "itemImageUrl", str(item, "itemImageUrl"), "options", array(line, "options")));
        }
        BigDecimal tax = amount(b, "tax");
        BigDecimal tip = amount(b, "gratuity");
        BigDecimal service = amount(b, "service");
        // Each group discount is a percentage of the subtotal, rounded to the cent as the app does.
        BigDecimal discount = BigDecimal.ZERO;
        for (JsonElement d : array(b, "groupDiscounts")) {
            discount = discount.add(subtotal.multiply(amount(d.getAsJsonObject(), "groupDiscount")).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_EVEN));
        }
        JsonObject order = add("menu_orders", "orderId", objectOf("golfer_id", r.arg(0), "clientMenuId", r.arg(1), "clientId", str(r.me, "client_id"),
                "items", lines, "subtotal", money(subtotal), "tax", money(tax), "gratuity", money(tip), "service", money(service),
                "total", money(subtotal.add(tax).add(tip).add(service).subtract(discount)), "deliveryOption", str(b, "deliveryOption"),
                "specialInstructions", str(b, "specialInstructions"), "placedFor", str(b, "placedFor"), "deliverToLocation", bool(b, "deliverToLocation"), "placed_at", now(), "placedAt", fmt(now(), "yyyy-MM-dd HH:mm:ss"),
                "placedAtFormatted", fmt(now(), "MMM d, yyyy h:mm a"), "customFields", array(b, "customFields")));
        order.addProperty("orderId", str(order, "orderId"));
        return objectOf("id", num(order, "orderId", 0));
    }

    private static BigDecimal amount(JsonObject b, String key) {
        return BigDecimal.valueOf(dbl(b, key, 0));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // endregion

    // region Social groups

    private static JsonObject membership(JsonObject g, String golferId) {
        for (JsonElement e : array(g, "members")) {
            if (str(e.getAsJsonObject(), "golfer_id").equals(golferId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The group in the path; joined says the caller must be in it, not only invited. */
    private static JsonObject group(Req r, boolean joined) {
        JsonObject g = need("social_groups", "social_group_id", r.arg(1));
        JsonObject mine = membership(g, r.arg(0));
        if (mine == null || (joined && lng(mine, "joined_at") == 0)) {
            throw fail(403, "You are not in this group");
        }
        return g;
    }

    private static void owner(JsonObject g, String golferId) {
        if (!str(g, "owner_id").equals(golferId)) {
            throw fail(403, "Only the group's owner can do this");
        }
    }

    private static boolean invite(JsonObject g, String golferId) {
        CoreApi.member(golferId);
        if (membership(g, golferId) != null) {
            return false;
        }
        array(g, "members").add(objectOf("golfer_id", golferId, "invited_at", now(), "joined_at", 0));
        add("notifications", "golfer_notification_id", objectOf("golfer_id", golferId, "created_at", now(), "launcher", "groups",
                "header", "You are invited to join " + str(g, "group_name") + "."));
        return true;
    }

    /** The two members' direct chat, made on first use. */
    static JsonObject adhocGroup(String golferId, String otherId) {
        for (JsonObject g : where("social_groups", "group_type", "ad_hoc")) {
            if (membership(g, golferId) != null && membership(g, otherId) != null) {
                return g;
            }
        }
        return add("social_groups", "social_group_id", objectOf("group_name", "Chat", "group_type", "ad_hoc", "owner_id", golferId,
                "last_updated", now(), "members", arr(List.of(objectOf("golfer_id", golferId, "invited_at", now(), "joined_at", now()),
                        objectOf("golfer_id", otherId, "invited_at", now(), "joined_at", now())))));
    }

    /** The member's group of friends at the club, made on first use. */
    private static JsonObject watcGroup(String golferId) {
        for (JsonObject g : where("social_groups", "group_type", "on_location")) {
            if (str(g, "owner_id").equals(golferId)) {
                return g;
            }
        }
        return add("social_groups", "social_group_id", objectOf("group_name", "Friends at the club", "group_type", "on_location", "owner_id", golferId,
                "last_updated", now(), "members", arr(List.of(objectOf("golfer_id", golferId, "invited_at", now(), "joined_at", now())))));
    }

    private static List<JsonObject> messages(JsonObject g) {
        List<JsonObject> all = where("group_messages", "social_group_id", str(g, "social_group_id"));
        all.sort(Comparator.comparingInt(m -> num(m, "social_group_message_id", 0)));
        return all;
    }

    private static JsonObject message(JsonObject g, String id) {
        JsonObject m = need("group_messages", "social_group_message_id", id);
        if (!str(m, "social_group_id").equals(str(g, "social_group_id"))) {
            throw fail(404, "No such message");
        }
        return m;
    }

    static int unreadGroupMessages(JsonObject member) {
        int unread = 0;
        for (JsonObject g : where("social_groups", null, null)) {
            JsonObject mine = membership(g, str(member, "id"));
            if (mine != null && lng(mine, "joined_at") != 0) {
                unread += unread(g, mine);
            }
        }
        return unread;
    }

    private static int unread(JsonObject g, JsonObject mine) {
        int n = 0;
        for (JsonObject m : messages(g)) {
            n += num(m, "social_group_message_id", 0) > num(mine, "last_read", 0) && !str(m, "sent_by_id").equals(str(mine, "golfer_id")) ? 1 : 0;
        }
        return n;
    }

    private static JsonObject memberView(JsonObject ms) {
        JsonObject m = find("members", "id", str(ms, "golfer_id"));
        return objectOf("golfer_id", str(ms, "golfer_id"), "first_name", str(m, "first_name"), "last_name", str(m, "last_name"),
                "avatar_path", str(m, "avatar_path"), "invited_at", lng(ms, "invited_at"), "invited_at_local", fmt(lng(ms, "invited_at"), "MMM d, yyyy"),
                "joined_at", lng(ms, "joined_at"), "joined_at_local", lng(ms, "joined_at") == 0 ? null : fmt(lng(ms, "joined_at"), "MMM d, yyyy"));
    }

    private static JsonObject groupView(JsonObject g, String golferId) {
        JsonObject mine = membership(g, golferId);
        JsonObject owner = find("members", "id", str(g, "owner_id"));
        List<JsonObject> msgs = messages(g);
        JsonObject last = msgs.isEmpty() ? null : msgs.get(msgs.size() - 1);
        JsonObject lastSender = last == null ? null : find("members", "id", str(last, "sent_by_id"));
        int joined = 0;
        String otherFirst = null;
        String otherLast = null;
        for (JsonElement e : array(g, "members")) {
            JsonObject ms = e.getAsJsonObject();
            joined += lng(ms, "joined_at") != 0 ? 1 : 0;
            if (!str(ms, "golfer_id").equals(golferId)) {
                JsonObject other = find("members", "id", str(ms, "golfer_id"));
                otherFirst = str(other, "first_name");
                otherLast = str(other, "last_name");
            }
        }
        return objectOf("social_group_id", num(g, "social_group_id", 0), "group_name", str(g, "group_name"), "group_description", str(g, "group_description"),
                "group_type", str(g, "group_type"), "owner", mine == null ? null : memberView(membership(g, str(g, "owner_id")) == null ? mine : membership(g, str(g, "owner_id"))),
                "last_updated", lng(g, "last_updated"), "last_updated_local", fmt(lng(g, "last_updated"), "MMM d, h:mm a"), "member_count", joined,
                "member", mine == null ? null : memberView(mine), "avatar_url", str(g, "avatar_url"),
                "invited_at", mine == null ? null : String.valueOf(lng(mine, "invited_at")), "joined_at", mine == null ? null : String.valueOf(lng(mine, "joined_at")),
                "invited_at_local", mine == null ? null : fmt(lng(mine, "invited_at"), "MMM d, yyyy"),
                "joined_at_local", mine == null || lng(mine, "joined_at") == 0 ? null : fmt(lng(mine, "joined_at"), "MMM d, yyyy"),
                "is_muted", bool(mine, "is_muted"), "is_pinned", bool(mine, "is_pinned"),
                "last_message_body", last == null ? null : str(last, "message_text"), "last_message_sender_first_name", str(lastSender, "first_name"),
                "unread_count", mine == null ? 0 : unread(g, mine), "owner_id", num(g, "owner_id", 0), "owner_first_name", str(owner, "first_name"),
                "owner_last_name", str(owner, "last_name"), "owner_avatar_path", str(owner, "avatar_path"),
                "owner_on_property", !CoreApi.currentLocations(str(g, "owner_id")).isEmpty(),
                "first_name", "ad_hoc".equals(str(g, "group_type")) ? otherFirst : null, "last_name", "ad_hoc".equals(str(g, "group_type")) ? otherLast : null);
    }

    private static JsonObject messageView(JsonObject m, String golferId) {
        JsonObject sender = find("members", "id", str(m, "sent_by_id"));
        JsonObject v = copy(m);
        v.addProperty("sent_at_local", fmt(lng(m, "sent_at"), "MMM d, h:mm a"));
        v.addProperty("is_new", !str(m, "sent_by_id").equals(golferId) && lng(m, "sent_at") > now() - 3600);
        v.addProperty("sent_by_first_name", str(sender, "first_name"));
        v.addProperty("sent_by_last_name", str(sender, "last_name"));
        v.addProperty("sent_by_avatar_path", str(sender, "avatar_path"));
        v.add("sent_by", objectOf("golfer_id", str(m, "sent_by_id"), "first_name", str(sender, "first_name"), "last_name", str(sender, "last_name"),
                "avatar_path", str(sender, "avatar_path")));
        return v;
    }

    // endregion

    // region Lists

    private static Object lightMembers(Req r) {
        String search = r.param("searchQuery", "").toLowerCase();
        String initial = r.param("initial", "").toLowerCase();
        List<String> golferIds = r.param("golferIds") == null ? null : Arrays.asList(r.param("golferIds").split(","));
        List<String> groupIds = new ArrayList<>();
        if (r.param("groupId") != null) {
            groupIds.add(r.param("groupId"));
        }
        if (r.param("groupIds") != null) {
            groupIds.addAll(Arrays.asList(r.param("groupIds").split(",")));
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : where("members", "client_id", r.arg(0))) {
            String name = (str(m, "first_name", "") + " " + str(m, "last_name", "")).toLowerCase();
            boolean inGroups = groupIds.isEmpty();
            for (String gid : groupIds) {
                JsonObject g = find("groups", "id", gid);
                inGroups |= g != null && CoreApi.groupCodes(m).contains(str(g, "groupCode"));
            }
            if ((golferIds != null && !golferIds.contains(str(m, "id"))) || !name.contains(search) || !str(m, "last_name", "").toLowerCase().startsWith(initial)
                    || ("true".equals(r.param("requireInDirectory")) && !bool(m, "in_directory")) || ("true".equals(r.param("excludeGolfer")) && str(m, "id").equals(r.meId()))
                    || !inGroups) {
                continue;
            }
            boolean share = "true".equals(r.param("requireShareFields"));
            out.add(objectOf("id", num(m, "id", 0), "fn", str(m, "first_name"), "ln", str(m, "last_name"), "mn", str(m, "member_number"),
                    "ap", str(m, "avatar_path"), "e", share && bool(m, "directory_share_email") ? str(m, "email") : null,
                    "p", share && bool(m, "directory_share_phone") ? str(m, "phone") : null, "dse", bool(m, "directory_share_email"),
                    "dsp", bool(m, "directory_share_phone"), "cf", "true".equals(r.param("requireCustomFields")) ? array(m, "custom_fields") : null));
        }
        out.sort(Comparator.comparing(x -> (str(x, "ln", "") + " " + str(x, "fn", "")).toLowerCase()));
        int page = Math.max(1, toInt(r.param("page"), 1));
        int size = Math.max(1, toInt(r.param("pageSize"), 50));
        return arr(out.subList(Math.min(out.size(), (page - 1) * size), Math.min(out.size(), page * size)));
    }

    private static Object newsfeed(Req r) {
        long from = toInt(r.param("startDate"), 0);
        long to = r.param("endDate") == null ? Long.MAX_VALUE : toInt(r.param("endDate"), 0);
        boolean reservableOnly = "true".equals(r.param("onlyIncludeReservable"));
        boolean guestsOnly = "true".equals(r.param("onlyIncludeGuestsAllowed"));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject s : where("sessions", "is_newsfeed", true)) {
            JsonObject v = BookingApi.sessionView(s, r.meId(), "MM/dd/yyyy");
            items.add(listItem(v, lng(s, "starts_at"), true, s));
        }
        if (!reservableOnly) {
            for (JsonObject n : where("newsfeed", null, null)) {
                items.add(listItem(n, lng(n, "announcement_datetime"), false, n));
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : items) {
            long t = lng(i, "display_timestamp");
            if (t >= from && t <= to && BookingApi.tagged(str(i, "tags"), r.param("tags")) && (!guestsOnly || bool(i, "enable_guest_selection"))) {
                out.add(i);
            }
        }
        out.sort(Comparator.comparingLong(i -> lng(i, "display_timestamp")));
        if ("true".equals(r.param("reverse"))) {
            java.util.Collections.reverse(out);
        }
        int page = Math.max(1, toInt(r.param("page"), 1));
        int size = Math.max(1, toInt(r.param("pageSize"), 60));
        List<JsonObject> pageItems = new ArrayList<>();
        for (JsonObject i : out.subList(Math.min(out.size(), (page - 1) * size), Math.min(out.size(), page * size))) {
            pageItems.add(copy(i, "tags", "enable_guest_selection"));
        }
        JsonObject res = objectOf("newsfeed", arr(pageItems));
        if ("true".equals(r.param("includeTags"))) {
            res.add("tags", array(client(r.arg(0)), "newsfeed_tags"));
        }
        return res;
    }

    private static JsonObject listItem(JsonObject v, long when, boolean reservable, JsonObject source) {
        return objectOf("id", num(v, "id", 0), "name", str(v, "name"), "description", str(v, "tagline", str(v, "description")), "display_timestamp", when,
                "is_announcement", bool(v, "is_announcement"), "hide_display_datetime", bool(v, "hide_datetime"), "is_reservable", reservable,
                "max_signups", num(v, "max_signups", 0), "registration_count", num(v, "golfer_registration_count", 0),
                "total_signups_count", num(v, "signup_count", 0), "is_registered", bool(v, "is_golfer_registered"), "image_url", str(v, "image_url"),
                "image_height_pixels", num(v, "image_height_pixels", 0), "image_width_pixels", num(v, "image_width_pixels", 0),
                "display_date_local", fmt(when, "MM/dd/yyyy"), "display_time_local", fmt(when, "h:mm a"),
                "hide_end_datetime", bool(v, "hide_end_datetime"), "hide_start_datetime", bool(v, "hide_start_datetime"),
                "hide_spots_available", bool(v, "hide_spots_available"), "tags", str(source, "tags"), "enable_guest_selection", bool(source, "enable_guest_selection"));
    }

    private static List<JsonObject> liked(String golferId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : where("photos", null, null)) {
            if (array(p, "liked_by").contains(new JsonPrimitive(golferId))) {
                out.add(p);
            }
        }
        return out;
    }

    private static JsonObject albumView(JsonObject a, List<JsonObject> photos) {
        List<String> highlights = new ArrayList<>();
        for (JsonObject p : photos.subList(0, Math.min(4, photos.size()))) {
            highlights.add(str(p, "photoUrl"));
        }
        return objectOf("photoAlbumId", num(a, "photoAlbumId", 0), "photoAlbumName", str(a, "photoAlbumName"), "photoAlbumPhotoCount", photos.size(),
                "photoAlbumLastModifiedContext", str(a, "photoAlbumLastModifiedContext", "Updated recently"), "photoAlbumHighlights", highlights,
                "photoAlbumHighlightsSuggestedRotation", num(a, "photoAlbumHighlightsSuggestedRotation", 0));
    }

    private static JsonObject vendorView(JsonObject v) {
        JsonObject out = copy(v);
        List<JsonObject> reviews = where("vendor_reviews", "vendor_id", str(v, "id"));
        double sum = 0;
        JsonObject latest = null;
        for (JsonObject rv : reviews) {
            sum += num(rv, "rating", 0);
            latest = latest == null || lng(rv, "updated_at") > lng(latest, "updated_at") ? rv : latest;
        }
        JsonObject c = find("vendor_categories", "id", str(v, "category_id"));
        JsonObject reviewer = latest == null ? null : find("members", "id", str(latest, "golfer_id"));
        out.addProperty("category_name", str(c, "category_name"));
        out.addProperty("rating", reviews.isEmpty() ? 0 : Math.round(sum / reviews.size() * 10) / 10.0);
        out.addProperty("total_ratings", reviews.size());
        out.addProperty("last_reviewer_name", reviewer == null ? null : str(reviewer, "first_name") + " " + str(reviewer, "last_name"));
        return out;
    }

    private static JsonObject review(Req r, JsonObject rv) {
        int rating = (int) Math.round(dbl(r.obj(), "rating", 0));
        if (rating < 1 || rating > 5) {
            throw fail(400, "A rating from 1 to 5 is required");
        }
        rv.addProperty("rating", rating);
        rv.addProperty("comment", str(r.obj(), "comment", ""));
        rv.addProperty("updated_at", now());
        return rv;
    }

    // endregion
}
