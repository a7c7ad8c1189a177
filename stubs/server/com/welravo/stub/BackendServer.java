/*
 * Stand-in for the app's backend API (RestClient's BASE_URL, which can't be had here): a small
 * HTTP server on loopback that serves the calls the app makes under /v1, working on the data file
 * stubs/server/data.json. Changes (users, orders, opinions) live in memory only. No SMS gateway
 * exists, so a verification code is printed to stdout instead of sent.
 */
package com.welravo.stub;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Answers HTTP requests by route in handle, which is synchronized, so the shared db, token and
 * verify-code maps see one request at a time. A login puts a random token in tokens, and a later
 * request that sends it as a Bearer header gets that uid, which the order routes need. Lists go
 * through page. Replies go through ok and send, which wrap the data and rewrite data-file paths to
 * this server's host. start must run before getPort, getBaseUrl or any send.
 */
public class BackendServer {

    private static final int PAGE_SIZE = 5;

    private final JsonObject db;
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();   // token -> uid
    private final Map<String, String> verifyCodes = new HashMap<String, String>(); // mobile -> code
    private final JsonArray opinions = new JsonArray();
    private final Random random = new Random();
    private HttpServer server;

    public BackendServer(File data) throws IOException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(data), "UTF-8");
        try {
            db = Json.parse(reader).asObject();
        } finally {
            reader.close();
        }
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                send(exchange, 500, error(500, String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/v1";
    }

    /** The code the SMS gateway would have sent to this mobile (read by the tests). */
    public synchronized String verifyCode(String mobile) {
        return verifyCodes.get(mobile);
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(new File(args.length > 1 ? args[1] : "stubs/server/data.json"));
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.getBaseUrl());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        System.out.println("[backend] " + method + " " + path + (query == null ? "" : "?" + URLDecoder.decode(query, "UTF-8")));

        if (path.startsWith("/img/")) {
            // the pictures are the app's own placeholder squares: /img/N.png is home_guide_(N % 8 + 1)
            int n = Integer.parseInt(path.replaceAll("\\D", ""));
            // For example /img/12.png keeps the digits 12 and serves home_guide_5.png, since 12 %
            // 8 + 1 = 5.
            sendBytes(ex, "image/png", Files.readAllBytes(new File("src/main/res/drawable/home_guide_" + (n % 8 + 1) + ".png").toPath()));
            return;
        }
        if (path.equals("/download/app.apk")) {
            sendBytes(ex, "application/vnd.android.package-archive", "placeholder apk".getBytes("UTF-8"));
            return;
        }
        Map<String, String> p = params(ex);
        Integer uid = tokens.get(bearer(ex));
        boolean post = method.equals("POST");
        String route = path.startsWith("/v1/") ? path.substring(3) : "";

        if (route.equals("/items")) {
            JsonArray found = new JsonArray();
            for (JsonValue v : db.get("items").asArray()) {
                JsonObject o = v.asObject();
                if (matches(p.get("keyword"), o, "name", "origin", "description")
                        && same(p.get("board_id"), o.get("board_id")) && same(p.get("shop_id"), o.get("shop_id"))) {
                    found.add(o);
                }
            }
            ok(ex, page(found, p.get("page")));
        } else if (route.equals("/restaurants")) {
            JsonArray found = new JsonArray();
            for (JsonValue v : db.get("restaurants").asArray()) {
                JsonObject o = v.asObject();
                if (matches(p.get("keyword"), o, "name", "address") && same(p.get("city_id"), o.get("city_id"))) {
                    found.add(o);
                }
            }
            ok(ex, page(found, p.get("page")));
        } else if (route.equals("/shops")) {
            ok(ex, page(db.get("shops").asArray(), p.get("page")));
        } else if (route.equals("/orders") || route.equals("/dining-orders")) {
            String table = route.equals("/orders") ? "orders" : "dining_orders";
            if (uid == null) {
                send(ex, 401, error(401, "请先登录"));
            } else if (post) {
                ok(ex, new JsonObject().add("id", createOrder(table, uid, p)));
            } else {
                JsonArray mine = new JsonArray();
                JsonArray all = db.get(table).asArray();
                for (int i = all.size() - 1; i >= 0; i--) {    // newest first
                    if (all.get(i).asObject().getInt("uid", 0) == uid) mine.add(all.get(i));
                }
                ok(ex, new JsonObject().add("items", mine));
            }
        } else if (route.equals("/user/login") && post) {
            JsonObject user = findUser(p.get("username"));
            if (user == null || !user.getString("password", "").equals(p.get("password"))) {
                send(ex, 401, error(401, "用户名或密码错误"));
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, user.getInt("uid", 0));
                ok(ex, new JsonObject().add("uid", user.getInt("uid", 0))
                        .add("username", user.getString("username", "")).add("token", token));
            }
        } else if (route.equals("/user/check-mobile")) {
            ok(ex, Json.value(findUser(p.get("mobile")) != null));
        } else if (route.equals("/user/send-verify-code")) {
            String mobile = p.get("mobile");
            String code = String.format("%06d", random.nextInt(1000000));
            verifyCodes.put(mobile, code);
            System.out.println("verify code for " + mobile + ": " + code);
            ok(ex, Json.value("验证码已发送"));
        } else if (route.equals("/user/check-verify-code")) {
            String code = p.get("code");
            ok(ex, Json.value(code != null && verifyCodes.containsValue(code)));
        } else if (route.equals("/user/register") && post) {
            String mobile = p.get("mobile");
            String password = p.get("newPassword");
            if (mobile == null || mobile.isEmpty() || password == null || password.isEmpty()) {
                send(ex, 422, error(422, "手机号码和密码不能为空"));
            } else if (findUser(mobile) != null) {
                send(ex, 422, error(422, "手机号码已经存在"));
            } else {
                JsonArray users = db.get("users").asArray();
                int newUid = 1;
                // The new uid is one past the highest: with uids 1 and 4 it gives 5, and an empty
                // list gives 1.
                for (JsonValue u : users) newUid = Math.max(newUid, u.asObject().getInt("uid", 0) + 1);
                String username = p.containsKey("username") ? p.get("username") : mobile;
                users.add(new JsonObject().add("uid", newUid).add("username", username)
                        .add("mobile", mobile).add("password", password));
                ok(ex, new JsonObject().add("uid", newUid).add("username", username).add("mobile", mobile));
            }
        } else if (route.equals("/user/opinion") && post) {
            String content = p.get("content");
            if (content == null || content.trim().isEmpty()) {
                send(ex, 422, error(422, "内容不能为空"));
            } else {
                opinions.add(new JsonObject().add("uid", uid == null ? 0 : uid).add("content", content)
                        .add("created_at", now()));
                System.out.println("opinion: " + content);
                ok(ex, Json.TRUE);
            }
        } else if (route.equals("/common/get-city-id")) {
            String city = p.containsKey("city") ? p.get("city") : "";
            for (JsonValue v : db.get("cities").asArray()) {
                String name = v.asObject().getString("city", "");
                // Either side may carry the 市 suffix, so a request for 赣州 or 赣州市 finds an entry
                // named either way.
                if (!city.isEmpty() && (city.equals(name) || city.equals(name + "市") || name.equals(city + "市"))) {
                    ok(ex, v);
                    return;
                }
            }
            send(ex, 404, error(404, "未知城市: " + city));
        } else if (route.equals("/update/check-android")) {
            ok(ex, db.get("update"));
        } else {
            send(ex, 404, error(404, "Page not found."));
        }
    }

    private String createOrder(String table, int uid, Map<String, String> p) {
        JsonArray all = db.get(table).asArray();
        long id = table.equals("orders") ? 10001 : 20001;
        // Ids start at 10001 for orders and 20001 for dining orders, or go one past the highest
        // stored id; stored ids must parse as longs.
        for (JsonValue v : all) id = Math.max(id, Long.parseLong(v.asObject().getString("id", "0")) + 1);
        JsonObject order = new JsonObject().add("uid", uid).add("id", String.valueOf(id))
                .add("status", "等待付款").add("created_at", now());
        for (Map.Entry<String, String> e : p.entrySet()) {
            String v = e.getValue();
            // Keys set above (uid, id, status, created_at) win over parameters of the same name.
            if (order.get(e.getKey()) != null) {
                continue;
            } else if (e.getKey().equals("items")) {
                try {
                    order.add("items", Json.parse(v));
                    continue;
                } catch (RuntimeException notJson) {
                    // kept as text
                }
            } else if (e.getKey().endsWith("_fee")) {
                try {
                    // A fee of 12.345 is stored as 12.35, and 5 as 5.00.
                    v = new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
                } catch (NumberFormatException notNumber) {
                    // kept as sent
                }
            }
            order.add(e.getKey(), v);
        }
        all.add(order);
        return String.valueOf(id);
    }

    private JsonObject findUser(String name) {
        if (name == null) return null;
        for (JsonValue v : db.get("users").asArray()) {
            JsonObject u = v.asObject();
            if (name.equals(u.getString("username", "")) || name.equals(u.getString("mobile", ""))) return u;
        }
        return null;
    }

    private static boolean matches(String keyword, JsonObject o, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        for (String f : fields) {
            if (o.getString(f, "").contains(keyword.trim())) return true;
        }
        return false;
    }

    private static boolean same(String wanted, JsonValue actual) {
        if (wanted == null || wanted.isEmpty()) return true;
        if (actual == null) return false;
        return wanted.equals(actual.isString() ? actual.asString() : actual.toString());
    }

    private static JsonObject page(JsonArray all, String pageParam) {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(pageParam));
        } catch (NumberFormatException noPage) {
            // first page
        }
        JsonArray items = new JsonArray();
        // With 12 items, page 2 takes indexes 5 to 9, page 3 takes 10 and 11, and pageCount is (12
        // + 4) / 5 = 3; a page past the end gives no items.
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) items.add(all.get(i));
        JsonObject meta = new JsonObject().add("pageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return new JsonObject().add("_meta", meta).add("items", items);
    }

    private static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    private static String bearer(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        return h != null && h.startsWith("Bearer ") ? h.substring(7).trim() : "";
    }

    /** Query string and, for a POST, the form-encoded body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parse(ex.getRequestURI().getRawQuery(), p);
        if (ex.getRequestMethod().equals("POST")) parse(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
        return p;
    }

    private static void parse(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!k.isEmpty()) into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static JsonObject error(int status, String message) {
        return new JsonObject().add("name", "Error").add("message", message).add("status", status);
    }

    private void ok(HttpExchange ex, JsonValue data) throws IOException {
        send(ex, 200, new JsonObject().add("data", data));
    }

    /** Image paths in the data file ("/img/..", "/download/..") are answered as URLs of this server. */
    private void send(HttpExchange ex, int status, JsonValue body) throws IOException {
        String host = "http://127.0.0.1:" + getPort();
        // A string value starting with /img/ or /download/ gets this server's loopback host put in
        // front; such a path elsewhere inside a string is left as it is.
        String text = body.toString().replace("\"/img/", "\"" + host + "/img/").replace("\"/download/", "\"" + host + "/download/");
        byte[] bytes = text.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void sendBytes(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
