// Stands in for the backend's fuel keys and the map page (part of the backend stand-in).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** oilinfo, gaslist, gasinfo, favorite (add, del, list); the page /oil/mapset. */
class FuelKeys {
    final BackendServer s;
    /** The users' favourite station ids, by uid. */
    final Map<String, Set<String>> favs = new HashMap<>();

    FuelKeys(BackendServer s) {
        this.s = s;
    }

    static void register(BackendServer s) {
        FuelKeys k = new FuelKeys(s);
        s.handlers.put("oilinfo", k::oilinfo);
        s.handlers.put("gaslist", k::gaslist);
        s.handlers.put("gasinfo", k::gasinfo);
        s.handlers.put("favorite", k::favorite);
        s.pages.put("/oil/mapset", k::mapPage);
    }

    String abs(JsonObject o, String key) {
        return o.has(key) ? s.baseUrl() + o.get(key).getAsString() : "";
    }

    JsonObject station(String gasId) {
        for (JsonElement e : s.seed.getAsJsonArray("stations"))
            if (e.getAsJsonObject().get("gasId").getAsString().equals(gasId)) return e.getAsJsonObject();
        return null;
    }

    static double num(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    /** A list row: the station with its distance from the request's lat/lng and its price of the oil. */
    JsonObject row(JsonObject st, String oilNo, BackendServer.Req r) {
        JsonObject o = new JsonObject();
        String id = st.get("gasId").getAsString();
        double price = st.getAsJsonObject("prices").get(oilNo).getAsDouble();
        o.addProperty("gasId", id);
        o.addProperty("gasName", st.get("gasName").getAsString());
        o.addProperty("gasAddress", st.get("gasAddress").getAsString());
        o.addProperty("gasLogo", s.baseUrl() + "/pic/gas_logo.png");
        o.addProperty("distance", String.format(Locale.ROOT, "%.2f", km(num(r.get("lat")), num(r.get("lng")),
                st.get("lat").getAsDouble(), st.get("lng").getAsDouble())));
        o.addProperty("price", String.format(Locale.ROOT, "%.2f", price));
        o.addProperty("priceGun", String.format(Locale.ROOT, "%.2f", price + 0.5));
        o.addProperty("fav", favs.getOrDefault(r.user.uid, Set.of()).contains(id) ? 1 : 0);
        o.addProperty("source", st.get("source").getAsString());
        o.addProperty("navurl", s.baseUrl() + "/oil/nav?gasId=" + id);
        o.addProperty("jumpurl", abs(st, "jumpurl"));
        return o;
    }

    static List<JsonObject> page(List<JsonObject> rows, String page, int size, String sortKey) {
        rows.sort(Comparator.comparingDouble(o -> num(o.get(sortKey).getAsString())));
        int from = Math.max(0, ((int) num(page) - 1) * size);
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    Map<String, Object> oilinfo(BackendServer.Req r) {
        JsonArray tabs = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("oiltabs")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("api", abs(t, "api"));
            tabs.add(t);
        }
        return BackendServer.reply(0, "获取成功", "list", s.seed.get("oiltypes"), "tab", tabs);
    }

    Map<String, Object> gaslist(BackendServer.Req r) {
        String oilNo = r.get("oilNo"), source = r.get("source");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("stations")) {
            JsonObject st = e.getAsJsonObject();
            if (st.getAsJsonObject("prices").has(oilNo) && (source.isEmpty() || source.equals(st.get("source").getAsString())))
                rows.add(row(st, oilNo, r));
        }
        JsonArray banners = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("oilbanners")) {
            JsonObject b = new JsonObject();
            b.addProperty("pic", abs(e.getAsJsonObject(), "pic"));
            b.addProperty("url", abs(e.getAsJsonObject(), "url"));
            banners.add(b);
        }
        return BackendServer.reply(0, "获取成功", "list",
                page(rows, r.get("page"), 10, "1".equals(r.get("sort")) ? "price" : "distance"), "bannerlist", banners);
    }

    Map<String, Object> gasinfo(BackendServer.Req r) {
        JsonObject st = station(r.get("gasId"));
        if (st == null) return BackendServer.reply(1, "油站不存在");
        JsonArray oils = new JsonArray();
        for (String no : st.getAsJsonObject("prices").keySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("oilNo", no);
            o.addProperty("oilName", no + "#");
            oils.add(o);
        }
        JsonObject g = new JsonObject();
        g.addProperty("gasName", st.get("gasName").getAsString());
        g.addProperty("gasAddress", st.get("gasAddress").getAsString());
        g.add("oilList", oils);
        return BackendServer.reply(0, "获取成功", "list", List.of(g));
    }

    Map<String, Object> favorite(BackendServer.Req r) {
        Set<String> mine = favs.computeIfAbsent(r.user.uid, k -> new LinkedHashSet<>());
        String gasId = r.get("gasId");
        switch (r.get("do")) {
            case "add":
                if (station(gasId) == null) return BackendServer.reply(1, "油站不存在");
                return mine.add(gasId) ? BackendServer.reply(0, "收藏成功") : BackendServer.reply(1, "已收藏该油站");
            case "del":
                return mine.remove(gasId) ? BackendServer.reply(0, "已取消收藏") : BackendServer.reply(1, "未收藏该油站");
            case "list":
                List<JsonObject> rows = new ArrayList<>();
                for (String id : mine) {
                    JsonObject st = station(id);
                    rows.add(row(st, st.getAsJsonObject("prices").keySet().iterator().next(), r));
                }
                return BackendServer.reply(0, "获取成功", "list", page(rows, r.get("page"), 20, "distance"));
            default:
                return BackendServer.reply(1, "参数错误");
        }
    }

    /** Places to pick; a pick hands "name,lat,lng" to the app's bridge. */
    String mapPage(BackendServer.Req r) {
        StringBuilder b = new StringBuilder("<html><head><title>选择位置</title></head><body>");
        for (JsonElement e : s.seed.getAsJsonArray("mapplaces")) {
            JsonObject p = e.getAsJsonObject();
            String name = p.get("name").getAsString();
            b.append("<p><a href=\"javascript:bridge.setMapLocation('").append(name).append(',').append(p.get("lat"))
                    .append(',').append(p.get("lng")).append("')\">").append(name).append("</a></p>");
        }
        return b.append("</body></html>").toString();
    }
}
