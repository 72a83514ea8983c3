// Stands in for the backend's agent earnings and point task keys (part of the backend stand-in).
package backend;

import static backend.BackendServer.reply;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * getagentaccount, agentwithdraw, agentlist, viplist, assignrecord over each agent's seeded data;
 * getadlist, pointrecord, and the points a "link" report earns.
 */
class EarningsKeys {
    static final int PAGE = 20;
    final BackendServer s;
    /** By agent uid: records (earnings, newest first), agents, vips, assigns (newest first). */
    final JsonObject earnings;
    /** By uid: the money withdrawn, the link tasks rewarded and the point records (newest first). */
    final Map<String, Double> withdrawn = new HashMap<>();
    final Map<String, Set<String>> done = new HashMap<>();
    final Map<String, List<Map<String, String>>> points = new HashMap<>();

    EarningsKeys(BackendServer s) {
        this.s = s;
        earnings = s.seed.getAsJsonObject("earnings").deepCopy();
        LocalDate today = LocalDate.now();
        for (String uid : earnings.keySet())
            for (JsonElement e : earnings.getAsJsonObject(uid).getAsJsonArray("records")) {
                JsonObject rec = e.getAsJsonObject();
                rec.addProperty("ctime", today.minusDays(rec.remove("days").getAsLong()) + " 09:30");
            }
    }

    static void register(BackendServer s) {
        EarningsKeys k = new EarningsKeys(s);
        s.handlers.put("getagentaccount", k::account);
        s.handlers.put("agentwithdraw", k::withdraw);
        s.handlers.put("agentlist", r -> reply(0, "获取成功", "data", data(k.page(k.of(r, "agents"), r))));
        s.handlers.put("viplist", r -> reply(0, "获取成功", "data", data(k.page(k.of(r, "vips"), r))));
        s.handlers.put("assignrecord", k::assignrecord);
        s.handlers.put("getadlist", k::adlist);
        s.handlers.put("pointrecord", r -> reply(0, "获取成功", "list", k.page(k.points(r.user.uid), r)));
        BackendServer.Handler report = s.handlers.get("report");
        s.handlers.put("report", r -> {
            Map<String, Object> out = report.handle(r);
            return "link".equals(r.get("cate")) ? k.link(r) : out;
        });
    }

    /** The agent's seeded list under key (empty for users without agent data). */
    List<JsonElement> of(BackendServer.Req r, String key) {
        List<JsonElement> out = new ArrayList<>();
        JsonObject a = earnings.getAsJsonObject(r.user.uid);
        if (a != null) a.getAsJsonArray(key).forEach(out::add);
        return out;
    }

    <T> List<T> page(List<T> all, BackendServer.Req r) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(r.get("page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static Map<String, Object> data(Object list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("list", list);
        return m;
    }

    static String money(double m) {
        return String.format("%.2f", m);
    }

    double balance(BackendServer.Req r) {
        double sum = 0;
        for (JsonElement e : of(r, "records")) sum += e.getAsJsonObject().get("money").getAsDouble();
        return sum - withdrawn.getOrDefault(r.user.uid, 0.0);
    }

    Map<String, Object> account(BackendServer.Req r) {
        String today = LocalDate.now().toString();
        double day = 0, month = 0;
        List<JsonElement> records = of(r, "records");
        for (JsonElement e : records) {
            JsonObject rec = e.getAsJsonObject();
            String ctime = rec.get("ctime").getAsString();
            double m = rec.get("money").getAsDouble();
            if (ctime.startsWith(today)) day += m;
            if (ctime.startsWith(today.substring(0, 7))) month += m;
        }
        Map<String, Object> d = data(page(records, r));
        d.put("totalmoney", money(balance(r)));
        d.put("todaymoney", money(day));
        d.put("monthmoney", money(month));
        d.put("agentnum", String.valueOf(of(r, "agents").size()));
        d.put("membernum", String.valueOf(of(r, "vips").size()));
        return reply(0, "获取成功", "data", d);
    }

    Map<String, Object> withdraw(BackendServer.Req r) {
        double m;
        try {
            m = Double.parseDouble(r.get("money"));
        } catch (NumberFormatException e) {
            return reply(1, "请输入提现金额");
        }
        double balance = balance(r);
        if (m <= 0) return reply(1, "提现金额有误");
        if (m > balance + 0.001) return reply(1, "提现金额超过可提现余额");
        withdrawn.merge(r.user.uid, m, Double::sum);
        return reply(0, "提现申请已提交", "gold", money(balance - m));
    }

    /** The batches grouped by the month of their timeline, newest month first. */
    Map<String, Object> assignrecord(BackendServer.Req r) {
        Map<String, JsonObject> months = new LinkedHashMap<>();
        for (JsonElement e : of(r, "assigns")) {
            String month = e.getAsJsonObject().get("timeline").getAsString().substring(0, 7);
            JsonObject g = months.computeIfAbsent(month, k -> {
                JsonObject o = new JsonObject();
                o.addProperty("month", k);
                o.add("list", new JsonArray());
                return o;
            });
            g.getAsJsonArray("list").add(e);
        }
        return reply(0, "获取成功", "list", months.values());
    }

    Map<String, Object> adlist(BackendServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            if (!t.get("link").getAsString().isEmpty()) t.addProperty("link", s.baseUrl() + t.get("link").getAsString());
            list.add(t);
        }
        return reply(0, "获取成功", "list", page(list, r));
    }

    List<Map<String, String>> points(String uid) {
        return points.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    /**
     * The report names no task, so a link report earns the points of the user's first link task
     * not yet rewarded.
     */
    Map<String, Object> link(BackendServer.Req r) {
        Set<String> rewarded = done.computeIfAbsent(r.user.uid, k -> new HashSet<>());
        for (JsonElement e : s.seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!"link".equals(t.get("cate").getAsString()) || !rewarded.add(t.get("id").getAsString())) continue;
            int point = t.get("point").getAsInt();
            r.user.point += point;
            Map<String, String> rec = new HashMap<>();
            rec.put("timeline", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            rec.put("gold", String.valueOf(point));
            rec.put("bk", t.get("title").getAsString());
            points(r.user.uid).add(0, rec);
            return reply(0, "任务完成，获得" + point + "积分", "point", r.user.point);
        }
        return reply(0, "任务已全部完成", "point", r.user.point);
    }
}
