// Stands in for the backend's home, goods and local-shop coupon keys (part of the backend stand-in).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * home, index_gethome, goodsinfo, privilegelist; the shops' gifts (coupons bought with points):
 * localshopinfo, giftinfo, exchange; the user's coupons: couponlist, localcouponinfo.
 */
class HomeKeys {
    static final int PAGE = 10;
    final BackendServer s;
    /** The users' coupons by uid: seeded, then added to by exchange. */
    final Map<String, List<JsonObject>> coupons = new HashMap<>();
    int nextCoupon = 1;

    HomeKeys(BackendServer s) {
        this.s = s;
        for (JsonElement e : s.seed.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            coupons.computeIfAbsent(c.get("uid").getAsString(), k -> new ArrayList<>()).add(c);
            nextCoupon = Math.max(nextCoupon, c.get("id").getAsInt() + 1);
        }
    }

    static void register(BackendServer s) {
        HomeKeys k = new HomeKeys(s);
        s.handlers.put("home", k::home);
        s.handlers.put("index_gethome", r -> BackendServer.reply(0, "获取成功", "notice", k.seed("home").get("notice").getAsString()));
        s.handlers.put("goodsinfo", k::goodsinfo);
        s.handlers.put("privilegelist", k::privilegelist);
        s.handlers.put("couponlist", k::couponlist);
        s.handlers.put("localcouponinfo", k::localcouponinfo);
        s.handlers.put("localshopinfo", k::localshopinfo);
        s.handlers.put("giftinfo", k::giftinfo);
        s.handlers.put("exchange", k::exchange);
    }

    JsonObject seed(String key) {
        return s.seed.getAsJsonObject(key);
    }

    static JsonObject find(JsonArray a, String key, String value) {
        for (JsonElement e : a)
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        return null;
    }

    /** A copy whose server paths (starting with "/") point at this server. */
    JsonObject absolute(JsonObject o) {
        JsonObject c = o.deepCopy();
        for (String k : new String[]{"pic", "img", "appurl", "url", "logo"})
            if (c.has(k) && c.get(k).getAsString().startsWith("/")) c.addProperty(k, s.baseUrl() + c.get(k).getAsString());
        return c;
    }

