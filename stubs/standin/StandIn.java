// Stand-in for the club's backend server (not available here): an HTTP server on the loopback address.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server keeps its data in memory, seeded from club-data.json, and answers the calls the app
 * makes on R.string.api_base_url. Calls built for the integration hosts ({service}-v1.{host})
 * reach it as an HTTP proxy (http.proxyHost/http.proxyPort set to this server) and are dispatched
 * by the service name in their Host header. Signed calls (API_KEY_ID, API_SIGNATURE) are checked
 * against the member's salt the way util/Common signs them.
 */
public final class StandIn {
    public static final int DEFAULT_PORT = 8765;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static HttpServer server;
    private static int port = DEFAULT_PORT;
    static JsonObject db;
    static final Map<Integer, byte[]> FILES = new HashMap<>();
    static final Map<Integer, String> FILE_TYPES = new HashMap<>();
    private static final List<Route> ROUTES = new ArrayList<>();

    private StandIn() { }

    /** Starts the server on the default port; does nothing when it already runs. */
    public static int start() {
        return start(Integer.getInteger("standin.port", DEFAULT_PORT));
    }

    public static synchronized int start(int onPort) {
        if (server != null) {
            return port;
        }
        if (ROUTES.isEmpty()) {
            CoreApi.register();
            BookingApi.register();
            CommunityApi.register();
        }
        port = onPort;
        reset();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), onPort), 50);
            s.createContext("/", StandIn::handle);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "standin");
                t.setDaemon(true);
                return t;
            }));
            // Started from a daemon thread, its dispatcher is a daemon too: the server never keeps
            // the app's or the tests' JVM alive.
            Thread starter = new Thread(s::start, "standin-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        } catch (BindException e) {
            System.err.println("standin: port " + onPort + " is already in use; using the server found there");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return onPort;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Drops everything stored since the start and loads the seed data again. */
    public static synchronized void reset() {
        db = loadSeed();
        FILES.clear();
        FILE_TYPES.clear();
    }

    /** The data the server holds now: what it was seeded with and what the app stored since. */
    public static synchronized JsonObject data() {
        return db;
    }

    /** Runs the server alone until the process is ended; an optional argument is the port. */
    public static void main(String[] args) throws InterruptedException {
        int p = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Club backend stand-in listening on http://127.0.0.1:" + p + "/");
        Thread.currentThread().join();
    }

    // region Seed

    private static JsonObject loadSeed() {
        try (InputStream in = StandIn.class.getResourceAsStream("club-data.json")) {
            InputStream src = in != null ? in : Files.newInputStream(Paths.get("stubs/standin/club-data.json"));
            try (Reader r = new InputStreamReader(src, StandardCharsets.UTF_8)) {
                return (JsonObject) expand(JsonParser.parseReader(r));
            }
        } catch (IOException e) {
            throw new IllegalStateException("standin: club-data.json not found", e);
        }
    }

    private static final Pattern TIME = Pattern.compile("\\$\\{([+-]\\d+)([dhm])(?: (\\d\\d):(\\d\\d))?(?:\\|(.+))?\\}");

    /**
     * Seed strings like "${+2d 18:00}" become epoch seconds, "${+2d|yyyy-MM-dd}" a formatted date,
     * and a leading "${base}" this server's address.
     */
    private static JsonElement expand(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(expand(en.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, expand(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            if (e.getAsString().startsWith("${base}")) {
                return new JsonPrimitive("http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + "/" + e.getAsString().substring(7));
            }
            Matcher m = TIME.matcher(e.getAsString());
            if (m.matches()) {
                Calendar c = Calendar.getInstance();
                int n = Integer.parseInt(m.group(1));
                c.add("d".equals(m.group(2)) ? Calendar.DAY_OF_MONTH : "h".equals(m.group(2)) ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, n);
                if (m.group(3) != null) {
                    c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(3)));
                    c.set(Calendar.MINUTE, Integer.parseInt(m.group(4)));
                }
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                return m.group(5) == null ? new JsonPrimitive(c.getTimeInMillis() / 1000) : new JsonPrimitive(fmt(c.getTimeInMillis() / 1000, m.group(5)));
            }
        }
        return e;
    }

    // endregion

    // region Routing

    /** One endpoint: its method, its path with "*" for a segment, and the work it does. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final boolean open;
        final Handler handler;

        Route(String method, String pattern, boolean open, Handler handler) {
            this.method = method;
            this.parts = pattern.split("/");
            this.open = open;
            this.handler = handler;
        }

        List<String> match(String method, String[] path) {
            if (!this.method.equals(method) || parts.length != path.length) {
                return null;
            }
            List<String> args = new ArrayList<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].equals("*")) {
                    args.add(path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return args;
        }
    }

    /** A call that needs a signed-in member. An integration call's pattern starts with "@service/". */
    static void signed(String method, String pattern, Handler h) {
        ROUTES.add(new Route(method, pattern, false, h));
    }

    /** A call that may come unsigned (before sign-in); a signature it carries is still checked. */
    static void open(String method, String pattern, Handler h) {
        ROUTES.add(new Route(method, pattern, true, h));
    }

    /** An HTTP error with the body {"success":false,"error":message}. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Fail fail(int code, String message) {
        return new Fail(code, message);
    }

    /** A reply with its own status or content type. */
    static final class Raw {
        final int code;
        final String type;
        final byte[] body;

        Raw(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    static Raw status(int code, Object body) {
        return new Raw(code, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void handle(HttpExchange ex) throws IOException {
        Raw out;
        Req r = null;
        try {
            r = new Req(ex);
            out = dispatch(r);
        } catch (Fail f) {
            out = status(f.code, objectOf("success", false, "error", f.getMessage(), "errorMessage", f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            out = status(500, objectOf("success", false, "error", String.valueOf(e)));
        }
        if (out.code >= 400) {
            System.err.println("standin: " + (r == null ? "?" : r.method + " " + r.host + r.rawPath) + " -> " + out.code + " " + new String(out.body, StandardCharsets.UTF_8));
        }
        boolean text = out.type.startsWith("text/") || out.type.endsWith("json");
        ex.getResponseHeaders().set("Content-Type", text ? out.type + "; charset=utf-8" : out.type);
        ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    private static Raw dispatch(Req r) throws Exception {
        String key = (r.service != null ? "@" + r.service + "/" : "") + r.path;
        String[] path = key.split("/");
        boolean pathKnown = false;
        synchronized (StandIn.class) {
            for (Route route : ROUTES) {
                List<String> args = route.match(r.method, path);
                if (args == null) {
                    pathKnown |= route.match(route.method, path) != null;
                    continue;
                }
                r.args = args;
                r.me = authenticate(r);
                if (r.me == null && !route.open) {
                    throw fail(401, "Sign in first");
                }
                checkOwner(r);
                Object result = route.handler.handle(r);
                if (result instanceof Raw) {
                    return (Raw) result;
                }
                if (result instanceof String) {
                    return new Raw(200, "text/plain", ((String) result).getBytes(StandardCharsets.UTF_8));
                }
                return status(200, result == null ? objectOf("success", true) : result);
            }
        }
        throw fail(pathKnown ? 405 : 404, "No such endpoint: " + r.method + " " + key);
    }

    // endregion

    // region Signature

    /** The member named by API_KEY_ID when the signature matches; null for an unsigned call. */
    private static JsonObject authenticate(Req r) {
        String keyId = r.header("API_KEY_ID");
        String signature = r.header("API_SIGNATURE");
        if (keyId == null && signature == null) {
            return null;
        }
        JsonObject member = keyId == null ? null : find("members", "id", keyId.trim());
        if (member == null || signature == null || !signatureMatches(r, str(member, "salt"), signature.trim())) {
            throw fail(403, "Invalid signature");
        }
        return member;
    }

    /**
     * The app signs "METHOD\nscheme\nhost\npath?query\nbody" with HMAC-SHA1 keyed by the salt, in
     * Base64. The body line is empty for GET, for unsigned bodies and for multipart; OkHttp signs
     * the decoded query (spaces as %20), HttpURLConnection the raw one. Any of these forms is taken.
     */
    static boolean signatureMatches(Req r, String salt, String signature) {
        if (salt == null) {
            return false;
        }
        List<String> queries = new ArrayList<>();
        queries.add(r.rawQuery == null ? "" : r.rawQuery);
        if (r.rawQuery != null) {
            StringBuilder decoded = new StringBuilder();
            for (String pair : r.rawQuery.split("&")) {
                if (decoded.length() > 0) {
                    decoded.append('&');
                }
                int eq = pair.indexOf('=');
                decoded.append(eq < 0 ? decode(pair) : decode(pair.substring(0, eq)) + "=" + decode(pair.substring(eq + 1)));
            }
            queries.add(decoded.toString().replace(" ", "%20"));
            queries.add(decoded.toString().replace(" ", "%20").replace("+", "%20"));
        }
        for (String q : queries) {
            for (String body : new String[] {r.body, ""}) {
                String base = String.join("\n", r.method, "http", r.host, r.rawPath + (q.isEmpty() ? "" : "?" + q), body);
                if (hmac(base, salt).equals(signature)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String hmac(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final Pattern OWNER = Pattern.compile("^(?:clients/[^/]+/)?golfers/(\\d+)(?:/.*)?$");

    /** A signed call for another member's path (golfers/{id}/…) is refused. */
    private static void checkOwner(Req r) {
        Matcher m = OWNER.matcher(r.path);
        if (r.me != null && r.service == null && m.matches() && !m.group(1).equals(str(r.me, "id"))) {
            throw fail(403, "Not your account");
        }
    }

    // endregion

    // region Request

    static final class Req {
        final String method;
        final String host;
        final String service;
        final String rawPath;
        final String path;
        final String rawQuery;
        final Map<String, String> query = new LinkedHashMap<>();
        final Headers headers;
        final byte[] bytes;
        final String body;
        final Map<String, String> fields = new LinkedHashMap<>();
        List<String> args;
        JsonObject me;
        private JsonElement json;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            headers = ex.getRequestHeaders();
            URI uri = ex.getRequestURI();
            boolean absolute = uri.getScheme() != null;
            String h = !absolute ? headers.getFirst("Host") : uri.getHost() != null ? uri.getHost() : uri.getRawAuthority();
            h = h == null ? "127.0.0.1" : h.replaceFirst(":\\d+$", "");
            Matcher sm = Pattern.compile("^([a-z0-9-]+)-v1\\..+$").matcher(h);
            host = h;
            service = sm.matches() ? sm.group(1) : null;
            // A path starting with "//" (a doubled slash after the base address) reads as an authority.
            String raw = !absolute && uri.getRawAuthority() != null ? "//" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            rawPath = raw == null || raw.isEmpty() ? "/" : raw;
            String p = decode(rawPath.replaceAll("/+", "/"));
            path = p.startsWith("/") ? p.substring(1) : p;
            rawQuery = uri.getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    int eq = pair.indexOf('=');
                    query.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(bo);
            }
            bytes = bo.toByteArray();
            body = new String(bytes, StandardCharsets.UTF_8);
            String type = headers.getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                Multipart.parse(this, type);
            }
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        String arg(int i) {
            return args.get(i);
        }

        int argInt(int i) {
            return toInt(args.get(i), -1);
        }

        String param(String name) {
            String v = query.get(name);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String param(String name, String def) {
            String v = param(name);
            return v == null ? def : v;
        }

        /** The JSON body, or the multipart text fields as one object (a "data" field is parsed). */
        JsonElement json() {
            if (json == null) {
                if (!fields.isEmpty()) {
                    JsonObject o = new JsonObject();
                    for (Map.Entry<String, String> f : fields.entrySet()) {
                        o.addProperty(f.getKey(), f.getValue());
                    }
                    String data = fields.get("data");
                    if (data != null && data.trim().startsWith("{")) {
                        for (Map.Entry<String, JsonElement> en : JsonParser.parseString(data).getAsJsonObject().entrySet()) {
                            o.add(en.getKey(), en.getValue());
                        }
                    }
                    json = o;
                } else {
                    try {
                        json = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                    } catch (RuntimeException e) {
                        throw fail(400, "The body is not JSON");
                    }
                }
            }
            return json;
        }

        JsonObject obj() {
            JsonElement e = json();
            if (!e.isJsonObject()) {
                throw fail(400, "A JSON object is expected");
            }
            return e.getAsJsonObject();
        }

        String meId() {
            return str(me, "id");
        }
    }

    /** Reads multipart/form-data: text parts become fields, files are kept and their address stored. */
    static final class Multipart {
        static void parse(Req r, String type) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (!bm.find()) {
                return;
            }
            String all = new String(r.bytes, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + Pattern.quote(bm.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String data = part.substring(split + 4);
                if (data.endsWith("\r\n")) {
                    data = data.substring(0, data.length() - 2);
                }
                Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!nm.find()) {
                    continue;
                }
                byte[] raw = data.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    Matcher tm = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
                    r.fields.put(nm.group(1), keepFile(r, raw, tm.find() ? tm.group(1).trim() : null));
                } else {
                    r.fields.put(nm.group(1), new String(raw, StandardCharsets.UTF_8));
                }
            }
        }
    }

    // endregion

    // region Store and JSON helpers

    static JsonArray list(String kind) {
        if (!db.has(kind) || !db.get(kind).isJsonArray()) {
            db.add(kind, new JsonArray());
        }
        return db.getAsJsonArray(kind);
    }

    static JsonObject find(String kind, String field, Object value) {
        for (JsonElement e : list(kind)) {
            if (e.isJsonObject() && same(e.getAsJsonObject().get(field), value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject need(String kind, String field, Object value) {
        JsonObject o = find(kind, field, value);
        if (o == null) {
            throw fail(404, "Not found: " + kind + " " + value);
        }
        return o;
    }

    static List<JsonObject> where(String kind, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(kind)) {
            if (e.isJsonObject() && (field == null || same(e.getAsJsonObject().get(field), value))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static boolean remove(String kind, JsonObject item) {
        return list(kind).remove(item);
    }

    /** Adds the item to its kind, giving it the next free number in idField unless it has one. */
    static JsonObject add(String kind, String idField, JsonObject item) {
        if (idField != null && (!item.has(idField) || item.get(idField).isJsonNull() || toInt(item.get(idField).getAsString(), 0) == 0)) {
            item.addProperty(idField, nextId(kind, idField));
        }
        list(kind).add(item);
        return item;
    }

    static int nextId(String kind, String idField) {
        int max = 0;
        for (JsonElement e : list(kind)) {
            if (e.isJsonObject() && e.getAsJsonObject().has(idField)) {
                max = Math.max(max, toInt(e.getAsJsonObject().get(idField).getAsString(), 0));
            }
        }
        return max + 1;
    }

    static boolean same(JsonElement e, Object value) {
        if (e == null || e.isJsonNull() || value == null) {
            return e == null || e.isJsonNull() ? value == null : false;
        }
        return e.isJsonPrimitive() && e.getAsString().equalsIgnoreCase(String.valueOf(value));
    }

    /** Builds an object from key, value pairs; null values are left out. */
    static JsonObject objectOf(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonArray arr(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object i : items) {
            a.add(i instanceof JsonElement ? (JsonElement) i : GSON.toJsonTree(i));
        }
        return a;
    }

    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String d : drop) {
            c.remove(d);
        }
        return c;
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String str(JsonObject o, String key, String def) {
        String s = str(o, key);
        return s == null || s.isEmpty() ? def : s;
    }

    static int num(JsonObject o, String key, int def) {
        return toInt(str(o, key), def);
    }

    static long lng(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(JsonObject o, String key, double def) {
        String s = str(o, key);
        try {
            return s == null ? def : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String key) {
        String s = str(o, key);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1"));
    }

    static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonObject object(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static int toInt(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static JsonObject client(String id) {
        return need("clients", "id", id);
    }

    // endregion

    // region Time

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String fmt(long epochSeconds, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(epochSeconds * 1000));
    }

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm", "yyyy-MM-dd", "MM/dd/yyyy"};

    /** Epoch seconds of a date the app sent: a number, or one of the date formats it uses. */
    static long parseTime(String s) {
        if (s == null || s.isEmpty()) {
            throw fail(400, "A date is required");
        }
        String t = s.trim().replace(' ', s.contains("T") ? '+' : ' ');
        if (t.matches("-?\\d{9,}")) {
            long v = Long.parseLong(t);
            return v > 100000000000L ? v / 1000 : v;
        }
        for (String p : PATTERNS) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                f.setLenient(false);
                java.text.ParsePosition pos = new java.text.ParsePosition(0);
                Date d = f.parse(t, pos);
                if (d != null && pos.getIndex() == t.length()) {
                    return d.getTime() / 1000;
                }
            } catch (IllegalArgumentException ignored) {
                // try the next form
            }
        }
        throw fail(400, "Unreadable date: " + s);
    }

    static long startOfDay(long epochSeconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(epochSeconds * 1000);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Epoch seconds of "HH:mm" on the day of the given time. */
    static long atTime(long day, String hhmm) {
        String[] hm = hhmm.split(":");
        return startOfDay(day) + Integer.parseInt(hm[0]) * 3600L + Integer.parseInt(hm[1]) * 60L;
    }

    // endregion

    // region Files

    /** Keeps an uploaded file and answers the address it is served from. */
    static String keepFile(Req r, byte[] data, String type) {
        int id = FILES.size() + 1;
        FILES.put(id, data);
        FILE_TYPES.put(id, type == null ? "application/octet-stream" : type);
        return baseUrl(r) + "files/" + id;
    }

    /** This server's own address as the app reaches it. */
    static String baseUrl(Req r) {
        String h = r.service == null ? r.header("Host") : null;
        return "http://" + (h != null ? h : "127.0.0.1:" + port) + "/";
    }

    static Raw file(int id) {
        byte[] data = FILES.get(id);
        if (data == null) {
            throw fail(404, "No such file");
        }
        return new Raw(200, FILE_TYPES.get(id), data);
    }

    static Path projectFile(String relative) {
        return Paths.get(System.getProperty("user.dir"), relative);
    }

    // endregion
}
