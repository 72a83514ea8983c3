// Stands in for the app's backend: an in-memory HTTP server answering the app's API keys at /api/KEY.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class BackendServer {

    /** An account; visitors are keyed by their id (starting with "u") like phones. */
    public static class User {
        public String phone, uid, code, imei = "", cardno = "", cardpwd = "", pwd;
        public int adstatus;
        /** Balances the profile shows: gold is money that can be withdrawn, point the points. */
        public double gold;
        public int point;
        /** What the profile shows besides the balances. */
        public String nickname = "", vipendtime = "";
        public double savegold;
        public List<Map<String, String>> reports = new ArrayList<>();
    }

    /** One request: its parameters, the session's user (null without one) and the exchange. */
    public static class Req {
        public final Map<String, String> p;
        public final HttpExchange ex;
        public User user;

        Req(Map<String, String> p, HttpExchange ex) {
            this.p = p;
            this.ex = ex;
        }

        public String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }
    }

    public interface Handler {
        Map<String, Object> handle(Req r) throws Exception;
    }

    static final Set<String> OPEN = Set.of("login", "getsmscodebyapp");
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final HttpServer server;
    final JsonObject seed;
    final Map<String, Handler> handlers = new HashMap<>();
    /** Web pages with content of their own, by path; other GET paths get a plain page. */
    final Map<String, java.util.function.Function<Req, String>> pages = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Random rnd = new SecureRandom();
    int nextUid = 10001;

    BackendServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                BackendServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(in, JsonObject.class);
        }
        List<User> seeded = GSON.fromJson(seed.get("accounts"), new TypeToken<List<User>>() {}.getType());
        for (User u : seeded) {
            users.put(u.phone, u);
            nextUid = Math.max(nextUid, Integer.parseInt(u.uid) + 1);
        }
        handlers.put("getsmscodebyapp", this::getsmscodebyapp);
        handlers.put("login", this::login);
        handlers.put("logout", this::logout);
        handlers.put("report", this::report);
        handlers.put("adswitch", this::adswitch);
        handlers.put("search", this::search);
        handlers.put("getcode", this::getcode);
        HomeKeys.register(this);
        StartKeys.register(this);
        ProfileKeys.register(this);
        FuelKeys.register(this);
        EarningsKeys.register(this);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
    }

    /** Starts a server on the port (0 picks a free one). */
    public static BackendServer start(int port) throws IOException {
        BackendServer b = new BackendServer(port);
        b.server.start();
        return b;
    }

    public static void main(String[] args) throws IOException {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend listening at " + b.baseUrl());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last SMS code issued for the phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    static Map<String, Object> reply(int result, String msg, Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("msg", msg);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(rnd.nextInt(10));
        return sb.toString();
    }

    synchronized void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.startsWith("/api/") ? path.substring(5) : "";
            Handler h = handlers.get(key);
            if (h == null) {
                if ("GET".equals(ex.getRequestMethod())) {
                    String t = path.replace("&", "&amp;").replace("<", "&lt;");
                    java.util.function.Function<Req, String> page = pages.get(path);
                    send(ex, 200, "text/html", page != null ? page.apply(new Req(params(ex), ex))
                            : "<html><head><title>" + t + "</title></head><body><h1>" + t + "</h1></body></html>");
                } else {
                    send(ex, 404, "application/json", GSON.toJson(reply(1, "未知接口: " + path)));
                }
                return;
            }
            Req r = new Req(params(ex), ex);
            String ssid = r.get("ssid");
            r.user = sessions.get(ssid.isEmpty() ? cookie(ex, "ssid") : ssid);
            Map<String, Object> out = r.user == null && !OPEN.contains(key) ? reply(97, "登录已失效，请重新登录") : h.handle(r);
            send(ex, 200, "application/json", GSON.toJson(out));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(reply(1, "服务器错误")));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    static String cookie(HttpExchange ex, String name) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
        return "";
    }

    Map<String, Object> getsmscodebyapp(Req r) {
        String phone = r.get("phone");
        if (phone.isEmpty()) return reply(1, "请输入手机号");
        String code = digits(6);
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return reply(0, "验证码已发送");
    }

    Map<String, Object> login(Req r) {
        String type = r.get("type");
        User u;
        if ("2".equals(type)) {
            u = null;
            for (User x : users.values())
                if (!x.cardno.isEmpty() && x.cardno.equals(r.get("cardno")) && x.cardpwd.equals(r.get("cardpwd"))) u = x;
            if (u == null) return reply(1, "卡号或密码错误");
        } else if ("3".equals(type)) {
            String id = r.get("phone");
            if (!id.startsWith("u")) return reply(1, "游客编号错误");
            u = users.get(id);
            if (u == null) {
                u = newUser(id);
                u.pwd = r.get("code");
            } else if (!r.get("code").equals(u.pwd)) {
                return reply(1, "游客密码错误");
            }
        } else {
            if (!r.get("token").isEmpty()) return reply(1, "暂不支持一键登录，请使用验证码登录");
            String phone = r.get("phone");
            if (phone.isEmpty()) return reply(1, "请输入手机号");
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(r.get("code"))) return reply(1, "验证码错误");
            u = users.get(phone);
            if (u == null) u = newUser(phone);
            String imei = r.get("imei");
            if (u.imei.isEmpty()) {
                u.imei = imei;
            } else if (!u.imei.equals(imei) && !u.code.equals(r.get("scancode"))) {
                return reply(43, "该账号已在其他设备登录，请用原设备扫码确认", "phone", phone);
            }
            smsCodes.remove(phone);
        }
        String ssid = Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong());
        sessions.put(ssid, u);
        r.ex.getResponseHeaders().add("Set-Cookie", "ssid=" + ssid + "; Path=/");
        return reply(0, "登录成功", "ssid", ssid, "uid", u.uid, "cardno", u.cardno, "cardpwd", u.cardpwd,
                "needBindCard", u.cardno.isEmpty() ? 1 : 0);
    }

    User newUser(String phone) {
        User u = new User();
        u.phone = phone;
        u.uid = String.valueOf(nextUid++);
        u.code = "SC" + digits(8);
        users.put(phone, u);
        return u;
    }

    Map<String, Object> logout(Req r) {
        sessions.values().removeIf(u -> u == r.user);
        r.ex.getResponseHeaders().add("Set-Cookie", "ssid=; Path=/; Max-Age=0");
        return reply(0, "已退出登录");
    }

    Map<String, Object> report(Req r) {
        r.user.reports.add(new HashMap<>(r.p));
        return reply(0, "上报成功");
    }

    Map<String, Object> adswitch(Req r) {
        String s = r.get("status");
        if (!s.isEmpty()) {
            if (!s.equals("0") && !s.equals("1")) return reply(1, "参数错误");
            r.user.adstatus = Integer.parseInt(s);
        }
        return reply(0, "操作成功", "status", r.user.adstatus);
    }

    Map<String, Object> search(Req r) {
        String text = r.get("context");
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            if (g.get("name").getAsString().contains(text) || g.get("des").getAsString().contains(text)) {
                g.addProperty("pic", baseUrl() + g.get("pic").getAsString());
                list.add(g);
            }
        }
        return reply(0, list.size() == 0 ? "没有找到相关商品" : "搜索成功", "list", list);
    }

    Map<String, Object> getcode(Req r) {
        return reply(0, "获取成功", "code", r.user.code, "qcode", baseUrl() + "/qcode/" + r.user.code);
    }
}
