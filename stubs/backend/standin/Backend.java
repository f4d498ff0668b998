// Stand-in for the app's backend: a local HTTP server answering the API paths from a JSON data set.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Backend {
    public final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());
    private final JsonObject db;
    private final HttpServer server;
    private int orders;

    private Backend(String dataJson) throws IOException {
        db = JsonParser.parseString(dataJson).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static Backend start(String dataJson) {
        try { return new Backend(dataJson); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public static String defaultData() {
        try { return Files.readString(Path.of("stubs/backend/data.json")); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { server.stop(0); }

    public JsonObject lastBody(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--)
                if (requests.get(i)[0].equals(path)) return parse(requests.get(i)[1]);
        }
        return null;
    }

    private static JsonObject parse(String s) {
        try { return JsonParser.parseString(s).getAsJsonObject(); } catch (RuntimeException e) { return null; }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(new String[]{path, body});
        JsonObject in = parse(body);
        JsonObject a;
        synchronized (this) { a = answer(path, in == null ? new JsonObject() : in); }
        // the videos' files (long_link) are served from media/; an unknown path is not found
        boolean media = path.startsWith("media/");
        byte[] out = (media ? "stand-in video " + path : a == null ? fail("unknown").toString() : a.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", media ? "video/mp4" : "application/json");
        ex.sendResponseHeaders(media || a != null ? 200 : 404, out.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(out); }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", "ok");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject find(JsonArray a, String k, String v) {
        if (a != null) for (JsonElement e : a) if (str(e.getAsJsonObject(), k).equals(v)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject answer(String path, JsonObject b) {
        String token = str(b, "token");
        JsonObject user = token.isEmpty() ? null : find(db.getAsJsonArray("users"), "token", token);
        JsonArray videos = user == null ? null : user.getAsJsonArray("videos");
        JsonObject tier = find(db.getAsJsonArray("vip"), "id", str(b, "level_id"));
        switch (path) {
            case "user/detail": case "user/info": {
                if (user == null) return fail("no user");
                JsonObject d = new JsonObject();
                for (String k : new String[]{"id", "name", "avatar", "member_time", "member_type", "login_num", "is_tourist"}) d.add(k, user.get(k));
                return ok(d);
            }
            case "video/list": {
                JsonArray list = new JsonArray(), d = new JsonArray();
                if (videos != null) for (JsonElement e : videos) {
                    JsonObject v = e.getAsJsonObject(), c = new JsonObject();
                    if (!str(v, "type").equals(str(b, "type"))) continue;
                    for (String k : new String[]{"id", "title"}) c.add(k, v.get(k));
                    c.addProperty("long_link", baseUrl() + str(v, "long_link"));
                    list.add(c);
                }
                if (list.size() > 0) {
                    JsonObject g = new JsonObject();
                    g.add("list", list);
                    d.add(g);
                }
                return ok(d);
            }
            case "video/rename": {
                JsonObject v = find(videos, "id", str(b, "file_id"));
                if (v != null) v.addProperty("title", str(b, "title"));
                return ok(null);
            }
            case "video/delete": case "video/delete_complete": {
                for (String id : str(b, "file_id").replaceAll("[\\[\\] ]", "").split(",")) {
                    JsonObject v = find(videos, "id", id);
                    if (v == null) continue;
                    if (path.equals("video/delete")) v.addProperty("type", str(b, "status"));
                    else videos.remove(v);
                }
                return ok(null);
            }
            case "vip/list": return ok(db.get("vip"));
            case "channel": {
                JsonArray a = new JsonArray();
                a.add(db.get("channel"));
                return ok(a);
            }
            case "pay/type": {
                JsonArray a = new JsonArray();
                for (JsonElement t : db.getAsJsonArray("pay_types")) {
                    JsonObject o = new JsonObject();
                    o.add("code", t);
                    a.add(o);
                }
                return ok(a);
            }
            case "config": {
                JsonObject o = ok(null);
                for (Map.Entry<String, JsonElement> e : db.getAsJsonObject("config").entrySet()) o.add(e.getKey(), e.getValue());
                return o;
            }
            case "order":
                if (tier == null) return fail("no tier");
                return ok(new JsonPrimitive("order_no=ORD" + (++orders) + "&level_id=" + str(tier, "id") + "&amount=" + str(tier, "money")));
            case "pay/item": return tier == null ? fail("no tier") : ok(payItem(b, tier));
            case "pay/redirect": case "pay/code": return fail("unpaid");
            default: return null;
        }
    }

    private JsonObject payItem(JsonObject b, JsonObject tier) {
        String no = "SO" + System.currentTimeMillis() + (++orders), base = baseUrl();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        JsonObject c = db.getAsJsonObject("config"), extra = new JsonObject();
        for (String k : new String[]{"mer_app_id", "openid", "buyer_id"}) extra.add(k, c.get(k));
        Map<String, String> m = new TreeMap<>();
        m.put("version", "10");
        m.put("mer_no", "6888800000001");
        m.put("mer_key", "standin-mer-key");
        m.put("mer_order_no", no);
        m.put("create_time", f.format(now));
        m.put("expire_time", f.format(now + 30 * 60_000L));
        m.put("order_amt", str(tier, "money"));
        m.put("notify_url", base + "pay/notify");
        m.put("return_url", base + "pay/return");
        m.put("create_ip", str(b, "ip").isEmpty() ? "127_0_0_1" : str(b, "ip").replace('.', '_'));
        m.put("goods_name", "VIP " + str(tier, "day_time") + " days");
        m.put("store_id", "000000");
        m.put("product_code", "02010005");
        m.put("clear_cycle", "3");
        m.put("pay_extra", extra.toString());
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : m.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        s.append("key=").append(m.get("mer_key"));
        JsonObject d = new JsonObject();
        m.forEach(d::addProperty);
        d.addProperty("redirectUrl", base + "pay/redirect?order=" + no);
        d.addProperty("code_url", base + "pay/code?order=" + no);
        try {
            byte[] h = MessageDigest.getInstance("MD5").digest(s.toString().getBytes(StandardCharsets.UTF_8));
            d.addProperty("sign", String.format("%032x", new BigInteger(1, h)));
        } catch (Exception e) { throw new IllegalStateException(e); }
        return d;
    }
}