    /** The offers of a section ("0": all), as the home's goods items. */
    JsonArray goods(String cate) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("cate") || !("0".equals(cate) || g.get("cate").getAsString().equals(cate))) continue;
            JsonObject item = absolute(g);
            item.add("goodsid", item.remove("id"));
            out.add(item);
        }
        return out;
    }

    Map<String, Object> home(BackendServer.Req r) {
        JsonObject h = seed("home");
        JsonArray list = new JsonArray();
        for (String cate : new String[]{"slideshow", "ad", "icons", "movie", "food"}) {
            JsonObject section = new JsonObject();
            section.addProperty("cate", cate);
            if (h.get(cate).isJsonArray()) {
                JsonArray items = new JsonArray();
                for (JsonElement e : h.getAsJsonArray(cate)) items.add(absolute(e.getAsJsonObject()));
                section.add("list", items);
            } else {
                JsonObject data = new JsonObject();
                data.add("name", h.get(cate));
                // member offers: a visitor gets the section's name only
                if (!r.user.phone.startsWith("u")) data.add("list", goods(cate));
                section.add("data", data);
            }
            list.add(section);
        }
        return BackendServer.reply(0, "获取成功", "list", list);
    }

    Map<String, Object> goodsinfo(BackendServer.Req r) {
        JsonObject g = find(s.seed.getAsJsonArray("goods"), "id", r.get("goodsid"));
        if (g == null) return BackendServer.reply(1, "商品不存在");
        JsonArray pics = new JsonArray();
        pics.add(s.baseUrl() + g.get("pic").getAsString());
        if (g.has("pics")) for (JsonElement p : g.getAsJsonArray("pics")) pics.add(s.baseUrl() + p.getAsString());
        return BackendServer.reply(0, "获取成功", "name", g.get("name"), "price", g.get("price"),
                "des", g.get("des"), "pics", pics);
    }

    Map<String, Object> privilegelist(BackendServer.Req r) {
        JsonArray all = goods(r.get("tag").isEmpty() ? "0" : r.get("tag"));
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) list.add(all.get(i));
        return BackendServer.reply(0, "获取成功", "list", list);
    }

    /** 1 unused, 2 used, 3 expired. */
    static String status(JsonObject c) {
        if (c.get("used").getAsBoolean()) return "2";
        return LocalDate.parse(c.get("etime").getAsString()).isBefore(LocalDate.now()) ? "3" : "1";
    }

    /** A gift with its shop's name (and its server paths made absolute). */
    JsonObject gift(String id) {
        JsonObject g = find(s.seed.getAsJsonArray("gifts"), "id", id);
        if (g == null) return null;
        g = absolute(g);
        g.add("shopname", find(s.seed.getAsJsonArray("shops"), "id", g.get("shopid").getAsString()).get("shopname"));
        return g;
    }

    /** A coupon as the app reads it: its gift's face with the coupon's own id, code and dates. */
    JsonObject coupon(JsonObject c) {
        JsonObject v = gift(c.get("giftid").getAsString());
        for (String k : new String[]{"id", "code", "orderno", "etime"}) v.add(k, c.get(k));
        v.addProperty("status", status(c));
        return v;
    }

    List<JsonObject> mine(BackendServer.Req r) {
        return coupons.computeIfAbsent(r.user.uid, k -> new ArrayList<>());
    }

    Map<String, Object> couponlist(BackendServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject c : mine(r)) if (status(c).equals(r.get("status"))) list.add(coupon(c));
        return BackendServer.reply(0, "获取成功", "list", list);
    }

    Map<String, Object> localcouponinfo(BackendServer.Req r) {
        for (JsonObject c : mine(r))
            if (c.get("id").getAsString().equals(r.get("id"))) return BackendServer.reply(0, "获取成功", "couponinfo", coupon(c));
        return BackendServer.reply(1, "优惠券不存在");
    }

    Map<String, Object> localshopinfo(BackendServer.Req r) {
        JsonObject shop = find(s.seed.getAsJsonArray("shops"), "id", r.get("shopid"));
        if (shop == null) return BackendServer.reply(1, "店铺不存在");
        shop = absolute(shop);
        shop.addProperty("map", s.baseUrl() + "/h5/map?lat=" + shop.get("lat") + "&lng=" + shop.get("lng")
                + "&from=" + r.get("lat") + "," + r.get("lng"));
        JsonArray list = new JsonArray();
        for (JsonElement e : s.seed.getAsJsonArray("gifts"))
            if (e.getAsJsonObject().get("shopid").equals(shop.get("id"))) list.add(gift(e.getAsJsonObject().get("id").getAsString()));
        return BackendServer.reply(0, "获取成功", "shop", shop, "couponlist", list);
    }

    Map<String, Object> giftinfo(BackendServer.Req r) {
        JsonObject g = gift(r.get("id"));
        if (g == null) return BackendServer.reply(1, "礼品不存在");
        return BackendServer.reply(0, "获取成功", "gift", g, "point", r.user.point);
    }

    /** One unused coupon of a gift per user; costs the gift's points. */
    Map<String, Object> exchange(BackendServer.Req r) {
        JsonObject g = gift(r.get("id"));
        if (g == null) return BackendServer.reply(1, "礼品不存在");
        for (JsonObject c : mine(r))
            if (c.get("giftid").equals(g.get("id")) && "1".equals(status(c))) return BackendServer.reply(1, "您已兑换过该券");
        int cost = g.get("point").getAsInt();
        if (r.user.point < cost) return BackendServer.reply(1, "积分不足");
        r.user.point -= cost;
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextCoupon++));
        c.add("giftid", g.get("id"));
        c.addProperty("code", s.digits(8));
        c.addProperty("orderno", "NO" + s.digits(10));
        c.add("etime", g.get("etime"));
        c.addProperty("used", false);
        mine(r).add(c);
        return BackendServer.reply(0, "兑换成功", "point", r.user.point);
    }
}
