/*
 * Stand-in for the insurer's HTTP API (the app's backend), which cannot be had. It listens on
 * 127.0.0.1, answers the paths the app's API classes post to in the app's envelope
 * {"State":0,"Msg":"","Data":"<json text>"}, keeps its state in memory (seeded from seed.json) and
 * computes every answer from that state and the request. Gateway payments always stay unpaid: nothing
 * here sets one paid; only test code can, in the live state (data()). An order that the shop's own
 * balance, gold beans and red envelope cover in full is settled here, with no gateway.
 */
package com.dradera.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendStub {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String SEED = "com/dradera/stub/server/seed.json";

    /** Computes the Data of an answer; throwing Fail answers State != 0. */
    interface Handler {
        Object handle(Req r);
    }

    /** A failed answer: State, Msg and optional Data. */
    static final class Fail extends RuntimeException {
        final int state;
        final JsonElement data;

        Fail(int state, String msg, JsonElement data) {
            super(msg);
            this.state = state;
            this.data = data;
        }
    }

    /** A non-envelope answer (a file). */
    static final class Raw {
        final String type, fileName;
        final byte[] bytes;

        Raw(String type, byte[] bytes, String fileName) {
            this.type = type;
            this.bytes = bytes;
            this.fileName = fileName;
        }
    }

    final Map<String, Handler> routes = new HashMap<>();
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    JsonObject db;
    private HttpServer server;
    private String base;

    /** Starts listening on 127.0.0.1:port (0 = any free port) with a fresh copy of the seed. */
    public BackendStub start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        db = JsonParser.parseString(readSeed().replace("@/", base)).getAsJsonObject();
        ShopRoutes.register(this);
        AccountRoutes.register(this);
        OrderRoutes.register(this);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (Throwable t) {
                t.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8), null);
            } finally {
                ex.close();
            }
        });
        server.start();
        return this;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", the base the app joins paths to. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** For tests: the last SMS code sent to a mobile (what the phone would receive), or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The live state, for tests to read or adjust. */
    public JsonObject data() {
        return db;
    }

    private static String readSeed() throws IOException {
        InputStream in = BackendStub.class.getClassLoader().getResourceAsStream(SEED);
        if (in != null) try (InputStream i = in) {
            return new String(readAll(i), StandardCharsets.UTF_8);
        }
        for (Path p : new Path[]{Paths.get("stubs/server", SEED), Paths.get("stubs/server/seed.json")})
            if (Files.exists(p)) return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
        throw new IOException("seed not found: " + SEED);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] in = readAll(ex.getRequestBody());
        if (path.startsWith("img/")) {
            send(ex, 200, "image/png", png(path), null);
            return;
        }
        if (path.startsWith("download/")) {
            download(ex, apk());
            return;
        }
        if (path.startsWith("files/")) {
            byte[] f = files.get(path);
            if (f == null) send(ex, 404, "text/plain", new byte[0], null);
            else send(ex, 200, path.endsWith(".pdf") ? "application/pdf" : "image/jpeg", f, null);
            return;
        }
        Handler h = routes.get(path);
        JsonObject out = new JsonObject();
        if (h == null) {
            out.addProperty("State", 404);
            out.addProperty("Msg", "接口不存在: " + path);
            out.addProperty("Data", "");
        } else {
            Req r = new Req(this, path, ex.getRequestHeaders(), parse(in, ex.getRequestURI().getRawQuery()));
            Object data;
            try {
                synchronized (this) {
                    data = h.handle(r);
                }
                if (data instanceof Raw) {
                    Raw raw = (Raw) data;
                    send(ex, 200, raw.type, raw.bytes, raw.fileName);
                    return;
                }
                out.addProperty("State", 0);
                out.addProperty("Msg", r.msg);
                out.addProperty("Data", data instanceof String ? (String) data : GSON.toJson(el(data)));
            } catch (Fail f) {
                out.addProperty("State", f.state);
                out.addProperty("Msg", f.getMessage());
                out.addProperty("Data", f.data == null ? "" : GSON.toJson(f.data));
            }
        }
        send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8), null);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body, String fileName) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (fileName != null) ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + fileName);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** The body as a JSON object (query parameters merged in); gson-serialized org.json wrappers are unwrapped. */
    private static JsonObject parse(byte[] in, String query) {
        JsonObject body = new JsonObject();
        String text = new String(in, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            try {
                JsonElement e = unwrap(JsonParser.parseString(text));
                if (e.isJsonObject()) body = e.getAsJsonObject();
                else body.add("_", e);
            } catch (RuntimeException ignored) {
                body.addProperty("_", text);
            }
        }
        if (query != null) for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) try {
                body.addProperty(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (IOException ignored) {
            }
        }
        return body;
    }

    private static JsonElement unwrap(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.size() == 1 && o.has("nameValuePairs")) return unwrap(o.get("nameValuePairs"));
            if (o.size() == 1 && o.has("values") && o.get("values").isJsonArray()) return unwrap(o.get("values"));
            JsonObject c = new JsonObject();
            for (Map.Entry<String, JsonElement> en : o.entrySet()) c.add(en.getKey(), unwrap(en.getValue()));
            return c;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(unwrap(x));
            return a;
        }
        return e;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A small square in a colour taken from the name (its hue; saturated and dark enough to show on white), so each image URL loads a real picture. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.8f, 0.6f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The package offered by the latest-version record: a small archive with a manifest entry. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("version " + s(db.getAsJsonObject("version"), "VersionName")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** Sends a file as a file host does: whole, or the part a "Range: bytes=from-[to]" header asks for (206 with Content-Range). */
    private static void download(HttpExchange ex, byte[] file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(ex, 200, "application/vnd.android.package-archive", file, null);
            return;
        }
        // A suffix range such as bytes=-100, a multi-range list, or a start past the end makes
        // parsing or copying throw, so the context handler answers 500 here, whereas an HTTP
        // server following the standard range rules sends the last 100 bytes for a suffix range,
        // can serve several ranges, and answers 416 when a start lies past the end.
        String[] fromTo = range.substring(6).split("-", -1);
        int from = Integer.parseInt(fromTo[0]);
        int to = fromTo[1].isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(fromTo[1]), file.length - 1);
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(file, from, to + 1), null);
    }

    /** A one-page PDF naming the policy. */
    static byte[] pdf(String title) {
        String s = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>endobj\n"
                + "4 0 obj<</Length " + (title.length() + 31) + ">>stream\nBT /F1 12 Tf 20 50 Td (" + title + ") Tj ET\nendstream endobj\n"
                + "5 0 obj<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>endobj\ntrailer<</Root 1 0 R>>\n%%EOF\n";
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    // ---------------------------------------------------------------- the request

    /** One request: path, headers and JSON body, with lookups and the signed-in user. */
    static final class Req {
        final BackendStub stub;
        final String path;
        final Headers headers;
        final JsonObject body;
        String msg = "";

        Req(BackendStub stub, String path, Headers headers, JsonObject body) {
            this.stub = stub;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }

        String s(String k) {
            return BackendStub.s(body, k);
        }

        long n(String k, long def) {
            return BackendStub.n(body, k, def);
        }

        int i(String k, int def) {
            return (int) n(k, def);
        }

        JsonObject o(String k) {
            JsonElement e = body.get(k);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** A non-blank string field, or a failure with msg. */
        String need(String k, String msg) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw fail(1, msg);
            return v.trim();
        }

        /** The session token: header "Session" (or a cookie / body field of that name). */
        String token() {
            String t = headers.getFirst("Session");
            if (t == null) t = s("session") != null ? s("session") : s("Session");
            String cookie = headers.getFirst("Cookie");
            if (t == null && cookie != null) for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].toLowerCase().contains("session")) t = kv[1];
            }
            return t;
        }

        /** The signed-in user, from the session token, or (with no token sent) from a userId field. */
        JsonObject userOrNull() {
            JsonObject u = stub.db.getAsJsonObject("user");
            String t = token();
            JsonObject sessions = stub.db.getAsJsonObject("sessions");
            if (t != null) return sessions.has(t) && sessions.get(t).getAsLong() == id(u) ? u : null;
            for (String k : new String[]{"userId", "userid", "UserId"})
                if (n(k, -1) == id(u)) return u;
            return null;
        }

        JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw fail(401, "请先登录");
            return u;
        }
    }

    // ---------------------------------------------------------------- JSON helpers

    static Fail fail(int state, String msg) {
        return new Fail(state, msg, null);
    }

    static long id(JsonObject user) {
        return user.get("Id").getAsLong();
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(el(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) o.add(String.valueOf(e.getKey()), el(e.getValue()));
            return o;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** o("a", 1, "b", "x") builds {"a":1,"b":"x"}; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long n(JsonObject o, String k, long def) {
        String v = s(o, k);
        try {
            return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean b(JsonObject o, String k) {
        String v = s(o, k);
        return "true".equals(v) || "1".equals(v);
    }

    /** The objects of an array field (an empty list when missing). */
    static List<JsonObject> list(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) l.add(x.getAsJsonObject());
        return l;
    }

    static List<String> strings(JsonObject o, String k) {
        List<String> l = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) l.add(x.getAsString());
        return l;
    }

    static JsonArray arr(JsonObject o, String k) {
        if (!o.has(k) || !o.get(k).isJsonArray()) o.add(k, new JsonArray());
        return o.getAsJsonArray(k);
    }

    static List<JsonObject> where(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject x : l) if (p.test(x)) r.add(x);
        return r;
    }

    static JsonObject find(List<JsonObject> l, String k, Object v) {
        for (JsonObject x : l) if (String.valueOf(v).equals(s(x, k))) return x;
        return null;
    }

    /** Copies fields: "out=in" renames, a bare name copies as is. view(src, "Id=id,Title=title,summary"). */
    static JsonObject view(JsonObject src, String spec) {
        JsonObject o = new JsonObject();
        for (String f : spec.split(",")) {
            String[] p = f.trim().split("=");
            JsonElement e = src.get(p[p.length - 1]);
            if (e != null && !e.isJsonNull()) o.add(p[0], e.deepCopy());
        }
        return o;
    }

    /** One page (page numbers counted from base) of a list. */
    static List<JsonObject> slice(List<JsonObject> all, long page, long size, int base) {
        if (size <= 0) size = 10;
        long from = Math.max(0, (page - base) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    /** {"data":[one page],"total":n}, the app's Pagination. */
    static JsonObject pagination(List<JsonObject> all, long page, long size) {
        return o("data", slice(all, page, size, 1), "total", all.size());
    }

    static long nextId(BackendStub st, String name, long start) {
        JsonObject seq = st.db.has("seq") ? st.db.getAsJsonObject("seq") : new JsonObject();
        st.db.add("seq", seq);
        long v = n(seq, name, start) + 1;
        seq.addProperty(name, v);
        return v;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
